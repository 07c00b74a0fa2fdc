/*
 * Declares the enable flag, launch type, default type and extras that a network tag provider
 * reports.
 */
package gsdk.library.wrapper_push;

import java.util.Map;

public interface NetworkTagProvider{

    boolean isEnabled();

    int getLaunchType();

    int getDefaultType();

    Map<String,Object> getExtras();
}
