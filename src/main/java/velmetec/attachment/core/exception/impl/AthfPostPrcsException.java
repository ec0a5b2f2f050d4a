/*
 * Raised when a post-processor fails after an attachment action. It records the path, the action
 * and the processor that failed, wraps the underlying exception, and reports code "ATHF-3002".
 */
package velmetec.attachment.core.exception.impl;

import java.util.Map;

import velmetec.attachment.core.dat.AttachmentAction;
import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.enumeration.AthfErrorCode;
import velmetec.attachment.core.prcs.StorageAthfPostPrcs;

public class AthfPostPrcsException extends AthException {

    private static final long serialVersionUID = 5008574670440466387L;
    
    private final String athfPath;

    private final StorageAthfPostPrcs occuredPrcs;
    
    private final AttachmentAction action;

    public AthfPostPrcsException(String athfPath, AttachmentAction action, StorageAthfPostPrcs occuredPrcs, Exception baseException, Map<String, Object> extraParam) {
        super(baseException, extraParam);
        this.athfPath = athfPath;
        this.action = action;
        this.occuredPrcs = occuredPrcs;
        this.errorCode = AthfErrorCode.PostProcessException.value();
    }

    @Override
    public String getMessage() {
        // getClass() is concatenated directly, so the message carries the "class " prefix and the
        // fully qualified name. action and occuredPrcs must not be null when this runs.
        return "첨부파일 " + athfPath + "에 대한 " + this.action.getMsg() + " 동작에 대한 후처리 " + this.occuredPrcs.getClass() + "의 동작 중 다음과 같은 에러가 발생했습니다. : " + getBaseExceptionMessage();
    }
}
