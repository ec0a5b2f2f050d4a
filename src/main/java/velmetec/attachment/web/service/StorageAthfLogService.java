/*
 * Read-only service that passes the caller's filter map to the injected StorageAthfLogPersist and
 * returns its download-log rows as maps, inside a Spring transaction per call.
 */
package velmetec.attachment.web.service;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

import velmetec.attachment.persist.StorageAthfLogPersist;

@Transactional
public class StorageAthfLogService {
	private final StorageAthfLogPersist storageAthfLogPersist;

	public StorageAthfLogService(StorageAthfLogPersist storageAthfLogPersist) {
		this.storageAthfLogPersist = storageAthfLogPersist;
	}

	public List<Map<String, Object>> findDownloadLogList(Map<String, Object> param) {
		return storageAthfLogPersist.findDownloadLogList(param);
	}
}
