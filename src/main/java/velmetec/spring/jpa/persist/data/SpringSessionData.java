package velmetec.spring.jpa.persist.data;

import velmetec.signin.SignInStandIn;

/**
 * 로그인한 사용자의 테넌트와 아이디. 로그인은 이 코드의 일부가 아니므로 {@link SignInStandIn} 이 설정 값으로 대신 답한다.
 * 웹 요청 밖에서도 예외 없이 답한다.
 */
public class SpringSessionData implements SessionData {

    @Override
    public String getSessionTenant() {
        return SignInStandIn.get("tenant");
    }

    @Override
    public String getSessionUser() {
        return SignInStandIn.get("user");
    }
}
