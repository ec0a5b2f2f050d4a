/*
 * Keeps a map from storage id to StorageConn and answers lookups against it, using a configured
 * default id when no id is given. Both setters inject shared state: the connection map and the
 * default id. Every other method only reads that map. getStorageConn resolves one connection or
 * throws, getStorageConnConfig turns one connection's three info objects into summary DTOs, and
 * getStorageConnSummaryList builds a summary for every entry. connCache has no initial value, so
 * setConnCache must run before any lookup.
 */
package velmetec.attachment.core.mgr.conn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import velmetec.attachment.core.conn.StorageConn;
import velmetec.attachment.core.dat.StorageAccessInfo;
import velmetec.attachment.core.dat.StorageAthfLmtInfo;
import velmetec.attachment.core.dat.StorageLocationInfo;
import velmetec.attachment.core.exception.impl.StorageNotFoundException;
import velmetec.attachment.web.dto.mgmt.StorageAccessInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageAthfLmtInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageConnConfig;
import velmetec.attachment.web.dto.mgmt.StorageInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageLocationInfoSummary;

/**
 * 存储服务连接管理器
 */
public class StorageConnMgr {
    /**
     * 连接缓存
     */
    private Map<String, StorageConn> connCache;

    /**
     * 默认存储的标识符
     */
    private String defaultStorageId;

    /**
     * The id is stored as given and is only read at lookup time, so changing it later redirects
     * every no-argument getStorageConn call.
     */
    public void setDefaultStorageId(String defaultStorageId) {
        this.defaultStorageId = defaultStorageId;
    }

    public void setConnCache(Map<String, StorageConn> connCache) {
        // A null argument becomes an empty ConcurrentHashMap, so later lookups find nothing
        // instead of hitting a null map. A non-null map is kept as the same instance, so changes
        // made through it by the caller show up here.
        this.connCache = Optional.ofNullable(connCache).orElse(new ConcurrentHashMap<>());
    }

    public String getDefaultStorageId() {
        return defaultStorageId;
    }

    /**
     * 根据默认的存储ID获取对存储端的连接实例
     *
     * @return 用于存储服务的连接对象，可以对存储服务发送请求
     * @throws StorageNotFoundException 指定的存储不存在
     */
    public StorageConn getStorageConn() throws StorageNotFoundException {
        // This delegates with the default id. If that id is null or not in the map, the
        // one-argument lookup throws StorageNotFoundException.
        return getStorageConn(defaultStorageId);
    }

    /**
     * 根据指定的存储ID获取对存储端的连接实例
     *
     * @param storageId 存储ID
     * @return 用于存储服务的连接对象，可以对存储服务发送请求
     * @throws StorageNotFoundException 指定的存储不存在
     */
    public StorageConn getStorageConn(String storageId) throws StorageNotFoundException {
        // A null id falls back to the default. For example, with default "s1", a call with null
        // looks up "s1", while a call with "s2" looks up "s2" and never consults the default.
        String targetStorageId = Optional.ofNullable(storageId).orElse(defaultStorageId);
        // A missing key throws with the id the caller passed, not the resolved one, so a failed
        // default lookup reports null and an empty parameter map.
        return Optional.ofNullable(connCache.get(targetStorageId)).orElseThrow(() -> new StorageNotFoundException(storageId, new HashMap<>()));
    }

    /**
     * 根据指定的存储ID获取对应的连接配置详细信息
     *
     * @param storageId 存储ID
     * @return 指定存储的连接配置信息
     */
    public StorageConnConfig getStorageConnConfig(String storageId) {
        // Unlike getStorageConn, this lookup has no fallback to the default id.
        StorageConn conn = connCache.get(storageId);
        StorageAthfLmtInfo athfLmtInfo = conn.getAthfLmtInfo();
        StorageAccessInfo accessInfo = conn.getAccessInfo();
        StorageLocationInfo locationInfo = conn.getLocationInfo();
        // Each info part is converted to its summary only when present; an absent part stays null
        // in the built config.
        return StorageConnConfig.builder()
                .storageId(storageId)
                .athfLmtInfo(athfLmtInfo != null ? StorageAthfLmtInfoSummary.fromConfig(athfLmtInfo) : null)
                .accessInfo(accessInfo != null ? StorageAccessInfoSummary.fromConfig(accessInfo) : null)
                .locationInfo(locationInfo != null ? StorageLocationInfoSummary.fromConfig(locationInfo) : null)
                .build();
    }

    /**
     * 获取当前存储连接的摘要信息列表
     *
     * @return 存储连接的摘要信息列表
     */
    public List<StorageInfoSummary> getStorageConnSummaryList() {
        // Produces one summary per map entry, in the order the map iterates its entries.
        return connCache.entrySet().stream()
                .map(entry -> StorageInfoSummary.fromConn(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }
}
