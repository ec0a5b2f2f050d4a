/*
 * Supplies the password for the inherited PBE encrypt and decrypt: one random UUID per HTTP
 * session, created on first use and kept as a session attribute, so text encrypted in one session
 * decrypts only with that same session's key.
 */
package velmetec.attachment.core.crypto.impl;

import java.util.UUID;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import velmetec.attachment.core.crypto.AbstractAthfCryptoUtil;

/**
 * 파일아이템(첨부파일에서)사용할 비밀키를 생성한다(Session).
 * <p>
 * 				Session 및 Http 세션<br>
 * </p>
 */
public class HttpSessionAthfCryptoUtil extends AbstractAthfCryptoUtil {

	@Override
	protected String getEncryptorKey() {
		// Locking this instance makes the read, null check and store one step, so two calls
		// through it can't both find no key and store different ones.
		synchronized (this) {
			HttpSession session = getSession();
			String encryptorKey = (String)session.getAttribute(SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME);
			if (encryptorKey == null) {
				encryptorKey = UUID.randomUUID().toString();
				session.setAttribute(SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME, encryptorKey);
			}

			return encryptorKey;
		}
	}

	/**
	 * 
	 * 현재 http세션 request을 가져온다.
	 * 
	 * @return HttpSession
	 */
	protected HttpSession getSession() {

		// Null when no request is bound to the current thread, in which case null is returned;
		// getSession() on the request creates a session if none exists yet.
		RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
		HttpSession httpSession = null;
		if(requestAttributes != null) {
			ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();

			if (servletRequestAttributes != null) {
				httpSession = servletRequestAttributes.getRequest().getSession();
			}
		}		

		return httpSession;
	}
}
