/*
 * Summary of a storage's access settings: fromConfig copies the URL and the extra-info map from a
 * StorageAccessInfo into this object.
 */
package velmetec.attachment.web.dto.mgmt;

import java.util.Map;

import velmetec.attachment.core.dat.StorageAccessInfo;

public class StorageAccessInfoSummary {

    private String url;

    private Map<String, String> extraInfo;

    protected StorageAccessInfoSummary() {}

    public StorageAccessInfoSummary(String url, Map<String, String> extraInfo) {
        this.url = url;
        // The map is kept as given, not copied, so getExtraInfo returns that same instance.
        this.extraInfo = extraInfo;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public static StorageAccessInfoSummary fromConfig(StorageAccessInfo storageAccessInfo) {
        return new StorageAccessInfoSummary(storageAccessInfo.getUrl(), storageAccessInfo.getExtraInfo());
    }
}
