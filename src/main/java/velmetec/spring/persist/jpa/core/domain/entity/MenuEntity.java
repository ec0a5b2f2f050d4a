/*
 * Maps MENU rows, keyed by tenant, menu code and language code through MenuEntity_PK. Apart from
 * getId it has no accessors, so the code shown only maps the columns for queries.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.key.MenuEntity_PK;

/**
 * 테넌트의 메뉴, 언어별 이름 (다운로드 이력에 메뉴 이름을 붙이는 데 쓴다)
 */
@Entity
@IdClass(MenuEntity_PK.class)
@Table(name = "MENU")
public class MenuEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "MENU_CD")
    private String menuCd;

    @Id
    @Column(name = "LANG_CCD")
    private String langCcd;

    @Column(name = "MENU_NM")
    private String menuNm;

    @Override
    public MenuEntity_PK getId() {
        return new MenuEntity_PK(getTenId(), menuCd, langCcd);
    }
}
