/*
 * Returns the static list that AttachementConfigManager fills at startup, as the same list object,
 * so it stays empty until that has run.
 */
package velmetec.attachment.web.service;

import java.util.List;

import velmetec.config.descriptor.AttachementConfigDescriptor;
import velmetec.config.descriptor.AttachementConfigManager;

public class StorageMgmtService {

	public List<AttachementConfigDescriptor> getStorageManagementConfig() throws Exception {
		return AttachementConfigManager.attachementConfigDescriptors;
	}
}
