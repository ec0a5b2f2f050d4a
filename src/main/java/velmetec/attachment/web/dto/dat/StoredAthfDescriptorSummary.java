/*
 * Read-only view of one stored attachment file, built from a StoredAthfDescriptor by fromDataItem.
 * The factory copies the ids and size as they are, and derives the extension and MIME type from
 * the original file name, so all three name-based fields agree. The getters expose the fields
 * under shorter names: id, groupId, name and size.
 */
package velmetec.attachment.web.dto.dat;

import org.apache.commons.io.FilenameUtils;

import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.util.MimeTypeUtil;

public class StoredAthfDescriptorSummary {

    private final String athfUuid;
    private final String athgUuid;
    private final String athfNm;

    private final String extension;
    private final String mimeType;

    private final Long athfSize;

    public StoredAthfDescriptorSummary(String athfUuid, String athgUuid, String athfNm, String extension, String mimeType, Long athfSize) {
        this.athfUuid = athfUuid;
        this.athgUuid = athgUuid;
        this.athfNm = athfNm;

        this.extension = extension;
        this.mimeType = mimeType;

        this.athfSize = athfSize;
    }

    /**
     * Returns the file uuid under the name id. getGroupId, getName and getSize rename their fields
     * in the same way.
     */
    public String getId() {
        return athfUuid;
    }

    public String getGroupId() {
        return athgUuid;
    }

    public String getName() {
        return athfNm;
    }

    public String getExtension() {
        return extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Long getSize() {
        return athfSize;
    }

    /**
     * The extension is the text after the last dot, taken by FilenameUtils.getExtension. For
     * example, "report.final.pdf" gives "pdf", and a name without a dot gives an empty string.
     */
    public static StoredAthfDescriptorSummary fromDataItem(StoredAthfDescriptor athfDescriptor, MimeTypeUtil mimeTypeUtil) {

        String athfOrigNm = athfDescriptor.getAthfOrigNm();

        return new StoredAthfDescriptorSummary(
                athfDescriptor.getAthfUuid(), athfDescriptor.getAthgUuid(),
                athfOrigNm,
                FilenameUtils.getExtension(athfOrigNm),
                mimeTypeUtil.mimeTypeForFileName(athfOrigNm),
                athfDescriptor.getAthfSize()
        );
    }
}
