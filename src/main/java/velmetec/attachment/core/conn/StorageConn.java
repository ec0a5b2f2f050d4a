package velmetec.attachment.core.conn;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import velmetec.attachment.core.dat.StorageAccessInfo;
import velmetec.attachment.core.dat.StorageAthfLmtInfo;
import velmetec.attachment.core.dat.StorageLocationInfo;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.web.dto.mgmt.StorageAccessInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageAthfLmtInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageLocationInfoSummary;

/**
 * Contract for one storage backend: CRUD operations addressed by path, plus config accessors.
 * StorageConnChain treats a null read result as "not here" and asks the next connection.
 */
public interface StorageConn {
    // 내부 - CRUD 연동 오퍼레이션
    public InputStream getAthf(String athfPath, Map<String, Object> extraParam) throws AthException;
    /**
     * The bytes from byte position start to byte position end, both included. start and end are
     * boxed, so either may be null: the range then starts at the first byte or ends at the last.
     */
    public InputStream getPartialAthf(String athfPath, Long start, Long end, Map<String, Object> extraParam) throws AthException;
    public StoredAthfDescriptor putAthf(StoredAthf athf, Map<String, Object> extraParam) throws AthException;
    public void delAthf(String athfPath, Map<String, Object> extraParam) throws AthException;
    public List<StoredAthfDescriptor> getAthfDescriptorListInPath(String athfPath, Map<String, Object> extraParam)  throws AthException;
    public StoredAthfDescriptor getAthfDescriptor(String athfPath, Map<String, Object> extraParam) throws AthException;
    // 내부 - 정보
    public StorageAthfLmtInfo getAthfLmtInfo();
    public StorageLocationInfo getLocationInfo();
    public StorageAccessInfo getAccessInfo();
    /**
     * Installs the config objects. updateStorageConfig only applies summaries onto these, so it
     * must come after this call.
     */
    public void setStorageConfig(
            StorageAccessInfo accessInfo,
            StorageLocationInfo locationInfo,
            StorageAthfLmtInfo athfLmtInfo
    );
    public void updateStorageConfig(
            StorageAccessInfoSummary accessInfo,
            StorageLocationInfoSummary locationInfo,
            StorageAthfLmtInfoSummary athfLmtInfo
    );
}
