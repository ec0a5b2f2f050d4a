/*
 * Persistence contract for storage configurations: summary search, per-storage detail and
 * connection settings, updating the limit, access and location settings of one storage, and
 * reading the default storage id.
 */
package velmetec.attachment.persist;

import java.util.List;

import velmetec.attachment.core.dat.StorageMgmtSrchCond;
import velmetec.attachment.web.dto.mgmt.StorageAccessInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageAthfLmtInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageConnConfig;
import velmetec.attachment.web.dto.mgmt.StorageInfo;
import velmetec.attachment.web.dto.mgmt.StorageInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageLocationInfoSummary;

public interface StorageMgmtPersist {

    List<StorageInfoSummary> findStorageList(StorageMgmtSrchCond srchCond);

    StorageInfo findStorageDetail(String storageId) throws Exception;

    /**
     * Limit, access and location settings are passed together for one storage id.
     */
    void updateStorageAthfLmtInfo(String storageId, StorageAthfLmtInfoSummary athfLmtInfo, StorageAccessInfoSummary accessInfo, StorageLocationInfoSummary locationInfo) throws Exception;

    StorageConnConfig findStorageConnConfig(String storageId) throws Exception;

    String getDefaultStorageId();

}
