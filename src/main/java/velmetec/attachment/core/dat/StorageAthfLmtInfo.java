/*
 * Holds the upload limits for a storage and checks one stored attachment against them. Limits are
 * set through the constructor or builder, which fill in defaults for missing values, or replaced
 * wholesale by apply. isValidate runs the extension, size and name checks in that order and throws
 * on the first that fails. Of the seven limits, only the extension list, maxFileSize and
 * restrictFileName are consulted by these checks.
 */
package velmetec.attachment.core.dat;

import java.util.HashMap;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.impl.NotAllowedAthfException;
import velmetec.attachment.core.util.FileSizeUtil;
import velmetec.attachment.web.dto.mgmt.StorageAthfLmtInfoSummary;

/**
 *
 * <p>
 * 				첨부파일 제한정보 제공 <br>
 * </p>
 */
public class StorageAthfLmtInfo {

	private String maxFileSize;
	private String minFileSize;
	private String maxTotalFileSize;
	private Long maxTotalFileCount;
	private String extension;
	private String restrictFileName;
	private Boolean preventDuplicate;


	/**
	 *
	 * builder 생성자
	 */
	public StorageAthfLmtInfo(String maxFileSize, String minFileSize, String maxTotalFileSize, Long maxTotalFileCount,
			String extension, String restrictFileName, Boolean preventDuplicate) {
		// Each null argument takes a default: 100MB per file and in total, 0bytes minimum, 100
		// files, a fixed extension allow list and a name deny list; preventDuplicate has no
		// default and may stay null.
		this.maxFileSize = Optional.ofNullable(maxFileSize).orElse("100MB");
		this.minFileSize = Optional.ofNullable(minFileSize).orElse("0bytes");
		this.maxTotalFileSize = Optional.ofNullable(maxTotalFileSize).orElse("100MB");
		this.maxTotalFileCount = Optional.ofNullable(maxTotalFileCount).orElse(100L);
		this.extension = Optional.ofNullable(extension).orElse("jpg,gif,png,tif,bmp,txt,xls,doc,ppt,xlsx,docx,pptx,rtf,gul,hwp,pdf,mht,eml,"
				+ "zip,mp4,der,key,pfx,jar,p12");
		this.restrictFileName = Optional.ofNullable(restrictFileName).orElse("html,jsp,java,class,js,exe");
		this.preventDuplicate = preventDuplicate;
	}

    public String getMaxFileSize() {
		return maxFileSize;
	}


	public String getMinFileSize() {
		return minFileSize;
	}


	public String getMaxTotalFileSize() {
		return maxTotalFileSize;
	}


	public Long getMaxTotalFileCount() {
		return maxTotalFileCount;
	}


	public String getExtension() {
		return extension;
	}


	public String getRestrictFileName() {
		return restrictFileName;
	}


	public Boolean getPreventDuplicate() {
		return preventDuplicate;
	}


	public static StorageAthfLimitationBuilder builder() {
        return new StorageAthfLimitationBuilder();
    }

    /**
     * Stops at the first failing check, so a file with both a banned extension and excess size
     * reports only the extension.
     */
    public void isValidate(StoredAthfDescriptor descriptor) throws AthException {

    	checkAthfExtension(descriptor);
    	checkAthfSize(descriptor);
    	checkAthfNm(descriptor);

    }

    protected void checkAthfExtension(StoredAthfDescriptor descriptor) throws NotAllowedAthfException {
    	// The file's extension is lower-cased but list entries are neither lower-cased nor
    	// trimmed, so "Report.PDF" matches "pdf" while an entry " pdf" or "PDF" never matches; a
    	// name with no extension yields "" and is rejected.
    	String targetExt = FilenameUtils.getExtension(descriptor.getAthfOrigNm()).toLowerCase();
    	boolean isValid = Stream.of(extension.split(",")).anyMatch(ext -> ext.equals(targetExt));

    	if (!isValid) {
    		throw new NotAllowedAthfException(descriptor.getAthfPath(), "확장자 허용 안되는 확장자", new HashMap<>());
    	}
    }

    protected void checkAthfSize(StoredAthfDescriptor descriptor) throws NotAllowedAthfException {
        Long fileSizeLmt = FileSizeUtil.displaySizeToByte(maxFileSize);

        // A limit that converts to 0 turns the check off; the comparison is strict, so a file
        // exactly at the limit passes.
        if (fileSizeLmt != 0 && descriptor.getAthfSize() > fileSizeLmt)
            throw new NotAllowedAthfException(descriptor.getAthfPath(), "파일 사이즈 초과", new HashMap<>());
    }

    protected void checkAthfNm(StoredAthfDescriptor descriptor) throws NotAllowedAthfException {
    	// Only the base name is tested, without path or extension: "exe.txt" gives "exe" and is
    	// rejected by the default list, while "setup.exe" gives "setup" and passes this check.
    	String fileName = FilenameUtils.getBaseName(descriptor.getAthfOrigNm());
    	// The comma list is one alternative per name, so "html,jsp" rejects "html" and "jsp".
    	Pattern pattern = Pattern.compile(this.restrictFileName.replace(',', '|'));
    	Matcher m = pattern.matcher(fileName);
    	// matches() needs the whole base name to equal one alternative, case-sensitively, and each
    	// entry is read as a regex, so characters such as '.' or '*' in the setting act as
    	// patterns.
    	if (m.matches()) {
    		throw new NotAllowedAthfException(descriptor.getAthfPath(), "허용 안되는 명칭", new HashMap<>());
    	}
    }

    /**
     * Assigns every field directly, so the constructor's defaults are not reapplied and a null in
     * the summary stays null.
     */
    public void apply(StorageAthfLmtInfoSummary info) {
		this.extension = info.getExtension();
		this.maxFileSize = info.getMaxFileSize();
		this.maxTotalFileCount = info.getMaxTotalFileCount();
		this.maxTotalFileSize = info.getMaxTotalFileSize();
		this.minFileSize = info.getMinFileSize();
		this.preventDuplicate = info.getPreventDuplicate();
		this.restrictFileName = info.getRestrictFileName();
	}

	public static class StorageAthfLimitationBuilder {

        private String maxFileSize;
        private String minFileSize;
        private String maxTotalFileSize;
        private Long maxTotalFileCount;
        private String extension;
        private String restrictFileName;
        private Boolean preventDuplicate;

        public StorageAthfLimitationBuilder maxFileSize(String maxFileSize) {
			this.maxFileSize = maxFileSize;
			return this;
		}


		public StorageAthfLimitationBuilder minFileSize(String minFileSize) {
			this.minFileSize = minFileSize;
			return this;
		}


		public StorageAthfLimitationBuilder maxTotalFileSize(String maxTotalFileSize) {
			this.maxTotalFileSize = maxTotalFileSize;
			return this;
		}

		public StorageAthfLimitationBuilder maxTotalFileCount(Long maxTotalFileCount) {
			this.maxTotalFileCount = maxTotalFileCount;
			return this;
		}

		public StorageAthfLimitationBuilder extension(String extension) {
			this.extension = extension;
			return this;
		}

		public StorageAthfLimitationBuilder restrictFileName(String restrictFileName) {
			this.restrictFileName = restrictFileName;
			return this;
		}


		public StorageAthfLimitationBuilder preventDuplicate(Boolean preventDuplicate) {
			this.preventDuplicate = preventDuplicate;
			return this;
		}

        /**
         * Unset builder fields reach the constructor as null and so receive its defaults.
         */
        public StorageAthfLmtInfo build() {
            return new StorageAthfLmtInfo(maxFileSize, minFileSize, maxTotalFileSize, maxTotalFileCount, extension, restrictFileName, preventDuplicate);
        }

    }
}
