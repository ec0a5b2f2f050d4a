/*
 * Serves storage configuration to clients and hands out new group uuids. getStorageConfigList
 * walks every config descriptor from StorageMgmtService, maps each storage bean id to its upload
 * properties, and takes the default storage id from a bean's note. findStorageConfig returns the
 * same descriptors unchanged. An AthException thrown by any handler here becomes a ProblemDetails
 * body.
 */
package velmetec.attachment.web.controller;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.ProblemDetails;
import velmetec.attachment.web.data.StorageConst;
import velmetec.attachment.web.service.StorageMgmtService;
import velmetec.config.descriptor.AttachementConfigDescriptor;
import velmetec.config.descriptor.bean.BeanDescriptor;

/**
 * 스토리지 관리에 필요한 api 를 제공하는 컨트롤러
 */
@Controller
@RequestMapping(StorageConst.MGMT_CONTROLLER_REQUEST_MAPPING)
public class StorageMgmtController {
    /**
     * The service is created with new here, not supplied by Spring.
     */
    private final StorageMgmtService storageMgmtService = new StorageMgmtService();

    @PostMapping("/config.do")
    @ResponseBody
    public Map<String, Object> getStorageConfigList() throws Exception {
        ObjectMapper objectMapper = new ObjectMapper();
        String defaultStorageId = null;
        // key : storage bean id ,value : lmt object
        Map<String, Map> lmtMap = new HashMap<>();

        // Each descriptor adds one entry to lmtMap; a bean id seen twice keeps the upload
        // properties of the later descriptor.
        for (AttachementConfigDescriptor configDescriptor : storageMgmtService.getStorageManagementConfig()) {
            BeanDescriptor storageDescriptor = configDescriptor.getStorageBean();

            lmtMap.put(storageDescriptor.getId(), configDescriptor.getUploadProperties());

            // A non-empty note marks the default storage; when several beans have one, the last in
            // the list wins, and when none do, defaultStorageId stays null.
            if (!storageDescriptor.getNote().isEmpty()) {
                defaultStorageId = storageDescriptor.getNote();
            }
        }

        // The response has two keys: defaultStorageId (possibly null) and storageLmtMap, keyed by
        // storage bean id.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("defaultStorageId", defaultStorageId);
        resultMap.put("storageLmtMap", lmtMap);

        return resultMap;
    }

    @PostMapping("/findStorageManagementConfig.do")
    @ResponseBody
    public List<AttachementConfigDescriptor> findStorageConfig() throws Exception {
        return storageMgmtService.getStorageManagementConfig();
    }

    /**
     * Unlike StorageAthfController's handler, this one sets no type field and leaves the response
     * status at its default.
     */
    @ExceptionHandler(AthException.class)
    @ResponseBody
    public ProblemDetails exceptionHandler(AthException e, HttpServletRequest req) {
        return ProblemDetails.builder()
                .detail(e.getErrorCode())
                .instance(req.getRequestURI())
                .build();
    }

    /**
     * Each call returns a new random version 4 UUID string; nothing is stored or checked here.
     */
    @PostMapping("/getAthgUuid.do")
    @ResponseBody
    public String getAthgUuid() throws Exception {
        return UUID.randomUUID().toString();
    }

}
