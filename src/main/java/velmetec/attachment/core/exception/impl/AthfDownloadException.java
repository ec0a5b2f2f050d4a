/*
 * Raised when downloading the file at a path fails. It wraps the underlying exception and reports
 * code "ATHF-1003".
 */
package velmetec.attachment.core.exception.impl;

import java.util.Map;

import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.enumeration.AthfErrorCode;

public class AthfDownloadException extends AthException {

    private static final long serialVersionUID = 8227864760328369513L;

    private final String athfPath;

    public AthfDownloadException(String athfPath, Exception baseException, Map<String, Object> extraParam) {
        super(baseException, extraParam);
        this.athfPath = athfPath;
        this.errorCode = AthfErrorCode.DownloadException.value();
    }

    @Override
    public String getMessage() {
        // No space is added between the path and the text that follows it.
        return athfPath + "다운로드 시 다음과 같은 오류가 발생했습니다 : " + getBaseExceptionMessage();
    }
}
