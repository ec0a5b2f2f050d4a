/*
 * Numeric error codes for each kind of attachment failure, grouped by thousands: file operations,
 * lookups, pre/post processing and access. value() returns the text that AthException appends
 * after "ATHF-".
 */
package velmetec.attachment.core.exception.enumeration;

public enum AthfErrorCode {
	ListException(1001),
	UploadException(1002),
	DownloadException(1003),
	DeleteException(1004),
	StorageNotFound(2001),
	DescriptorNotFound(2002),
	DescriptorMgrException(2003),
	PreProcessException(3001),
	PostProcessException(3002),
	NotAllowedException(4001);
	
	private final Integer value;
	
    AthfErrorCode(Integer value){
    	this.value = value;
    }
    
	public String value() {
		return Integer.toString(this.value);
	}
}
