package velmetec.attachment.core.dat;

/**
 * 첨부파일 액션 정보
 * <p>
 * 				첨부파일에 대한 액션 정보 <br>
 * </p> 
 */
public enum AttachmentAction {

	GET("첨부파일 가져오기"),
	PUT("첨부파일 업로드"),
	DELETE("첨부파일 삭제"),
	GET_DESCRIPTOR("서술자 가져오기"),
	GET_DESCRIPTOR_LIST("하위 첨부파일 서술자 가져오기"),
	GET_PARTIAL("첨부파일 부분 획득"),
	;
	
	private final String msg;
	
	private AttachmentAction(String msg) {
		this.msg = msg;
	}
	
	public String getMsg() {
		return msg;
	}
	
}
