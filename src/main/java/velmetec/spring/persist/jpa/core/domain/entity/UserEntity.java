/*
 * Maps USR rows, keyed by tenant and user id through UserEntity_PK. Apart from getId there is no
 * accessor, so usrNm is only mapped for queries.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.key.UserEntity_PK;

/**
 * 테넌트의 사용자 (다운로드 이력에 사용자 이름을 붙이는 데 쓴다)
 */
@Entity
@IdClass(UserEntity_PK.class)
@Table(name = "USR")
public class UserEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "USR_ID")
    private String usrId;

    @Column(name = "USR_NM")
    private String usrNm;

    @Override
    public UserEntity_PK getId() {
        return new UserEntity_PK(getTenId(), usrId);
    }
}
