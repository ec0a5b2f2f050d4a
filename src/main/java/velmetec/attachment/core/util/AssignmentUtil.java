/*
 * Keeps the first value assigned: getObject returns origin when it is already set, logging an
 * error, and takes target only when origin is null.
 */
package velmetec.attachment.core.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssignmentUtil<T> {

    public static final Logger logger = LoggerFactory.getLogger(AssignmentUtil.class);

    public static <T> T getObject(T origin, T target) {

        T result = origin == null ? target : origin;

        if (origin != null) logger.error("중복 대입이 제한된 항목입니다.");

        return result;
    }
}
