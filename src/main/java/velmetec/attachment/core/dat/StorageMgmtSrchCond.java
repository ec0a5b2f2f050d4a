/*
 * Immutable pair of storage id and name used as a search condition.
 */
package velmetec.attachment.core.dat;

import java.util.Map;

public class StorageMgmtSrchCond {

	private final String storageId;
	private final String storageNm;

	public StorageMgmtSrchCond(String storageId, String storageNm) {
		this.storageId = storageId;
		this.storageNm = storageNm;
	}

	public String getStorageId() {
		return storageId;
	}

	public String getStorageNm() {
		return storageNm;
	}

	public static StorageMgmtSrchCond fromMap(Map<String, Object> srchCond) {
		// Reads only the "storageId" entry, which must be a String or null; the name is always
		// null.
		return new StorageMgmtSrchCond((String) srchCond.get("storageId"), null);
	}

}
