/*
 * Reads and changes stored attachment records through AthfRepository, converting between ATHF
 * entities and the StoredAthf and StoredAthfDescriptor types, with every lookup keyed by the
 * tenant from getSessionTenant(). Lookups by a single id or by a group skip rows whose status is
 * "D". Updates and removals instead load the managed entity by its composite key and change it in
 * place. Because the class is @Transactional, those in-place changes are written when the
 * surrounding transaction commits, so no explicit save is issued for them.
 */
package velmetec.attachment.persist.jpa.core;

import com.querydsl.jpa.impl.JPAQueryFactory;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityNotFoundException;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.persist.StorageAthfPersist;
import velmetec.attachment.persist.jpa.core.domain.entity.ATHF;
import velmetec.attachment.persist.jpa.core.domain.entity.key.ATHF_PK;
import velmetec.attachment.persist.jpa.spring.repository.AthfRepository;
import velmetec.spring.jpa.persist.SmartsuitePersist;

@Transactional
@Repository("storageData-jpaPersist")
@DependsOn({ "entityManagerFactory", "jpaQueryFactory" })
public class StorageAthfJpaPersist extends SmartsuitePersist implements StorageAthfPersist {

    @Autowired
    @Qualifier("jpaQueryFactory")
    private JPAQueryFactory queryFactory;

    @Autowired
    private AthfRepository athfRepository;

    @Override
    public StoredAthf findAthf(String athfUuid) {
        // Throws EntityNotFoundException when this tenant has no row for the id whose status is
        // other than "D".
        ATHF attachment = athfRepository.findByTenIdAndAthfUuidAndStsNot(getSessionTenant(), athfUuid, "D").orElseThrow(() -> new EntityNotFoundException());
        return StoredAthf.fromEntity(attachment);
    }

    @Override
    public List<StoredAthfDescriptor> findAthfList(String athgUuid) {
        return athfRepository.findAllByTenIdAndAthgUuidAndStsNot(getSessionTenant(), athgUuid, "D").stream().map(StoredAthfDescriptor::fromEntity).collect(Collectors.toList());
    }

    @Override
    public List<StoredAthfDescriptor> findAthfList(List<String> athfUuidList) {
        // Ids with no row for the tenant are simply absent from the result, so the returned list
        // can be shorter than the input.
        return athfRepository.findAllByTenIdAndAthfUuidIn(getSessionTenant(), athfUuidList).stream().map(StoredAthfDescriptor::fromEntity).collect(Collectors.toList());
    }

    @Override
    public void createAthf(StoredAthf athf) {
        // Tenant and id come from whatever the caller's StoredAthf puts into the entity, not from
        // the session tenant.
        ATHF attachment = athf.toEntity();
        athfRepository.save(attachment);
    }

    @Override
    public void updateAthf(StoredAthf athf) throws IOException {
        // The key pairs the session tenant with the caller's athfUuid, so a record of another
        // tenant is not found and raises EntityNotFoundException.
        ATHF_PK id = new ATHF_PK(getSessionTenant(), athf.getAthfUuid());
        ATHF attachment = athfRepository.findById(id).orElseThrow(() -> new EntityNotFoundException());
        attachment.updateDescriptor(athf.getAthgUuid(), athf.getAthfNm(), athf.getAthfPath());
        // The whole stream from getAthfOrigDat() is read into memory; no save call follows because
        // the loaded entity is managed and its changes are flushed on commit.
        attachment.updateData(IOUtils.toByteArray(athf.getAthfOrigDat()));
    }

    @Override
    public StoredAthfDescriptor removeAthf(String itemId) {
        ATHF_PK id = new ATHF_PK(getSessionTenant(), itemId);
        ATHF attachment = athfRepository.findById(id).orElseThrow(() -> new EntityNotFoundException());
        // The descriptor is built after remove(), so it reflects the entity's state after removal.
        attachment.remove();
        return StoredAthfDescriptor.fromEntity(attachment);
    }

    @Override
    public List<StoredAthfDescriptor> removeAthfList(List<String> athfUuidList) {
        // Ids are removed one by one through removeAthf; a missing id throws
        // EntityNotFoundException, stops the stream and, being unchecked, marks the transaction
        // for rollback under Spring's default rules.
        return athfUuidList.stream().map(this::removeAthf).collect(Collectors.toList());
    }

    @Override
    public boolean removeAthfListInAthg(String athgUuid) {
        List<ATHF> attachments = athfRepository.findAllByTenIdAndAthgUuidAndStsNot(getSessionTenant(), athgUuid, "D");
        attachments.forEach(ATHF::remove);
        // Returns true only if at least one non-"D" attachment was found; an empty group, or one
        // whose files are all already "D", yields false.
        return !attachments.isEmpty();
    }
}
