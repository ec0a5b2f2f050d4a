/*
 * Spring Data repository for SystemAttributeEntity.
 */
package velmetec.spring.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.attachment.persist.jpa.core.domain.entity.key.StatefulEntity_PK;
import velmetec.spring.persist.jpa.core.domain.entity.SystemAttributeEntity;

/**
 * SystemAttributeEntity 레포지토리
 */
public interface SystemAttributeRepository extends JpaRepository<SystemAttributeEntity, StatefulEntity_PK> {
    /**
     * The derived query matches both key columns, so it returns at most one row, or null when none
     * matches.
     */
    SystemAttributeEntity findByTenIdAndSysAttrId(String tenId, String sysAttrId);
}
