/*
 * Gives StorageAthfPrePrcs hooks defaults so subclasses override only what they need. Most return
 * their input unchanged. The two file-fetch hooks return null instead.
 */
package velmetec.attachment.core.prcs;

import java.util.Map;

import velmetec.attachment.core.dat.StoredAthf;

/**
 * 存储文件的前处理器的抽象实现类，本类中将所有的实现都设置为空（即不进行任何处理）
 *
 */
public abstract class AbstractStorageAthfPrePrcs implements StorageAthfPrePrcs{
    @Override
    public String beforeGetAthf(String athfUuid, Map<String, Object> extraParam) {
        // Returns null, not athfUuid, so a caller that uses the result as the id gets null unless
        // a subclass overrides this.
        return null;
    }

    @Override
    public String beforeGetPartialAthf(String athfUuid, Long start, Long end, Map<String, Object> extraParam) {
        return null;
    }

    @Override
    public StoredAthf beforePutAthf(StoredAthf athf, Map<String, Object> extraParam) {
        // The same StoredAthf object passes through unchanged.
        return athf;
    }

    @Override
    public String beforeDelAthf(String athfUuid, Map<String, Object> extraParam) {
        return athfUuid;
    }

    /**
     * The group id is returned unchanged.
     */
    @Override
    public String beforeGetAthfDescriptorListInPath(String athgUuid, Map<String, Object> extraParam) {
        return athgUuid;
    }

    @Override
    public String beforeGetAthfDescriptor(String athfUuid, Map<String, Object> extraParam) {
        return athfUuid;
    }
}
