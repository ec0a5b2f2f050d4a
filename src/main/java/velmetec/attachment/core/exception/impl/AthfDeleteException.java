/*
 * Raised when deleting the file at a path fails. It wraps the underlying exception and reports
 * code "ATHF-1004".
 */
package velmetec.attachment.core.exception.impl;

import java.util.Map;

import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.enumeration.AthfErrorCode;

public class AthfDeleteException extends AthException {

    private static final long serialVersionUID = 1193160123920622643L;

    private final String athfPath;

    public AthfDeleteException(String athfPath, Exception baseException, Map<String, Object> extraParam) {
        super(baseException, extraParam);
        this.athfPath = athfPath;
        this.errorCode = AthfErrorCode.DeleteException.value();
    }

    @Override
    public String getMessage() {
        // The path comes first, then the joined messages of the wrapped exception.
        return athfPath + "에 대한 삭제시 오류가 발생했습니다. : " + getBaseExceptionMessage();
    }
}
