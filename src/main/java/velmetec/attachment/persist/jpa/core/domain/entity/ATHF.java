package velmetec.attachment.persist.jpa.core.domain.entity;

import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.ATHF_NM_COLUMN;
import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.ATHF_ORIG_DAT_COLUMN;
import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.ATHF_ORIG_NM_COLUMN;
import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.ATHF_PATH_COLUMN;
import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.ATHF_SIZE_COLUMN;
import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.ATHF_TABLE;
import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.ATHF_UUID_COLUMN;
import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.ATHG_UUID_COLUMN;
import static velmetec.attachment.persist.jpa.core.domain.entity.constant.AthfConst.SORT_COLUMN;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.attachment.persist.jpa.core.domain.entity.key.ATHF_PK;
import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

/**
 * 첨부파일 데이터 클래스 (다중 건의 첨부 파일의 경우, 저장 시 첨부 파일 그룹과 파일의 매핑은 일대다로 맺어진다.)
 */
@Entity
@IdClass(ATHF_PK.class)
@Table(name = ATHF_TABLE)
public class ATHF extends BaseEntity {
    private static final long serialVersionUID = -1998998367664794044L;

    @Id
    @Column(name = ATHF_UUID_COLUMN)
    private String athfUuid;

    @Column(name = ATHG_UUID_COLUMN)
    private String athgUuid;

    @Column(name = ATHF_ORIG_NM_COLUMN)
    private String athfOrigNm;

    @Column(name = ATHF_NM_COLUMN)
    private String athfNm;

    @Column(name = ATHF_PATH_COLUMN)
    private String athfPath;

    @Column(name = ATHF_SIZE_COLUMN)
    private long athfSize;

    @Column(name = ATHF_ORIG_DAT_COLUMN)
    private byte[] athfOrigDat;

    @Column(name = SORT_COLUMN)
    private int sort;

    /**
     * 복합키 클래스는 반드시 구현해야 하는 메소드.
     */
    @Override
    public ATHF_PK getId() {
        return new ATHF_PK(this.getTenId(), this.athfUuid);
    }

    // JPA 는 초기 객체 생성 시 기본 생성자를 사용한다.
    protected ATHF() {
    }

    public ATHF(String athfUuid,
                String athgUuid,
                String athfOrigNm,
                String athfPath,
                long athfSize,
                byte[] athfDat) {
        this.athfUuid = athfUuid;
        this.athfNm = athfUuid;
        this.athgUuid = athgUuid;
        this.athfOrigNm = athfOrigNm;
        this.athfPath = athfPath;
        this.athfSize = athfSize;
        this.athfOrigDat = athfDat;
        this.sort = 0;
    }

    /**
     * 첨부 파일의 descriptor (첨부 파일이 속할 그룹 uuid, 파일 이름, 저장 경로) 를 변경한다. 파일의 실제 데이터는 변경하지 않는다.
     *
     * @param athfGroupUuid
     * @param athfOiginalNm
     * @param athfPath
     */
    public void updateDescriptor(String athfGroupUuid,
                                 String athfOiginalNm,
                                 String athfPath) {
        this.athgUuid = athfGroupUuid;
        this.athfOrigNm = athfOiginalNm;
        this.athfPath = athfPath;
    }

    /**
     * 첨부 파일의 실제 데이터를 변경한다. Descriptor 는 변경하지 않는다.
     * @param athfDat
     */
    public void updateData(byte[] athfDat) {
        this.athfOrigDat = athfDat;
    }

    /**
     * 첨부 파일 상태를 삭제로 변경.
     */
    public void remove() {
        this.updateSts("D");
    }

    public String getAthfUuid() {
        return athfUuid;
    }

    public String getAthgUuid() {
        return athgUuid;
    }

    public String getAthfOrigNm() {
        return athfOrigNm;
    }

    public String getAthfNm() {
        return athfNm;
    }

    public String getAthfPath() {
        return athfPath;
    }

    public long getAthfSize() {
        return athfSize;
    }

    public byte[] getAthfOrigDat() {
        return athfOrigDat;
    }

    public int getSort() {
        return sort;
    }
}
