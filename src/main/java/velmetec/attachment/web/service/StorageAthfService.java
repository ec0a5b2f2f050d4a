package velmetec.attachment.web.service;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

import velmetec.attachment.core.conn.StorageConn;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.mgr.conn.StorageConnMgr;

/**
 * StorageAthfService는 Attachment저장소에 대한 접근을 처리하는 서비스 기능을 제공합니다.
 * <p>
 * StorageAthfService의 모든 함수들은 각각의 Connection Layer, In/Out Process을 거칩니다.
 * 따라서 이 클래스를 통해 {@link StorageConn} 에 직접접근하는것 보다 다양한 Framework specific바인딩을 얻을 수 있습니다.
 *
 * 저장소 오류(AthException)도 트랜잭션을 되돌리므로, 호출자는 커밋 실패가 아니라 그 오류를 받습니다.
 *
 * @see StorageConn
 */
@Transactional(rollbackFor = Exception.class)
public class StorageAthfService {
	/**
	 * Injected through the setter and used by every method. It must be set before the first call.
	 * Overloads without a storageId use the manager's default connection; the others select the
	 * connection by storageId.
	 */
	private StorageConnMgr storageConnMgr;

	public void setStorageConnMgr(StorageConnMgr storageConnMgr) {
		this.storageConnMgr = storageConnMgr;
	}

	//
	// getAthfDescriptorListInPath
	//
	/**
	 * location이 가리키는 경로에 있는 첨부파일의 {@link StoredAthfDescriptor}리스트를 받습니다.
	 * 아래 함수의 Wrapper입니다. (not storage specific, not extra params)
	 *
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @return 해당 Location에 존재하는 첨부파일 {@link StoredAthfDescriptor Descriptors}
	 * @throws Exception Storage Connection Exception
	 * @see #getAthfDescriptorListInPath(String, Map)
	 */
	public List<StoredAthfDescriptor> getAthfDescriptorListInPath(String athfPath) throws Exception {
		// Overloads without extraParam pass a new, empty, mutable HashMap on each call, so no
		// parameter map is shared between calls or callers.
		return this.getAthfDescriptorListInPath(athfPath, new HashMap<>());
	}

	/**
	 * location이 가리키는 경로에 있는 첨부파일의 {@link StoredAthfDescriptor}리스트를 받습니다.
	 *
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @return 해당 Location에 존재하는 첨부파일 {@link StoredAthfDescriptor Descriptors}
	 * @throws Exception Storage Connection Exception
	 * @see StorageConn
	 */
	public List<StoredAthfDescriptor> getAthfDescriptorListInPath(String athfPath, Map<String,Object> extraParam) throws Exception {
		// Always goes to the default storage connection, whatever storage the path was written to.
		return this.storageConnMgr.getStorageConn().getAthfDescriptorListInPath(athfPath, extraParam);
	}

	/**
	 * {@link #getAthfDescriptorListInPath(String, Map)} Methods' storageId version.
	 * not support extra params.
	 *
	 * @param storageId storageId
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @return 해당 Location에 존재하는 첨부파일 {@link StoredAthfDescriptor Descriptors}
	 * @throws Exception Storage Connection Exception
	 */
	public List<StoredAthfDescriptor> getAthfDescriptorListInPath(String storageId, String athfPath) throws Exception {
		return this.getAthfDescriptorListInPath(storageId, athfPath, new HashMap<>());
	}

	/**
	 * {@link #getAthfDescriptorListInPath(String, Map)} Methods' storageId vesion.
	 * @param storageId storageId
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param extraParam  Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @return 해당 Location에 존재하는 첨부파일 {@link StoredAthfDescriptor Descriptors}
	 * @throws Exception Storage Connection Exception
	 */
	public List<StoredAthfDescriptor> getAthfDescriptorListInPath(String storageId, String athfPath, Map<String,Object> extraParam) throws Exception {
		// The storageId is handed to the manager unchanged; which connection it resolves to, or
		// what happens for an unknown id, is decided there.
		return this.storageConnMgr.getStorageConn(storageId).getAthfDescriptorListInPath(athfPath, extraParam);
	}

	//
	// getAthfDescriptor
	//
	/**
	 * 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor}를 얻습니다.
	 *
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @return athfPath에 매칭되는 {@link StoredAthfDescriptor descriptor}
	 * @throws Exception Storage Connection Exception
	 */
	public StoredAthfDescriptor getAthfDescriptor(String athfPath) throws Exception{
		return this.getAthfDescriptor(athfPath, new HashMap<>());
	}

	/**
	 * 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor}를 얻습니다.
	 *
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @return athfPath에 매칭되는 {@link StoredAthfDescriptor descriptor}
	 * @throws Exception Storage Connection Exception
	 */
	public StoredAthfDescriptor getAthfDescriptor(String athfPath, Map<String,Object> extraParam) throws Exception {
		// Path and extraParam are forwarded as given, with no null or empty check here.
		return this.storageConnMgr.getStorageConn().getAthfDescriptor(athfPath, extraParam);
	}

	/**
	 * {@link #getAthfDescriptor(String, Map)} Method's storageId version.
	 * not support extra params.
	 *
	 * @param storageId StorageId
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @return athfPath에 매칭되는 {@link StoredAthfDescriptor descriptor}
	 * @throws Exception Storage Connection Exception
	 */
	public StoredAthfDescriptor getAthfDescriptor(String storageId, String athfPath) throws Exception {
		return this.getAthfDescriptor(storageId, athfPath, new HashMap<>());
	}

	/**
	 * {@link #getAthfDescriptor(String, Map)} Method's storageId version.
	 *
	 * @param storageId  StorageId
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @return athfPath에 매칭되는 {@link StoredAthfDescriptor descriptor}
	 * @throws Exception Storage Connection Exception
	 */
	public StoredAthfDescriptor getAthfDescriptor(String storageId, String athfPath, Map<String,Object> extraParam) throws Exception {
		return this.storageConnMgr.getStorageConn(storageId).getAthfDescriptor(athfPath, extraParam);
	}

	//
	// getAthf
	//
	/**
	 * 첨부파일 Path정보에 대한 {@link StoredAthf}를 얻습니다.
	 *
	 * @param storageId StorageId
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @return athfPath에 매칭되는 {@link StoredAthf}
	 * @throws Exception Storage Connection Exception
	 */
	public StoredAthf getAthf(String storageId, String athfPath, Map<String,Object> extraParam) throws Exception {
		// getAthf has only this overload, so a storageId is always required.
		StorageConn storageConn = this.storageConnMgr.getStorageConn(storageId);
		// The descriptor is fetched before the stream is opened. If the lookup throws, no stream
		// is opened. Both calls use the same connection, so metadata and content come from one
		// storage.
		StoredAthfDescriptor descriptor = storageConn.getAthfDescriptor(athfPath, extraParam);
		// This stream is handed to StoredAthf and is not closed in this method.
		InputStream athfOrigDat = storageConn.getAthf(athfPath, extraParam);
		return StoredAthf.fromDescriptorAndInputStream(descriptor, athfOrigDat);
	}

	/**
	 * 첨부파일 Path정보에 대한 첨부파일의 {@link InputStream}를 얻습니다.
	 *
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @return athfPath에 매칭되는 첨부파일의 {@link InputStream}
	 * @throws Exception Storage Connection Exception
	 */
	public InputStream getAthfInputStream(String athfPath) throws Exception {
		return this.getAthfInputStream(athfPath, new HashMap<>());
	}

	/**
	 * 첨부파일 Path정보에 대한 첨부파일의 {@link InputStream}를 얻습니다.
	 *  (Not Support multiple storages.)
	 *
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @return athfPath에 매칭되는 첨부파일의 {@link InputStream}
	 * @throws Exception Storage Connection Exception
	 */
	public InputStream getAthfInputStream(String athfPath, Map<String,Object> extraParam) throws Exception {
		// The returned stream is not closed here. The caller owns it and must close it.
		return this.storageConnMgr.getStorageConn().getAthf(athfPath, extraParam);
	}

	/**
	 * 첨부파일 Path정보에 대한 첨부파일의 {@link InputStream}를 얻습니다.
	 *
	 * @param storageId StorageId
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @return athfPath에 매칭되는 첨부파일의 {@link InputStream}
	 * @throws Exception Storage Connection Exception
	 */
	public InputStream getAthfInputStream(String storageId, String athfPath) throws Exception {
		return this.getAthfInputStream(storageId, athfPath, new HashMap<>());
	}

	/**
	 * 첨부파일 Path정보에 대한 첨부파일의 {@link InputStream}를 얻습니다.
	 *
	 * @param storageId StorageId
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @return athfPath에 매칭되는 첨부파일의 {@link InputStream}
	 * @throws Exception Storage Connection Exception
	 */
	public InputStream getAthfInputStream(String storageId, String athfPath, Map<String,Object> extraParam) throws Exception {
		// Same ownership as above: the caller closes the returned stream.
		return this.storageConnMgr.getStorageConn(storageId).getAthf(athfPath, extraParam);
	}

	/**
	 * 첨부파일 Path정보에 대한 첨부파일의 일부 {@link InputStream}를 얻습니다.
	 *
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param start 첨부파일 처음 범위(Byte position단위)
	 * @param end 첨부파일 마지막 범위(Byte position단위)
	 * @return athfPath에 매칭되는 첨부파일의 {@link InputStream}
	 * @throws Exception Storage Connection Exception
	 */
	public InputStream getPartialAthfInputStream(String athfPath, Long start, Long end) throws Exception {
		return this.getPartialAthfInputStream(athfPath, start, end, new HashMap<>());
	}

	/**
	 * 첨부파일 Path정보에 대한 첨부파일의 일부 {@link InputStream}를 얻습니다.
	 *  (Not Support multiple storages.)
	 *
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param start 첨부파일 처음 범위(Byte position단위)
	 * @param end 첨부파일 마지막 범위(Byte position단위)
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @return athfPath에 매칭되는 첨부파일의 {@link InputStream}
	 * @throws Exception Storage Connection Exception
	 */
	public InputStream getPartialAthfInputStream(String athfPath, Long start, Long end, Map<String,Object> extraParam) throws Exception {
		// start and end are boxed Longs passed on unchanged. A null bound reaches the connection
		// as null. No ordering or range check is made here.
		return this.storageConnMgr.getStorageConn().getPartialAthf(athfPath, start, end, extraParam);
	}

	/**
	 * 첨부파일 Path정보에 대한 첨부파일의 일부 {@link InputStream}를 얻습니다.
	 * (Not Support extra params.)
	 *
	 * @param storageId StorageId
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param start 첨부파일 처음 범위(Byte position단위)
	 * @param end 첨부파일 마지막 범위(Byte position단위)
	 * @return athfPath에 매칭되는 첨부파일의 {@link InputStream}
	 * @throws Exception Storage Connection Exception
	 */
	public InputStream getPartialAthfInputStream(String storageId, String athfPath, Long start, Long end) throws Exception {
		return this.getPartialAthfInputStream(storageId, athfPath, start, end, new HashMap<>());
	}

	/**
	 * 첨부파일 Path정보에 대한 첨부파일의 일부 {@link InputStream}를 얻습니다.
	 *
	 * @param storageId StorageId
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param start 첨부파일 처음 범위(Byte position단위)
	 * @param end 첨부파일 마지막 범위(Byte position단위)
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @return athfPath에 매칭되는 첨부파일의 {@link InputStream}
	 * @throws Exception Storage Connection Exception
	 */
	public InputStream getPartialAthfInputStream(String storageId, String athfPath, Long start, Long end, Map<String,Object> extraParam) throws Exception {
		// Same range handling as the default-storage version, on the connection chosen by
		// storageId.
		return this.storageConnMgr.getStorageConn(storageId).getPartialAthf(athfPath, start, end, extraParam);
	}

	//
	// removeAthf
	//
	/**
	 * 첨부파일 Path정보에 대한 첨부파일을 삭제합니다. (not support multiple storages.)
	 *
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @throws Exception Storage Connection Exception
	 */
	public void removeAthf(String athfPath, Map<String,Object> extraParam) throws Exception {
		// Deletes on the default connection only. A file stored under another storageId needs the
		// storageId overload.
		this.storageConnMgr.getStorageConn().delAthf(athfPath, extraParam);
	}

	/**
	 * 첨부파일 Path정보에 대한 첨부파일을 삭제합니다.
	 *
	 * @param storageId StorageId
	 * @param athfPath 첨부파일 Path정보에 대한 {@link StoredAthfDescriptor athfPath}
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @throws Exception Storage Connection Exception
	 */
	public void removeAthf(String storageId, String athfPath, Map<String,Object> extraParam) throws Exception {
		this.storageConnMgr.getStorageConn(storageId).delAthf(athfPath, extraParam);
	}

	//
	// uploadAthf
	//

	/**
	 * 첨부파일을 업로드합니다. (not support multiple storages.)
	 *
	 * @param athf {@link StoredAthf}
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @throws Exception Storage Connection Exception
	 */
	public void uploadAthf(StoredAthf athf, Map<String,Object> extraParam) throws Exception {
		// Uploads to the default connection. Use the storageId overload to target a specific
		// storage.
		this.storageConnMgr.getStorageConn().putAthf(athf, extraParam);
	}

	/**
	 * 첨부파일을 업로드합니다.
	 *
	 * @param storageId StorageId
	 * @param athf {@link StoredAthf}
	 * @param extraParam Storage 플러그인별 (Ex: filesystem)파라미터를 담고있는 Map.
	 * @throws Exception Storage Connection Exception
	 */
	public void uploadAthf(String storageId, StoredAthf athf, Map<String,Object> extraParam) throws Exception {
		this.storageConnMgr.getStorageConn(storageId).putAthf(athf, extraParam);
	}

}
