/*
 * Enables Spring Data JPA repositories for the storage-data module on the shared entity manager
 * factory and defines its naming constants; JPA_PERSIST_NAME resolves to storageData-jpaPersist,
 * the bean name StorageConfiguration gives StorageAthfJpaPersist.
 */
package velmetec.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import velmetec.config.core.SmartsuiteJpaConfiguration;

@Configuration
@EnableJpaRepositories(entityManagerFactoryRef = StorageAthfJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME)
public class StorageAthfJpaConfiguration extends SmartsuiteJpaConfiguration {
	public static final String MODULE_NAME = "storageData-";

	public static final String JPA_PERSIST_NAME = MODULE_NAME + "jpaPersist";

	public static final String JPA_PERSISTENCE_UNIT_NAME = "smartsuite";

	public static final String ENTITY_MANAGER_FACTORY_NAME = "entityManagerFactory";

	public static final String JPA_QUERY_FACTORY_NAME ="jpaQueryFactory";

}
