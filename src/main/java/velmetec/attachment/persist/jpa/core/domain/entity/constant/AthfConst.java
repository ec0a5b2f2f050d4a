/*
 * Table and column names used by ATHF's mapping annotations, together with SYS_ATTR names and a
 * set of lower-case string keys. Changing a column or table value changes what the entity maps to
 * in the database.
 */
package velmetec.attachment.persist.jpa.core.domain.entity.constant;

/**
 * 첨부 파일 관련 상수를 정의한 클래스
 */
public class AthfConst {
    // table name
    public static final String ATHF_TABLE = "ATHF";
    /**
     * SYS_ATTR names pair with StatefulEntity_PK, whose fields are tenant id and sysAttrId.
     */
    public static final String SYS_ATTR_TABLE = "SYS_ATTR";

    // column name
    public static final String ATHF_UUID_COLUMN = "ATHF_UUID";
    public static final String ATHG_UUID_COLUMN = "ATHG_UUID";
    public static final String ATHF_ORIG_NM_COLUMN = "ATHF_ORIG_NM";
    public static final String ATHF_NM_COLUMN = "ATHF_NM";
    public static final String ATHF_PATH_COLUMN = "ATHF_PATH";
    public static final String ATHF_SIZE_COLUMN = "ATHF_SIZE";
    public static final String ATHF_ORIG_DAT_COLUMN = "ATHF_ORIG_DAT";
    public static final String SORT_COLUMN = "SORT";
    public static final String SYS_ATTR_ID_COLUMN = "SYS_ATTR_ID";
    public static final String SYS_ATTR_DAT_COLUMN = "SYS_ATTR_DAT";

    // etc
    public static final String SYS_ATTR_ID = "sysAttrId";
    /**
     * The lower-case values below are plain string keys, not table or column names.
     */
    public static final String ZIP_NM = "zip_nm";
    public static final String ATT_CD = "att_cd";
    public static final String ATT_NM = "att_nm";
    public static final String LOG_ID = "log_id";
    public static final String CONTROLLER_CLASS = "controller_class";
    public static final String METHOD_NAME = "method_name";
    public static final String MENU_CODE = "menu_code";
    public static final String REMOTE_ADDRESS = "remote_address";
}
