/*
 * Source-retained int constants for the launch type values that the network tag provider accepts.
 */
package gsdk.library.wrapper_push;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LaunchType{
    int TYPE_UNKNOWN=-999;
    int TYPE_INVALID=-1;
    int TYPE_NORMAL=0;
    int TYPE_FIRST=1;
    int TYPE_SECOND=2;
}
