/*
 * Type-level annotation kept at run time whose name and description must both be given, since
 * neither element declares a default value.
 */
package velmetec.attachment.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 첨부파일 전처리를 설명하는 주석
 * 
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PreProcess {
    String name();
    String description();
}
