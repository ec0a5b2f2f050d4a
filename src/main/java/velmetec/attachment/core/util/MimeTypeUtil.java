/*
 * Maps a file name or extension to a MIME type: the JDK's name-based guess first, then an optional
 * Properties table keyed by extension, else application/octet-stream.
 */
package velmetec.attachment.core.util;

import java.net.URLConnection;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;

public class MimeTypeUtil {

	private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

	private Properties mimetypes;

	public MimeTypeUtil() {
	}

	public MimeTypeUtil(Properties mimetypes) {
		this.mimetypes = mimetypes;
	}

	public void setMimetypes(Properties mimetypes) {
		this.mimetypes = mimetypes;
	}

	public String mimeTypeForFileName(String fileName) {
		return mimeTypeForFileExtension(FilenameUtils.getExtension(fileName));
	}

	public String mimeTypeForFileExtension(String extension) {
		// The dot turns the bare extension into a file name the JDK lookup can parse.
		String mimeType = URLConnection.guessContentTypeFromName("." + extension);
		if (mimeType != null)
			return mimeType;

		if (mimetypes != null && mimetypes.containsKey(extension)) {
			mimeType = mimetypes.getProperty(extension);

			// A value like "a,b" yields "a", the first listed type.
			if (mimeType.indexOf(",") > -1) {
				return mimeType.split(",")[0];
			} else {
				return mimeType;
			}

		} else {
			return DEFAULT_MIME_TYPE;
		}
	}
}
