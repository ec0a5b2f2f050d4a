/*
 * Enables JPA repositories for the storage-management module and, as a side effect of being
 * constructed, builds the storage configuration list that StorageMgmtService reads.
 */
package velmetec.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import velmetec.config.core.SmartsuiteJpaConfiguration;
import velmetec.config.descriptor.AttachementConfigManager;

@Configuration
@EnableJpaRepositories(entityManagerFactoryRef = StorageMgmtJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME)
public class StorageMgmtJpaConfiguration extends SmartsuiteJpaConfiguration {
	public static final String MODULE_NAME = "storageMgmt-";

	public static final String JPA_PERSIST_NAME = MODULE_NAME + "jpaPersist";

	public static final String JPA_PERSISTENCE_UNIT_NAME = "smartsuite";

	public static final String ENTITY_MANAGER_FACTORY_NAME = "entityManagerFactory";

	public static final String JPA_QUERY_FACTORY_NAME ="jpaQueryFactory";

	/**
	 * Each configuration instance gets its own manager, but the manager writes into
	 * AttachementConfigManager's static list, so each construction appends another full set of
	 * descriptors.
	 */
	private AttachementConfigManager attachementConfigManager = new AttachementConfigManager();

	/**
	 * setBeanFactory runs initialize at once, so the storage connection beans are looked up, and
	 * created if needed, during this constructor.
	 */
	@Autowired
	public StorageMgmtJpaConfiguration(AutowireCapableBeanFactory autowireCapableBeanFactory) {
		attachementConfigManager.setBeanFactory(autowireCapableBeanFactory);
	}

}
