/*
 * Serves storage management queries by combining connection state held by StorageConnMgr with
 * per-storage settings stored as JSON in system attributes. Listing, detail and default-storage
 * lookups go straight to StorageConnMgr. Connection config is read from the system attribute keyed
 * by the storage id when one exists for the session tenant, and from StorageConnMgr otherwise.
 * updateStorageAthfLmtInfo applies new settings to the live connection and then saves them as that
 * attribute, so later config reads return the saved JSON.
 */
package velmetec.attachment.persist.jpa.core;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import velmetec.attachment.core.dat.StorageMgmtSrchCond;
import velmetec.attachment.core.exception.impl.StorageNotFoundException;
import velmetec.attachment.core.mgr.conn.StorageConnMgr;
import velmetec.attachment.persist.StorageMgmtPersist;
import velmetec.attachment.web.dto.mgmt.StorageAccessInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageAthfLmtInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageConnConfig;
import velmetec.attachment.web.dto.mgmt.StorageInfo;
import velmetec.attachment.web.dto.mgmt.StorageInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageLocationInfoSummary;
import velmetec.spring.jpa.persist.SmartsuitePersist;
import velmetec.spring.persist.jpa.core.domain.entity.SystemAttributeEntity;
import velmetec.spring.persist.jpa.spring.repository.SystemAttributeRepository;

@Transactional
@Repository("storageMgmt-jpaPersist")
@DependsOn({"entityManagerFactory", "jpaQueryFactory"})
public class StorageMgmtJpaPersist extends SmartsuitePersist implements StorageMgmtPersist {

    @Autowired
    private SystemAttributeRepository systemAttributeRepository;

    @Autowired
    private StorageConnMgr storageConnMgr;

    // Prefix for system attribute ids, to which getSysAttrId appends the storage id with no
    // separator; for example "disk1" gives "statefulSmartsuiteAttachmentIddisk1".
    private final String STATEFUL_SMARTSUITE_ATTACHMENT_ID = "statefulSmartsuiteAttachmentId";

    @Override
    public List<StorageInfoSummary> findStorageList(StorageMgmtSrchCond searchCondition) {
        return storageConnMgr.getStorageConnSummaryList();
    }

    @Override
    public StorageInfo findStorageDetail(String storageId) throws StorageNotFoundException {
        StorageInfoSummary summary = StorageInfoSummary.fromConn(storageId, storageConnMgr.getStorageConn(storageId));
        // Only the id, name and description of the summary are carried into StorageInfo.
        return new StorageInfo(summary.getStorageId(), summary.getStorageNm(), summary.getStorageDesc());
    }

    /*
     * systemAttribute에 등록된 정보를 조회한다.
     */
    @Override
    public StorageConnConfig findStorageConnConfig(String storageId) throws Exception {
        // A stored attribute takes precedence over the manager's config. Its sysAttrDat must be
        // JSON matching StorageConnConfig, and Jackson throws if it does not parse.
        SystemAttributeEntity attr = systemAttributeRepository.findByTenIdAndSysAttrId(getSessionTenant(), getSysAttrId(storageId));
        StorageConnConfig result = null;

        if (attr != null) {
            result = new ObjectMapper().readValue(attr.getSysAttrDat(), StorageConnConfig.class);
        } else {
            result = storageConnMgr.getStorageConnConfig(storageId);
        }

        return result;
    }

    /**
     * 기본으로 지정된 스토리지를 찾는다.
     * @return 기본으로 지정된 스토리지
     */
    @Override
    public String getDefaultStorageId() {
        return storageConnMgr.getDefaultStorageId();
    }

    @Override
    public void updateStorageAthfLmtInfo(String storageId, StorageAthfLmtInfoSummary updateAthfLmtInfo, StorageAccessInfoSummary updateAccessInfo, StorageLocationInfoSummary updateLocationInfo) throws Exception {
        ObjectMapper objectMapper = new ObjectMapper();
        systemAttributeRepository.findByTenIdAndSysAttrId(getSessionTenant(), STATEFUL_SMARTSUITE_ATTACHMENT_ID);

        // The live connection is updated before anything is persisted, so if getStorageConn or
        // updateStorageConfig throws, no attribute is written.
        storageConnMgr.getStorageConn(storageId).updateStorageConfig(updateAccessInfo, updateLocationInfo, updateAthfLmtInfo);

        // The saved JSON holds the storage id plus the same three objects given to the live
        // connection, which is the shape findStorageConnConfig reads back.
        StorageConnConfig updateConfig = StorageConnConfig.builder()
                .storageId(storageId)
                .accessInfo(updateAccessInfo)
                .athfLmtInfo(updateAthfLmtInfo)
                .locationInfo(updateLocationInfo)
                .build();

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("sysAttrId", getSysAttrId(storageId));
        paramMap.put("sysAttrDat", objectMapper.writeValueAsString(updateConfig));

        // The entity is built from the map keys sysAttrId and sysAttrDat, and that id is the same
        // one findStorageConnConfig looks up, which ties the two methods together.
        systemAttributeRepository.save(new SystemAttributeEntity(paramMap));
    }

    private String getSysAttrId(String storageId) {
        return STATEFUL_SMARTSUITE_ATTACHMENT_ID + storageId;
    }
}
