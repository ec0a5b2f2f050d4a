/*
 * Composite key of tenant id and log id. The field names match the entity's two @Id fields, and
 * equality and hashing come from BaseKey comparing these two values.
 */
package velmetec.log.persist.jpa.core.domain.entity.key;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

/**
 * AttachmentDownloadLog 의 복합키 클래스
 */
public class AttachmentDownloadLog_PK extends BaseKey {
    private static final long serialVersionUID = 1L;

    private String tenId;
    private String logId;

    protected AttachmentDownloadLog_PK() {
    }

    public AttachmentDownloadLog_PK(String tenId, String logId) {
        this.tenId = tenId;
        this.logId = logId;
    }
}
