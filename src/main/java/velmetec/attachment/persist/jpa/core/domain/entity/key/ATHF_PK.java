/*
 * Composite key for ATHF that pairs tenant id with file uuid; ATHF.getId builds one, and
 * AthfRepository uses it as its id type.
 */
package velmetec.attachment.persist.jpa.core.domain.entity.key;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

/**
 * ATHF 엔티티의 복합키 클래스
 */
public class ATHF_PK extends BaseKey {
    private static final long serialVersionUID = 6293798554945916358L;

    private String tenId;
    private String athfUuid;

    // JPA (Hibernate) 는 기본 생성자로 객체를 초기화한다.
    protected ATHF_PK() {
    }

    public ATHF_PK(String tenId, String athfUuid) {
        this.tenId = tenId;
        this.athfUuid = athfUuid;
    }

    public String getTenId() {
        return tenId;
    }

    public String getAthfUuid() {
        return athfUuid;
    }
}
