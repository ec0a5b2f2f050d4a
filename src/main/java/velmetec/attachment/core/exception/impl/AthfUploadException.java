/*
 * Raised when uploading a file to a path fails. It wraps the underlying exception and reports code
 * "ATHF-1002".
 */
package velmetec.attachment.core.exception.impl;

import java.util.Map;

import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.enumeration.AthfErrorCode;

public class AthfUploadException extends AthException {

    private static final long serialVersionUID = 145831021208955929L;

    private final String athfPath;

    public AthfUploadException(String athfPath, Exception baseException, Map<String, Object> extraParam) {
        super(baseException, extraParam);
        this.athfPath = athfPath;
        this.errorCode = AthfErrorCode.UploadException.value();
    }

    @Override
    public String getMessage() {
        // The path leads the message, followed by the joined messages of the wrapped exception.
        return athfPath + "에 대한 업로드시 다음과 같은 오류가 발생했습니다. : " + getBaseExceptionMessage();
    }
}
