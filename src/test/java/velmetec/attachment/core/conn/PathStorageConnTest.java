/*
 * Exercises the sftp, s3 and chain storages, plus dbms for range reads, end to end through the
 * HTTP endpoints and the service. Results are checked on disk in the folders named by the
 * SFTP_ROOT and S3_DATA_DIR environment variables. Each test uploads under fresh random UUIDs, so
 * tests do not collide in the shared context. Also covered: thumbnails, deletion, an SFTP session
 * dropped mid-run, a chain child that lost its copy, and byte-range reads.
 */
package velmetec.attachment.core.conn;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.test.util.ReflectionTestUtils;

import com.jcraft.jsch.Session;

import velmetec.AttachmentTestSupport;
import velmetec.attachment.core.conn.impl.SFTPStorageConn;
import velmetec.attachment.core.conn.impl.StorageConnChain;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.web.service.StorageAthfService;

/**
 * The sftp, s3 and chain storages against the stand-in servers that stubs/standins.sh starts; their
 * files are looked up in the stand-ins' folders (SFTP_ROOT, S3_DATA_DIR).
 */
class PathStorageConnTest extends AttachmentTestSupport {

    @Autowired
    private StorageAthfService storageAthfService;

    /**
     * The sftp bean itself. Its private session field is closed directly in one test.
     */
    @Autowired
    private SFTPStorageConn sftp;

    /**
     * The chain bean. Its children are not beans, so they are reached through its storageConnList
     * field.
     */
    @Autowired
    private StorageConnChain chain;

    /**
     * Encodes an all-black image of the given size as PNG.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * The stand-ins' copies of a file and of its thumbnail: every stored file is named by its uuid.
     */
    private List<Path> storedCopies(String uuid) throws IOException {
        // Both environment variables must be set, because Path.of(null) throws.
        return Stream.of(System.getenv("SFTP_ROOT"), System.getenv("S3_DATA_DIR")).flatMap(root -> {
            try {
                // Keeps every file whose name starts with the uuid, so a thumbnail named with the
                // same prefix is counted too.
                return Files.walk(Path.of(root)).filter(path -> path.getFileName().toString().startsWith(uuid)).collect(Collectors.toList()).stream();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }).collect(Collectors.toList());
    }

    @ParameterizedTest
    @ValueSource(strings = {"sftp", "s3", "chain"})
    void imageAndTextAreStoredDownloadedThumbnailedAndDeletedOnTheServer(String storageId) throws IOException {
        String groupId = newGroupId();
        String imageUuid = UUID.randomUUID().toString();
        String textUuid = UUID.randomUUID().toString();
        byte[] image = png(400, 200);
        // The upper-case extension checks that a thumbnail is still made for "img.PNG".
        upload(storageId, imageUuid, groupId, "img.PNG", image);
        upload(storageId, textUuid, groupId, "a.txt", "hello".getBytes());

        assertThat(list(storageId, groupId)).extracting(item -> item.get("name")).containsExactlyInAnyOrder("img.PNG", "a.txt");
        // A text file gets no thumbnail, so the count is exact: one copy on the single server, or
        // two for the chain (SFTP and S3).
        assertThat(storedCopies(textUuid)).hasSize(storageId.equals("chain") ? 2 : 1);
        // The id as listed, used for every later request on this file.
        String imageId = encryptedId(storageId, groupId, "img.PNG");
        assertThat(get("/attachment/download.do", byte[].class, "storageId", storageId, "id", imageId).getBody()).isEqualTo(image);

        Map<String, Object> thumbnail = rest.postForObject("/attachment/thumbnail.do", Map.of("storageId", storageId, "id", imageId), Map.class);
        String dataUri = (String) thumbnail.get("thumbnail");
        // The thumbnail arrives as a data URI; only the part after the first comma is Base64 and
        // is decoded into an image.
        BufferedImage thumbnailImage = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(dataUri.substring(dataUri.indexOf(',') + 1))));
        // The 400x200 source scaled to 120x60 keeps its 2:1 ratio. These numbers follow the
        // athf.thumbnail width and height settings of the test run.
        assertThat(thumbnailImage.getWidth()).isEqualTo(120);
        assertThat(thumbnailImage.getHeight()).isEqualTo(60);

        String textId = encryptedId(storageId, groupId, "a.txt");
        rest.postForEntity("/attachment/delete.do", Map.of("storageId", storageId, "ids", List.of(textId)), Void.class);
        // Deletion must remove every copy, on both servers for the chain.
        assertThat(storedCopies(textUuid)).isEmpty();
        assertThat(list(storageId, groupId)).extracting(item -> item.get("name")).containsExactly("img.PNG");
        // Deleting the text file must leave the image's files in place; they go only with the
        // image's own delete on the next line.
        assertThat(storedCopies(imageUuid)).isNotEmpty();
        rest.postForEntity("/attachment/delete.do", Map.of("storageId", storageId, "ids", List.of(imageId)), Void.class);
        assertThat(storedCopies(imageUuid)).isEmpty();
    }

    @Test
    void chainUploadLeavesNoCopyInTheTemporaryFolder() throws IOException {
        // The snapshot is taken first so that any file left behind by the chain upload shows up as
        // new.
        List<Path> before = temporaryFiles();

        upload("chain", UUID.randomUUID().toString(), newGroupId(), "a.txt", "hello".getBytes());

        // Files may vanish but none may appear. A file created in the temporary folder by other
        // activity at the same moment would also fail this check.
        assertThat(temporaryFiles()).isSubsetOf(before);
    }

    private static List<Path> temporaryFiles() throws IOException {
        try (Stream<Path> files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
            return files.collect(Collectors.toList());
        }
    }

    @Test
    void sftpDownloadsAgainAfterTheSessionDroppedAndListsAFolderAsDescriptors() throws Exception {
        String groupId = newGroupId();
        upload("sftp", UUID.randomUUID().toString(), groupId, "a.txt", "hello".getBytes());
        ((Session) ReflectionTestUtils.getField(sftp, "session")).disconnect();

        // The session was closed through its private field, so this download succeeds only if the
        // connection opens a new session.
        ResponseEntity<byte[]> download = get("/attachment/download.do", byte[].class, "storageId", "sftp", "id", encryptedId("sftp", groupId, "a.txt"));

        assertThat(download.getBody()).isEqualTo("hello".getBytes());
        // The file is written straight into the SFTP root rather than uploaded, so only the
        // server's folder describes it.
        Path folder = Files.createDirectories(Path.of(System.getenv("SFTP_ROOT"), "folder-" + UUID.randomUUID()));
        Files.write(folder.resolve("b.txt"), "hello".getBytes());
        // Element 0 is the sftp child, following the list order in StorageConnConfiguration.chain.
        StorageConn chainSftpChild = ((List<StorageConn>) ReflectionTestUtils.getField(chain, "storageConnList")).get(0);
        // The folder name is relative to the root, so the path is "folder-<uuid>/b.txt", and the
        // size is the 5 bytes of "hello".
        assertThat(chainSftpChild.getAthfDescriptorListInPath(folder.getFileName().toString(), new HashMap<>()))
                .extracting(StoredAthfDescriptor::getAthfOrigNm, StoredAthfDescriptor::getAthfPath, StoredAthfDescriptor::getAthfSize)
                .containsExactly(tuple("b.txt", folder.getFileName() + "/b.txt", 5L));
    }

    @Test
    void chainStillDownloadsWhenOneChildLostItsCopy() throws IOException {
        String groupId = newGroupId();
        String uuid = UUID.randomUUID().toString();
        upload("chain", uuid, groupId, "a.txt", "hello".getBytes());
        // SFTP_ROOT is walked first, so this deletes the SFTP copy. The download below must then
        // be served by the S3 child.
        Files.delete(storedCopies(uuid).get(0));

        ResponseEntity<byte[]> download = get("/attachment/download.do", byte[].class, "storageId", "chain", "id", encryptedId("chain", groupId, "a.txt"));

        assertThat(download.getBody()).isEqualTo("hello".getBytes());
    }

    @ParameterizedTest
    @ValueSource(strings = {"dbms", "sftp", "s3", "chain"})
    void partialReadGivesTheAskedBytes(String storageId) throws Exception {
        String uuid = UUID.randomUUID().toString();
        byte[] content = "0123456789".getBytes();
        // Calls the service directly rather than over HTTP, with athfNm set to the uuid and the
        // content as a stream.
        storageAthfService.uploadAthf(storageId, StoredAthf.builder().athfUuid(uuid).athgUuid(UUID.randomUUID().toString())
                .athfNm(uuid).athfOrigNm("digits.txt").athfSize((long) content.length).athfOrigDat(new ByteArrayInputStream(content)).build(), new HashMap<>());

        // With "0123456789", start 2 and end 5 give "2345", which is copyOfRange(2, 6): both
        // bounds are inclusive.
        try (InputStream part = storageAthfService.getPartialAthfInputStream(storageId, uuid, 2L, 5L)) {
            assertThat(part.readAllBytes()).isEqualTo(Arrays.copyOfRange(content, 2, 6));
        }
    }
}
