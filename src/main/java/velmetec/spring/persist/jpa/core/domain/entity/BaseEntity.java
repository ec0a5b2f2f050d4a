/*
 * Mapped superclass giving each tenant-scoped entity a tenant id that is part of every subclass's
 * key, a status, registration and modification audit columns, and a remark. The constructor takes
 * the tenant from the sign-in settings and sets status "C". JPA callbacks fill the registering
 * user and time before the first insert, and the modifying user and time before each update.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import velmetec.spring.jpa.persist.data.SessionData;
import velmetec.spring.jpa.persist.data.SpringSessionData;

/**
 * 테넌트별로 저장되는 엔티티의 공통 컬럼. 새 엔티티는 로그인한 사용자의 테넌트와 상태 "C" 로 만들어지며,
 * 상태 "D" 는 삭제된 행이다.
 */
@MappedSuperclass
public abstract class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * One instance is shared by all entities. It reads SignInStandIn's static settings, so the
     * tenant and user come from configuration values.
     */
    private static final SessionData sessionData = new SpringSessionData();

    @Id
    @Column(name = "TEN_ID")
    private String tenId;

    @Column(name = "STS")
    private String sts;

    @Column(name = "REGR_ID")
    private String regrId;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REG_DTTM")
    private Date regDttm;

    @Column(name = "MODR_ID")
    private String modrId;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "MOD_DTTM")
    private Date modDttm;

    @Column(name = "RMK")
    private String rmk;

    protected BaseEntity() {
        this.tenId = sessionData.getSessionTenant();
        this.sts = "C";
    }

    /**
     * 복합키 클래스의 인스턴스를 반환한다.
     */
    public abstract Serializable getId();

    @PrePersist
    protected void onCreate() {
        // Runs only before insert. regDttm uses the application server's clock, not the
        // database's.
        this.regrId = sessionData.getSessionUser();
        this.regDttm = new Date();
    }

    @PreUpdate
    protected void onUpdate() {
        this.modrId = sessionData.getSessionUser();
        this.modDttm = new Date();
    }

    /**
     * Only sts changes here. The change is written, and onUpdate stamps modrId and modDttm, when
     * the provider flushes a managed entity.
     */
    public void updateSts(String sts) {
        this.sts = sts;
    }

    public String getTenId() {
        return tenId;
    }

    public String getSts() {
        return sts;
    }
}
