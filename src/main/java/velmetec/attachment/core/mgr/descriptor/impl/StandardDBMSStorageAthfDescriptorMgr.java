/*
 * Stores file descriptors by handing each operation to an injected StorageAthfPersist and ignores
 * extraParam throughout. Create and update both build a StoredAthf with StoredAthf.fromDescriptor
 * and write it with createAthf. Reads and delete return whatever the persister returns.
 * Post-processors run on results only through the inherited getAthfDescriptor.
 */
package velmetec.attachment.core.mgr.descriptor.impl;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.mgr.descriptor.StorageAthfDescriptorMgr;
import velmetec.attachment.persist.StorageAthfPersist;

/**
 * 用于管理文件描述相关的信息的描述器，本类会对文件的描述信息进行持久化操作
 * <p>
 * 本类为缺省的实现，使用数据库保存所有的文件描述信息
 * </p>
 *
 */
public class StandardDBMSStorageAthfDescriptorMgr extends StorageAthfDescriptorMgr {
    /**
     * Field injection by Spring; all five operations depend on it.
     */
    @Autowired
    private StorageAthfPersist storageAthfPersister;
    @Override
    public void doCreateAthfDescriptor(StoredAthfDescriptor athfDescriptor, Map<String, Object> extraParam) {
        // The descriptor is converted to a StoredAthf entity before it is written.
        storageAthfPersister.createAthf(StoredAthf.fromDescriptor(athfDescriptor));
    }

    @Override
    public StoredAthfDescriptor doGetAthfDescriptor(String athfUuid, Map<String, Object> extraParam) {
        // Per the base contract, null means no record; the result then passes through the
        // post-processor chain in getAthfDescriptor.
        return storageAthfPersister.findAthf(athfUuid);
    }

    @Override
    public List<StoredAthfDescriptor> doGetAthfDescriptorList(String athgUuid, Map<String, Object> extraParam) {
        return storageAthfPersister.findAthfList(athgUuid);
    }

    @Override
    public void doUpdateAthfDescriptor(StoredAthfDescriptor athfDescriptor, Map<String, Object> extraParam) {
        // An update goes through the same createAthf call as creation, writing a full entity built
        // from the descriptor.
        storageAthfPersister.createAthf(StoredAthf.fromDescriptor(athfDescriptor));
    }

    @Override
    public StoredAthfDescriptor doDelAthfDescriptor(String athfUuid, Map<String, Object> extraParam) {
        // The returned value is the descriptor as it was before removal.
        return storageAthfPersister.removeAthf(athfUuid);
    }
}
