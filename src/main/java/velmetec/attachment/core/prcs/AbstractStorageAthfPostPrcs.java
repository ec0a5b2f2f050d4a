/*
 * Gives every StorageAthfPostPrcs hook a pass-through default, so subclasses override only the
 * hooks they need. Each hook that returns a value hands back its input unchanged, and afterDelAthf
 * does nothing. A subclass that overrides nothing leaves the data flowing through it exactly as it
 * arrived.
 */
package velmetec.attachment.core.prcs;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import velmetec.attachment.core.conn.ConfigurableStorageConn;
import velmetec.attachment.core.dat.StoredAthfDescriptor;

/**
 * 存储文件的后处理器的抽象实现类，本类中将所有的实现都设置为空（即不进行任何处理）
 *
 */
public abstract class AbstractStorageAthfPostPrcs implements StorageAthfPostPrcs{
    @Override
    public InputStream afterGetAthf(String athfUuid, InputStream athfOrigDat,
                                    Map<String, Object> extraParam) throws Exception {
        // The same stream object is returned without being read, so its position is untouched.
        return athfOrigDat;
    }

    @Override
    public InputStream afterGetPartialAthf(String athfUuid, InputStream athfOrigDat, Long start,
                                            Long end, Map<String, Object> extraParam) throws Exception {
        // start and end are ignored, and the stream passes on as is.
        return athfOrigDat;
    }

    @Override
    public StoredAthfDescriptor afterPutAthf(StoredAthfDescriptor athfDescriptor, ConfigurableStorageConn curStorageConn, Map<String, Object> extraParam) throws Exception{
        // curStorageConn is not used; the descriptor comes back as the same object.
        return athfDescriptor;
    }

    @Override
    public void afterDelAthf(String athfUuid, ConfigurableStorageConn curStorageConn, Map<String, Object> extraParam) throws Exception{

    }

    /**
     * The same list instance is returned, so a null list stays null.
     */
    @Override
    public List<StoredAthfDescriptor> afterGetAthfDescriptorListInPath(String athgUuid, List<StoredAthfDescriptor> athfDescriptorList, Map<String, Object> extraParam) throws Exception {
        return athfDescriptorList;
    }
}
