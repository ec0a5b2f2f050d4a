package velmetec.log.persist.jpa.core.domain.dto;

import java.util.Date;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

/**
 * 다운로드 이력 조회 결과 한 행. 조회가 필드에 직접 값을 넣고, 필드 이름이 그대로 결과의 키가 된다.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class AttachmentDownloadLogDto {
    private String athfNm;
    private Date reqDttm;
    private String menuCd;
    private String menuNm;
    private String origAthfNm;
    private String usrId;
    private String usrNm;
    private String usrTypCcd;
    private String reqrIp;
    private Long athfSize;

    public Date getReqDttm() {
        return reqDttm;
    }
}
