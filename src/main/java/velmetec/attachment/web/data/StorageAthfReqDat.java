package velmetec.attachment.web.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request for a storage attachment operation. Fields are final, but the list and map are kept by
 * reference.
 */
public class StorageAthfReqDat {

    private final String storageId;

    private final String athfUuid;
    private final String athgUuid;

    private final List<String> athfUuidList;
    private final String downloadZipFileName;

    private final Map<String, Object> extraData;

    public StorageAthfReqDat(String storageId, String athfUuid, String athgUuid, List<String> athfUuidList, String downloadZipFileName, Map<String, Object> extraData) {
        this.storageId = storageId;
        this.athfUuid = athfUuid;
        this.athgUuid = athgUuid;
        this.athfUuidList = athfUuidList;
        this.downloadZipFileName = downloadZipFileName;
        this.extraData = extraData;
    }

    public String getStorageId() {
        return storageId;
    }

    public String getAthfUuid() { return athfUuid; }

    public String getAthgUuid() {
        return athgUuid;
    }

    public List<String> getAthfUuidList() {
        return athfUuidList;
    }

    public String getDownloadZipFileName() {
        return downloadZipFileName;
    }

    /**
     * 해당 Map에는 다양한 데이터가 담겨져 올 수 있어 해당 데이터들에 대한 별도의 처리가 필요한 경우 처리.
     */
    public Map<String, Object> getExtraData() {
        return extraData;
    }

    public static StorageAthfReqDat fromMap(Map<String, Object> requestDataMap) {
        String storageId = (String) requestDataMap.get(StorageConst.STORAGE_ID);
        String athgId = (String) requestDataMap.get(StorageConst.UI_ATHG_ID);
        String athfId = (String) requestDataMap.get(StorageConst.UI_ATHF_ID);

        String downloadZipFileName = (String) requestDataMap.get(StorageConst.DOWNLOAD_ZIP_FILENAME);

        List<String> athfUuidList = null;
        // ids may arrive as a List, a String[] or a comma-separated String. Any other type, or a
        // missing key, leaves the list null.
        if (requestDataMap.get(StorageConst.UI_ATHF_ID_LIST) instanceof List) {
            // This cast is unchecked, so the list elements are used as given.
            athfUuidList = (List<String>) requestDataMap.get(StorageConst.UI_ATHF_ID_LIST);
        } else if (requestDataMap.get(StorageConst.UI_ATHF_ID_LIST) instanceof String[]) {
            athfUuidList = Arrays.asList((String[]) requestDataMap.get(StorageConst.UI_ATHF_ID_LIST));
        } else if (requestDataMap.get(StorageConst.UI_ATHF_ID_LIST) instanceof String) {
            String ids = (String) requestDataMap.get(StorageConst.UI_ATHF_ID_LIST);
            // A string without a comma is a list of one, so "a" gives ["a"] and "a,b" gives
            // ["a","b"]. split keeps spaces and drops trailing empties, so "a, b," gives ["a","
            // b"].
            athfUuidList = Arrays.asList(ids.split(","));
        }

        // Collected into a HashMap, which keeps request values that are null. The ids and
        // downloadFileName entries stay in extraData.
        Map<String, Object> extraData = requestDataMap
                .entrySet()
                .stream()
                .filter(entry -> !entry.getKey().equals(StorageConst.STORAGE_ID))
                .filter(entry -> !entry.getKey().equals(StorageConst.UI_ATHG_ID))
                .filter(entry -> !entry.getKey().equals(StorageConst.UI_ATHF_ID))
                .collect(HashMap::new, (map, entry) -> map.put(entry.getKey(), entry.getValue()), HashMap::putAll);
        // These puts run after filtering and override same-named request entries. For example, an
        // incoming "athf_uuid" is replaced by the "id" value.
        extraData.put(StorageConst.STORAGE_ID, storageId);
        extraData.put(StorageConst.ATHF_UUID, athfId);
        extraData.put(StorageConst.ATHG_UUID, athgId);

        return new StorageAthfReqDat(storageId, athfId, athgId, athfUuidList, downloadZipFileName, extraData);
    }

}
