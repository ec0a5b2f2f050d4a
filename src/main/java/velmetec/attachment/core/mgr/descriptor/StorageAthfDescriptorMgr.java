package velmetec.attachment.core.mgr.descriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.prcs.StorageAthfDescriptorMgrPostPrcs;

/**
 * 用于管理存储文件描述相关信息的描述器
 */
public abstract class StorageAthfDescriptorMgr {
    /**
     * 存储的后处理器（用于执行具体的存储操作之后的处理），在getAthfDescriptor里被调用
     */
    protected List<StorageAthfDescriptorMgrPostPrcs> postPrcsList;

    public void setPostPrcsList(List<StorageAthfDescriptorMgrPostPrcs> postPrcsList) {
        // A null list becomes empty, so getAthfDescriptor then returns the raw lookup result
        // unchanged.
        this.postPrcsList = Optional.ofNullable(postPrcsList).orElse(new ArrayList<>());
    }

    /**
     * 获取文件的描述信息
     *
     * @param athfUuid   文件标识符
     * @param extraParam 额外参数表
     * @return 该文件的描述信息
     */
    public StoredAthfDescriptor getAthfDescriptor(String athfUuid, Map<String, Object> extraParam) {
        // This may be null when no descriptor exists. Post-processors still run and receive that
        // null.
        StoredAthfDescriptor result = doGetAthfDescriptor(athfUuid, extraParam);

        // 执行后处理逻辑
        for (StorageAthfDescriptorMgrPostPrcs postPrcs : postPrcsList) {
            // Processors are applied in list order, each receiving the previous one's output. A
            // null returned by one is passed on to the next.
            result = postPrcs.afterGetAthDescriptor(result, extraParam);
        }

        // Only descriptor lookup goes through post-processing here. The other operations are
        // exposed only as the do* methods.
        return result;
    }

    /**
     * 实际执行创建文件描述信息的实现，本方法内不需要再执行其他操作，只需要实现文件描述信息的存储逻辑即可
     *
     * @param athfDescriptor 文件描述信息
     * @param extraParam     额外参数表
     */
    public abstract void doCreateAthfDescriptor(StoredAthfDescriptor athfDescriptor, Map<String, Object> extraParam);

    /**
     * 实际执行获取文件描述信息的实现，本方法内不需要再执行其他操作
     *
     * @param athfUuid   文件标识符
     * @param extraParam 额外参数表
     * @return 存放文件的描述信息的对象，如果没有对应信息，则应该返回null
     */
    public abstract StoredAthfDescriptor doGetAthfDescriptor(String athfUuid, Map<String, Object> extraParam);

    /**
     * 根据给定的文件夹获取该文件夹内的描述文件
     *
     * @param athgUuid   文件组（文件夹）名
     * @param extraParam 额外的参数表
     * @return 文件组内指定的文件列表
     */
    public abstract List<StoredAthfDescriptor> doGetAthfDescriptorList(String athgUuid, Map<String, Object> extraParam);

    /**
     * 更新文件的描述信息
     *
     * @param athfDescriptor 文件描述信息
     * @param extraParam     额外参数表
     */
    public abstract void doUpdateAthfDescriptor(StoredAthfDescriptor athfDescriptor, Map<String, Object> extraParam);

    /**
     * 删除文件的描述信息
     *
     * @param athfUuid   文件标识符
     * @param extraParam 额外参数表
     * @return 删除前的描述信息
     */
    public abstract StoredAthfDescriptor doDelAthfDescriptor(String athfUuid, Map<String, Object> extraParam);
}
