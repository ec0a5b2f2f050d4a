package velmetec.attachment.core.crypto;

public interface AthfCryptoUtil {

	/**
	 * 평문 문자열을 암호화 한다.
	 * @param plainText 평문 문자열
	 * @return String
	 */
	public String encrypt(String plainText);

	/**
	 * 암호화된 문자열을 복호화한다.
	 * @param encryptedText 암호화된 문자열
	 * @return String
	 */
	public String decrypt(String encryptedText);
}
