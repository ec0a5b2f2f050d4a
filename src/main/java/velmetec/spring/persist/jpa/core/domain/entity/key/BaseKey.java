/*
 * Gives composite-key classes value equality through reflection. The instance fields declared by
 * the concrete key class are read into a list and compared, and keys of different classes are
 * never equal.
 */
package velmetec.spring.persist.jpa.core.domain.entity.key;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 복합키 클래스의 공통 부모. 복합키는 선언된 필드 값이 모두 같을 때 같은 키이다.
 */
public abstract class BaseKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Object> values() {
        List<Object> values = new ArrayList<>();
        // Only fields declared directly on the concrete class count, and static fields such as
        // serialVersionUID are skipped.
        for (Field field : getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            try {
                values.add(field.get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    @Override
    public boolean equals(Object other) {
        // For example, UserEntity_PK("T1","U1") equals another UserEntity_PK("T1","U1") because
        // both value lists are [T1, U1]. A null field equals null.
        return other != null && other.getClass() == getClass() && values().equals(((BaseKey) other).values());
    }

    @Override
    public int hashCode() {
        // Hashes the same values that equals compares, so equal keys give equal hash codes.
        return Objects.hash(values().toArray());
    }
}
