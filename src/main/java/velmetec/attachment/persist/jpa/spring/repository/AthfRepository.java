/*
 * Spring Data JPA repository for ATHF keyed by ATHF_PK, with queries derived from the method
 * names. Passing "D", the status ATHF.remove sets, to the StsNot finders hides removed files.
 */
package velmetec.attachment.persist.jpa.spring.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.attachment.persist.jpa.core.domain.entity.ATHF;
import velmetec.attachment.persist.jpa.core.domain.entity.key.ATHF_PK;

/**
 * ATHF 엔티티 레포지토리 (백엔드 데이터 영속화)
 */
public interface AthfRepository extends JpaRepository<ATHF, ATHF_PK> {
    Optional<ATHF> findByTenIdAndAthfUuidAndStsNot(String tenId,
                                                   String athfUuid,
                                                   String sts);

    /**
     * Returns an empty list, not null, when the group has no matching files.
     */
    List<ATHF> findAllByTenIdAndAthgUuidAndStsNot(String tenId,
                                                  String athfGroupUuid,
                                                  String sts);

    /**
     * This finder does not filter on status, so removed files come back too; uuids with no row are
     * simply absent from the result.
     */
    List<ATHF> findAllByTenIdAndAthfUuidIn(String tenId,
                                           List<String> athfUuidList);
}
