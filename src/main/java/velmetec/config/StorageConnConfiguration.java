/*
 * Builds four storage connections (dbms, sftp, s3, and a chain over sftp plus s3) and wires their
 * pre- and post-processors, the descriptor manager and the services from properties. Each
 * connection first passes through configure, which reads its settings under its own id prefix,
 * then through withCommonPrcs or withPathPrcs, which attach processor lists. storageConnMgr then
 * receives every StorageConn bean keyed by bean name, so a bean method's name is the storage id a
 * request selects. Helper methods call the @Bean methods directly; in a @Configuration class those
 * calls return the container's single instance, not new objects.
 */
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
import velmetec.attachment.core.conn.impl.S3StorageConn;
import velmetec.attachment.core.conn.impl.SFTPStorageConn;
import velmetec.attachment.core.conn.impl.StorageConnChain;
import velmetec.attachment.core.crypto.AthfCryptoUtil;
import velmetec.attachment.core.crypto.impl.BasicAthfCryptoUtil;
import velmetec.attachment.core.dat.StorageAccessInfo;
import velmetec.attachment.core.dat.StorageAthfLmtInfo;
import velmetec.attachment.core.dat.impl.DateFormatBasedStorageLocationInfo;
import velmetec.attachment.core.mgr.conn.StorageConnMgr;
import velmetec.attachment.core.mgr.descriptor.impl.StandardDBMSStorageAthfDescriptorMgr;
import velmetec.attachment.core.prcs.impl.AccessLogPrcs;
import velmetec.attachment.core.prcs.impl.AthUuidCryptoPrcs;
import velmetec.attachment.core.prcs.impl.ThumbnailPrcs;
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
    /**
     * Used by configure, thumbnailPrcs and logAuth while beans are being created, so each
     * connection keeps the property values present at startup.
     */
    private final Environment environment;

    public StorageConnConfiguration(Environment environment) {
        this.environment = environment;
    }

    @Bean
    public DBMSStorageConn dbms() {
        // Gets only the common processors. Unlike the three path-based storages below, dbms has no
        // thumbnail post-processor and no descriptor manager.
        return withCommonPrcs(configure(new DBMSStorageConn(), "dbms"));
    }

    @Bean
    public SFTPStorageConn sftp() {
        return withPathPrcs(configure(new SFTPStorageConn(), "sftp"));
    }

    @Bean
    public S3StorageConn s3() {
        return withPathPrcs(configure(new S3StorageConn(), "s3"));
    }

    /**
     * SFTP 와 S3 에 함께 저장하는 연쇄 저장소. 하위 연결은 bean 이 아니며, sftp 와 s3 저장소의 접속/위치 설정을 쓴다.
     */
    @Bean
    public StorageConnChain chain() {
        // The chain reads its own limit settings under athf.storage.chain. Its children's limit
        // info is cleared in chainChild, so these limits are the only ones applied.
        StorageConnChain chain = configure(new StorageConnChain(), "chain");
        // The children are plain objects, not beans, so they are absent from the map
        // storageConnMgr receives and cannot be chosen by id. The order is sftp first, then s3;
        // the test reaches the sftp child as element 0.
        chain.setStorageConnList(List.of(chainChild(new SFTPStorageConn(), "sftp"), chainChild(new S3StorageConn(), "s3")));
        return withPathPrcs(chain);
    }

    /**
     * 경로 기반 저장소의 첨부파일 서술자를 ATHF 테이블에 둔다. 썸네일 조회 요청이면 썸네일의 서술자를 답한다.
     */
    @Bean
    public StandardDBMSStorageAthfDescriptorMgr athfDescriptorMgr() {
        StandardDBMSStorageAthfDescriptorMgr athfDescriptorMgr = new StandardDBMSStorageAthfDescriptorMgr();
        // thumbnailPrcs() yields the singleton, the same instance that withPathPrcs puts last in
        // each path storage's post-processor list.
        athfDescriptorMgr.setPostPrcsList(List.of(thumbnailPrcs()));
        return athfDescriptorMgr;
    }

    /**
     * 이미지 업로드 후 썸네일을 같은 저장소에 만든다: 대상 확장자 {@code athf.thumbnail.target-extensions}, 크기
     * {@code athf.thumbnail.width, athf.thumbnail.height}.
     */
    @Bean
    public ThumbnailPrcs thumbnailPrcs() {
        ThumbnailPrcs thumbnailPrcs = new ThumbnailPrcs();
        // The property is converted to an array by splitting on commas, so "png,jpg" gives two
        // entries. If the key is absent, getProperty returns null and List.of throws, so startup
        // needs this setting.
        thumbnailPrcs.setTargetMimeTypes(List.of(environment.getProperty("athf.thumbnail.target-extensions", String[].class)));
        thumbnailPrcs.setWidth(environment.getProperty("athf.thumbnail.width", Integer.class));
        thumbnailPrcs.setHeight(environment.getProperty("athf.thumbnail.height", Integer.class));
        return thumbnailPrcs;
    }

    @Bean
    public StorageConnMgr storageConnMgr(Map<String, StorageConn> storageConns,
                                         @Value("${athf.default-storage-id}") String defaultStorageId) {
        StorageConnMgr storageConnMgr = new StorageConnMgr();
        // The injected map is keyed by bean name (dbms, sftp, s3, chain) and is copied into a
        // ConcurrentHashMap; the chain's children are not in it.
        storageConnMgr.setConnCache(new ConcurrentHashMap<>(storageConns));
        // @Value has no default here, so startup fails when athf.default-storage-id is not set.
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
    public ILogAuth logAuth() {
        // The constructor copies any signin.* values from the Spring environment into
        // SignInStandIn's shared static settings, overriding what application.properties gave.
        // SpringSessionData and WebRequestUtil read the same settings.
        return new SignInStandIn(environment);
    }

    /**
     * 저장소 아이디와 설정의 제한/접속/위치 정보를 연결에 넣는다.
     */
    protected <T extends ConfigurableStorageConn> T configure(T conn, String storageId) {
        // For example, storageId "sftp" gives keys such as athf.storage.sftp.url and
        // athf.storage.sftp.root-path.
        String prefix = "athf.storage." + storageId + ".";
        conn.setStorageId(storageId);
        // Missing plain keys come back as null. The Binder collects extra-info.<key> entries into
        // a map and falls back to an empty HashMap, so extraInfo is never null.
        // max-total-file-count and prevent-duplicate are converted to Long and Boolean, and a
        // value that cannot be converted fails startup; the file sizes stay strings.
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
        return conn;
    }

    /**
     * 연쇄 저장소의 하위 연결: 그 저장소의 접속/위치 정보만 가진다. 제한 정보와 처리기는 연쇄 저장소의 것이 쓰인다.
     */
    protected <T extends ConfigurableStorageConn> T chainChild(T conn, String storageId) {
        // configure fills all three infos and the limit info is then set to null. The child keeps
        // only the sftp or s3 access and location settings, and it gets no processors or
        // descriptor managers.
        configure(conn, storageId).setAthfLmtInfo(null);
        return conn;
    }

    /**
     * 공통 전/후처리기: 아이디 암복호화, 접근 기록.
     */
    protected <T extends ConfigurableStorageConn> T withCommonPrcs(T conn) {
        // Both lists hold the same two singleton instances, id crypto first and access log second.
        conn.setPrePrcsList(List.of(athUuidCryptoPrcs(), accessLogPrcs()));
        conn.setPostPrcsList(List.of(athUuidCryptoPrcs(), accessLogPrcs()));
        return conn;
    }

    /**
     * 경로 기반 저장소: 공통 전/후처리기에 썸네일 후처리기와 서술자 관리자를 더한다.
     */
    protected <T extends ConfigurableStorageConn> T withPathPrcs(T conn) {
        // Called first to set the pre-processor list; the post-processor list it sets is replaced
        // on the next line.
        withCommonPrcs(conn);
        // Same two processors as the common list, with thumbnailPrcs appended as the third entry.
        conn.setPostPrcsList(List.of(athUuidCryptoPrcs(), accessLogPrcs(), thumbnailPrcs()));
        conn.setAthfDescriptorMgrList(List.of(athfDescriptorMgr()));
        return conn;
    }
}
