package velmetec.attachment.web.data;

/**
 * Request keys, mapping paths and config keys shared by the attachment web layer.
 */
public class StorageConst {

    /**
     * Attachment File Id
     */
    public static final String UI_ATHF_ID = "id";

    /**
     * Attachment File List Id
     */
    public static final String UI_ATHF_ID_LIST = "ids";

    /**
     * Attachment File Group Id - During Requester Url Query String
     */
    public static final String UI_ATHG_ID = "groupId";
    /**
     * This has the same value as ATHG_UUID, so both name one map key.
     */
    public static final String UI_ATHG_UUID = "athg_uuid";

    public static final String UPLOAD_TARGET_FILE = "file";

    public static final String STORAGE_ID = "storageId";

    /**
     * download zip 방식으로 다운로드 시 사용됨
     */
    public static final String DOWNLOAD_ZIP_FILENAME = "downloadFileName";
    public static final String THUMBNAIL_ID = "thumbnail";

    public static final String ATHF_UUID = "athf_uuid";
    public static final String ATHG_UUID = "athg_uuid";

    /**
     * The log and management paths both nest under DATA_CONTROLLER_REQUEST_MAPPING.
     */
    public static final String LOG_CONTROLLER_REQUEST_MAPPING = "/attachment/log";
    public static final String DATA_CONTROLLER_REQUEST_MAPPING = "/attachment";
    public static final String MGMT_CONTROLLER_REQUEST_MAPPING = "/attachment/management";

    /**
     * 설정된 스토리지 정보를 가져오기 위한 키들
     */
    public static final String ATHF_LMT_INFO = "lmtInfo";
    public static final String STORAGE_ACCESS_INFO = "accessInfo";
    public static final String STORAGE_LOCATION_INFO = "locationInfo";

    /**
     * Uses a 24-hour clock, and only hyphens and an underscore as separators, so there are no
     * colons or spaces.
     */
    public static final String DATETIME_PATTERN = "yyyy-MM-dd_HH-mm-ss";
}
