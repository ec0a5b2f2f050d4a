/*
 * Holds a storage's file upload limits, copied field by field from a StorageAthfLmtInfo by
 * fromConfig. The size limits stay strings, as the source gives them, while the total count is a
 * Long and the duplicate flag is a Boolean. No value is parsed or checked here, so any of them may
 * be null.
 */
package velmetec.attachment.web.dto.mgmt;

import velmetec.attachment.core.dat.StorageAthfLmtInfo;

public class StorageAthfLmtInfoSummary {

    private String maxFileSize;
    private String minFileSize;

    private String maxTotalFileSize;
    private Long maxTotalFileCount;

    /**
     * Supported extensions in Storage
     */
    private String extension;

    /**
     * File name restriction in Storage
     */
    private String restrictFileName;

    /**
     * Whether to prevent duplicate file upload in storage
     */
    private Boolean preventDuplicate;

    /**
     * Leaves every field null.
     */
    protected StorageAthfLmtInfoSummary() {}

    /**
     * Argument order matters: the four limits come first, then extension, restrictFileName and
     * preventDuplicate. fromConfig passes them in this order, and swapping two String arguments
     * would still compile.
     */
    public StorageAthfLmtInfoSummary(String maxFileSize, String minFileSize, String maxTotalFileSize, Long maxTotalFileCount, String extension, String restrictFileName, Boolean preventDuplicate) {
        this.maxFileSize = maxFileSize;
        this.minFileSize = minFileSize;

        this.maxTotalFileSize = maxTotalFileSize;
        this.maxTotalFileCount = maxTotalFileCount;

        this.extension = extension;
        this.restrictFileName = restrictFileName;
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

    /**
     * Returns the wrapper type, so the value may be null when the source gave none, and unboxing a
     * null throws NullPointerException.
     */
    public Boolean getPreventDuplicate() {
        return preventDuplicate;
    }

    public static StorageAthfLmtInfoSummary fromConfig(StorageAthfLmtInfo athfLmtInfo) {
        return new StorageAthfLmtInfoSummary(
                athfLmtInfo.getMaxFileSize(), athfLmtInfo.getMinFileSize(),
                athfLmtInfo.getMaxTotalFileSize(), athfLmtInfo.getMaxTotalFileCount(),
                athfLmtInfo.getExtension(), athfLmtInfo.getRestrictFileName(), athfLmtInfo.getPreventDuplicate()
        );
    }
}
