/*
 * Pairs an attachment's stored description with an optional stream of its content, and converts
 * between that form and the ATHF entity. fromEntity wraps the entity's byte array in a stream and
 * toEntity reads the stream back into bytes; fromDescriptor and the builder leave the content null
 * when none is given.
 */
package velmetec.attachment.core.dat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.apache.commons.compress.utils.IOUtils;

import velmetec.attachment.persist.jpa.core.domain.entity.ATHF;

/**
 *
 * <p>
 * 				데이터 베이스에 저장된 첨부파일 , descriptor 정보에 orig 파일까지 같이 가져와서 처리를 해야하는 경우 처리를 쉽게하기 위해서 저장<br>
 * </p>
 */
public class StoredAthf extends StoredAthfDescriptor {


	/** 데이터 베이스에 저장된 첨부파일 원본파일까지 포함해서 */
	private final InputStream athfOrigDat;

	/**
	 * The stream is held as given and is read only by toEntity.
	 */
	public StoredAthf(String athfUuid, String athgUuid, String athfNm, String athfPath, String athfOrigNm, Long athfSize, InputStream athfOrigDat) {
		super(athfUuid, athgUuid, athfNm, athfPath, athfOrigNm, athfSize);
		this.athfOrigDat = athfOrigDat;
	}

	public InputStream getAthfOrigDat() {
		return athfOrigDat;
	}

	public static StoredAthf fromDescriptorAndInputStream(StoredAthfDescriptor descriptor, InputStream athfOrigDat) {
		return new StoredAthf(descriptor.getAthfUuid(), descriptor.getAthgUuid(), descriptor.getAthfNm(), descriptor.getAthfPath(),
				descriptor.getAthfOrigNm(), descriptor.getAthfSize(), athfOrigDat);
	}

	public static StoredAthf fromDescriptor(StoredAthfDescriptor descriptor) {
		return new StoredAthf(descriptor.getAthfUuid(), descriptor.getAthgUuid(), descriptor.getAthfNm(), descriptor.getAthfPath(),
				descriptor.getAthfOrigNm(), descriptor.getAthfSize(), null);
	}

	public static StoredAthf fromEntity(ATHF athf) {
		InputStream athfOrigDat = null;

		byte[] athfOrigDatByteArray = athf.getAthfOrigDat();
		// A null content array leaves the stream null rather than an empty stream, so missing
		// content stays distinguishable from an empty file.
		if (athfOrigDatByteArray != null) {
			athfOrigDat = new ByteArrayInputStream(athfOrigDatByteArray);
		}
		return new StoredAthf(athf.getAthfUuid(), athf.getAthgUuid(), athf.getAthfNm(), athf.getAthfPath(), athf.getAthfOrigNm(), athf.getAthfSize(), athfOrigDat);
	}

	/**
	 * Stream객체를 데이터 베이스에 저장해야 하기 때문에, ByteArray로 변환해서 저장을 한다.<br>
	 */
	@Override
	public ATHF toEntity() {
		byte[] athfOrigDat = null;

		// With no stream the entity is built with null content instead of failing.
		if (this.athfOrigDat != null) {
			try {
				// Reads the stream to its end, so a second call on the same object converts only
				// what remains, which is nothing for the ByteArrayInputStream made by fromEntity.
				athfOrigDat = IOUtils.toByteArray(getAthfOrigDat());
			} catch (IOException e) {
				// Saving the record without its content would lose the file, so the save fails.
				throw new UncheckedIOException(e);
			}
		}

		// athfNm is not passed to the entity; only uuid, group uuid, original name, path, size and
		// content are.
		return new ATHF(getAthfUuid(), getAthgUuid(), getAthfOrigNm(), getAthfPath(), getAthfSize(), athfOrigDat);
	}

	public static StoredAthfBuilder builder() {
        return new StoredAthfBuilder();
    }

    /**
     * Overrides each inherited setter to return this subtype, so a chain can still add athfOrigDat
     * and end in this build().
     */
    public static class StoredAthfBuilder extends StoredAthfDescriptorBuilder {

        private InputStream athfOrigDat;

        public StoredAthfBuilder athfUuid(String athfUuid) {
        	this.athfUuid = athfUuid;
            return this;
        }

        public StoredAthfBuilder athgUuid(String athgUuid) {
        	this.athgUuid = athgUuid;
            return this;
        }

        public StoredAthfBuilder athfNm(String athfNm) {
        	this.athfNm = athfNm;
            return this;
        }

        public StoredAthfBuilder athfOrigNm(String athfOrigNm) {
        	this.athfOrigNm = athfOrigNm;
            return this;
        }


        public StoredAthfBuilder athfPath(String athfPath) {
        	this.athfPath = athfPath;
            return this;
        }

        public StoredAthfBuilder athfSize(Long athfSize) {
        	this.athfSize = athfSize;
            return this;
        }

        public StoredAthfBuilder athfOrigDat(InputStream athfOrigDat) {
            this.athfOrigDat = athfOrigDat;
            return this;
        }

        public StoredAthf build() {
            return new StoredAthf(athfUuid, athgUuid, athfNm, athfPath, athfOrigNm, athfSize, athfOrigDat);
        }

    }

}
