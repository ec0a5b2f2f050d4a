/*
 * Exercises the storage management and attachment persistence beans of the started program,
 * through the context set up by AttachmentTestSupport. The storage tests read the configured
 * storages. One test changes the s3 limits and then restores them in a finally block, because the
 * change is stored and other tests see it. The upload tests use a random UUID as the group id, so
 * each test reads back only its own rows. The athf helper builds a small two-byte file for those
 * uploads.
 */
package velmetec.attachment.persist.jpa.core;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.persistence.EntityNotFoundException;

import org.apache.commons.io.input.BrokenInputStream;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import velmetec.AttachmentTestSupport;
import velmetec.attachment.core.dat.StorageMgmtSrchCond;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.impl.NotAllowedAthfException;
import velmetec.attachment.core.exception.impl.StorageNotFoundException;
import velmetec.attachment.persist.StorageAthfPersist;
import velmetec.attachment.persist.StorageMgmtPersist;
import velmetec.attachment.web.dto.mgmt.StorageAccessInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageAthfLmtInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageConnConfig;
import velmetec.attachment.web.dto.mgmt.StorageInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageLocationInfoSummary;
import velmetec.attachment.web.service.StorageAthfService;

/**
 * The management and persistence calls that other modules make, on the beans of the started
 * program.
 */
class StorageMgmtAndAthfPersistTest extends AttachmentTestSupport {

    @Autowired
    private StorageMgmtPersist storageMgmtPersist;

    @Autowired
    private StorageAthfPersist storageAthfPersist;

    @Autowired
    private StorageAthfService storageAthfService;

    @Test
    void storagesAreListedAndDescribed() throws Exception {
        // Both search conditions are null, so every storage comes back: four in all, of which dbms
        // and s3 are checked by id and name.
        assertThat(storageMgmtPersist.findStorageList(new StorageMgmtSrchCond(null, null)))
                .extracting(StorageInfoSummary::getStorageId, StorageInfoSummary::getStorageNm)
                .contains(tuple("dbms", "기본 DBMS 저장소"), tuple("s3", "기본 S3 저장소"))
                .hasSize(4);
        assertThat(storageMgmtPersist.findStorageDetail("sftp").getStorageDesc()).isEqualTo("SFTP를 사용한 저장소 연결");
        // The same default id, dbms, is the storage the upload and controller tests write to.
        assertThat(storageMgmtPersist.getDefaultStorageId()).isEqualTo("dbms");
    }

    @Test
    void storageDetailOfAnUnknownIdThrowsStorageNotFound() {
        // An unknown id ends in StorageNotFoundException rather than a null result.
        assertThatThrownBy(() -> storageMgmtPersist.findStorageDetail("nowhere")).isInstanceOf(StorageNotFoundException.class);
    }

    @Test
    void updatedLimitsAreSavedReplacedAndFollowedByUploads() throws Exception {
        // The live config is kept so the finally block can write back the original limits with the
        // same access and location info.
        StorageConnConfig live = storageMgmtPersist.findStorageConnConfig("s3");
        assertThat(live.getStorageId()).isEqualTo("s3");
        StorageAccessInfoSummary access = live.getAccessInfo();
        StorageLocationInfoSummary location = live.getLocationInfo();
        try {
            storageMgmtPersist.updateStorageAthfLmtInfo("s3", limits("txt"), access, location);
            // The second update replaces the first instead of adding to it, so the saved extension
            // is "png" alone, not a combination with "txt".
            storageMgmtPersist.updateStorageAthfLmtInfo("s3", limits("png"), access, location);

            StorageConnConfig saved = storageMgmtPersist.findStorageConnConfig("s3");
            assertThat(saved.getAthfLmtInfo().getExtension()).isEqualTo("png");
            // Passing the location through unchanged keeps the root path as it was.
            assertThat(saved.getLocationInfo().getRootPath()).isEqualTo(location.getRootPath());
            // With only png allowed now, an upload of a.txt to s3 is refused with
            // NotAllowedAthfException.
            assertThatThrownBy(() -> storageAthfService.uploadAthf("s3", athf(UUID.randomUUID().toString(), "a.txt"), new HashMap<>()))
                    .isInstanceOf(NotAllowedAthfException.class);
        } finally {
            // Restoring in finally matters because the limits stay stored in the shared context
            // even when an assertion above fails.
            storageMgmtPersist.updateStorageAthfLmtInfo("s3", live.getAthfLmtInfo(), access, location);
        }
    }

    private StorageAthfLmtInfoSummary limits(String extension) {
        // Only the extension argument varies between calls; every other limit is fixed, so the
        // saved config differs only there.
        return new StorageAthfLmtInfoSummary("1MB", "0bytes", "10MB", 10L, extension, "exe", false);
    }

    private StoredAthf athf(String groupId, String name) {
        String uuid = UUID.randomUUID().toString();
        // The random uuid serves as both athfUuid and athfNm, and the given name becomes the
        // original name; athfSize 2 matches the two bytes of "hi".
        return StoredAthf.builder().athfUuid(uuid).athgUuid(groupId).athfNm(uuid).athfOrigNm(name)
                .athfSize(2L).athfOrigDat(new ByteArrayInputStream("hi".getBytes())).build();
    }

    @Test
    void uploadWhoseContentCannotBeReadFailsAndStoresNothing() {
        String groupId = UUID.randomUUID().toString();
        // BrokenInputStream throws an IOException on every read, so the content can never be read
        // although a size of 2 is declared.
        StoredAthf unreadable = StoredAthf.builder().athfUuid(UUID.randomUUID().toString()).athgUuid(groupId).athfOrigNm("a.txt")
                .athfSize(2L).athfOrigDat(new BrokenInputStream()).build();

        // The read failure reaches the caller as an AthException.
        assertThatThrownBy(() -> storageAthfService.uploadAthf("dbms", unreadable, new HashMap<>())).isInstanceOf(AthException.class);
        // The group stays empty, so a failed read leaves no partial row behind.
        assertThat(storageAthfPersist.findAthfList(groupId)).isEmpty();
    }

    @Test
    void groupOfFilesIsListedWithPlainIdsWithoutTheCryptoFlagAndRemovedAtOnce() throws Exception {
        String groupId = UUID.randomUUID().toString();
        StoredAthf first = athf(groupId, "a.txt");
        storageAthfService.uploadAthf("dbms", first, new HashMap<>());
        storageAthfService.uploadAthf("dbms", athf(groupId, "b.txt"), new HashMap<>());
        // The descriptor list holds the same athfUuid that was uploaded, not an encrypted form of
        // it.
        assertThat(storageAthfService.getAthfDescriptorListInPath("dbms", groupId, new HashMap<>()))
                .extracting(StoredAthfDescriptor::getAthfUuid).contains(first.getAthfUuid());

        // The first group removal returns true. The second, on the now empty group, returns false.
        assertThat(storageAthfPersist.removeAthfListInAthg(groupId)).isTrue();
        assertThat(storageAthfPersist.findAthfList(groupId)).isEmpty();
        assertThat(storageAthfPersist.removeAthfListInAthg(groupId)).isFalse();
    }

    @Test
    void listOfFilesIsRemovedWithTheirDescriptors() throws Exception {
        String groupId = UUID.randomUUID().toString();
        StoredAthf first = athf(groupId, "a.txt");
        StoredAthf second = athf(groupId, "b.txt");
        storageAthfService.uploadAthf("dbms", first, new HashMap<>());
        storageAthfService.uploadAthf("dbms", second, new HashMap<>());

        // Removal by a list of uuids returns the descriptors of the removed files.
        List<StoredAthfDescriptor> removed = storageAthfPersist.removeAthfList(List.of(first.getAthfUuid(), second.getAthfUuid()));

        // The descriptors come back in the order a.txt then b.txt, which is the order of both the
        // uploads and the id list.
        assertThat(removed).extracting(StoredAthfDescriptor::getAthfOrigNm).containsExactly("a.txt", "b.txt");
        assertThat(storageAthfPersist.findAthfList(groupId)).isEmpty();
        // Looking up a removed uuid fails with an exception whose cause, not the exception itself,
        // is EntityNotFoundException.
        assertThatThrownBy(() -> storageAthfPersist.findAthf(first.getAthfUuid())).hasCauseInstanceOf(EntityNotFoundException.class);
    }
}
