/*
 * Composite key of tenant id and system attribute id, built the same way as ATHF_PK; JPA fills it
 * through the no-argument constructor.
 */
package velmetec.attachment.persist.jpa.core.domain.entity.key;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

/**
 * SyatemAttribute 엔티티의 복합키 클래스
 */
public class StatefulEntity_PK extends BaseKey {
    private static final long serialVersionUID = 6293798554945916358L;

    private String tenId;
    private String sysAttrId;

    // JPA (Hibernate) 는 기본 생성자로 객체를 초기화한다.
    protected StatefulEntity_PK() {
    }

    public StatefulEntity_PK(String tenId, String sysAttrId) {
        this.tenId = tenId;
        this.sysAttrId = sysAttrId;
    }

    public String getTenId() {
        return tenId;
    }

    public String getSysAttrId() {
        return sysAttrId;
    }
}
