/*
 * Summary of where a storage keeps files: a root path and a sub-path pattern, copied from a
 * StorageLocationInfo by fromConfig through the builder. Neither value is checked or changed, so
 * the pattern keeps whatever syntax the source uses.
 */
package velmetec.attachment.web.dto.mgmt;

import velmetec.attachment.core.dat.StorageLocationInfo;

public class StorageLocationInfoSummary {

    private String rootPath;
    private String subPathPattern;

    /**
     * Leaves both paths null.
     */
    protected StorageLocationInfoSummary() {
    }

    public StorageLocationInfoSummary(String rootPath, String subPathPattern) {
        this.rootPath = rootPath;
        this.subPathPattern = subPathPattern;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getSubPathPattern() {
        return subPathPattern;
    }

    public static StorageLocationInfoSummaryBuilder builder() {
        return new StorageLocationInfoSummaryBuilder();
    }

    /**
     * Goes through the builder rather than the constructor, so each value is set by name and the
     * two String arguments cannot be swapped by position.
     */
    public static StorageLocationInfoSummary fromConfig(StorageLocationInfo locationInfo) {
        return StorageLocationInfoSummary
                .builder()
                .rootPath(locationInfo.getRootPath())
                .subPathPattern(locationInfo.getSubPathPattern())
                .build();
    }

    public static class StorageLocationInfoSummaryBuilder {

        private String rootPath;
        private String subPathPattern;

        public StorageLocationInfoSummaryBuilder rootPath(String rootPath) {
            this.rootPath = rootPath;
            return this;
        }

        public StorageLocationInfoSummaryBuilder subPathPattern(String subPathPattern) {
            this.subPathPattern = subPathPattern;
            return this;
        }

        /**
         * Any value not set on the builder reaches the summary as null.
         */
        public StorageLocationInfoSummary build() {
            return new StorageLocationInfoSummary(this.rootPath, this.subPathPattern);
        }

    }
}
