package velmetec.attachment.core.crypto.impl;

import java.text.SimpleDateFormat;
import java.util.Date;

import velmetec.attachment.core.crypto.AbstractAthfCryptoUtil;
import velmetec.spring.jpa.persist.data.SessionData;
import velmetec.spring.jpa.persist.data.SpringSessionData;

/**
 * 페이지를 이동한 경우에도, 같은 비밀키를 생성하며<br>
 * 파일아이템에서 사용할 비밀키를 생성한다.
 * <p>
 * 				사용자, 테넌트를 이용해 만든 비밀키를 사용하고, 평문에 생성일시를 덧붙인다.<br>
 * </p>
 */
public class BasicAthfCryptoUtil extends AbstractAthfCryptoUtil {

	private final String delimeter = ":-enc-:";
	private final String expirationDateMessage = "The download validity date has expired.";

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	
	private static final long ONE_DAY_MILLISECOND = 24 * 60 * 60 * 1000;
	
	private SessionData sessionData = new SpringSessionData();
	
	private long expirationPeriod = 0L;
	private boolean useExpirationPeriod = false;	
	
	public long getExpirationPeriod() {
		return expirationPeriod;
	}

	public void setExpirationPeriod(long expirationPeriod) {
		this.expirationPeriod = expirationPeriod;
	}

	public boolean isUseExpirationPeriod() {
		return useExpirationPeriod;
	}

	public void setUseExpirationPeriod(boolean useExpirationPeriod) {
		this.useExpirationPeriod = useExpirationPeriod;
	}

	/**
	 * 구분자와 가상의 값을 끼워넣은 암호화를 한다.
	 */
	@Override
	public String encrypt(String plainText) {
		return super.encrypt(makeup(plainText));
	}

	/**
	 * 구분자와 가상의 값을 빼는 복호화를 한다.
	 */
	@Override
	public String decrypt(String encryptedText) {
		return eraser(super.decrypt(encryptedText));
	}

	@Override
	protected String getEncryptorKey() {
		return sessionData.getSessionTenant() + sessionData.getSessionUser();
	}
	
	/**
	 * 평문에 구분자와 생성일시를 붙인다.
	 */
	protected String makeup(String plainText) {
		return plainText + delimeter + Long.toString(getImaginaryNumber());
	}
	
	/**
	 * 만료일자를 검사하고 평문에서 구분자, 생성일시를 걷어낸다.
	 */
	protected String eraser(String disguisePlainText) {		
		String[] removalPlainText = disguisePlainText.split(delimeter);
		
		if(isUseExpirationPeriod()) {
			checkExpirationDate(Long.parseLong(removalPlainText[1]));
		}
		
		return removalPlainText[0];	

	}
	
	/**
	 * 생성일시로부터 만료일자를 검사한다.
	 * @param createdDate 생성일시(밀리초)
	 */
	protected void checkExpirationDate(long createdDate) {
		Date validDate = getPlusDays(new Date(createdDate), getExpirationPeriod());

		if(new Date().after(validDate)) {
			throw new RuntimeException(new StringBuilder().append("[").append(dateFormat.format(validDate)).append("] ").append(expirationDateMessage).toString());
		}	
	}

	/**
	 * 가상의 값(현재 시각)을 만들어낸다.
	 */
	private long getImaginaryNumber() {
		Date createDate = new Date();
		return createDate.getTime();
	}
	
	/**
	 * 날짜계산을 위한 메소드 입니다.
	 * @param date The date.
	 * @param days Days to add
	 * @return Date The plused date
	 */
	private Date getPlusDays(Date date, long days) {
		return new Date(date.getTime() + (ONE_DAY_MILLISECOND * days));
	}
	
	public static void main(String args[]) {
	    BasicAthfCryptoUtil util = new BasicAthfCryptoUtil();

	    // Encryption
	    String plainText = "sample1234";
	    String encText1 = util.encrypt(plainText);
	    String encText2 = util.encrypt(plainText);
	    String encText3 = util.encrypt(plainText);

	    System.out.println("Enc Text 1 : " + encText1);
	    System.out.println("Enc Text 2 : " + encText2);
	    System.out.println("Enc Text 3 : " + encText3);

	    // Decryption
	    System.out.println("Dec Text 1 : " + util.decrypt(encText1));
	    System.out.println("Dec Text 2 : " + util.decrypt(encText2));
	    System.out.println("Dec Text 3 : " + util.decrypt(encText3));
	}
}
