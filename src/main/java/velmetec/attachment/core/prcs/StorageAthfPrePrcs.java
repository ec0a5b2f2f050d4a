package velmetec.attachment.core.prcs;

import java.util.Map;

import velmetec.attachment.core.dat.StoredAthf;

/**
 * 该接口是用于在执行具体的存储行为之前的前处理器
 *
 */
public interface StorageAthfPrePrcs {

    /*========文件对象获取前处理============*/

    /**
     * 获取文件时执行的前处理器
     *
     * @param athfUuid   文件标识符
     * @param extraParam 额外的参数表
     * @return 处理后的文件标识名
     */
    String beforeGetAthf(String athfUuid, Map<String, Object> extraParam);

    /**
     * 获取文件的一部分时执行的前处理器
     *
     * @param athfUuid   文件标识符
     * @param start      文件开始获取的位置
     * @param end        文件结束获取的位置
     * @param extraParam 额外的参数表
     * @return 处理后的文件标识名
     */
    String beforeGetPartialAthf(String athfUuid, Long start, Long end, Map<String, Object> extraParam);


     /*========文件对象存储前处理============*/

    /**
     * 存储文件之前的前处理器
     *
     * @param athf       待存储的文件
     * @param extraParam 额外的参数表
     * @return 处理后的文件对象
     */
    StoredAthf beforePutAthf(StoredAthf athf, Map<String, Object> extraParam);

    /**
     * 删除文件之前的前处理器
     *
     * @param athfUuid       文件标识
     * @param extraParam 额外的参数表
     * @return 文件标识符
     */
    String beforeDelAthf(String athfUuid, Map<String, Object> extraParam);

    /*========文件对象其他操作前处理============*/

    /**
     * 获取文件夹内的所有文件信息之前的前处理器
     *
     * @param athgUuid       文件组标识名称
     * @param extraParam     额外参数表
     * @return 经过处理后的文件组名称信息
     */
    String beforeGetAthfDescriptorListInPath(String athgUuid, Map<String, Object> extraParam);

    /**
     * 获取文件的描述信息之前的前处理器
     *
     * @param athfUuid       文件标识名称
     * @param extraParam     额外参数表
     * @return 文件标识信息
     */
    String beforeGetAthfDescriptor(String athfUuid, Map<String, Object> extraParam);
}
