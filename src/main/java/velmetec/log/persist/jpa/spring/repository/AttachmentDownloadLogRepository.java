package velmetec.log.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.log.persist.jpa.core.domain.entity.AttachmentDownloadLog;
import velmetec.log.persist.jpa.core.domain.entity.key.AttachmentDownloadLog_PK;

/**
 * AttachmentDownloadLog 레포지토리
 */
public interface AttachmentDownloadLogRepository extends JpaRepository<AttachmentDownloadLog, AttachmentDownloadLog_PK> {
}
