package velmetec.attachment.web.controller;

import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.compress.utils.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.exception.AthException;
import velmetec.attachment.core.exception.ProblemDetails;
import velmetec.attachment.core.prcs.impl.AccessLogPrcs;
import velmetec.attachment.core.prcs.impl.AthUuidCryptoPrcs;
import velmetec.attachment.core.prcs.impl.ThumbnailPrcs;
import velmetec.attachment.core.util.MimeTypeUtil;
import velmetec.attachment.core.util.WebRequestUtil;
import velmetec.attachment.web.data.EncryptionMode;
import velmetec.attachment.web.data.StorageAthfReqDat;
import velmetec.attachment.web.data.StorageConst;
import velmetec.attachment.web.dto.dat.StoredAthfDescriptorSummary;
import velmetec.attachment.web.service.StorageAthfService;

/**
 * 첨부파일을 위한 요청을 처리하는 컨트롤러
 */
@Controller
@RequestMapping(StorageConst.DATA_CONTROLLER_REQUEST_MAPPING)
public class StorageAthfController {

    Logger LOGGER = LoggerFactory.getLogger(StorageAthfController.class);

    private final StorageAthfService storageAthfService;

    // Spring mvc bean (MimeTypeUtil)
    private final MimeTypeUtil mimeTypeUtil;

    private final String TARGET_ENCODING = "UTF-8";

    public StorageAthfController(StorageAthfService storageAthfService, MimeTypeUtil mimeTypeUtil) {
        this.storageAthfService = storageAthfService;
        this.mimeTypeUtil = mimeTypeUtil;
    }

    /**
     * 스토리지에 사용할 비즈니스 공통 처리 활성 여부 설정
     */
    private void setUseCommonPrcs(String storageId, HttpServletRequest request, Map<String, Object> extraParam, boolean useAccessLog) {
        // 접근 기록 사용
        if (useAccessLog) {
            String ip = WebRequestUtil.getClientIP(request);
            String userName = WebRequestUtil.getUserNameFromAuth();
            AccessLogPrcs.setUsePrcs(ip, userName, extraParam);
        }
        // uuid cryto 사용
        AthUuidCryptoPrcs.setUsePrcs(extraParam);
        AthUuidCryptoPrcs.setEncryptionMode(extraParam, EncryptionMode.ONLY_ATHF_UUID);
    }

    /**
     * 첨부 파일 그룹에 속한 첨부 파일 descriptor 의 list 를 반환한다 클라이언트에게 요약 정보만 전달하기 위해 응답은 StoredAthfDescriptorSummary 타입의 dto 로 전달한다.
     *
     * @param searchCondition
     * @param request
     * @return
     */
    @PostMapping("/list.do")
    @ResponseBody
    public List<StoredAthfDescriptorSummary> getAthfDescriptorListInAthg(@RequestBody Map<String, Object> searchCondition,
                                                                         HttpServletRequest request) throws Exception {
        StorageAthfReqDat reqData = StorageAthfReqDat.fromMap(searchCondition);

        // download 기록 & uuid convert 설정
        setUseCommonPrcs(reqData.getStorageId(), request, reqData.getExtraData(), true);

        return storageAthfService.getAthfDescriptorListInPath(reqData.getStorageId(), reqData.getAthgUuid(), reqData.getExtraData())
                .stream()
                .map((athfDescriptor) -> StoredAthfDescriptorSummary.fromDataItem(athfDescriptor, mimeTypeUtil))
                .collect(Collectors.toList());
    }

    /**
     * 첨부 파일에 해당하는 object 를 반환하는 controller
     *
     * @param downloadParam
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/download.do", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<InputStreamResource> downloadAthf(@RequestParam Map<String, Object> downloadParam,
                                                            HttpServletRequest request,
                                                            HttpServletResponse response) throws Exception {
        StorageAthfReqDat reqData = StorageAthfReqDat.fromMap(downloadParam);

        // download 기록 & uuid convert 설정
        setUseCommonPrcs(reqData.getStorageId(), request, reqData.getExtraData(), true);

        StoredAthf athf = storageAthfService.getAthf(reqData.getStorageId(),
                reqData.getAthfUuid(),
                reqData.getExtraData());

        // 파일 이름을 URL 용도로 인코딩 하면 띄어쓰기가 +로 변경된다. 이 경우 브라우저에서 스페이스 문자로 디코딩 하지 않기때문에 '+'를 %20 으로 치환한다.
        String encodedFileName = URLEncoder.encode(athf.getAthfOrigNm(), TARGET_ENCODING).replaceAll("\\+", "%20"); // 파일명을 utf-8
        String mimeType = mimeTypeUtil.mimeTypeForFileName(athf.getAthfOrigNm());

        //파일 다운로드 대화 상자가 나타나면서 파일명이 정확히 표출될 수 있도록 응답 헤더에 파일명을 지정한다.
        String contentType = String.format("%s; charset=%s", mimeType, TARGET_ENCODING);
        String contentDisposition = String.format("attachment; filename=\"%s\"; filename*=UTF-8''%s", encodedFileName, encodedFileName);

        return ResponseEntity.ok()
                // 파일 다운로드 헤더 세팅
                .contentLength(athf.getAthfSize())
                .header("Content-Type", contentType)
                .header("Content-Disposition", contentDisposition)
                .header("file-name", encodedFileName)
                // 첨부파일을 body 에 담아 반환
                .body(new InputStreamResource(athf.getAthfOrigDat()));
    }

    /**
     * 첨부 파일 업로드 요청을 처리하는 메소드
     *
     * @param uploadParam
     * @param request
     * @return
     */
    @PostMapping("/upload.do")
    public ResponseEntity<Object> uploadAthf(@RequestParam Map<String, Object> uploadParam,
                                             HttpServletRequest request) throws Exception {
        MultipartHttpServletRequest multipartServletRequest = (MultipartHttpServletRequest) request;
        MultipartFile athfDat = multipartServletRequest.getFileMap().get(StorageConst.UPLOAD_TARGET_FILE);

        StorageAthfReqDat reqData = StorageAthfReqDat.fromMap(uploadParam);

        // uuid convert 설정
        setUseCommonPrcs(reqData.getStorageId(), request, reqData.getExtraData(), true);

        StoredAthf athf = StoredAthf.builder()
                .athfUuid(reqData.getAthfUuid())
                .athgUuid(reqData.getAthgUuid())
                .athfNm(reqData.getAthfUuid())
                .athfOrigNm(athfDat.getOriginalFilename())
                .athfSize(athfDat.getSize())
                .athfOrigDat(athfDat.getInputStream())
                .build();

        storageAthfService.uploadAthf(reqData.getStorageId(), athf, reqData.getExtraData());

        return ResponseEntity.ok().build();
    }

    /**
     * 첨부 파일 삭제 요청을 처리하는 메소드
     *
     * @param deleteParam
     * @param request
     * @return
     */
    @PostMapping("/delete.do")
    public ResponseEntity<Object> removeAthf(@RequestBody Map<String, Object> deleteParam,
                                             HttpServletRequest request) throws Exception {
        StorageAthfReqDat reqData = StorageAthfReqDat.fromMap(deleteParam);

        // uuid convert 설정
        setUseCommonPrcs(reqData.getStorageId(), request, reqData.getExtraData(), true);

        for (String athfUuid : reqData.getAthfUuidList()) {
            storageAthfService.removeAthf(reqData.getStorageId(), athfUuid, reqData.getExtraData());
        }


        return ResponseEntity.ok().build();
    }

    /**
     * zip file download api
     * @param zipDownloadParam
     * @param request
     * @param response
     */
    @RequestMapping(value = "/downloadZip.do", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<Object> downloadZip(@RequestParam Map<String, Object> zipDownloadParam,
                                              HttpServletRequest request,
                                              HttpServletResponse response) throws Exception {
        StorageAthfReqDat reqData = StorageAthfReqDat.fromMap(zipDownloadParam);

        // uuid convert 설정
        setUseCommonPrcs(reqData.getStorageId(), request, reqData.getExtraData(), true);

        // 압축파일명이 변수 없는 경우 시간값으로 셋팅
        String zipFileName = Optional.ofNullable(reqData.getDownloadZipFileName())
                .orElse(new SimpleDateFormat(StorageConst.DATETIME_PATTERN).format(new Date()));

        // 파일 이름을 URL 용도로 인코딩 하면 띄어쓰기가 +로 변경된다. 이 경우 브라우저에서 스페이스 문자로 디코딩 하지 않기때문에 '+'를 %20 으로 치환한다.
        String encodedFileName = URLEncoder.encode(zipFileName + ".zip", TARGET_ENCODING).replaceAll("\\+", "%20"); // 파일명을 utf-8

        //파일 다운로드 대화 상자가 나타나면서 파일명이 정확히 표출될 수 있도록 응답 헤더에 파일명을 지정한다.
        String contentDisposition = String.format("attachment; filename=\"%s\"; filename*=UTF-8''%s", encodedFileName, encodedFileName);

        // 헤더 세팅
        response.setHeader("Content-Type", mimeTypeUtil.mimeTypeForFileExtension("zip") + "; charset=" + TARGET_ENCODING);
        response.setHeader("file-name", encodedFileName);
        response.setHeader("Content-Disposition", contentDisposition);

        // 백엔드로 부터 받아온 각 파일의 byte 스트림으로 zip 파일 생성
        ZipOutputStream zos = new ZipOutputStream(response.getOutputStream());
        Set<String> entryNames = new HashSet<>();

        for (String athfUuid : reqData.getAthfUuidList()) {
            //일단은 바이트 스트림으로 받아오는 대로 zip에 저장한다.
            StoredAthf athf = storageAthfService.getAthf(reqData.getStorageId(), athfUuid, reqData.getExtraData());
            // A zip holds each name once, so a repeated name becomes "a (1).txt", "a (2).txt", ...
            String entryName = athf.getAthfOrigNm();
            for (int i = 1; !entryNames.add(entryName); i++) {
                entryName = athf.getAthfOrigNm().replaceFirst("(\\.[^.]*)?$", " (" + i + ")$1");
            }
            zos.putNextEntry(new ZipEntry(entryName));
            try (InputStream is = athf.getAthfOrigDat()) {
                StreamUtils.copy(is, zos);
            }
            zos.closeEntry();
        }

        zos.close();
        return ResponseEntity.ok().build();
    }

    /**
     * 썸네일 형태로 보여줄 이미지 URI 를 응답하는 API
     *
     * @param thumbnailParam
     * @param request
     * @return
     */
    @PostMapping("/thumbnail.do")
    @ResponseBody
    public Map<String, Object> thumbnail(@RequestBody Map<String, Object> thumbnailParam,
                                         HttpServletRequest request) throws Exception {
        ThumbnailPrcs.setUsePrcs(thumbnailParam);

        StorageAthfReqDat reqData = StorageAthfReqDat.fromMap(thumbnailParam);

        // uuid convert 설정
        setUseCommonPrcs(reqData.getStorageId(), request, reqData.getExtraData(), false);

        InputStream is = storageAthfService.getAthfInputStream(reqData.getStorageId(), reqData.getAthfUuid(), reqData.getExtraData());

        byte[] thumbnailDat = IOUtils.toByteArray(is);
        is.close();

        Map<String, Object> resultData = new HashMap<>();

        String thumbnailBase64Image = new String(Base64.encodeBase64(thumbnailDat), TARGET_ENCODING);
        String thumbnailImageStr = String.format("data:PNG;base64,%s", thumbnailBase64Image);
        resultData.put("thumbnail", thumbnailImageStr);
        return resultData;
    }

    @ExceptionHandler(AthException.class)
    public ResponseEntity<ProblemDetails> problemDetailsHandler(AthException e, HttpServletRequest request) {
        ProblemDetails problemDetails = ProblemDetails.builder()
                .type(Integer.toString(HttpStatus.INTERNAL_SERVER_ERROR.value()))
                .detail(e.getErrorCode())
                .instance(request.getRequestURI())
                .build();

        LOGGER.error(e.toString());

        return ResponseEntity.status(HttpStatus.OK).body(problemDetails);
    }
}
