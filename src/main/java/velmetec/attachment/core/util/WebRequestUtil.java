package velmetec.attachment.core.util;

import javax.servlet.http.HttpServletRequest;

import velmetec.signin.SignInStandIn;

/**
 * 웹 요청에서 클라이언트 정보를 얻는다.
 */
public class WebRequestUtil {

    public static String getClientIP(HttpServletRequest request) {
        return request.getRemoteAddr();
    }

    /**
     * 로그인한 사용자의 이름. 로그인은 이 코드의 일부가 아니므로 {@link SignInStandIn} 이 답한다.
     */
    public static String getUserNameFromAuth() {
        return SignInStandIn.get("user-name");
    }
}
