/*
 * Runtime-retained type annotation carrying a name and a description, both required because
 * neither has a default, so reflection can read them.
 */
package velmetec.attachment.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 첨부파일 후처리를 설명하는 주석. 
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PostProcess {
	String name();
	String description();
}
