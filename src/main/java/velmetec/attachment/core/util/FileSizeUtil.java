/*
 * Converts between byte counts and compact size strings such as "10MB", using powers of 1024.
 */
package velmetec.attachment.core.util;

import java.math.BigInteger;

import org.apache.commons.io.FileUtils;

public class FileSizeUtil {

    public enum HUMAN_REDABLE_DISPLAY_SIZE {
        bytes(1)
        , KB(1024)
        , MB(1024 * 1024)
        , GB(1024 * 1024 * 1024)
        , TB(1L * 1024 * 1024 * 1024 * 1024)
        , PB(1L * 1024 * 1024 * 1024 * 1024 * 1024)
        , EB( 1L * 1024 * 1024 * 1024 * 1024 * 1024 * 1024)
        ;

        private long size;

        HUMAN_REDABLE_DISPLAY_SIZE(long size) {
            this.size = size;
        }

        public long toBytes(long displaySize) {
            // longValue keeps only the low 64 bits, so a product beyond the long range wraps
            // instead of failing.
            return BigInteger.valueOf(this.size).multiply(BigInteger.valueOf(displaySize)).longValue();
        }
    }

    /**
     * Commons IO rounds down to whole units, so 1536 becomes "1KB" with its space removed.
     */
    public static String byteToDisplaySize(long size) {
        return FileUtils.byteCountToDisplaySize(size).replace(" ", "");
    }

    public static long displaySizeToByte(String displaySize) {
        long bytes = 0;

        // Units are tried in declaration order and matched case-sensitively; "10MB" gives 10 ×
        // 1048576 = 10485760, while "10 MB" throws NumberFormatException and "10mb" returns 0.
        for (HUMAN_REDABLE_DISPLAY_SIZE value : HUMAN_REDABLE_DISPLAY_SIZE.values()) {

            int index = displaySize.indexOf(value.name());

            if (index > -1) {
                bytes = value.toBytes(Long.valueOf(displaySize.substring(0, index)));
                break;
            }
        }

        return bytes;
    }

}
