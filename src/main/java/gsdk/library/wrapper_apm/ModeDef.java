/*
 * A source-retained annotation that holds the three mode constants 0, 1 and 2.
 */
package gsdk.library.wrapper_apm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Mode definition
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ModeDef {
    int typeZero = 0;
    int typeOne = 1;
    int typeTwo = 2;
}
