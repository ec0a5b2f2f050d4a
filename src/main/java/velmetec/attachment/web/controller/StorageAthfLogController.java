/*
 * Exposes one POST endpoint at the log mapping's base path that passes the JSON body map unchanged
 * to StorageAthfLogService and returns its rows as JSON.
 */
package velmetec.attachment.web.controller;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import velmetec.attachment.web.data.StorageConst;
import velmetec.attachment.web.service.StorageAthfLogService;

/**
 * 첨부파일 다운로드 이력 관련 API 를 제공하는 컨트롤러
 */
@Controller
@RequestMapping(StorageConst.LOG_CONTROLLER_REQUEST_MAPPING)
public class StorageAthfLogController {
    private final StorageAthfLogService storageAthfLogService;

    /**
     * Spring supplies the service through this constructor.
     */
    public StorageAthfLogController(StorageAthfLogService storageAthfLogService) {
        this.storageAthfLogService = storageAthfLogService;
    }

    /**
     * An empty path binds the endpoint to the controller's base mapping itself.
     */
    @PostMapping("")
    @ResponseBody
    public List<Map<String, Object>> findDownloadLogList(@RequestBody Map<String, Object> param) {
        return storageAthfLogService.findDownloadLogList(param);
    }
}
