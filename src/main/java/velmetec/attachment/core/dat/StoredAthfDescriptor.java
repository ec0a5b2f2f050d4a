/*
 * Carries one stored attachment file's uuid, group uuid, stored name, original name, storage path
 * and size between the ATHF persistence entity and the storage layer. An instance comes from
 * fromEntity, the builder or the constructor. After that, only the stored name and the path can
 * change, through adjustAthfNm and adjustAthfPath. toEntity turns it back into an entity for
 * saving.
 */
package velmetec.attachment.core.dat;

import velmetec.attachment.persist.jpa.core.domain.entity.ATHF;

public class StoredAthfDescriptor {

	private final String athfUuid;
	
	private final String athgUuid;

	/**
	 * 사전/사후 처리자가 생성하는 이름.
	 * {@link #athfOrigNm} 과 반드시 다를 경우에만 사용하며, 없을 경우 {@link #adjustAthfNm()}을 통해
	 * {@link #athfOrigNm}과 같도록 한다.
	 */
	private String athfNm;
	
	/**
	 * Fixed at construction; adjustAthfNm copies it into athfNm, and it is the only name toEntity
	 * passes on.
	 */
	private final String athfOrigNm;
	
	/**
	 * Left as given until adjustAthfPath replaces it with a path built by a StorageLocationInfo.
	 */
	private String athfPath;
	
	private final Long athfSize;
	
	public StoredAthfDescriptor(String athfUuid, String athgUuid, String athfNm, String athfPath, String athfOrigNm, Long athfSize) {
		super();
		this.athfUuid = athfUuid;
		this.athgUuid = athgUuid;
		this.athfNm = athfNm;
		this.athfOrigNm = athfOrigNm;
		this.athfPath = athfPath;
		this.athfSize = athfSize;
	}

	public String getAthfUuid() {
		return athfUuid;
	}

	public String getAthgUuid() {
		return athgUuid;
	}

	public String getAthfNm() {
		return athfNm;
	}

	public String getAthfOrigNm() {
		return athfOrigNm;
	}

	public String getAthfPath() {
		return athfPath;
	}

	public Long getAthfSize() {
		return athfSize;
	}

	/**
	 * Makes the stored name equal the original name, for the case where no processor has produced
	 * a distinct one.
	 */
	public void adjustAthfNm() {
		this.athfNm = this.athfOrigNm;
	}
	
	/**
	 * Gives the file the path that the storage's location info makes for it.
	 */
	public void adjustAthfPath(StorageLocationInfo locationInfo) {
		// This descriptor is passed in, so the fields the location info reads must already be set.
		// The date-based implementation reads athfUuid and the extension of athfOrigNm.
		this.athfPath = locationInfo.getPath(this);
	}

	public static StoredAthfDescriptor fromEntity(ATHF athf) {
		// The constructor takes the path before the original name, so the argument order here and
		// in build must follow that signature.
		return new StoredAthfDescriptor(athf.getAthfUuid(), athf.getAthgUuid(), athf.getAthfNm(), athf.getAthfPath(), athf.getAthfOrigNm(),
				athf.getAthfSize());
	}
	
	public ATHF toEntity() {
		// athfNm is not passed to the entity, and the last constructor argument is always null.
		return new ATHF(this.athfUuid, this.athgUuid, this.athfOrigNm, this.athfPath, this.athfSize, null);
	}

	public static StoredAthfDescriptorBuilder builder() {
		return new StoredAthfDescriptorBuilder();
	}
	
	public static class StoredAthfDescriptorBuilder{

		protected String athfUuid;
		
		protected String athgUuid;
		
		protected String athfNm;

		protected String athfOrigNm;
		
		protected String athfPath;
		
		protected Long athfSize;
		
		public StoredAthfDescriptorBuilder athfUuid(String athfUuid) {
			this.athfUuid = athfUuid;
			return this;
		}

		public StoredAthfDescriptorBuilder athgUuid(String athgUuid) {
			this.athgUuid = athgUuid;
			return this;
		}

		public StoredAthfDescriptorBuilder athfNm(String athfNm) {
			this.athfNm = athfNm;
			return this;
		}

		public StoredAthfDescriptorBuilder athfOrigNm(String athfOrigNm) {
			this.athfOrigNm = athfOrigNm;
			return this;
		}

		public StoredAthfDescriptorBuilder athfPath(String athfPath) {
			this.athfPath = athfPath;
			return this;
		}

		public StoredAthfDescriptorBuilder athfSize(Long athfSize) {
			this.athfSize = athfSize;
			return this;
		}
		
		public StoredAthfDescriptor build() {
			// Builder fields that were never set stay null and reach the descriptor as null.
			return new StoredAthfDescriptor(this.athfUuid, this.athgUuid, this.athfNm, this.athfPath, this.athfOrigNm, this.athfSize);
		}
	}

	
	
}
