/*
 * Exception handler whose four callbacks have empty bodies, so every reported exception and its
 * parameters are ignored. Failures are then surfaced only through whatever the caller does after
 * the handler returns.
 */
package velmetec.attachment.core.exception.handler.impl;

import java.util.Map;

import velmetec.attachment.core.exception.handler.StorageAthfExceptionHandler;

/**
 * 
 * 아무 처리도 하지 않는 {@link StorageAthfExceptionHandler}
 * 원하는 형태의 구현을 위해서는 해당 인터페이스를 구현해야 함.
 *
 */
public class BasicStorageAthfExceptionHandler implements StorageAthfExceptionHandler {

	/**
	 * Takes no configuration and holds no state.
	 */
	public BasicStorageAthfExceptionHandler () {
		
	}

	@Override
	public void getExceptionHandle(Exception e, Map<String, Object> param) {
	}
	
	@Override
	public void putExceptionHandle(Exception e, Map<String, Object> param) {
		
	}
	
	@Override
	public void delExceptionHandle(Exception e, Map<String, Object> param) {
		
	}

	@Override
	public void getDescriptorExceptionHandle(Exception e, Map<String, Object> param) {
		
	}

}
