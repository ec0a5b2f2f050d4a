/*
 * Enables JPA repositories for the storage-log module against the factory bean named
 * entityManagerFactory, the same name the other storage configurations use; JPA_PERSIST_NAME
 * evaluates to storageLog-jpaPersist, naming the log persistence bean.
 */
package velmetec.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@Configuration
@EnableJpaRepositories(entityManagerFactoryRef = StorageAthfLogJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME)
public class StorageAthfLogJpaConfiguration {
	public static final String MODULE_NAME = "storageLog-";

	public static final String JPA_PERSIST_NAME = MODULE_NAME + "jpaPersist";

	public static final String JPA_PERSISTENCE_UNIT_NAME = "smartsuite";

	public static final String ENTITY_MANAGER_FACTORY_NAME = "entityManagerFactory";

	public static final String JPA_QUERY_FACTORY_NAME ="jpaQueryFactory";
}
