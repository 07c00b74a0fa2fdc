/*
 * Type-level marker, kept in class files but not at runtime, giving a page name (default
 * "page_load") and an enabled flag.
 */
package gsdk.library.wrapper_apm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface PageTrace {
    String pageName() default "page_load";

    boolean enabled() default true;
}
