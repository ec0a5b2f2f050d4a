package velmetec.attachment.core.prcs;

import java.util.Map;

import velmetec.attachment.core.dat.StoredAthfDescriptor;

/**
 * 该接口是用于在执行完具体的存储行为之后的后处理器
 *
 */
public interface StorageAthfDescriptorMgrPostPrcs {
    /*========文件对象获取后处理============*/

    /**
     * 获取文件本身的描述信息时的后处理器
     *
     * @param descriptor 待处理的描述信息
     * @param extraParam 额外的参数表
     * @return 处理后的的描述信息
     */
    StoredAthfDescriptor afterGetAthDescriptor(StoredAthfDescriptor descriptor, Map<String, Object> extraParam);
}
