/*
 * Immutable holder of a storage's id, name and description, all set once through the constructor.
 * Unlike StorageInfoSummary, it has no factory or builder.
 */
package velmetec.attachment.web.dto.mgmt;

public class StorageInfo {

    private final String storageId;
    private final String storageNm;
    private final String storageDesc;

    public StorageInfo(String storageId, String storageNm, String storageDesc) {
        this.storageId = storageId;
        this.storageNm = storageNm;
        this.storageDesc = storageDesc;
    }

    public String getStorageId() {
        return storageId;
    }

    public String getStorageNm() {
        return storageNm;
    }

    public String getStorageDesc() {
        return storageDesc;
    }
}
