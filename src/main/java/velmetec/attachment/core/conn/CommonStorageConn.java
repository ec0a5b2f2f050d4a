/*
 * Each public attachment operation runs the same pipeline from ConfigurableStorageConn.
 * Pre-processors transform the input, descriptor managers resolve or record metadata, a
 * storage-specific abstract do* method performs the I/O, and post-processors transform the result.
 * Any failure goes to doExceptionAction, which closes an open stream, notifies the exception
 * handlers and always ends by throwing, so each return is reached only on success. For reads,
 * uploads and deletes, a failure of the storage call itself is wrapped in a download, upload or
 * delete exception carrying the path used. The static range helper turns a full stream into a byte
 * range for partial reads.
 */
package velmetec.attachment.core.conn;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BoundedInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import velmetec.attachment.core.dat.AttachmentAction;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.impl.AthfDeleteException;
import velmetec.attachment.core.exception.impl.AthfDownloadException;
import velmetec.attachment.core.exception.impl.AthfUploadException;

/**
 * 첨부파일을 스토리지에 올리고 필요한 경우 메타정보를 생성하고 후처리를 하는 클래스 <br/>
 * 스토리지 별 Connection은 이 클래스를 상속받아 doDelAthf, doGetAthf, doGetAthfDescriptorListInPath, doGetPartialAthf, doPutAthf, doGetAthfDescriptor 메소드를 Override한다.<br/>
 * 이 스토리지 컨넥션들은 전처리, 후처리와 예외처리를 하는 객체를 외곽처리로 붙여서 스토리지 별로 수행되는 이름 중복처리 등이 가능하다.<br/>
 *
 */
public abstract class CommonStorageConn extends ConfigurableStorageConn {
    private static Logger logger = LoggerFactory.getLogger(CommonStorageConn.class);
    
    @Override
    public InputStream getAthf(String athfPath, Map<String, Object> extraParam) throws AthException {
        AttachmentAction curAction = AttachmentAction.GET;
        InputStream is = null;
        try {
            // Pre-processors may rewrite the requested path before any descriptor manager or the
            // storage sees it.
            String convertedAthfPath = (String)doPrePrcs(curAction, athfPath, null, null ,extraParam);
            // A manager holding a record for the path swaps in its stored path; with no managers
            // the path passes through unchanged.
            convertedAthfPath = (String) doDescriptorMgrAction(curAction, convertedAthfPath ,extraParam);
            try {
                is = doGetAthf(convertedAthfPath, extraParam);
            } catch (Exception e) {
                // Only a failure of the storage read itself is labelled a download failure, with
                // the path actually used.
                throw new AthfDownloadException(convertedAthfPath, e, extraParam);
            }

            is = (InputStream) doPostPrcs(curAction, convertedAthfPath, is, extraParam);
        } catch (AthException e) {
            // If post-processing failed, is still holds the stream the storage opened and is
            // closed there; it is null if the failure came earlier.
            doExceptionAction(curAction, is, e, extraParam);
        } catch (Exception e) {
            doExceptionAction(curAction, is, new AthException(e, extraParam), extraParam);
        }
        return is;
    }

    @Override
    public InputStream getPartialAthf(String athfPath, Long start, Long end, Map<String, Object> extraParam) throws AthException {
        AttachmentAction curAction = AttachmentAction.GET_PARTIAL;
        InputStream athfOrigDat = null;
        try {
            // The byte range goes to the pre-processors, but only the path they return is carried
            // on, so the storage receives start and end as the caller gave them.
            String convertedAthfPath = (String)doPrePrcs(curAction, athfPath, start, end, extraParam);
            convertedAthfPath = (String) doDescriptorMgrAction(curAction, convertedAthfPath, extraParam);
            try {
                athfOrigDat = doGetPartialAthf(convertedAthfPath, start, end, extraParam);
            } catch (Exception e) {
                throw new AthfDownloadException(convertedAthfPath, e, extraParam);
            }
            // Post-processors treat a partial stream exactly as a full one.
            athfOrigDat = (InputStream)doPostPrcs(curAction, convertedAthfPath, athfOrigDat, extraParam);
            
        } catch (AthException e) {
            // The raw stream is passed so that it is closed when post-processing fails.
            doExceptionAction(curAction, athfOrigDat, e, extraParam);
        } catch (Exception e) {
            doExceptionAction(curAction, athfOrigDat, new AthException(e, extraParam), extraParam);
        }
        return athfOrigDat;
    }

    @Override
    public StoredAthfDescriptor putAthf(StoredAthf putAthf, Map<String, Object> extraParam) throws AthException {
        AttachmentAction curAction = AttachmentAction.PUT;
        StoredAthf convertedPutAthf = putAthf;
        // Limits are checked before the try block, so a rejected upload skips the exception
        // handlers and propagates directly.
        assertUploadRequest(putAthf);
        try {
            // Pre-processors may hand back a different file object; every later step uses the
            // returned one.
            convertedPutAthf  = (StoredAthf)doPrePrcs(curAction, convertedPutAthf, null, null ,extraParam);
            // A file without a path gets the one the location info makes for it.
            if(locationInfo != null && convertedPutAthf.getAthfPath() == null) {
                convertedPutAthf.adjustAthfPath(locationInfo);
            }
            // The name is adjusted only when no descriptor manager is configured; with managers
            // the name reaches the storage as pre-processing left it.
            if(athfDescriptorMgrList.size() == 0 ) {
                convertedPutAthf.adjustAthfNm();
            }
            try {
                // The storage's returned file replaces the request, so managers and
                // post-processors see what was actually stored.
                convertedPutAthf  = doPutAthf(convertedPutAthf, extraParam);
            } catch (Exception e) {
                throw new AthfUploadException(convertedPutAthf.getAthfPath(), e, extraParam);
            }
            // Managers record the file only after the storage write succeeded, so a failed upload
            // leaves no record; for PUT the return value is just the input.
            doDescriptorMgrAction(curAction, convertedPutAthf, extraParam);
            convertedPutAthf  = (StoredAthf)doPostPrcs(curAction, convertedPutAthf.getAthfPath(), convertedPutAthf, extraParam);
            
        } catch (AthException e) {
            // An upload holds no open stream, so there is nothing to close.
            doExceptionAction(curAction, null, e, extraParam);
        } catch (Exception e) {
            doExceptionAction(curAction, null, new AthException(e, extraParam), extraParam);
        }
        return convertedPutAthf;
    }

    @Override
    public void delAthf(String athfPath, Map<String, Object> extraParam) throws AthException {
        AttachmentAction curAction = AttachmentAction.DELETE;
        try {
            String convertedAthfPath = (String)doPrePrcs(curAction, athfPath, null, null, extraParam);
            // This is null with no managers; otherwise it is what the last manager's delete
            // returned.
            StoredAthfDescriptor convertedAthfDescriptor = (StoredAthfDescriptor)doDescriptorMgrAction(curAction, convertedAthfPath ,extraParam);
            try {
                // 메타정보가 없으면 전처리된 경로로 삭제한다.
                doDelAthf(convertedAthfDescriptor != null ? convertedAthfDescriptor.getAthfPath() : convertedAthfPath, extraParam);
            } catch (Exception e) {
                // The error reports the pre-processed path even when the descriptor's path was the
                // one deleted.
                throw new AthfDeleteException(convertedAthfPath, e, extraParam);
            }
            // The connection itself is the post-processing input, because afterDelAthf receives
            // the connection rather than a result. As for a read, the path is the one the storage
            // used, so a processor can remove what it stored beside the file.
            doPostPrcs(curAction, convertedAthfDescriptor != null ? convertedAthfDescriptor.getAthfPath() : convertedAthfPath, this, extraParam);
            
        } catch (AthException e) {
            doExceptionAction(curAction, null, e, extraParam);
        } catch (Exception e) {
            doExceptionAction(curAction, null,new AthException(e, extraParam), extraParam);
        }
        
    }

    @Override
    public List<StoredAthfDescriptor> getAthfDescriptorListInPath(String athfPath, Map<String, Object> extraParam) throws AthException {

        AttachmentAction curAction = AttachmentAction.GET_DESCRIPTOR_LIST;
        List<StoredAthfDescriptor> athfDescriptorListInPath = null;
        try {
            String convertedAthfPath = (String)doPrePrcs(curAction, athfPath, null, null, extraParam);
            // The first manager returning a list supplies the result; null means there are no
            // managers or none of them had a list.
            athfDescriptorListInPath = (List<StoredAthfDescriptor>)doDescriptorMgrAction(curAction, convertedAthfPath, extraParam);
            
            if(athfDescriptorListInPath == null ) {
                // Example: two managers that both return null leave the storage to list the path
                // itself.
                athfDescriptorListInPath = doGetAthfDescriptorListInPath(convertedAthfPath, extraParam);
            }
            athfDescriptorListInPath  = (List<StoredAthfDescriptor>)doPostPrcs(curAction, convertedAthfPath, athfDescriptorListInPath, extraParam);
        } catch (AthException e) {
            doExceptionAction(curAction, null, e, extraParam);
        } catch (Exception e) {
            doExceptionAction(curAction, null, new AthException(e, extraParam), extraParam);
        }

        return athfDescriptorListInPath;
    }

    @Override
    public StoredAthfDescriptor getAthfDescriptor(String athfPath, Map<String, Object> extraParam) throws AthException {
        AttachmentAction curAction = AttachmentAction.GET_DESCRIPTOR;
        StoredAthfDescriptor athfDescriptor = null;
        try {
            String convertedAthfPath = (String)doPrePrcs(curAction, athfPath, null, null, extraParam);
            athfDescriptor = (StoredAthfDescriptor)doDescriptorMgrAction(curAction, convertedAthfPath, extraParam);
            if(athfDescriptor == null) {
                // The storage is asked for its own descriptor only when no manager knew the path.
                athfDescriptor = doGetAthfDescriptor(convertedAthfPath, extraParam);
            }
            athfDescriptor  = (StoredAthfDescriptor)doPostPrcs(curAction, convertedAthfPath, athfDescriptor, extraParam);
        } catch (AthException e) {
            doExceptionAction(curAction, null, e, extraParam);
        } catch (Exception e) {
            doExceptionAction(curAction, null, new AthException(e, extraParam), extraParam);
        }

        return athfDescriptor;
    }

    /**
     * The bytes of the stream from byte position start to byte position end, both included. A
     * null start reads from the first byte, a null end up to the last.
     */
    protected static InputStream range(InputStream athfOrigDat, Long start, Long end) throws IOException {
        // A null start reads from byte 0.
        long from = start == null ? 0L : start;
        // skipFully throws EOFException if the stream ends before the start position.
        IOUtils.skipFully(athfOrigDat, from);
        // The bound counts both ends: start 10 and end 19 give 10 bytes, and a null start with end
        // 99 gives the first 100.
        return end == null ? athfOrigDat : new BoundedInputStream(athfOrigDat, end - from + 1);
    }
}
