/*
 * Logs storage calls (full and partial reads, uploads, deletes, descriptor and list lookups) when
 * the caller's extra-parameter map carries the marker that setUsePrcs puts there. Each before hook
 * logs an attempt and returns its input unchanged. Each after hook logs the success and returns
 * its result unchanged, so this class never alters data passing through it. Requester details are
 * read from the same map through LogInfo, with defaults when entries are absent. Only a full
 * download (afterGetAthf) also saves a record through StorageAthfLogPersist.
 */
package velmetec.attachment.core.prcs.impl;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.compress.utils.FileNameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import velmetec.attachment.core.annotation.PostProcess;
import velmetec.attachment.core.annotation.PreProcess;
import velmetec.attachment.core.conn.ConfigurableStorageConn;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.prcs.StorageAthfDescriptorMgrPostPrcs;
import velmetec.attachment.core.prcs.StorageAthfPostPrcs;
import velmetec.attachment.core.prcs.StorageAthfPrePrcs;
import velmetec.attachment.persist.StorageAthfLogPersist;

@PreProcess(
		description = "서비스 접근 로그",
		name = "서비스 접근 로그"
)
@PostProcess(
		description = "서비스 접근 로그",
		name = "서비스 접근 로그"
)
public class AccessLogPrcs implements StorageAthfPrePrcs, StorageAthfPostPrcs, StorageAthfDescriptorMgrPostPrcs {
	private static final Logger logger = LoggerFactory.getLogger(AccessLogPrcs.class);
	/**
	 * Every hook tests only whether this key is present, so any stored value, even false, switches
	 * logging on.
	 */
	private static final String USE_PRCS = "@useAccessLogPrcs";

	private static final String REQUEST_CLIENT_ADDR = "requestClientAddr";
	private static final String REQUEST_CLIENT_USERNAME = "requestClientUsername";

	@Autowired
	private StorageAthfLogPersist storageAthfLogPersist;

	/**
	 * Must be called on the same map that is later passed into the storage calls. It writes into
	 * that map, so the map must be non-null and mutable. A null ip or username is stored as given
	 * and later replaced by LogInfo's defaults.
	 */
	public static void setUsePrcs(String ip, String username, Map<String, Object> param) {
		param.put(USE_PRCS, true);
		param.put(REQUEST_CLIENT_ADDR, ip);
		param.put(REQUEST_CLIENT_USERNAME, username);
	}

	/**
	 * Snapshot of the requester, built fresh from the extra-parameter map on each hook call.
	 */
	class LogInfo {
		private final String storageId;
		private final String userName;
		private final String clientIp;
		private final String athfUuid;
		private final String athgUuid;

		public LogInfo(Map<String, Object> param) {
			// A missing or null entry falls back to the default text. A value under these keys
			// that is not a String throws ClassCastException.
			storageId = Optional.ofNullable((String) param.get("storageId")).orElse("Default Storage");
			userName = Optional.ofNullable((String) param.get(REQUEST_CLIENT_USERNAME)).orElse("Internal Client");
			clientIp = Optional.ofNullable((String) param.get(REQUEST_CLIENT_ADDR)).orElse("Internal Access");
			// The two uuid fields have no defaults and stay null when absent.
			athfUuid = (String) param.get("athf_uuid");
			athgUuid = (String) param.get("athg_uuid");
		}

		public String getStorageId() {
			return storageId;
		}

		public String getUserName() {
			return userName;
		}

		public String getClientIp() {
			return clientIp;
		}

		public String getAthfUuid() {
			return athfUuid;
		}

		public String getAthgUuid() {
			return athgUuid;
		}
	}

	// NOTE : 다운로드한 사용자
	@Override
	public InputStream afterGetAthf(String athfPath, InputStream athfOrigDat, Map<String, Object> extraParam) {
		// The stream is returned without being read, so logging does not consume any of the
		// download.
		if(extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			logger.info("[로그임] 저장소에서 데이터 가져오는데 성공 - 시도한 사람 : " + logInfo.getUserName() + ", 대상 경로 : " + athfPath);

			Map<String, Object> logParam = new HashMap<>();
			// Taken straight from the map rather than from LogInfo; it is null if the caller never
			// set it.
			logParam.put("att_cd", extraParam.get("athf_uuid"));
			// getBaseName drops the directory and the extension. For example, storage "s3" and
			// path "a/b/report.pdf" give "[s3] report".
			logParam.put("att_nm", String.format("[%s] %s", logInfo.getStorageId(), FileNameUtils.getBaseName(athfPath)));
			// A new random id for each call keeps repeated downloads of the same file as separate
			// records.
			logParam.put("log_id", UUID.randomUUID().toString());
			logParam.put("menu_code", extraParam.get("menucode"));
			logParam.put("remote_address", logInfo.getClientIp());
			// Nothing catches an exception thrown here, so a failed save propagates out of the
			// download hook.
			storageAthfLogPersist.saveDownloadLog(logParam);
		}
		return athfOrigDat;
	}

	@Override
	public InputStream afterGetPartialAthf(String athfPath, InputStream athfOrigDat, Long start, Long end, Map<String, Object> extraParam) {
		// Partial reads are only written to the logger; no record is persisted.
		if (extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			// Group and file uuids have no defaults and print as "null" when the caller did not
			// supply them.
			String logMsg = String.format("[로그임] 저장소에서 데이터 부분 가져오는데 성공 - 시도한 사람: %s, 첨부파일 그룹: %s, 첨부파일 아이디: %s,\n대상 경로: %s",
					logInfo.getUserName(), logInfo.getAthgUuid(), logInfo.getAthfUuid(), athfPath);
			logger.info(logMsg);
		}
		return athfOrigDat;
	}

	@Override
	public StoredAthfDescriptor afterPutAthf(StoredAthfDescriptor athfDescriptor, ConfigurableStorageConn storageConnection, Map<String, Object> extraParam) throws Exception {
		if(extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			// Although the method declares throws Exception, it only logs.
			logger.info("[로그임] 저장소에 업로드 성공함 - 시도한 사람 : " + logInfo.getUserName() + ", 대상 경로 : " + athfDescriptor.getAthfPath());
		}
		return athfDescriptor;
	}

	@Override
	public void afterDelAthf(String athfPath, ConfigurableStorageConn storageConn, Map<String, Object> extraParam) {
		if(extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			logger.info("[로그임] 저장소에 삭제 성공함 - 시도한 사람 : " + logInfo.getUserName() + ", 대상 경로 : " + athfPath);
		}
	}

	@Override
	public List<StoredAthfDescriptor> afterGetAthfDescriptorListInPath(String athfPath, List<StoredAthfDescriptor> athfDescriptorList, Map<String, Object> extraParam) {
		if(extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			logger.info("[로그임] 저장소에서 목록 조회 성공함 - 시도한 사람 : " + logInfo.getUserName() + ", 대상 경로 : " + athfPath);
		}
		return athfDescriptorList;
	}

	@Override
	public StoredAthfDescriptor afterGetAthfDescriptor(String athfPath, StoredAthfDescriptor athfDescriptor, Map<String, Object> extraParam) {
		if(extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			logger.info("[로그임] 저장소에서 목록 조회 성공함 - 시도한 사람 : " + logInfo.getUserName() + ", 대상 경로 : " + athfPath);
		}
		return athfDescriptor;
	}

	@Override
	public String beforeGetAthf(String athfPath, Map<String, Object> extraParam) {
		// The before hooks log only the user, not the target path.
		if(extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			logger.info("[로그임] 저장소에서 데이터 획득 시도 - 시도한 사람 : " + logInfo.getUserName());
		}
		return athfPath;
	}

	@Override
	public String beforeGetPartialAthf(String athfPath, Long start, Long end, Map<String, Object> extraParam) {
		if (extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			logger.info("[로그임] 저장소에서 부분 데이터 획득 시도 - 시도한 사람 : " + logInfo.getUserName());
		}
		return athfPath;
	}

	@Override
	public StoredAthf beforePutAthf(StoredAthf athf, Map<String, Object> extraParam) {
		if(extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			logger.info("[로그임] 저장소에서 업로드 시도 - 시도한 사람 : " + logInfo.getUserName());
		}
		return athf;
	}

	@Override
	public String beforeDelAthf(String athfPath, Map<String, Object> extraParam) {
		if(extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			logger.info("[로그임] 저장소에서 삭제 시도 - 시도한 사람 : " + logInfo.getUserName());
		}
		return athfPath;
	}

	@Override
	public String beforeGetAthfDescriptorListInPath(String athfPath, Map<String, Object> extraParam) {
		if(extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			logger.info("[로그임] 저장소에서 첨부파일 목록 획득 시도 - 시도한 사람 : " + logInfo.getUserName());
		}
		return athfPath;
	}

	@Override
	public String beforeGetAthfDescriptor(String athfPath, Map<String, Object> extraParam) {
		if(extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			logger.info("[로그임] 저장소에서 첨부파일 서술자 획득 시도- 시도한 사람 : " + logInfo.getUserName());
		}
		return athfPath;
	}

	/**
	 * Logs the path held by the returned descriptor, which the message describes as the address
	 * converted through the manager.
	 */
	@Override
	public StoredAthfDescriptor afterGetAthDescriptor(StoredAthfDescriptor athfDescriptor, Map<String, Object> extraParam) {
		if(extraParam.containsKey(USE_PRCS)) {
			LogInfo logInfo = new LogInfo(extraParam);
			logger.info("[로그임] 저장소에서 첨부파일 획득 - 시도한 사람 : " + logInfo.getUserName() + ", 관리자를 통해 변환된 주소 : " + athfDescriptor.getAthfPath());
		}
		return athfDescriptor;
	}

}
