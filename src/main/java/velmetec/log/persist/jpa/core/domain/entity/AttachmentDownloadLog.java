/*
 * JPA entity for one row of ATHF_DNLD_LOG, keyed by the tenant id inherited from BaseEntity plus
 * logId through the AttachmentDownloadLog_PK id class. Its own fields are set once by the full
 * constructor and have no setters. The tenant, the status "C" and the audit columns come from
 * BaseEntity.
 */
package velmetec.log.persist.jpa.core.domain.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import velmetec.log.persist.jpa.core.domain.entity.key.AttachmentDownloadLog_PK;
import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

/**
 * 첨부파일 다운로드 이력 (다운로드 한 건에 한 행)
 */
@Entity
@IdClass(AttachmentDownloadLog_PK.class)
@Table(name = "ATHF_DNLD_LOG")
public class AttachmentDownloadLog extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * Second part of the composite key. For the IdClass mapping, the key class declares fields
     * with the same names, tenId and logId.
     */
    @Id
    @Column(name = "LOG_ID")
    private String logId;

    @Column(name = "USR_ID")
    private String usrId;

    @Column(name = "USR_TYP_CCD")
    private String usrTypCcd;

    @Column(name = "CO_CD")
    private String coCd;

    @Column(name = "CTRLR_CLS")
    private String ctrlrCls;

    @Column(name = "MTHD_NM")
    private String mthdNm;

    @Column(name = "MENU_CD")
    private String menuCd;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REQ_DTTM")
    private Date reqDttm;

    @Column(name = "REQR_IP")
    private String reqrIp;

    @Column(name = "ATHF_NM")
    private String athfNm;

    @Column(name = "ORIG_ATHF_NM")
    private String origAthfNm;

    @Column(name = "ATHF_SIZE")
    private Long athfSize;

    /**
     * Used by the JPA provider for rows read from the table. It still runs the BaseEntity
     * constructor, which sets tenId and sts from the session settings before the provider fills
     * the fields from the row.
     */
    protected AttachmentDownloadLog() {
    }

    public AttachmentDownloadLog(String logId, String usrId, String usrTypCcd, String coCd, String ctrlrCls, String mthdNm,
                                 String menuCd, Date reqDttm, String reqrIp, String athfNm, String origAthfNm, Long athfSize) {
        this.logId = logId;
        this.usrId = usrId;
        this.usrTypCcd = usrTypCcd;
        this.coCd = coCd;
        this.ctrlrCls = ctrlrCls;
        this.mthdNm = mthdNm;
        this.menuCd = menuCd;
        this.reqDttm = reqDttm;
        this.reqrIp = reqrIp;
        this.athfNm = athfNm;
        this.origAthfNm = origAthfNm;
        this.athfSize = athfSize;
    }

    /**
     * Builds a new key object on each call. Two rows with the same tenant and logId give keys that
     * are equal through BaseKey's field-by-field comparison.
     */
    @Override
    public AttachmentDownloadLog_PK getId() {
        return new AttachmentDownloadLog_PK(getTenId(), logId);
    }
}
