package velmetec.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

import smartsuite.log.web.ILogAuth;
import velmetec.attachment.core.conn.ConfigurableStorageConn;
import velmetec.attachment.core.conn.StorageConn;
import velmetec.attachment.core.conn.impl.DBMSStorageConn;
import velmetec.attachment.core.crypto.AthfCryptoUtil;
import velmetec.attachment.core.crypto.impl.BasicAthfCryptoUtil;
import velmetec.attachment.core.dat.StorageAccessInfo;
import velmetec.attachment.core.dat.StorageAthfLmtInfo;
import velmetec.attachment.core.dat.impl.DateFormatBasedStorageLocationInfo;
import velmetec.attachment.core.mgr.conn.StorageConnMgr;
import velmetec.attachment.core.prcs.impl.AccessLogPrcs;
import velmetec.attachment.core.prcs.impl.AthUuidCryptoPrcs;
import velmetec.attachment.core.util.MimeTypeUtil;
import velmetec.attachment.persist.StorageAthfLogPersist;
import velmetec.attachment.web.service.StorageAthfLogService;
import velmetec.attachment.web.service.StorageAthfService;
import velmetec.signin.SignInStandIn;

/**
 * 저장소 연결과 전/후처리기, 서비스를 만들고 연결한다.
 * <p>
 * 저장소 bean 의 이름이 저장소 아이디이다. 저장소마다 {@code athf.storage.<아이디>.} 아래의 설정을 읽는다: 제한 정보
 * ({@code max-file-size, min-file-size, max-total-file-size, max-total-file-count, extension, restrict-file-name,
 * prevent-duplicate}), 접속 정보 ({@code url, id, pw, extra-info[키]}), 위치 정보 ({@code root-path, sub-path-pattern}).
 * </p>
 */
@Configuration
public class StorageConnConfiguration {

    @Bean
    public DBMSStorageConn dbms(Environment environment) {
        return configure(new DBMSStorageConn(), "dbms", environment);
    }

    @Bean
    public StorageConnMgr storageConnMgr(Map<String, StorageConn> storageConns,
                                         @Value("${athf.default-storage-id}") String defaultStorageId) {
        StorageConnMgr storageConnMgr = new StorageConnMgr();
        storageConnMgr.setConnCache(new ConcurrentHashMap<>(storageConns));
        storageConnMgr.setDefaultStorageId(defaultStorageId);
        return storageConnMgr;
    }

    @Bean
    public StorageAthfService storageAthfService(StorageConnMgr storageConnMgr) {
        StorageAthfService storageAthfService = new StorageAthfService();
        storageAthfService.setStorageConnMgr(storageConnMgr);
        return storageAthfService;
    }

    @Bean
    public StorageAthfLogService storageAthfLogService(StorageAthfLogPersist storageAthfLogPersist) {
        return new StorageAthfLogService(storageAthfLogPersist);
    }

    @Bean
    public AthUuidCryptoPrcs athUuidCryptoPrcs() {
        return new AthUuidCryptoPrcs();
    }

    @Bean
    public AccessLogPrcs accessLogPrcs() {
        return new AccessLogPrcs();
    }

    @Bean
    public AthfCryptoUtil athfCryptoUtil() {
        return new BasicAthfCryptoUtil();
    }

    @Bean
    public MimeTypeUtil mimeTypeUtil() {
        return new MimeTypeUtil();
    }

    @Bean
    public ILogAuth logAuth(Environment environment) {
        return new SignInStandIn(environment);
    }

    /**
     * 저장소 아이디, 설정의 제한/접속/위치 정보, 공통 전/후처리기 (아이디 암복호화, 접근 기록) 를 연결에 넣는다.
     */
    protected <T extends ConfigurableStorageConn> T configure(T conn, String storageId, Environment environment) {
        String prefix = "athf.storage." + storageId + ".";
        conn.setStorageId(storageId);
        conn.setStorageConfig(StorageAccessInfo.builder()
                        .url(environment.getProperty(prefix + "url"))
                        .id(environment.getProperty(prefix + "id"))
                        .pw(environment.getProperty(prefix + "pw"))
                        .extraInfo(Binder.get(environment).bind(prefix + "extra-info", Bindable.mapOf(String.class, String.class)).orElseGet(HashMap::new))
                        .build(),
                DateFormatBasedStorageLocationInfo.builder()
                        .rootPath(environment.getProperty(prefix + "root-path"))
                        .subPathPattern(environment.getProperty(prefix + "sub-path-pattern"))
                        .build(),
                StorageAthfLmtInfo.builder()
                        .maxFileSize(environment.getProperty(prefix + "max-file-size"))
                        .minFileSize(environment.getProperty(prefix + "min-file-size"))
                        .maxTotalFileSize(environment.getProperty(prefix + "max-total-file-size"))
                        .maxTotalFileCount(environment.getProperty(prefix + "max-total-file-count", Long.class))
                        .extension(environment.getProperty(prefix + "extension"))
                        .restrictFileName(environment.getProperty(prefix + "restrict-file-name"))
                        .preventDuplicate(environment.getProperty(prefix + "prevent-duplicate", Boolean.class))
                        .build());
        conn.setPrePrcsList(List.of(athUuidCryptoPrcs(), accessLogPrcs()));
        conn.setPostPrcsList(List.of(athUuidCryptoPrcs(), accessLogPrcs()));
        return conn;
    }
}
