/*
 * Source-retained int constants for the toggle off and on states.
 */
package gsdk.library.wrapper_push;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ToggleState{
    int OFF=0;
    int ON=1;
}
