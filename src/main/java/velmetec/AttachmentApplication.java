package velmetec;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 첨부파일 웹 서비스를 시작한다. 설정 클래스(velmetec.config)와 컨트롤러만 스캔하고, persist bean 은
 * StorageConfiguration 이 만든다.
 */
@SpringBootApplication(scanBasePackages = {"velmetec.config", "velmetec.attachment.web.controller"})
public class AttachmentApplication {

    public static void main(String[] args) {
        SpringApplication.run(AttachmentApplication.class, args);
    }
}
