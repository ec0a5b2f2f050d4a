/*
 * Registers the storage module's three JPA persistence beans under names built from each module
 * configuration's JPA_PERSIST_NAME, plus the multipart resolver used for uploads.
 */
package velmetec.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

import velmetec.attachment.persist.StorageAthfLogPersist;
import velmetec.attachment.persist.StorageAthfPersist;
import velmetec.attachment.persist.StorageMgmtPersist;
import velmetec.attachment.persist.jpa.core.StorageAthfJpaPersist;
import velmetec.attachment.persist.jpa.core.StorageAthfLogJpaPersist;
import velmetec.attachment.persist.jpa.core.StorageMgmtJpaPersist;

@Configuration
public class StorageConfiguration {
    /**
     * The bean name is storageData-jpaPersist (MODULE_NAME plus jpaPersist); the management and
     * log beans below follow the same pattern with storageMgmt- and storageLog-.
     */
    @Bean(name = StorageAthfJpaConfiguration.JPA_PERSIST_NAME)
    public StorageAthfPersist storageAthfPersist(){
        return new StorageAthfJpaPersist();
    }

    @Bean(name = StorageMgmtJpaConfiguration.JPA_PERSIST_NAME)
    public StorageMgmtPersist storageMgmtPersist(){
        return new StorageMgmtJpaPersist();
    }

    @Bean(name = StorageAthfLogJpaConfiguration.JPA_PERSIST_NAME)
    public StorageAthfLogPersist storageLogPersist(){
        return new StorageAthfLogJpaPersist();
    }

    /**
     * The method name makes the bean name multipartResolver, the name Spring's DispatcherServlet
     * looks up; it is a CommonsMultipartResolver with no size limits set here.
     */
    @Bean
    public MultipartResolver multipartResolver()
    {
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver();
        return multipartResolver;
    }


}
