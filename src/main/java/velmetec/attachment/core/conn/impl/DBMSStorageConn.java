/*
 * Stores attachments as records through a StorageAthfPersist that Spring injects, filling in the
 * do-prefixed hooks of CommonStorageConn. The value passed as the path is used as the file's uuid
 * key for find and remove, and as the group uuid when listing; put hands the whole StoredAthf to
 * createAthf and returns that same object.
 */
package velmetec.attachment.core.conn.impl;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

import velmetec.attachment.core.annotation.StorageConnDescriptor;
import velmetec.attachment.core.conn.CommonStorageConn;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.persist.StorageAthfPersist;

/***************************
 * StoredAthf 를 DBMS에 저장하는 저장소
 */
@StorageConnDescriptor(
        name = "기본 DBMS 저장소",
        description = "DBMS 기반의 저장소 연결"
)
public class DBMSStorageConn extends CommonStorageConn {
    /**
     * Set by field injection, so it is null in an instance not created by Spring.
     */
    @Autowired
    private StorageAthfPersist storageAthfPersist;

    @Override
    public StoredAthf doPutAthf(StoredAthf athf, Map<String, Object> extraParam) throws Exception {
        storageAthfPersist.createAthf(athf);
        return athf;
    }

    @Override
    public InputStream doGetPartialAthf(String athfUuid, Long start, Long end, Map<String, Object> extraParam) throws Exception {
        // The full stored data is fetched first and range from the base class cuts the requested
        // bytes from that stream.
        return range(storageAthfPersist.findAthf(athfUuid).getAthfOrigDat(), start, end);
    }

    @Override
    public InputStream doGetAthf(String athfUuid, Map<String, Object> extraParam) throws Exception {
        return storageAthfPersist.findAthf(athfUuid).getAthfOrigDat();
    }

    @Override
    public void doDelAthf(String athfUuid, Map<String, Object> extraParam) throws Exception {
        storageAthfPersist.removeAthf(athfUuid);
    }

    @Override
    public List<StoredAthfDescriptor> doGetAthfDescriptorListInPath(String athgUuid, Map<String, Object> extraParam) throws Exception {
        return storageAthfPersist.findAthfList(athgUuid);
    }

    @Override
    public StoredAthfDescriptor doGetAthfDescriptor(String athfUuid, Map<String, Object> extraParam) {
        return storageAthfPersist.findAthf(athfUuid);
    }
}
