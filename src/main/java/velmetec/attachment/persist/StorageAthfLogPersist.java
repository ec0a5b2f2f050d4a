/*
 * Persistence contract for download log entries, passed in and returned as untyped key-value maps.
 */
package velmetec.attachment.persist;

import java.util.List;
import java.util.Map;

public interface StorageAthfLogPersist {

    List<Map<String, Object>> findDownloadLogList(Map<String, Object> params);

    void saveDownloadLog(Map<String, Object> params);
}
