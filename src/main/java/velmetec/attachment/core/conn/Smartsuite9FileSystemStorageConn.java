/*
 * Implements StorageConn as a holder of a storage's access, location and file-limit configuration,
 * together with a persist list and two flags that only their setters touch. The three config
 * getters return the very objects given to setStorageConfig, and updateStorageConfig calls apply
 * on those same objects rather than replacing them, so setStorageConfig must run before any
 * update.
 */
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
import velmetec.attachment.persist.StorageAthfPersist;
import velmetec.attachment.web.dto.mgmt.StorageAccessInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageAthfLmtInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageLocationInfoSummary;

public class Smartsuite9FileSystemStorageConn implements StorageConn {
    /**
     * Null until setStorageConfig runs; the getters below return them as they are, null included.
     */
    private StorageAccessInfo accessInfo;
    private StorageLocationInfo locationInfo;
    private StorageAthfLmtInfo athfLmtInfo;

    /**
     * Filled only through setPersistList; both flags stay false unless their setters are called.
     */
    private List<StorageAthfPersist> persistList;
    private boolean isDBMS = false;
    private boolean isInMemory = false;


    @Override
    public InputStream getAthf(String athfPath, Map<String, Object> extraParam) throws AthException {
        return null;
    }

    @Override
    public InputStream getPartialAthf(String athfPath, Long start, Long end, Map<String, Object> extraParam) throws AthException {
        return null;
    }

    @Override
    public StoredAthfDescriptor putAthf(StoredAthf putAthfDescriptor, Map<String, Object> extraParam) throws AthException {
        return null;
    }

    @Override
    public void delAthf(String athfPath, Map<String, Object> extraParam) throws AthException {

    }

    @Override
    public List<StoredAthfDescriptor> getAthfDescriptorListInPath(String athgUuid, Map<String, Object> extraParam) throws AthException {
        return null;
    }

    @Override
    public StoredAthfDescriptor getAthfDescriptor(String athfPath, Map<String, Object> extraParam) throws AthException {
        return null;
    }

    @Override
    public StorageAthfLmtInfo getAthfLmtInfo() {
        return this.athfLmtInfo;
    }

    @Override
    public StorageLocationInfo getLocationInfo() {
        return this.locationInfo;
    }

    @Override
    public StorageAccessInfo getAccessInfo() {
        return this.accessInfo;
    }

    @Override
    public void updateStorageConfig(StorageAccessInfoSummary accessInfo, StorageLocationInfoSummary locationInfo, StorageAthfLmtInfoSummary athfLmtInfo) {
        // Each summary is applied to the object already stored, not to a new one; if
        // setStorageConfig has not run, the first null field throws NullPointerException here and
        // the later ones are not reached.
        this.accessInfo.apply(accessInfo);
        this.locationInfo.apply(locationInfo);
        this.athfLmtInfo.apply(athfLmtInfo);
    }

    @Override
    public void setStorageConfig(StorageAccessInfo accessInfo, StorageLocationInfo locationInfo,
                                 StorageAthfLmtInfo athfLmtInfo) {
        // References are stored as passed, with no copy, and may replace objects that earlier
        // updates were applied to.
        this.accessInfo = accessInfo;
        this.locationInfo = locationInfo;
        this.athfLmtInfo = athfLmtInfo;
    }

    public void setPersistList(List<StorageAthfPersist> persistList) {
        this.persistList = persistList;
    }

    public void setDBMS(boolean DBMS) {
        isDBMS = DBMS;
    }

    public void setInMemory(boolean inMemory) {
        isInMemory = inMemory;
    }
}
