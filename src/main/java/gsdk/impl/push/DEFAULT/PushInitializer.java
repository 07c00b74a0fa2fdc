/*
 * Implements PushInitTask; constructor and init(Application) perform no work.
 */
package gsdk.impl.push.DEFAULT;

import android.app.Application;

final class PushInitializer implements PushInitTask {

    PushInitializer(boolean enabled, String appLog) {
    }

    void init(Application application) {
    }
}
