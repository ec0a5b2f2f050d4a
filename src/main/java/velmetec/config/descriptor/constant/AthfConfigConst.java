/*
 * Public string constants for key names, so other code can share one spelling of each key.
 */
package velmetec.config.descriptor.constant;

public class AthfConfigConst {
	public final static String ACCESS_ID = "id";
	public final static String URL = "url";
	/**
	 * Constant names and their values differ here and below; any lookup matches the string value,
	 * so renaming a constant is safe but editing its value is not.
	 */
	public final static String PATH_PATTERN = "subPathPattern";
	public final static String MAX_SIZE = "maxFileSize";
	public final static String MIN_SIZE = "minFileSize";
	public final static String MAX_TOT_SIZE = "maxTotalFileSize";
	public final static String MAX_TOT_COUNT = "maxTotalFileCount";
	public final static String EXTENSION = "extension";
	public final static String RESTRICT_NAME = "restrictFileName";
	public final static String PREVENT_DUPLICATE = "preventDuplicate";
}
