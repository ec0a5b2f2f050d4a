/*
 * Tenant-scoped attribute row whose table and column names come from the AthfConst constants. It
 * is keyed by tenant id and attribute id through StatefulEntity_PK.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.SYS_ATTR_DAT_COLUMN;
import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.SYS_ATTR_ID_COLUMN;
import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.SYS_ATTR_TABLE;

import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.Table;

import velmetec.attachment.persist.jpa.core.domain.entity.key.StatefulEntity_PK;

/**
 * 테넌트별 시스템 속성 (아이디와 문자열 데이터)
 */
@Entity
@IdClass(StatefulEntity_PK.class)
@Table(name = SYS_ATTR_TABLE)
public class SystemAttributeEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = SYS_ATTR_ID_COLUMN)
    private String sysAttrId;

    @Lob
    @Column(name = SYS_ATTR_DAT_COLUMN)
    private String sysAttrDat;

    protected SystemAttributeEntity() {
    }

    /**
     * Reads the exact keys sysAttrId and sysAttrDat. A missing key leaves the field null, and a
     * non-String value throws ClassCastException. The tenant comes from BaseEntity's constructor,
     * not from the map.
     */
    public SystemAttributeEntity(Map<String, Object> param) {
        this.sysAttrId = (String) param.get("sysAttrId");
        this.sysAttrDat = (String) param.get("sysAttrDat");
    }

    @Override
    public StatefulEntity_PK getId() {
        return new StatefulEntity_PK(getTenId(), sysAttrId);
    }

    public String getSysAttrDat() {
        return sysAttrDat;
    }
}
