/*
 * Re-applies the saved language on each configuration change, so a change made by the system does
 * not replace the language the app chose.
 */
package gsdk.impl.main.DEFAULT;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

public class LocaleConfigListener implements ComponentCallbacks {

  private Context context;

  public LocaleConfigListener(Context context) {
    this.context = context;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    LocaleManager.applySavedLanguage(context);
  }

  @Override
  public void onLowMemory() {

  }
}
