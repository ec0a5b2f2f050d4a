/*
 * Translates attachment identifiers between the encrypted form callers hold and the plain form
 * storage uses. Before hooks decrypt incoming ids and after hooks encrypt ids in returned
 * descriptors, but only when the extra-parameter map holds USE_CRYPTOUTIL set to true. The group
 * uuid is translated only when CRYPTO_MODE is EncryptionMode.BOTH; otherwise it passes through
 * unchanged. When the map already contains "athf_uuid" or "athg_uuid", several hooks overwrite
 * that entry with the translated value. Anything that reads the map afterwards therefore sees the
 * same form the hook produced.
 */
package velmetec.attachment.core.prcs.impl;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

import velmetec.attachment.core.annotation.PostProcess;
import velmetec.attachment.core.annotation.PreProcess;
import velmetec.attachment.core.conn.ConfigurableStorageConn;
import velmetec.attachment.core.crypto.AthfCryptoUtil;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.prcs.StorageAthfPostPrcs;
import velmetec.attachment.core.prcs.StorageAthfPrePrcs;
import velmetec.attachment.web.data.EncryptionMode;

@PreProcess(
		description = "파일 아이디 복호화",
		name = "파일 아이디 복호화"
)
@PostProcess(
		description = "파일 아이디 암호화",
		name = "파일 아이디 암호화"
)
public class AthUuidCryptoPrcs implements StorageAthfPrePrcs, StorageAthfPostPrcs {
	@Autowired
	private AthfCryptoUtil cryptoUtil;

	/**
	 * This flag is read by value: it must be Boolean true, not merely present.
	 */
	private static String USE_CRYPTOUTIL = "@useCryptoUtil";
	private static String CRYPTO_MODE = "@cryptoMode";

	public static void setUsePrcs(Map<String, Object> param) {
		param.put(USE_CRYPTOUTIL, true);
	}

	/**
	 * If this is never called, doAthgUuidCrypt is false and group uuids are left as they are.
	 */
	public static void setEncryptionMode(Map<String, Object> param, EncryptionMode mode) {
		param.put(CRYPTO_MODE, mode);
	}

	/**
	 * Returns false for a null map or a missing flag. A non-Boolean value throws
	 * ClassCastException.
	 */
	public boolean useCryptoUtil(Map<String, Object> extraParam) {
		if(extraParam != null && extraParam.get(USE_CRYPTOUTIL) != null) {
			return (Boolean)extraParam.get(USE_CRYPTOUTIL);
		}
		return false;
	}

	/**
	 * Builds a new descriptor instead of changing the input. Fields other than the two uuids are
	 * copied as they are.
	 */
	private StoredAthfDescriptor generateEncryptedDescriptor(StoredAthfDescriptor athfDescriptor, boolean doAthgUuidCrypto) {
		String targetAthgUuid = athfDescriptor.getAthgUuid();
		if(doAthgUuidCrypto) {
			targetAthgUuid = cryptoUtil.encrypt(athfDescriptor.getAthgUuid());
		}


		return StoredAthfDescriptor.builder()
		.athfUuid(cryptoUtil.encrypt(athfDescriptor.getAthfUuid()))
		.athgUuid(targetAthgUuid)
		.athfNm(athfDescriptor.getAthfNm())
		.athfOrigNm(athfDescriptor.getAthfOrigNm())
		.athfPath(athfDescriptor.getAthfPath())
		.athfSize(athfDescriptor.getAthfSize())
		.build();
	}

	/**
	 * The stream, put and delete after hooks pass their input through, so afterPutAthf returns the
	 * descriptor with plain ids.
	 */
	@Override
	public InputStream afterGetAthf(String athfUuid, InputStream athfOrigDat, Map<String, Object> extraParam) {
		return athfOrigDat;
	}

	@Override
	public InputStream afterGetPartialAthf(String athfUuid, InputStream athfOrigDat, Long start, Long end, Map<String, Object> extraParam) {
		return athfOrigDat;
	}

	@Override
	public StoredAthfDescriptor afterPutAthf(StoredAthfDescriptor athfDescriptor, ConfigurableStorageConn storageConn, Map<String, Object> extraParam) {
		return athfDescriptor;
	}

	@Override
	public void afterDelAthf(String athfUuid, ConfigurableStorageConn storageConn, Map<String, Object> extraParam) {
		
	}

	@Override
	public List<StoredAthfDescriptor> afterGetAthfDescriptorListInPath(String athgUuid, List<StoredAthfDescriptor> athfDescriptorList, Map<String, Object> extraParam) {
		if(!useCryptoUtil(extraParam)) {
			return athfDescriptorList;
		}
		// Evaluated once for the whole list rather than for each element.
		boolean encrypt = doAthgUuidCrypt(extraParam);
		// Returns a new list; an empty input gives an empty list.
		return athfDescriptorList.stream()
		.map(origin -> {
			return generateEncryptedDescriptor(origin, encrypt);
		}).collect(Collectors.toList());
	}

	@Override
	public StoredAthfDescriptor afterGetAthfDescriptor(String athfUuid, StoredAthfDescriptor athfDescriptor, Map<String, Object> extraParam) {
		if(!useCryptoUtil(extraParam)) {
			return athfDescriptor;
		}

		// Same mapping as generateEncryptedDescriptor, but it also rewrites the map entries for
		// this single descriptor.
		String targetAthgUuid = athfDescriptor.getAthgUuid();
		if(doAthgUuidCrypt(extraParam)) {
			targetAthgUuid = cryptoUtil.encrypt(athfDescriptor.getAthgUuid());

			// Only an existing key is overwritten; the hook never adds new keys to the map.
			if(extraParam.containsKey("athg_uuid")) {
				extraParam.put("athg_uuid", targetAthgUuid);
			}
		}

		String encryptedAthfUuid = cryptoUtil.encrypt(athfDescriptor.getAthfUuid());
		if(extraParam.containsKey("athf_uuid")) {
			extraParam.put("athf_uuid", encryptedAthfUuid);
		}

		return StoredAthfDescriptor.builder()
		.athfUuid(encryptedAthfUuid)
		.athgUuid(targetAthgUuid)
		.athfNm(athfDescriptor.getAthfNm())
		.athfOrigNm(athfDescriptor.getAthfOrigNm())
		.athfPath(athfDescriptor.getAthfPath())
		.athfSize(athfDescriptor.getAthfSize())
		.build();
	}

	private boolean doAthgUuidCrypt(Map<String, Object> extraParam) {
		// Returns false if the key is missing or holds any other mode. A value of another type
		// throws ClassCastException.
		return extraParam.containsKey(CRYPTO_MODE) && (EncryptionMode)extraParam.get(CRYPTO_MODE) == EncryptionMode.BOTH;
	}

	@Override
	public String beforeGetAthf(String athfUuid, Map<String, Object> extraParam) {
		// Unlike useCryptoUtil, the containsKey call below requires a non-null map. The decrypted
		// id is both returned and copied into the map.
		String decryptedAthfUuid = useCryptoUtil(extraParam) ? cryptoUtil.decrypt(athfUuid) : athfUuid;
		if(extraParam.containsKey("athf_uuid")) {
			extraParam.put("athf_uuid", decryptedAthfUuid);
		}

		return decryptedAthfUuid;
	}

	@Override
	public String beforeGetPartialAthf(String athfUuid, Long start, Long end, Map<String, Object> extraParam) {
		String decryptedAthfUuid = useCryptoUtil(extraParam) ? cryptoUtil.decrypt(athfUuid) : athfUuid;
		if(extraParam.containsKey("athf_uuid")) {
			extraParam.put("athf_uuid", decryptedAthfUuid);
		}

		return decryptedAthfUuid;
	}

	@Override
	public StoredAthf beforePutAthf(StoredAthf athf, Map<String, Object> extraParam) {
		if(!useCryptoUtil(extraParam)) {
			return athf;
		}

		String targetAthgUuid = athf.getAthgUuid();
		if(doAthgUuidCrypt(extraParam)) {
			// On upload only the group uuid is decrypted; the file uuid is kept exactly as given.
			targetAthgUuid = cryptoUtil.decrypt(athf.getAthgUuid());
			if(extraParam.containsKey("athg_uuid")) {
				extraParam.put("athg_uuid", targetAthgUuid);
			}
		}

		StoredAthfDescriptor descriptor = StoredAthfDescriptor.builder()
		.athfUuid(athf.getAthfUuid())
		.athgUuid(targetAthgUuid)
		.athfNm(athf.getAthfNm())
		.athfOrigNm(athf.getAthfOrigNm())
		.athfPath(athf.getAthfPath())
		.athfSize(athf.getAthfSize())
		.build();
		// The new StoredAthf wraps the same input stream, which has not been read.
		return StoredAthf.fromDescriptorAndInputStream(descriptor, athf.getAthfOrigDat());
	}

	@Override
	public String beforeDelAthf(String athfUuid, Map<String, Object> extraParam) {
		// The decrypted id is returned but is not written back into the map.
		return useCryptoUtil(extraParam) ? cryptoUtil.decrypt(athfUuid) : athfUuid;
	}

	@Override
	public String beforeGetAthfDescriptorListInPath(String athgUuid, Map<String, Object> extraParam) {
		String resultAthgUuid = athgUuid;
		if(useCryptoUtil(extraParam)) {
			if(doAthgUuidCrypt(extraParam)) {
				// A list is looked up by group uuid, so the id is decrypted only in BOTH mode.
				// Otherwise it goes to storage as received.
				resultAthgUuid = cryptoUtil.decrypt(athgUuid);
				if(extraParam.containsKey("athg_uuid")) {
					extraParam.put("athg_uuid", resultAthgUuid);
				}
			}
		}
		return resultAthgUuid;
	}

	@Override
	public String beforeGetAthfDescriptor(String athfUuid, Map<String, Object> extraParam) {
		String resultAthfUuid = athfUuid;
		if(useCryptoUtil(extraParam)) {
			// The id is decrypted, but unlike beforeGetAthf the "athf_uuid" map entry is left
			// untouched.
			resultAthfUuid = cryptoUtil.decrypt(athfUuid);
		}
		return resultAthfUuid;
	}

}
