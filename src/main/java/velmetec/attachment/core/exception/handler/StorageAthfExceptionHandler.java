package velmetec.attachment.core.exception.handler;

import java.util.Map;

/**
 * Hooks called when storage operations fail. The param map holds whatever the caller passes; its
 * keys are not fixed by this interface.
 */
public interface StorageAthfExceptionHandler {

	/**
	 * get 메서드 구현체에서 발생한 예외를 처리한다. 로그를 남기거나 알람을 설정할 수 있다.
	 * @param e 발생한 예외
	 * @param param 처리에 필요하다고 판단되는 파라미터
	 */
	void getExceptionHandle(Exception e, Map<String, Object> param);
	
	/**
	 * Descriptor 조회시에 발생한 예외를 처리한다. 로그를 남기거나 알람을 설정할 수 있다.
	 * @param e 발생한 예외
	 * @param param 처리에 필요하다고 판단되는 파라미터
	 */
	void getDescriptorExceptionHandle(Exception e, Map<String, Object> param);
	
	/**
	 * put 메서드 구현체에서 발생한 예외를 처리한다. 로그를 남기거나 알람을 설정할 수 있다.
	 * @param e 발생한 예외
	 * @param param 처리에 필요하다고 판단되는 파라미터
	 */
	void putExceptionHandle(Exception e, Map<String, Object> param);
	
	/**
	 * del 메서드 구현체에서 발생한 예외를 처리한다. 로그를 남기거나 알람을 설정할 수 있다.
	 * @param e 발생한 예외
	 * @param param 처리에 필요하다고 판단되는 파라미터
	 */
	void delExceptionHandle(Exception e, Map<String, Object> param);
	
}
