/*
 * Raised when a descriptor manager fails during an attachment action. It records the action, the
 * path and the manager so the message can name all three. It reports code "ATHF-2003".
 */
package velmetec.attachment.core.exception.impl;

import java.util.Map;

import velmetec.attachment.core.dat.AttachmentAction;
import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.enumeration.AthfErrorCode;
import velmetec.attachment.core.mgr.descriptor.StorageAthfDescriptorMgr;

public class AthfDescriptorMgrException extends AthException {

    private static final long serialVersionUID = 9010910574520419656L;

    private final String athfPath;
    
    private final StorageAthfDescriptorMgr mgr;
    
    private final AttachmentAction action;
    
    public AthfDescriptorMgrException(AttachmentAction action, String athfPath, StorageAthfDescriptorMgr mgr, Exception baseException, Map<String, Object> extraParam) {
        super(baseException, extraParam);
        this.athfPath = athfPath;
        this.mgr = mgr;
        this.action = action;
        this.errorCode = AthfErrorCode.DescriptorMgrException.value();
    }

    @Override
    public String getMessage() {
        // mgr and action must not be null when the message is built, because getSimpleName and
        // getMsg are called on them. Only the manager's simple class name appears, not its
        // package.
        return "첨부파일 서술자 관리자 " + this.mgr.getClass().getSimpleName() + "에서 첨부파일 경로 " + athfPath + "에 대한 " + this.action.getMsg() + " 동작 수행중, 다음과 같은 오류가 발생했습니다. : " + getBaseExceptionMessage();
    }
}
