/*
 * Source-retained int constants marking a switch as off or on.
 */
package gsdk.library.wrapper_push;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SwitchState{
    int OFF=0;
    int ON=1;
}
