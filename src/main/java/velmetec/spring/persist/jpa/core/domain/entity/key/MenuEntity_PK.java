/*
 * Id class of MenuEntity. Its three field names match the entity's @Id fields, and BaseKey
 * compares tenId, menuCd and langCcd.
 */
package velmetec.spring.persist.jpa.core.domain.entity.key;

/**
 * MenuEntity 의 복합키 클래스
 */
public class MenuEntity_PK extends BaseKey {
    private static final long serialVersionUID = 1L;

    private String tenId;
    private String menuCd;
    private String langCcd;

    /**
     * No-argument constructor for the JPA provider.
     */
    protected MenuEntity_PK() {
    }

    public MenuEntity_PK(String tenId, String menuCd, String langCcd) {
        this.tenId = tenId;
        this.menuCd = menuCd;
        this.langCcd = langCcd;
    }
}
