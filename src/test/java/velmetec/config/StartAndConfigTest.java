/*
 * Calls the management endpoints the browser client uses on the started program, and runs the
 * crypto utility's main. The config tests read the default storage, per-storage limits and
 * processor beans. The group-id test uses the newGroupId helper of AttachmentTestSupport. The last
 * test swaps System.out to capture what main prints and restores it afterwards.
 */
package velmetec.config;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import velmetec.AttachmentTestSupport;
import velmetec.attachment.core.crypto.impl.BasicAthfCryptoUtil;

/**
 * The started program answers the management calls of the browser client.
 */
class StartAndConfigTest extends AttachmentTestSupport {

    @Test
    void getAthgUuidAnswersANewUuidEachTime() {
        String first = newGroupId();
        // The id has the lowercase 8-4-4-4-12 hex form of a UUID string.
        assertThat(first).matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}");
        assertThat(newGroupId()).isNotEqualTo(first);
    }

    @Test
    void configAnswersTheDefaultStorageAndEachStoragesLimits() {
        Map<String, Object> config = rest.postForObject("/attachment/management/config.do", null, Map.class);

        assertThat(config.get("defaultStorageId")).isEqualTo("dbms");
        // storageLmtMap is keyed by storage id and holds the same four storages the persistence
        // test counts.
        Map<String, Map<String, Object>> limits = (Map<String, Map<String, Object>>) config.get("storageLmtMap");
        assertThat(limits).containsOnlyKeys("dbms", "sftp", "s3", "chain");
        // containsOnlyKeys fails on any extra field as well as on a missing one, fixing the exact
        // ten limit keys.
        assertThat(limits.get("dbms")).containsOnlyKeys("url", "id", "subPathPattern", "maxFileSize", "minFileSize",
                "maxTotalFileSize", "maxTotalFileCount", "extension", "restrictFileName", "preventDuplicate");
        // The dbms maximum is answered as a size string with a unit, not as a number.
        assertThat(limits.get("dbms").get("maxFileSize")).isEqualTo("100MB");
    }

    @Test
    void findStorageManagementConfigDescribesEachStorageAndItsProcessorsByBeanName() {
        List<Map<String, Object>> configs = rest.postForObject("/attachment/management/findStorageManagementConfig.do", null, List.class);

        Map<String, Object> dbms = storageBean(configs, "dbms").orElseThrow();
        assertThat(dbms).containsEntry("name", "기본 DBMS 저장소").containsEntry("note", "dbms")
                .containsEntry("beanClass", "velmetec.attachment.core.conn.impl.DBMSStorageConn");
        // storageBean is reused on a one-element list, to pick the whole sftp config entry rather
        // than just its bean map.
        Map<String, Object> sftp = configs.stream().filter(config -> storageBean(List.of(config), "sftp").isPresent()).findFirst().orElseThrow();
        // The preprocess beans run in the order crypto, then access log.
        assertThat((List<Map<String, Object>>) sftp.get("preprocessBeans")).extracting(bean -> bean.get("id"))
                .containsExactly("athUuidCryptoPrcs", "accessLogPrcs");
        // The postprocess beans keep that same order and add thumbnailPrcs last.
        assertThat((List<Map<String, Object>>) sftp.get("postprocessBeans")).extracting(bean -> bean.get("id"))
                .containsExactly("athUuidCryptoPrcs", "accessLogPrcs", "thumbnailPrcs");
    }

    private Optional<Map<String, Object>> storageBean(List<Map<String, Object>> configs, String id) {
        return configs.stream().map(config -> (Map<String, Object>) config.get("storageBean"))
                .filter(bean -> id.equals(bean.get("id"))).findFirst();
    }

    @Test
    void cryptoUtilMainPrintsThreeDifferentEncryptionsOfOneText() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // main's printing is captured in memory. The finally block puts the real stream back even
        // if main throws.
        System.setOut(new PrintStream(printed));
        try {
            BasicAthfCryptoUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }

        // \R splits on any kind of line break, so the count does not depend on the platform's line
        // separator.
        List<String> lines = List.of(printed.toString().trim().split("\\R"));
        assertThat(lines).hasSize(6);
        // From the colon on, the first three lines all differ.
        assertThat(lines.subList(0, 3).stream().map(line -> line.substring(line.indexOf(':'))).distinct()).hasSize(3);
        // Each of the last three lines ends with ": sample1234".
        assertThat(lines.subList(3, 6)).allMatch(line -> line.endsWith(": sample1234"));
    }
}
