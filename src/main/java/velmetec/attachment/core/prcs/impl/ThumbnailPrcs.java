/*
 * Post-processing hooks that keep a scaled image copy beside each stored file whose extension is
 * in the configured list. After a put, the original is read back from the storage connection,
 * scaled with Thumbnailator and written through the same connection under a derived path; after a
 * delete, that derived path is deleted too. On descriptor lookup, callers that marked their
 * parameter map with setUsePrcs get a descriptor that points at the thumbnail instead of the
 * original. All three hooks derive the location with thumbnailPath, so changing the root or
 * postfix after files exist leaves older thumbnails unreachable.
 */
package velmetec.attachment.core.prcs.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.compress.utils.FileNameUtils;

import velmetec.attachment.core.annotation.PostProcess;
import velmetec.attachment.core.conn.ConfigurableStorageConn;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.prcs.AbstractStorageAthfPostPrcs;
import velmetec.attachment.core.prcs.StorageAthfDescriptorMgrPostPrcs;

@PostProcess(description = "썸네일 자동 생성", name="썸네일 자동 생성")
public class ThumbnailPrcs extends AbstractStorageAthfPostPrcs implements StorageAthfDescriptorMgrPostPrcs {

    /**
     * Only the presence of this key in extraParam is checked, never its value.
     */
    private static final String USE_THUMBNAIL = "@usethumbnail";

    public static final String DEFAULT_THUMBNAIL_FORMAT = "PNG";
    public static final String DEFAULT_THUMBNAIL_POSTFIX = "thumb";
    public static final Integer DEFAULT_THUMBNAIL_WIDTH = 120;
    public static final Integer DEFAULT_THUMBNAIL_HEIGHT = 120;

    private String thumbnailPostfix = DEFAULT_THUMBNAIL_POSTFIX;

    private Integer width = DEFAULT_THUMBNAIL_WIDTH;
    private Integer height = DEFAULT_THUMBNAIL_HEIGHT;

    private String thumbnailRootPath = "";

    private String thumbnailFormat = DEFAULT_THUMBNAIL_FORMAT;

    /**
     * Despite the name, entries are matched against lowercased file extensions without the dot,
     * such as "jpg"; an empty list turns every hook into a pass-through.
     */
    private List<String> targetMimeTypes = new ArrayList<>();

    public static void setUsePrcs(Map<String, Object> param) {
        param.put(USE_THUMBNAIL, true);
    }

    /**
     * Each setter maps null back to its default, so a configuration that leaves a value out never
     * stores null.
     */
    public void setThumbnailPostfix(String thumbnailPostfix) {
        this.thumbnailPostfix = Optional.ofNullable(thumbnailPostfix).orElse(DEFAULT_THUMBNAIL_POSTFIX);
    }

    public void setWidth(Integer width) {
        this.width = Optional.ofNullable(width).orElse(DEFAULT_THUMBNAIL_WIDTH);
    }

    public void setHeight(Integer height) {
        this.height = Optional.ofNullable(height).orElse(DEFAULT_THUMBNAIL_HEIGHT);
    }

    public void setThumbnailFormat(String thumbnailFormat) {
        this.thumbnailFormat = Optional.ofNullable(thumbnailFormat).orElse(DEFAULT_THUMBNAIL_FORMAT);
    }

    public void setTargetMimeTypes(List<String> targetMimeTypes) {
        this.targetMimeTypes = Optional.ofNullable(targetMimeTypes).orElse(new ArrayList<>());
    }

    public void setThumbnailRootPath(String thumbnailRootPath) {
        this.thumbnailRootPath = Optional.ofNullable(thumbnailRootPath).orElse("");
    }

    /**
     * With root "/thumbs", path "a/b.png" and postfix "thumb", the result is "/thumbs/a/b.pngthumb":
     * the postfix is appended with no separator. An empty root leaves the path unchanged.
     */
    private String thumbnailPath(String athfPath) {
        return Paths.get(this.thumbnailRootPath, athfPath).toString() + this.thumbnailPostfix;
    }

    private StoredAthf generateThumbnailDescriptorFromOrigin(StoredAthfDescriptor athfDescriptor, byte[] thumbnailDat) {

        // Null data means a descriptor-only result: size 0 and a null stream, as used by
        // afterGetAthDescriptor.
        Long athfSize = thumbnailDat != null ? thumbnailDat.length : 0L;

        // The UUIDs are copied so the thumbnail stays tied to the original.
        StoredAthfDescriptor thumbnailDescriptor = StoredAthfDescriptor.builder()
                .athfNm(athfDescriptor.getAthfNm() + this.thumbnailPostfix)
                .athfOrigNm(athfDescriptor.getAthfOrigNm() + this.thumbnailPostfix)
                .athfPath(thumbnailPath(athfDescriptor.getAthfPath()))
                .athfSize(athfSize)
                .athfUuid(athfDescriptor.getAthfUuid())
                .athgUuid(athfDescriptor.getAthgUuid())
                .build();

        InputStream is = thumbnailDat != null ? new ByteArrayInputStream(thumbnailDat) : null;

        return StoredAthf.fromDescriptorAndInputStream(thumbnailDescriptor, is);
    }

    /**
     * Returns the original descriptor unchanged; the thumbnail is written straight through the
     * storage connection and is not returned to the caller.
     */
    @Override
    public StoredAthfDescriptor afterPutAthf(StoredAthfDescriptor athfDescriptor, ConfigurableStorageConn storageConn, Map<String, Object> extraParam) throws Exception {

        // Lowercased, so "Photo.JPG" matches "jpg". The other hooks compare the same way.
        String extension = FileNameUtils.getExtension(athfDescriptor.getAthfOrigNm().toLowerCase());

        // A file with no extension yields an empty string, which matches only if the list holds
        // one.
        if (!this.targetMimeTypes.contains(extension)) return athfDescriptor;

        InputStream athfOrigDat = null;
        ByteArrayOutputStream baos = null;

        try {
            athfOrigDat = storageConn.doGetAthf(athfDescriptor.getAthfPath(), extraParam);

            baos = new ByteArrayOutputStream();

            // The image is fitted inside the width-by-height box with its proportions kept, so an
            // 800x600 original becomes 120x90 with the defaults.
            Thumbnails.of(athfOrigDat).size(this.width, this.height)
                    .keepAspectRatio(true)
                    .outputFormat(this.thumbnailFormat)
                    .toOutputStream(baos);

            byte[] thumbnailDat = baos.toByteArray();
            baos.close();
            // The read is closed before the write: on SFTP both use the connection's one channel.
            athfOrigDat.close();


            StoredAthf thumbnailPutAthf = generateThumbnailDescriptorFromOrigin(athfDescriptor, thumbnailDat);

            storageConn.doPutAthf(thumbnailPutAthf, extraParam);

        } catch (IOException e) {
            // Only IOException is swallowed here, so a failed thumbnail does not fail the upload;
            // any other exception still propagates to the caller.
            e.printStackTrace();
        } finally {
            // These closes cover the paths where an exception skipped the explicit closes above.
            if (athfOrigDat != null) try { athfOrigDat.close(); } catch (Exception ignore) {}
            if (baos != null) try { baos.close(); } catch (Exception ignore) {}
        }

        return athfDescriptor;
    }

    /**
     * The extension is taken from the stored path rather than the original name, so the two must
     * share an extension for the match to hold.
     */
    @Override
    public void afterDelAthf(String athfPath, ConfigurableStorageConn storageConn, Map<String, Object> extraParam) throws Exception {

        String extension = FileNameUtils.getExtension(athfPath.toLowerCase());

        if (!this.targetMimeTypes.contains(extension)) return;

        // The thumbnail is removed the way afterPutAthf wrote it: straight on the storage, at its
        // thumbnail path.
        try {
            storageConn.doDelAthf(thumbnailPath(athfPath), extraParam);
        } catch (Exception e) {
            // An image whose thumbnail could not be made has none to remove; the file itself is gone.
            e.printStackTrace();
        }
    }

    @Override
    public StoredAthfDescriptor afterGetAthDescriptor(StoredAthfDescriptor athfDescriptor, Map<String, Object> extraParam) {

        // A manager without a record for the file hands on null.
        if (athfDescriptor == null) return null;

        // The flag is set by setUsePrcs on the same map the caller passes in.
        boolean isGetThumbnail = extraParam.containsKey(USE_THUMBNAIL);

        String extension = FileNameUtils.getExtension(athfDescriptor.getAthfOrigNm().toLowerCase());

        boolean allowedExtension = this.targetMimeTypes.contains(extension);

        // Example: origNm "Photo.JPG" with the flag set gives athfOrigNm "Photo.JPGthumb", the
        // thumbnail path and size 0.
        return isGetThumbnail && allowedExtension ? generateThumbnailDescriptorFromOrigin(athfDescriptor, null) : athfDescriptor;
    }


    /**
     * Lookups by path pass through unchanged, so a thumbnail is never substituted here.
     */
    @Override
    public StoredAthfDescriptor afterGetAthfDescriptor(String athfPath, StoredAthfDescriptor athfDescriptor, Map<String, Object> extraParam) throws Exception {

        return athfDescriptor;
    }
}
