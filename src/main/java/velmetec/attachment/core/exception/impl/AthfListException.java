/*
 * Raised when listing or looking up entries under a path fails. It reports code "ATHF-1001".
 */
package velmetec.attachment.core.exception.impl;

import java.util.Map;

import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.enumeration.AthfErrorCode;

public class AthfListException extends AthException {

    private static final long serialVersionUID = 589459616502923488L;

    private final String athfPath;

    public AthfListException(String athfPath, Map<String, Object> extraParam) {
        // No underlying exception is recorded, so the message ends after ": " with nothing
        // appended.
        super(extraParam);
        this.athfPath = athfPath;
        this.errorCode = AthfErrorCode.ListException.value();
    }

    @Override
    public String getMessage() {
        return athfPath + "에 대한 조회시 오류가 발생했습니다. : " + getBaseExceptionMessage();
    }
}
