/*
 * Keeps each attachment as an S3 object whose key is the file path and whose bucket name is the
 * root path of locationInfo. Put, get, partial get and delete each build one request and send it
 * through a single S3Client.
 */
package velmetec.attachment.core.conn.impl;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import velmetec.attachment.core.annotation.StorageConnDescriptor;
import velmetec.attachment.core.conn.CommonStorageConn;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;

import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.DeleteObjectRequest;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;

@StorageConnDescriptor(
        name = "기본 S3 저장소",
        description = "S3를 사용한 저장소 연결"
)
public class S3StorageConn extends CommonStorageConn {
    /**
     * Built once when the object is created, with region and credentials resolved by the SDK's
     * default lookup, not from the storage's access info.
     */
    private final S3Client s3Client = S3Client.builder().build();

    @Override
    public StoredAthf doPutAthf(StoredAthf athf, Map<String, Object> extraParam) throws Exception {
        PutObjectRequest putRequest = PutObjectRequest.builder()
                .key(athf.getAthfPath())
                .bucket(this.locationInfo.getRootPath())
                .build();
        // The SDK sends exactly athfSize bytes from the stream, so that size must match the
        // stream's length.
        s3Client.putObject(putRequest, RequestBody.fromInputStream(athf.getAthfOrigDat(), athf.getAthfSize()));
        return athf;
    }

    @Override
    public InputStream doGetPartialAthf(String athfPath, Long start, Long end, Map<String, Object> extraParam) throws Exception {
        // Builds an HTTP Range header, inclusive at both ends: start 100 and end 199 give
        // bytes=100-199, 100 bytes; null start and end 50 give bytes=0-50; start 10 and null end
        // give bytes=10-, up to the last byte.
        GetObjectRequest getRequest = GetObjectRequest.builder()
                .key(athfPath)
                .bucket(this.locationInfo.getRootPath())
                .range(String.format("bytes=%d-%s", start == null ? 0L : start, end == null ? "" : end))
                .build();
        // The returned response stream holds the HTTP connection until the caller closes it.
        return s3Client.getObject(getRequest);
    }

    @Override
    public InputStream doGetAthf(String athfPath, Map<String, Object> extraParam) throws Exception {
        GetObjectRequest getRequest = GetObjectRequest.builder()
                .key(athfPath)
                .bucket(this.locationInfo.getRootPath())
                .build();
        return s3Client.getObject(getRequest);
    }

    @Override
    public void doDelAthf(String athfPath, Map<String, Object> extraParam) throws Exception {
        DeleteObjectRequest delRequest = DeleteObjectRequest.builder()
                .key(athfPath)
                .bucket(this.locationInfo.getRootPath())
                .build();
        s3Client.deleteObject(delRequest);
    }

    @Override
    public List<StoredAthfDescriptor> doGetAthfDescriptorListInPath(String athfPath, Map<String, Object> extraParam) throws Exception {
        return null;
    }

    @Override
    public StoredAthfDescriptor doGetAthfDescriptor(String athfPath, Map<String, Object> extraParam) {
        return null;
    }
}
