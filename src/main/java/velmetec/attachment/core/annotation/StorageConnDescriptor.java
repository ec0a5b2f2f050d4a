/*
 * Type-level annotation kept at run time with a required name and description, plus a chainable
 * flag that is false unless set.
 */
package velmetec.attachment.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 스토리지 컨넥션 주석
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface StorageConnDescriptor {
    String name();
    String description();
    boolean chainable() default false;

}
