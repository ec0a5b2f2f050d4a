/*
 * Reports code "ATHF-4001".
 */
package velmetec.attachment.core.exception.impl;

import java.util.Map;

import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.enumeration.AthfErrorCode;

/**
 * 첨부파일 처리에 대한 권한이 없을 경우 발생하는 예외
 */
public class NotAllowedAthfException extends AthException {

	private static final long serialVersionUID = -8800959873053332244L;
	
	private final String athfPath;
	
	private final String ruleComment;

	public NotAllowedAthfException(String athfPath, String ruleComment, Map<String, Object> extraParam) {
		// No underlying exception is recorded; the message is built only from the path and the
		// rule text.
		super(extraParam);
		this.athfPath = athfPath;
		this.ruleComment = ruleComment;
		this.errorCode = AthfErrorCode.NotAllowedException.value();
	}
	
	@Override
	public String getMessage() {
		return athfPath + "에 대한 접근은 허용되지 않았습니다. : 위반 룰 - " + this.ruleComment;
	}
}
