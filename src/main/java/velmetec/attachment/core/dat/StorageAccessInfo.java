/*
 * Holds the address, login and extra settings for reaching an attachment storage, built either
 * through setters or the nested builder, and refreshed from a management summary by apply.
 */
package velmetec.attachment.core.dat;

import java.util.Map;

import velmetec.attachment.web.dto.mgmt.StorageAccessInfoSummary;

/**
 * <p>
 * 				첨부파일 저장소 접속 정보 <br>
 * </p> 
 */
public class StorageAccessInfo {

	private String url;
	private String id;
	private String pw;
	
	
	/**
	 * Storage-specific options beyond url, id and pw; the map passed to the setter or builder is
	 * kept by reference, so later changes to it show here.
	 */
	private Map<String, String> extraInfo;

	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}

	public String getPw() {
		return pw;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPw(String pw) {
		this.pw = pw;
	}
	
	public void setExtraInfo(Map<String, String> extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Map<String, String> getExtraInfo() {
		return extraInfo;
	}

	/**
	 * Copies only url and extraInfo from the summary; id and pw keep their current values, and a
	 * null in the summary overwrites the field with null.
	 */
	public void apply(StorageAccessInfoSummary applyData) {
		this.url = applyData.getUrl();
		this.extraInfo = applyData.getExtraInfo();
	}
	
    public static StorageAccessInfoBuilder builder() {
        return new StorageAccessInfoBuilder();
    }
    
    public static class StorageAccessInfoBuilder {
        private String url;
        private String id;
        private String pw;
    	private Map<String, String> extraInfo;

        public StorageAccessInfoBuilder url(String url) {
            this.url = url;
            return this;
        }

        public StorageAccessInfoBuilder id(String id) {
            this.id = id;
            return this;
        }

        public StorageAccessInfoBuilder pw(String pw) {
            this.pw = pw;
            return this;
        }

        public StorageAccessInfoBuilder extraInfo(Map<String, String> extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }
        
        /**
         * Each field starts null and stays null unless its builder method was called; nothing is
         * checked or defaulted here.
         */
        public StorageAccessInfo build() {
        	StorageAccessInfo newInstance = new StorageAccessInfo();
        	newInstance.setExtraInfo(extraInfo);
        	newInstance.setId(id);
        	newInstance.setPw(pw);
        	newInstance.setUrl(url);
        	return newInstance;
        }

    }
}
