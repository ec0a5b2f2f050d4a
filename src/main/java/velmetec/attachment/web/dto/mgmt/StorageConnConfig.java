/*
 * Groups one storage id with the summaries of its limits, access and location settings. A config
 * is made either through the four-argument constructor or through the builder. Each builder setter
 * stores one value and returns the builder so calls chain, and build copies the current values
 * into a new StorageConnConfig. Fields that are never set stay null.
 */
package velmetec.attachment.web.dto.mgmt;

public class StorageConnConfig {

    private String storageId;

    private StorageAthfLmtInfoSummary athfLmtInfo;

    private StorageAccessInfoSummary accessInfo;

    private StorageLocationInfoSummary locationInfo;

    /**
     * Leaves all four fields null.
     */
    protected StorageConnConfig() {
    }

    public StorageConnConfig(String storageId, StorageAthfLmtInfoSummary athfLmtInfo, StorageAccessInfoSummary accessInfo, StorageLocationInfoSummary locationInfo) {
        this.storageId = storageId;
        this.athfLmtInfo = athfLmtInfo;
        this.accessInfo = accessInfo;
        this.locationInfo = locationInfo;
    }

    public String getStorageId() {
        return storageId;
    }

    public StorageAthfLmtInfoSummary getAthfLmtInfo() { return athfLmtInfo; }

    public StorageAccessInfoSummary getAccessInfo() {
        return accessInfo;
    }

    public StorageLocationInfoSummary getLocationInfo() { return locationInfo; }

    public static StorageConnConfigBuilder builder() {
        return new StorageConnConfigBuilder();
    }

    /**
     * The builder stays mutable after build, and each build call makes a separate config that
     * shares the same summary objects. Later setter calls do not change configs already built.
     */
    public static class StorageConnConfigBuilder {

        protected String storageId;

        protected StorageAthfLmtInfoSummary athfLmtInfo;

        protected StorageAccessInfoSummary accessInfo;

        protected StorageLocationInfoSummary locationInfo;

        public StorageConnConfigBuilder storageId(String storageId) {
            this.storageId = storageId;
            return this;
        }

        public StorageConnConfigBuilder athfLmtInfo(StorageAthfLmtInfoSummary athfLmtInfo) {
            this.athfLmtInfo = athfLmtInfo;
            return this;
        }

        public StorageConnConfigBuilder accessInfo(StorageAccessInfoSummary accessInfo) {
            this.accessInfo = accessInfo;
            return this;
        }

        public StorageConnConfigBuilder locationInfo(StorageLocationInfoSummary locationInfo) {
            this.locationInfo = locationInfo;
            return this;
        }

        public StorageConnConfig build() {
            return new StorageConnConfig(
                    this.storageId, this.athfLmtInfo, this.accessInfo, this.locationInfo
            );
        }

    }
}
