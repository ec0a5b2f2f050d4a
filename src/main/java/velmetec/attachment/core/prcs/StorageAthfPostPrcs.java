package velmetec.attachment.core.prcs;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import velmetec.attachment.core.conn.ConfigurableStorageConn;
import velmetec.attachment.core.dat.StoredAthfDescriptor;

/**
 * 该接口是用于在执行完具体的存储行为之后的后处理器
 *
 */
public interface StorageAthfPostPrcs {

    /*========文件对象获取后处理============*/

    /**
     * 获取文件时执行的后处理器
     *
     * @param athfUuid   文件标识符
     * @param athfOrigDat 原始的文件数据IO流
     * @param extraParam 额外的参数表
     * @return 处理后的文件数据IO流
     */
    InputStream afterGetAthf(String athfUuid, InputStream athfOrigDat, Map<String, Object> extraParam) throws Exception;

    /**
     * 获取文件的一部分时执行的后处理器
     *
     * @param athfUuid   文件标识符
     * @param athfOrigDat 原始的文件数据IO流
     * @param start      文件开始获取的位置
     * @param end        文件结束获取的位置
     * @param extraParam 额外的参数表
     * @return 处理后的文件数据IO流
     */
    InputStream afterGetPartialAthf(String athfUuid, InputStream athfOrigDat, Long start, Long end,
                                     Map<String, Object> extraParam) throws Exception;


     /*========文件对象存储后处理============*/

    /**
     * 新增文件之后的后处理器
     *
     * @param athfDescriptor 文件的描述信息
     * @param curStorageConn 用于存储该文件的连接实例
     * @param extraParam 额外的参数表
     * @return 处理后的文件描述信息
     * @throws Exception 操作过程中遇到的异常
     */
    StoredAthfDescriptor afterPutAthf(StoredAthfDescriptor athfDescriptor, ConfigurableStorageConn curStorageConn, Map<String, Object> extraParam) throws Exception;

    /**
     * 删除文件之后的后处理器
     *
     * @param athfUuid       文件标识
     * @param curStorageConn 用于存储该文件的连接实例
     * @param extraParam 额外的参数表
     * @throws Exception 操作过程中遇到的异常
     */
    void afterDelAthf(String athfUuid, ConfigurableStorageConn curStorageConn, Map<String, Object> extraParam) throws Exception;

    /*========文件对象其他操作后处理============*/

    /**
     * 获取文件夹内的所有文件信息之后的后处理器
     *
     * @param athgUuid       文件组标识名称
     * @param athfDescriptorList 该文件夹内的所有文件信息组成的列表
     * @param extraParam     额外参数表
     * @return 经过处理后的文件描述信息
     * @throws Exception 入参有误或操作过程中遇到的异常
     */
    List<StoredAthfDescriptor> afterGetAthfDescriptorListInPath(String athgUuid, List<StoredAthfDescriptor> athfDescriptorList, Map<String, Object> extraParam)
            throws Exception;

    /**
     * 获取文件的描述信息之后的后处理器
     *
     * @param athfUuid       文件标识名称
     * @param athfDescriptor 该文件的描述信息
     * @param extraParam     额外参数表
     * @return 该文件的文件描述信息
     * @throws Exception 入参有误或操作过程中遇到的异常
     */
    StoredAthfDescriptor afterGetAthfDescriptor(String athfUuid, StoredAthfDescriptor athfDescriptor, Map<String, Object> extraParam)
            throws Exception;
}
