/*
 * Base class for the integration tests. It starts the whole program on a random port with an
 * in-memory H2 database and wraps the attachment endpoints in helper methods. Subclasses use
 * identical test configuration, so Spring's context cache reuses one application context, and
 * uploaded attachments remain visible across test classes. DB_CLOSE_DELAY=-1 keeps the in-memory
 * database alive for the whole run.
 */
package velmetec;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The started program on a random port, with an in-memory database. Every test class extends this
 * one, so they share one application context.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT,
        properties = "spring.datasource.url=jdbc:h2:mem:athf-test;DB_CLOSE_DELAY=-1")
public abstract class AttachmentTestSupport {

    @Autowired
    protected TestRestTemplate rest;

    protected String newGroupId() {
        // POST with no body; the reply body is the new group id as a plain string.
        return rest.postForObject("/attachment/management/getAthgUuid.do", null, String.class);
    }

    protected ResponseEntity<Map> upload(String storageId, String id, String groupId, String fileName, byte[] content) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // ByteArrayResource has no file name of its own, and a multipart part is sent as a file
        // only when getFilename returns a name.
        form.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        form.add("storageId", storageId);
        form.add("id", id);
        form.add("groupId", groupId);
        return rest.postForEntity("/attachment/upload.do", form, Map.class);
    }

    protected List<Map<String, Object>> list(String storageId, String groupId) {
        // Sends a JSON body and reads the reply as a raw list of maps, one per attachment.
        return rest.postForObject("/attachment/list.do", Map.of("storageId", storageId, "groupId", groupId), List.class);
    }

    protected String encryptedId(String storageId, String groupId, String fileName) {
        // Returns the id of the first listed item whose name equals fileName, as the list endpoint
        // reports it. Throws NoSuchElementException when no item matches.
        return list(storageId, groupId).stream().filter(item -> fileName.equals(item.get("name")))
                .map(item -> (String) item.get("id")).findFirst().orElseThrow();
    }

    /**
     * GET with the query parameters encoded, as a browser sends them.
     */
    protected <T> ResponseEntity<T> get(String path, Class<T> type, String... namesAndValues) {
        UriComponentsBuilder uri = UriComponentsBuilder.fromPath(path);
        // Arguments alternate between name and value, so ("storageId", "s3", "id", x) adds two
        // parameters. An odd count makes namesAndValues[i + 1] throw.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // Values are encoded here and build(true) marks them as already encoded, so they are
            // not encoded twice. For example, "+" becomes %2B once and "/" becomes %2F.
            uri.queryParam(namesAndValues[i], URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
        }
        return rest.getForEntity(uri.build(true).toUri(), type);
    }
}
