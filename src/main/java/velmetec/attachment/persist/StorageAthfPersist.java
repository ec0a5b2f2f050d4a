/*
 * Persistence contract for stored attachment records, looked up and removed by single attachment
 * UUID, by UUID list or by group UUID.
 */
package velmetec.attachment.persist;

import java.io.IOException;
import java.util.List;

import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;

public interface StorageAthfPersist {

    StoredAthf findAthf(String athfUuid);

    List<StoredAthfDescriptor> findAthfList(String athgUuid);

    List<StoredAthfDescriptor> findAthfList(List<String> athfUuids);

    void createAthf(StoredAthf athf);

    /**
     * Only update declares a checked IOException.
     */
    void updateAthf(StoredAthf athf) throws IOException;

    StoredAthfDescriptor removeAthf(String athfUuid);

    List<StoredAthfDescriptor> removeAthfList(List<String> athfUuids);

    boolean removeAthfListInAthg(String athgUuid);

}
