/*
 * Immutable id, name and description of a storage. fromConn reads the name and description from
 * the StorageConnDescriptor annotation on the connection's class. The chainable builder instead
 * takes all three values directly.
 */
package velmetec.attachment.web.dto.mgmt;

import velmetec.attachment.core.annotation.StorageConnDescriptor;
import velmetec.attachment.core.conn.StorageConn;

public class StorageInfoSummary {

    private final String storageId;
    private final String storageNm;
    private final String storageDesc;

    public StorageInfoSummary(String storageId, String storageNm, String storageDesc) {
        this.storageId = storageId;
        this.storageNm = storageNm;
        this.storageDesc = storageDesc;
    }

    public String getStorageId() {
        return storageId;
    }

    public String getStorageNm() {
        return storageNm;
    }

    public String getStorageDesc() {
        return storageDesc;
    }

    /**
     * The storage id comes from the caller, not from the annotation, so one connection class can
     * yield summaries under different ids.
     */
    public static StorageInfoSummary fromConn(String storageId, StorageConn conn) {

        Class<? extends StorageConn> clazz = conn.getClass();
        // The connection's runtime class must carry StorageConnDescriptor, visible at runtime.
        // Otherwise getAnnotation returns null and connDesc.name() throws NullPointerException.
        StorageConnDescriptor connDesc = clazz.getAnnotation(StorageConnDescriptor.class);

        return new StorageInfoSummary(storageId, connDesc.name(), connDesc.description());
    }

    public static StorageSummaryInfoBuilder builder() {
        return new StorageSummaryInfoBuilder();
    }

    public static class StorageSummaryInfoBuilder {

        protected String storageId;
        protected String storageNm;
        protected String storageDesc;

        public StorageSummaryInfoBuilder storageId(String storageId) {
            this.storageId = storageId;
            return this;
        }

        public StorageSummaryInfoBuilder storageNm(String storageNm) {
            this.storageNm = storageNm;
            return this;
        }

        public StorageSummaryInfoBuilder storageDesc(String storageDesc) {
            this.storageDesc = storageDesc;
            return this;
        }

        public StorageInfoSummary build() {
            return new StorageInfoSummary(storageId, storageNm, storageDesc);
        }

    }

}
