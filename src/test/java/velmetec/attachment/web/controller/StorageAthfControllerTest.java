/*
 * Calls the attachment endpoints over HTTP on the dbms storage, using the rest client and the
 * upload, list, get, encryptedId and newGroupId helpers of AttachmentTestSupport. Each test starts
 * from a fresh group id, so a listing shows only that test's uploads. The listing hands out ids
 * that differ from the uploaded uuids. Tests get those ids from list or encryptedId and send them
 * back to download, delete, zip and thumbnail. Failures answer a map whose "detail" holds the
 * error code and whose "instance" holds the request path.
 */
package velmetec.attachment.web.controller;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import velmetec.AttachmentTestSupport;

/**
 * The attachment endpoints on the dbms storage, called over HTTP as the browser client calls them.
 */
class StorageAthfControllerTest extends AttachmentTestSupport {

    /**
     * A non-ASCII name containing a space checks how download headers encode names.
     */
    private static final String KOREAN_NAME = "보고서 1.txt";
    /**
     * These are UTF-8 bytes, so the expected size is the byte count, not the character count.
     */
    private static final byte[] KOREAN_CONTENT = "한글 내용".getBytes(StandardCharsets.UTF_8);

    @Test
    void uploadedFilesAreListedWithEncryptedIdsAndDownloadedWithTheirNames() {
        String groupId = newGroupId();
        String id = UUID.randomUUID().toString();
        upload("dbms", id, groupId, KOREAN_NAME, KOREAN_CONTENT);
        upload("dbms", UUID.randomUUID().toString(), groupId, "a.txt", "hello".getBytes());

        List<Map<String, Object>> listed = list("dbms", groupId);
        assertThat(listed).extracting(item -> item.get("name")).containsExactlyInAnyOrder(KOREAN_NAME, "a.txt");
        Map<String, Object> korean = listed.stream().filter(item -> KOREAN_NAME.equals(item.get("name"))).findFirst().orElseThrow();
        assertThat(korean).containsEntry("groupId", groupId).containsEntry("extension", "txt")
                .containsEntry("mimeType", "text/plain").containsEntry("size", KOREAN_CONTENT.length);
        // The listed id differs from the uploaded uuid, so clients never see the stored id itself.
        assertThat(korean.get("id")).isNotEqualTo(id);
        // Map.of rejects null values, so a HashMap is used to send menucode as an explicit null;
        // the listing must still return both files.
        Map<String, Object> withNullValue = new HashMap<>(Map.of("storageId", "dbms", "groupId", groupId));
        withNullValue.put("menucode", null);
        assertThat(rest.postForObject("/attachment/list.do", withNullValue, List.class)).hasSize(2);

        ResponseEntity<byte[]> download = get("/attachment/download.do", byte[].class, "storageId", "dbms", "id", (String) korean.get("id"));
        assertThat(download.getBody()).isEqualTo(KOREAN_CONTENT);
        // This is the percent-encoded form of the name that the server is expected to send.
        String encodedName = "%EB%B3%B4%EA%B3%A0%EC%84%9C%201.txt";
        assertThat(download.getHeaders().getFirst("Content-Disposition")).contains("filename*=UTF-8''" + encodedName);
        // The name appears twice: in Content-Disposition as filename* and in the separate
        // file-name header.
        assertThat(download.getHeaders().getFirst("file-name")).isEqualTo(encodedName);
        // startsWith leaves room for a charset parameter after the media type.
        assertThat(download.getHeaders().getContentType().toString()).startsWith("text/plain");
    }

    @Test
    void downloadLogListsEachDownloadWithUserAndMenuInTheRequestLocale() {
        String id = UUID.randomUUID().toString();
        String groupId = newGroupId();
        upload("dbms", id, groupId, KOREAN_NAME, KOREAN_CONTENT);
        get("/attachment/download.do", byte[].class, "storageId", "dbms", "id", encryptedId("dbms", groupId, KOREAN_NAME), "menucode", "M100");

        // Empty bounds and no language; the row is chosen by athfNm equal to the uuid passed to
        // upload.
        Map<String, Object> row = logRows(Map.of(), null).stream().filter(log -> id.equals(log.get("athfNm"))).findFirst().orElseThrow();
        // The menu code M100 comes from the download request. The user fields are those expected
        // for the test client, and the IP is the local loopback address.
        assertThat(row).containsEntry("menuCd", "M100").containsEntry("menuNm", "첨부파일 관리").containsEntry("usrId", "admin")
                .containsEntry("usrNm", "Administrator").containsEntry("usrTypCcd", "B").containsEntry("reqrIp", "127.0.0.1")
                .containsEntry("athfSize", KOREAN_CONTENT.length);
        // The original-name column starts with the file name and also contains the storage id in
        // brackets followed by the id.
        assertThat((String) row.get("origAthfNm")).startsWith(KOREAN_NAME).contains("[dbms] " + id);
        // With Accept-Language en-US, the same row's menu name comes back in English.
        assertThat(logRows(Map.of(), "en-US")).filteredOn(log -> id.equals(log.get("athfNm")))
                .extracting(log -> log.get("menuNm")).containsExactly("Attachment management");

        String today = LocalDate.now().toString();
        // From today to today includes the new row.
        assertThat(logRows(Map.of("fromCreateDate", today, "toCreateDate", today), null)).extracting(log -> log.get("athfNm")).contains(id);
        // A lower bound of tomorrow excludes every row.
        assertThat(logRows(Map.of("fromCreateDate", LocalDate.now().plusDays(1).toString()), null)).isEmpty();
        // An upper bound of yesterday 23:59:59, given with a time part, excludes every row, so the
        // download logged today is not returned.
        assertThat(logRows(Map.of("toCreateDate", LocalDate.now().minusDays(1) + " 23:59:59"), null)).isEmpty();
    }

    /**
     * Posts the bounds map as the body. Accept-Language is set only when a language is given, so a
     * null language leaves the server's default locale, which answers the Korean menu name.
     */
    private List<Map<String, Object>> logRows(Map<String, Object> bounds, String language) {
        HttpHeaders headers = new HttpHeaders();
        if (language != null) headers.set(HttpHeaders.ACCEPT_LANGUAGE, language);
        return rest.exchange("/attachment/log", HttpMethod.POST, new HttpEntity<>(bounds, headers), List.class).getBody();
    }

    @Test
    void deletedFileIsNoLongerListedNorDownloadable() {
        String groupId = newGroupId();
        upload("dbms", UUID.randomUUID().toString(), groupId, "a.txt", "hello".getBytes());
        String encryptedId = encryptedId("dbms", groupId, "a.txt");

        // Delete takes a list of the ids handed out by the listing.
        rest.postForEntity("/attachment/delete.do", Map.of("storageId", "dbms", "ids", List.of(encryptedId)), Void.class);

        assertThat(list("dbms", groupId)).isEmpty();
        // Map.class is used because a deleted file answers an error map instead of bytes.
        ResponseEntity<Map> download = get("/attachment/download.do", Map.class, "storageId", "dbms", "id", encryptedId);
        assertThat(download.getBody()).containsKey("detail").containsEntry("instance", "/attachment/download.do");
        Map<String, Object> thumbnail = rest.postForObject("/attachment/thumbnail.do", Map.of("storageId", "dbms", "id", encryptedId), Map.class);
        // Thumbnail of a deleted file also answers an error, with no "thumbnail" key.
        assertThat(thumbnail).containsKey("detail").doesNotContainKey("thumbnail");
    }

    @Test
    void downloadZipHoldsOneEntryPerFileForCommaSeparatedOrSingleIds() throws IOException {
        String groupId = newGroupId();
        upload("dbms", UUID.randomUUID().toString(), groupId, KOREAN_NAME, KOREAN_CONTENT);
        upload("dbms", UUID.randomUUID().toString(), groupId, "a.txt", "hello".getBytes());
        String koreanId = encryptedId("dbms", groupId, KOREAN_NAME);

        // Ids are joined with a comma. downloadFileName names the zip, and the file-name header
        // shows it with ".zip" appended, percent-encoded.
        ResponseEntity<byte[]> both = get("/attachment/downloadZip.do", byte[].class, "storageId", "dbms",
                "ids", koreanId + "," + encryptedId("dbms", groupId, "a.txt"), "downloadFileName", "묶음");
        // Entries follow the order of the ids given and keep the original names.
        assertThat(zipEntries(both.getBody())).containsExactly(KOREAN_NAME, "a.txt");
        assertThat(both.getHeaders().getFirst("file-name")).isEqualTo("%EB%AC%B6%EC%9D%8C.zip");

        // A single id with no comma and no downloadFileName still gives a zip, with one entry.
        ResponseEntity<byte[]> one = get("/attachment/downloadZip.do", byte[].class, "storageId", "dbms", "ids", koreanId);
        assertThat(zipEntries(one.getBody())).containsExactly(KOREAN_NAME);
    }

    @Test
    void downloadZipNumbersARepeatedName() throws IOException {
        String groupId = newGroupId();
        upload("dbms", UUID.randomUUID().toString(), groupId, "a.txt", "one".getBytes());
        upload("dbms", UUID.randomUUID().toString(), groupId, "a.txt", "two".getBytes());
        // Both ids are taken from the listing and joined with commas.
        String ids = String.join(",", list("dbms", groupId).stream().map(item -> (String) item.get("id")).toArray(String[]::new));

        ResponseEntity<byte[]> zip = get("/attachment/downloadZip.do", byte[].class, "storageId", "dbms", "ids", ids);

        // The second entry with the same name gets " (1)" before its extension, so no entry is
        // overwritten.
        assertThat(zipEntries(zip.getBody())).containsExactly("a.txt", "a (1).txt");
    }

    /**
     * Reads only the entry headers and returns the names in stream order, ignoring entry contents.
     */
    private List<String> zipEntries(byte[] zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    @Test
    void thumbnailOnDbmsIsTheStoredImageItself() {
        String groupId = newGroupId();
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        upload("dbms", UUID.randomUUID().toString(), groupId, "img.png", image);

        Map<String, Object> answer = rest.postForObject("/attachment/thumbnail.do",
                Map.of("storageId", "dbms", "id", encryptedId("dbms", groupId, "img.png")), Map.class);

        // On dbms the thumbnail is the uploaded bytes themselves, base64-encoded in a data URL
        // labelled PNG, with no resizing.
        assertThat(answer.get("thumbnail")).isEqualTo("data:PNG;base64," + Base64.getEncoder().encodeToString(image));
    }

    @Test
    void uploadOutsideTheStoragesExtensionsWithARestrictedNameOrToAnUnknownStorageAnswersItsErrorCode() {
        String groupId = newGroupId();

        // A disallowed .exe extension answers ATHF-4001, with the upload path as "instance".
        assertThat(upload("dbms", UUID.randomUUID().toString(), groupId, "run.exe", "x".getBytes()).getBody())
                .containsEntry("detail", "ATHF-4001").containsEntry("instance", "/attachment/upload.do");
        // jsp.txt has an allowed extension but a restricted name, and gets the same code.
        assertThat(upload("dbms", UUID.randomUUID().toString(), groupId, "jsp.txt", "x".getBytes()).getBody())
                .containsEntry("detail", "ATHF-4001");
        // Neither rejected upload was stored.
        assertThat(list("dbms", groupId)).isEmpty();
        // An unknown storage id answers ATHF-2001 instead.
        assertThat(upload("nowhere", UUID.randomUUID().toString(), groupId, "a.txt", "x".getBytes()).getBody())
                .containsEntry("detail", "ATHF-2001");
    }
}
