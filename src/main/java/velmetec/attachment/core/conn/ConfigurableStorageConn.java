/*
 * Holds a storage connection's identity, its access, location and limit settings, and four ordered
 * lists of pluggable components: pre-processors, descriptor managers, post-processors and
 * exception handlers. Each list is run for a given AttachmentAction. doPrePrcs and doPostPrcs
 * chain their components so each receives the previous one's output. doDescriptorMgrAction either
 * stops at the first manager with an answer or calls every manager, depending on the action.
 * doExceptionAction closes any stream, notifies the handlers and rethrows. Subclasses supply the
 * storage I/O through the six abstract do* methods, which the public operations call between these
 * steps.
 */
package velmetec.attachment.core.conn;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import velmetec.attachment.core.dat.AttachmentAction;
import velmetec.attachment.core.dat.StorageAccessInfo;
import velmetec.attachment.core.dat.StorageAthfLmtInfo;
import velmetec.attachment.core.dat.StorageLocationInfo;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.handler.StorageAthfExceptionHandler;
import velmetec.attachment.core.exception.impl.AthfDescriptorMgrException;
import velmetec.attachment.core.exception.impl.AthfPostPrcsException;
import velmetec.attachment.core.exception.impl.AthfPrePrcsException;
import velmetec.attachment.core.mgr.descriptor.StorageAthfDescriptorMgr;
import velmetec.attachment.core.prcs.StorageAthfPostPrcs;
import velmetec.attachment.core.prcs.StorageAthfPrePrcs;
import velmetec.attachment.web.dto.mgmt.StorageAccessInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageAthfLmtInfoSummary;
import velmetec.attachment.web.dto.mgmt.StorageLocationInfoSummary;

/**
 * 스토리지에 접근하는 클래스 <br/> 
 * 저수준에서 메타정보가 업데이트된 Athf객체를 수신하여 동작하고 @see StorageAccessInfo에 정의된 스토리지에 업로드한다.
 * 이 클래스는 첨부파일 스토리지를 추상화하는 클래스로 각 스토리지 별 구현이 구현되어야 한다.<br/>
 * 첨부파일 업로드 후처리과정과 이름 중복처리 기능 등을 위해 스토리지에 대한 정보 외에 <br/>
 * {@code setPrePrcsList, setPostPrcsList, setAthfLmtInfo, setAthfDescriptorMgrList, setExceptionHandlerList} 를 가진다.
 *
 */
public abstract class ConfigurableStorageConn implements StorageConn {
    private static Logger logger = LoggerFactory.getLogger(ConfigurableStorageConn.class);
    /**
     * The lists run in list order, and every loop over them relies on their never being null,
     * which the setters keep true.
     */
    protected List<StorageAthfPrePrcs> prePrcsList = new ArrayList<StorageAthfPrePrcs>();
    protected List<StorageAthfPostPrcs> postPrcsList = new ArrayList<StorageAthfPostPrcs>();
    protected List<StorageAthfDescriptorMgr> athfDescriptorMgrList = new ArrayList<StorageAthfDescriptorMgr>();
    protected List<StorageAthfExceptionHandler> exceptionHandlerList = new ArrayList<StorageAthfExceptionHandler>();
    /**
     * These three may be null until set; putAthf and assertUploadRequest check for null, while
     * updateStorageConfig does not.
     */
    protected StorageAccessInfo accessInfo;
    protected StorageLocationInfo locationInfo;
    protected StorageAthfLmtInfo athfLmtInfo;
    protected String storageId;
    protected String storageName;
    protected String storageDescription;
    protected boolean storageFileDelYn = false;


    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public String getStorageDescription() {
        return storageDescription;
    }

    public boolean getStorageFileDelYn() {
        return storageFileDelYn;
    }
    
    public void setStorageDescription(String storageDescription) {
        this.storageDescription = storageDescription;
    }


    public void setPrePrcsList(List<StorageAthfPrePrcs> prePrcsList) {
        // A null argument becomes an empty list; a non-null list is stored as given, not copied,
        // so later changes by the caller reach this connection.
        this.prePrcsList = Optional.ofNullable(prePrcsList).orElse(new ArrayList<StorageAthfPrePrcs>());
    }

    public void setAthfDescriptorMgrList(List<StorageAthfDescriptorMgr> athfDescriptorMgrList) {
        // An empty manager list makes putAthf adjust the file name and makes descriptor lookups
        // fall back to the storage.
        this.athfDescriptorMgrList = Optional.ofNullable(athfDescriptorMgrList).orElse(new ArrayList<StorageAthfDescriptorMgr>());
    }

    public void setPostPrcsList(List<StorageAthfPostPrcs> postPrcsList) {
        this.postPrcsList = Optional.ofNullable(postPrcsList).orElse(new ArrayList<StorageAthfPostPrcs>());
    }

    public void setExceptionHandlerList(List<StorageAthfExceptionHandler> exceptionHandlerList) {
        this.exceptionHandlerList =  Optional.ofNullable(exceptionHandlerList).orElse(new ArrayList<StorageAthfExceptionHandler>());
    }

    public void setAccessInfo(StorageAccessInfo accessInfo) {
        this.accessInfo = accessInfo;
    }

    public void setLocationInfo(StorageLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setAthfLmtInfo(StorageAthfLmtInfo athfLmtInfo) {
        this.athfLmtInfo = athfLmtInfo;
    }


    public void setStorageFileDelYn(boolean storageFileDelYn) {
        this.storageFileDelYn = storageFileDelYn;
    }

    @Override
    public StorageAccessInfo getAccessInfo() {
        return this.accessInfo;
    }

    @Override
    public StorageLocationInfo getLocationInfo() {
        return this.locationInfo;
    }

    @Override
    public StorageAthfLmtInfo getAthfLmtInfo() {
        return this.athfLmtInfo;
    }

    @Override
    public void setStorageConfig(StorageAccessInfo accessInfo, StorageLocationInfo locationInfo, StorageAthfLmtInfo athfLmtInfo) {
        // Replaces all three objects together, nulls included.
        this.accessInfo = accessInfo;
        this.locationInfo = locationInfo;
        this.athfLmtInfo = athfLmtInfo;
    }

    @Override
    public void updateStorageConfig(StorageAccessInfoSummary accessInfo, StorageLocationInfoSummary locationInfo, StorageAthfLmtInfoSummary athfLmtInfo) {
        // Each object is updated in place through apply, so all three must already be set, for
        // example by setStorageConfig, or a NullPointerException follows.
        this.accessInfo.apply(accessInfo);
        this.locationInfo.apply(locationInfo);
        this.athfLmtInfo.apply(athfLmtInfo);
    }
    protected void assertUploadRequest(StoredAthfDescriptor descriptor) throws AthException{
        StorageAthfLmtInfo athfLmtInfo = getAthfLmtInfo();
        // Without limit info every upload passes.
        if(athfLmtInfo != null) {
            // Only a thrown exception rejects the upload, since nothing is done with the call's
            // outcome here.
            athfLmtInfo.isValidate(descriptor);
        }
    }

    /**
     * Chains the pre-processors so each gets the previous one's output; with an empty list the
     * input comes back unchanged. start and end are used only for GET_PARTIAL, and an action
     * matched by no branch passes through unchanged.
     */
    protected  Object doPrePrcs(AttachmentAction action, Object input, Long start, Long end, Map<String, Object> extraParam) throws AthfPrePrcsException {
        Object convertedInput = input;
        String athfPath = null;
        StoredAthf athf = null;
        for(StorageAthfPrePrcs prePrcs :prePrcsList) {
            try {
                if(action == AttachmentAction.GET) {
                    athfPath = (String)convertedInput;
                    convertedInput = prePrcs.beforeGetAthf(athfPath, extraParam);
                } else if(action == AttachmentAction.GET_DESCRIPTOR) {
                    athfPath = (String)convertedInput;
                    convertedInput = prePrcs.beforeGetAthfDescriptor(athfPath, extraParam);
                }  else if(action == AttachmentAction.GET_DESCRIPTOR_LIST) {
                    athfPath = (String)convertedInput;
                    convertedInput = prePrcs.beforeGetAthfDescriptorListInPath(athfPath, extraParam);
                }  else if(action == AttachmentAction.GET_PARTIAL) {
                    athfPath = (String)convertedInput;
                    convertedInput = prePrcs.beforeGetPartialAthf(athfPath, start, end, extraParam);
                } else if(action == AttachmentAction.PUT) {
                    // For PUT each pre-processor must return a StoredAthf, or the cast for the
                    // next one fails and is reported as a pre-processing error.
                    athf = (StoredAthf)convertedInput;
                    athfPath = athf.getAthfPath();
                    convertedInput = prePrcs.beforePutAthf(athf, extraParam);
                } else if(action == AttachmentAction.DELETE) {
                    athfPath = (String)convertedInput;
                    convertedInput = prePrcs.beforeDelAthf(athfPath, extraParam);
                }
                
            } catch(Exception e) {
                // athfPath holds the path as it entered the failing pre-processor.
                throw new AthfPrePrcsException(athfPath , action, prePrcs,e, extraParam);
            }
        }
        return convertedInput;
    }
    /**
     * Chains the post-processors like doPrePrcs; GET and GET_PARTIAL both go through afterGetAthf,
     * and PUT also hands over this connection.
     */
    protected  Object doPostPrcs(AttachmentAction action, String athfPath, Object input,Map<String, Object> extraParam) throws AthfPostPrcsException {
        Object convertedInput = input;
        for(StorageAthfPostPrcs postPrcs :postPrcsList) {
            try {
                if(action == AttachmentAction.GET) {
                    convertedInput = postPrcs.afterGetAthf(athfPath, (InputStream)convertedInput, extraParam);
                } else if(action == AttachmentAction.GET_DESCRIPTOR) {
                    convertedInput = postPrcs.afterGetAthfDescriptor(athfPath, (StoredAthfDescriptor)convertedInput, extraParam);
                } else if(action == AttachmentAction.GET_DESCRIPTOR_LIST) {
                    convertedInput = postPrcs.afterGetAthfDescriptorListInPath(athfPath, (List<StoredAthfDescriptor>)convertedInput, extraParam);
                } else if(action == AttachmentAction.GET_PARTIAL) {
                    convertedInput = postPrcs.afterGetAthf(athfPath, (InputStream)convertedInput, extraParam);
                } else if(action == AttachmentAction.PUT) {
                    // putAthf casts the final result back to StoredAthf, so PUT post-processors
                    // must return one.
                    convertedInput = postPrcs.afterPutAthf((StoredAthfDescriptor)convertedInput, this, extraParam);
                } else if(action == AttachmentAction.DELETE) {
                    // For DELETE the return is ignored and every post-processor gets the original
                    // input, so convertedInput stays the connection.
                    postPrcs.afterDelAthf(athfPath, (ConfigurableStorageConn)input, extraParam);
                }
                // The chain is not stopped: later steps receive null, and each one that leaves it
                // null logs the warning again, because input is still non-null.
                if(input != null && convertedInput == null) {
                    logger.warn(postPrcs.getClass().getSimpleName()+ " 후처리 과정에서 데이터를 null로 변경하였습니다");
                }
            } catch(Exception e) {
                throw new AthfPostPrcsException(athfPath, action, postPrcs, e, extraParam);
            }
        }
        return convertedInput;
    }

    protected  Object doDescriptorMgrAction(AttachmentAction action, Object input, Map<String, Object> extraParam) throws  AthfDescriptorMgrException{
        // With no managers, descriptor lookups and deletes yield null so callers fall back to the
        // storage, while reads and uploads get their input back.
        if(athfDescriptorMgrList.size() == 0 ) {
            return action == AttachmentAction.GET_DESCRIPTOR_LIST || action == AttachmentAction.GET_DESCRIPTOR || action == AttachmentAction.DELETE ? null : input;
        }
        Object result = input;
        StoredAthfDescriptor descriptor;
        String athfPath = null;
        // The four lookup actions stop at the first manager with an answer through the break
        // below; PUT and DELETE continue to every manager.
        for(StorageAthfDescriptorMgr athfDescriptorMgr : athfDescriptorMgrList) {
            try {
                if(action == AttachmentAction.GET || action == AttachmentAction.GET_PARTIAL )  {
                    athfPath  = (String)input;
                    //이름중복 처리를위해 리턴을 받아와서 한다.
                    // A manager without a record for the file yields null, and the next one is asked.
                    descriptor = athfDescriptorMgr.getAthfDescriptor(athfPath, extraParam);
                    String newPath = descriptor == null ? null : descriptor.getAthfPath();
                    // Example: managers A then B, where A yields null and B yields "a/b", give the
                    // result "a/b". If all of them yield null, the input goes on to the storage.
                    if(newPath == null) {
                        continue;
                    }
                    result = newPath;
                } else if(action == AttachmentAction.PUT) {
                    // Every manager creates its own record of the upload, and result stays the
                    // input.
                    StoredAthfDescriptor athfDescriptor = (StoredAthfDescriptor)input;
                    athfPath = athfDescriptor.getAthfPath(); 
                    athfDescriptorMgr.doCreateAthfDescriptor(athfDescriptor, extraParam);
                    continue;
                } else if (action == AttachmentAction.GET_DESCRIPTOR ) {
                    athfPath = (String)input;
                    descriptor = athfDescriptorMgr.getAthfDescriptor(athfPath, extraParam);
                    // Result is set before the null check, so if every manager returns null the
                    // result is null rather than the path. Example: managers A and B both return
                    // null, giving null, and getAthfDescriptor then asks the storage.
                    result = descriptor;
                    if(descriptor == null) {
                        continue;
                    }
                } else if (action == AttachmentAction.GET_DESCRIPTOR_LIST ) {
                    athfPath = (String)input;
                    List<StoredAthfDescriptor> descriptorList = athfDescriptorMgr.doGetAthfDescriptorList(athfPath, extraParam); 
                    result = descriptorList;
                    if(descriptorList == null) {
                        continue;
                    }
                } else if(action == AttachmentAction.DELETE) {
                    athfPath = (String)input;
                    // Each manager's return overwrites the previous one, so the result is the
                    // final manager's value. Example: A returns a descriptor and B returns null,
                    // giving null, and delAthf then deletes the pre-processed path.
                    result = athfDescriptorMgr.doDelAthfDescriptor(athfPath, extraParam);
                    continue;
                }
                // Reached only by a lookup action whose manager found an answer.
                break;
            } catch(Exception e) {
                // A failing manager ends the loop, so later managers are not called.
                throw new AthfDescriptorMgrException(action, athfPath, athfDescriptorMgr , e, extraParam);
            }
        }
        return result;
    }

    protected void doExceptionAction(AttachmentAction action, InputStream is, AthException e, Map<String, Object> extraParam) throws AthException {
        // The stream is closed first and close failures are ignored, so the exception rethrown is
        // the one that ended the operation.
        if(is != null ) {
            try {
                is.close();
            } catch (IOException e1) {
            }
        }
        // Handlers run in list order. GET_PARTIAL matches none of the branches, so a failed
        // partial read reaches no handler and is only rethrown.
        for(StorageAthfExceptionHandler exceptionHandler : exceptionHandlerList) {
            if(action == AttachmentAction.GET) {
                //스토리지에 파일을 요청하는 중 발생한 예외에 대한 예외처리
                exceptionHandler.getExceptionHandle(e, extraParam);

                //메타정보를 가지고오면서 발생한 예외에 대한 예외처리
            } else if(action == AttachmentAction.GET_DESCRIPTOR || action == AttachmentAction.GET_DESCRIPTOR_LIST) {
                exceptionHandler.getDescriptorExceptionHandle(e, extraParam);

                //업로드 시 발생한 예외에 대한 예외처리
            } else if(action == AttachmentAction.PUT ) {
                exceptionHandler.putExceptionHandle(e, extraParam);

                //첨부파일을 삭제하는 중 발생한 예외에 대한 예외처리
            } else if(action == AttachmentAction.DELETE) {
                exceptionHandler.delExceptionHandle(e, extraParam);
            } 
        }
        // The same exception is always rethrown after the handlers, unless a handler throws, in
        // which case that exception propagates instead.
        throw e;
    }

    /**
     * Called by getAthfDescriptor only when no manager supplied a descriptor.
     */
    abstract public StoredAthfDescriptor doGetAthfDescriptor(String athfPath, Map<String, Object> extraParam) throws Exception;
    
    /**
     * The returned file replaces the request in putAthf and is what the managers record and the
     * post-processors receive.
     */
    abstract public StoredAthf doPutAthf(StoredAthf athf, Map<String, Object> extraParam) throws Exception;

    /**
     * Receives the path after pre-processing and manager lookup, with start and end as the caller
     * gave them; range can serve them from a full stream.
     */
    abstract public InputStream doGetPartialAthf(String athfPath, Long start, Long end, Map<String, Object> extraParam) throws Exception;
    
    abstract public InputStream doGetAthf(String athfPath, Map<String, Object> extraParam) throws Exception;
    
    /**
     * Receives the descriptor's path when a manager returned one on delete, otherwise the
     * pre-processed path.
     */
    abstract public void doDelAthf(String athfPath, Map<String, Object> extraParam) throws Exception;
    
    /**
     * Called by getAthfDescriptorListInPath only when no manager supplied a list.
     */
    abstract public List<StoredAthfDescriptor> doGetAthfDescriptorListInPath(String athfPath, Map<String, Object> extraParam) throws Exception;
}
