/*
 * Raised when no storage matches an id. It carries only that id and extra parameters, and reports
 * code "ATHF-2001".
 */
package velmetec.attachment.core.exception.impl;

import java.util.Map;

import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.enumeration.AthfErrorCode;

public class StorageNotFoundException extends AthException {

    private final String storageId;

    private static final long serialVersionUID = 2593874345017539046L;

    public StorageNotFoundException(String storageId, Map<String, Object> extraParam) {
        super(extraParam);
        this.storageId = storageId;
        this.errorCode = AthfErrorCode.StorageNotFound.value();
    }

    @Override
    public String getMessage() {
        // No underlying exception is recorded or shown; the message names only the storage id.
        return "저장소 " + storageId + "를 찾을 수 없습니다.";
    }
}
