package velmetec.attachment.core.crypto.impl;

import java.util.UUID;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.iv.RandomIvGenerator;

import velmetec.attachment.core.crypto.AthfCryptoUtil;

/**
 * 파일아이템에서 사용할 비밀키를 생성한다.
 * <p>
 * 				고정된 비밀키 <br>
 * </p>
 */
public class FixedAthfCryptoUtil implements AthfCryptoUtil {

	private final StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();

	public FixedAthfCryptoUtil() {
		// The password lives only as long as this instance, so no earlier token needs the old cipher.
		encryptor.setAlgorithm("PBEWithHMACSHA512AndAES_256");
		encryptor.setIvGenerator(new RandomIvGenerator());
		encryptor.setPassword(UUID.randomUUID().toString());
	}

	/**
	 * 평문 문자열을 암호화 한다.
	 * @param plainText 평문 문자열
	 * @return String
	 */
	public String encrypt(String plainText) {
		return encryptor.encrypt(plainText);
	}

	/**
	 * 암호화된 문자열을 복호화한다.
	 * @param encryptedText 암호화된 문자열
	 * @return String
	 */
	public String decrypt(String encryptedText) {
		return encryptor.decrypt(encryptedText);
	}
}
