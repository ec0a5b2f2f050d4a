/*
 * Records and lists attachment download events for the session tenant. saveDownloadLog reads
 * request details from a string-keyed map, looks up the downloaded ATHF to get its original name
 * and size, and stores one AttachmentDownloadLog row. findDownloadLogList reads those rows back
 * with a QueryDSL projection that joins in user and menu names, then turns each DTO into a map for
 * the caller.
 */
package velmetec.attachment.persist.jpa.core;

import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import smartsuite.log.web.ILogAuth;

import velmetec.attachment.persist.StorageAthfLogPersist;
import velmetec.attachment.persist.jpa.core.domain.entity.ATHF;
import velmetec.attachment.persist.jpa.core.domain.entity.key.ATHF_PK;
import velmetec.attachment.persist.jpa.spring.repository.AthfRepository;
import velmetec.log.persist.jpa.core.domain.dto.AttachmentDownloadLogDto;
import velmetec.log.persist.jpa.core.domain.entity.AttachmentDownloadLog;
import velmetec.log.persist.jpa.core.domain.entity.QAttachmentDownloadLog;
import velmetec.log.persist.jpa.spring.repository.AttachmentDownloadLogRepository;
import velmetec.spring.jpa.persist.SmartsuitePersist;
import velmetec.spring.persist.jpa.core.domain.entity.QMenuEntity;
import velmetec.spring.persist.jpa.core.domain.entity.QUserEntity;
import velmetec.spring.persist.jpa.spring.repository.SystemAttributeRepository;

@Transactional
@Repository("storageLog-jpaPersist")
@DependsOn({ "entityManagerFactory", "jpaQueryFactory" })
public class StorageAthfLogJpaPersist extends SmartsuitePersist implements StorageAthfLogPersist {

    @Autowired
    @Qualifier("jpaQueryFactory")
    protected JPAQueryFactory queryFactory;

    @Autowired
    private SystemAttributeRepository systemAttributeRepository;

    @Autowired
    private AttachmentDownloadLogRepository attachmentDownloadLogRepository;
    @Autowired
    private AthfRepository attachmentRepository;
    @Autowired
    private ILogAuth auth;

    // Filters by the session tenant and passes the param values "fromCreateDate" and
    // "toCreateDate" to ifExistDateAfter and ifExistDateBefore on reqDttm, returning rows newest
    // reqDttm first.
    @Override
    public List<Map<String, Object>> findDownloadLogList(Map<String, Object> param) {
        // Both joins are inner joins on the same tenant. A log whose user has no row is left out
        // of the result, and so is a log whose menu has no row for the current locale. The menu
        // match uses langCcd equal to the request locale's toString(), such as "ko_KR" or "en".
        return queryFactory
                .select(Projections.fields(AttachmentDownloadLogDto.class
                        , QAttachmentDownloadLog.attachmentDownloadLog.athfNm
                        , QAttachmentDownloadLog.attachmentDownloadLog.reqDttm
                        , QAttachmentDownloadLog.attachmentDownloadLog.menuCd
                        , QMenuEntity.menuEntity.menuNm
                        , QAttachmentDownloadLog.attachmentDownloadLog.origAthfNm
                        , QAttachmentDownloadLog.attachmentDownloadLog.usrId
                        , QUserEntity.userEntity.usrNm
                        , QAttachmentDownloadLog.attachmentDownloadLog.usrTypCcd
                        , QAttachmentDownloadLog.attachmentDownloadLog.reqrIp
                        , QAttachmentDownloadLog.attachmentDownloadLog.athfSize
                ))
                .from(QAttachmentDownloadLog.attachmentDownloadLog)
                .join(QUserEntity.userEntity).on(QUserEntity.userEntity.tenId.eq(QAttachmentDownloadLog.attachmentDownloadLog.tenId)
                        .and(QUserEntity.userEntity.usrId.eq(QAttachmentDownloadLog.attachmentDownloadLog.usrId)))
                .join(QMenuEntity.menuEntity).on(QMenuEntity.menuEntity.tenId.eq(QAttachmentDownloadLog.attachmentDownloadLog.tenId)
                        .and(QMenuEntity.menuEntity.menuCd.eq(QAttachmentDownloadLog.attachmentDownloadLog.menuCd)
                        .and(QMenuEntity.menuEntity.langCcd.eq(LocaleContextHolder.getLocale().toString()))))
                .where(alwaysTrue()
                        , QAttachmentDownloadLog.attachmentDownloadLog.tenId.eq(getSessionTenant())
                        , ifExistDateAfter(QAttachmentDownloadLog.attachmentDownloadLog.reqDttm, param.get("fromCreateDate"))
                        , ifExistDateBefore(QAttachmentDownloadLog.attachmentDownloadLog.reqDttm, param.get("toCreateDate")))
                .orderBy(QAttachmentDownloadLog.attachmentDownloadLog.reqDttm.desc())
                .fetch()
                .stream()
                .map(dto -> {
                    Map<String, Object> convertedMap = convertEntityToMap(dto);
                    // reqDttm is put back straight from the DTO, so the map carries the DTO's own
                    // value under that key however convertEntityToMap rendered it.
                    convertedMap.put("reqDttm", dto.getReqDttm());
                    return convertedMap;
                })
                .collect(Collectors.toList());
    }

    @Override
    public void saveDownloadLog(Map<String, Object> param) {
        // Each value is cast to String, so a non-String value under any of these keys throws
        // ClassCastException, while an absent key just gives null.
        String pZipNm = (String) param.get("zip_nm");
        String pAttCd = (String) param.get("att_cd");
        String pAttNm = (String) param.get("att_nm");
        String pLogId = (String) param.get("log_id");
        String pControllerClass = (String) param.get("controller_class");
        String pMethodName = (String) param.get("method_name");
        String pMenuCode = (String) param.get("menu_code");
        String pRemoteAddress = (String) param.get("remote_address");

        // att_cd is the attachment id, looked up under the session tenant; a missing record throws
        // EntityNotFoundException before any log is saved.
        ATHF attachmentEntity = attachmentRepository.findById(new ATHF_PK(getSessionTenant(), pAttCd)).orElseThrow(() -> new EntityNotFoundException());

        // zip_nm wins over att_nm. With original name "report.pdf", zip_nm "bundle.zip" gives
        // "report.pdf (bundle.zip)". With no zip_nm, att_nm "copy.pdf" gives "report.pdf
        // (copy.pdf)". A null att_nm, or one equal to the original name, leaves "report.pdf".
        String fileNamePattern = attachmentEntity.getAthfOrigNm();
        if (pZipNm != null) {
            fileNamePattern = attachmentEntity.getAthfOrigNm() + " (" + pZipNm + ")";
        } else if (pAttNm != null && !pAttNm.equals(attachmentEntity.getAthfOrigNm())) {
            fileNamePattern = attachmentEntity.getAthfOrigNm() + " (" + pAttNm + ")";
        }

        // Besides the params, the row takes the session user, the user class and company from
        // auth, the time from newDate(), and the size from the stored attachment rather than from
        // the request.
        AttachmentDownloadLog entity = new AttachmentDownloadLog(pLogId
                , getSessionUser()
                , auth.getUsercls()
                , auth.getCompany()
                , pControllerClass
                , pMethodName
                , pMenuCode
                , newDate()
                , pRemoteAddress
                , pAttCd
                , fileNamePattern
                , attachmentEntity.getAthfSize()
        );
        attachmentDownloadLogRepository.save(entity);
    }
}
