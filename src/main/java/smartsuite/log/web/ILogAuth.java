package smartsuite.log.web;

/**
 * 로그를 남기는 사용자의 권한 정보 (사용자 구분, 회사)
 */
public interface ILogAuth {

    String getUsercls();

    String getCompany();
}
