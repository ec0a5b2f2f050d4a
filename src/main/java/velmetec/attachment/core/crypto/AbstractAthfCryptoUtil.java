package velmetec.attachment.core.crypto;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

/**
 * 파일아이템에서 사용할 비밀키를 생성한다.
 * <p>
 * 				pbe 키 생성 <br>
 * </p>
 */
public abstract class AbstractAthfCryptoUtil implements AthfCryptoUtil {

	protected static final String SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME = AbstractAthfCryptoUtil.class.getName() + ".FILE_ITEM_ENCRYPTOR";
	protected static final String CRYPTO_ALGORITHM = "PBEWithMD5AndDES";

	protected String providerName;

	/**
	 * 평문 문자열을 암호화 한다.
	 * @param plainText 평문 문자열
	 * @return String
	 */
	public String encrypt(String plainText) {

		StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
		if (providerName != null) {
			encryptor.setProviderName(providerName);
		}

		encryptor.setAlgorithm(CRYPTO_ALGORITHM);
		encryptor.setPassword(getEncryptorKey());
		return encryptor.encrypt(plainText);
	}

	/**
	 * 암호화된 문자열을 복호화한다.
	 * @param encryptedText 암호화된 문자열
	 * @return String
	 */
	public String decrypt(String encryptedText) {
		StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
		if (providerName != null) {
			encryptor.setProviderName(providerName);
		}

		encryptor.setAlgorithm(CRYPTO_ALGORITHM);
		encryptor.setPassword(getEncryptorKey());
		return encryptor.decrypt(encryptedText);
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	protected abstract String getEncryptorKey();
}
