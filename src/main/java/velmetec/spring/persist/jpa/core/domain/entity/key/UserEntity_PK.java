/*
 * Id class of UserEntity: tenant and user id, matching the entity's @Id field names and compared
 * field by field by BaseKey.
 */
package velmetec.spring.persist.jpa.core.domain.entity.key;

/**
 * UserEntity 의 복합키 클래스
 */
public class UserEntity_PK extends BaseKey {
    private static final long serialVersionUID = 1L;

    private String tenId;
    private String usrId;

    protected UserEntity_PK() {
    }

    public UserEntity_PK(String tenId, String usrId) {
        this.tenId = tenId;
        this.usrId = usrId;
    }
}
