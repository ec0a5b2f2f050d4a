/*
 * Serializable description of one Spring bean. id, name, description and beanClass are set only by
 * the four-argument constructor, and note is added afterwards through withNote. The no-argument
 * constructor leaves every field null.
 */
package velmetec.config.descriptor.bean;

import java.io.Serializable;

/**
 * Spring bean 하나를 설명한다: bean 이름(id), 표시 이름, 설명, 클래스와 메모.
 */
public class BeanDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private Class<?> beanClass;
    private String note;

    public BeanDescriptor() {
    }

    public BeanDescriptor(String id, String name, String description, Class<?> beanClass) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.beanClass = beanClass;
    }

    /**
     * Changes this instance rather than a copy and returns it, so it can be chained onto the
     * constructor.
     */
    public BeanDescriptor withNote(String note) {
        this.note = note;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Class<?> getBeanClass() {
        return beanClass;
    }

    public String getNote() {
        return note;
    }
}
