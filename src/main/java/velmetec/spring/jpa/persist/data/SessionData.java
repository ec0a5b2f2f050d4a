package velmetec.spring.jpa.persist.data;

/**
 * 로그인한 사용자의 세션 정보 (테넌트, 사용자)
 */
public interface SessionData {

    String getSessionTenant();

    String getSessionUser();
}
