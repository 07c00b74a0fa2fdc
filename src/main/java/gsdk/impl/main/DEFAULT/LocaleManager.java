/*
 * Keeps the app language as a numeric code in shared preferences under language_config and applies
 * the matching Locale to the JVM default and to context resources. init applies the stored code
 * and registers LocaleConfigListener, which applies it again on each configuration change.
 * setLanguageByTag maps a tag to a code, toLocale maps a code to a Locale, and applyLocale saves
 * the code each time it runs. Code 0, or any unknown code, follows the device's system locale.
 */
package gsdk.impl.main.DEFAULT;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bytedance.ttgame.framework.module.util.SpUtil;

import java.util.Locale;

public class LocaleManager {

  private static final String LANGUAGE_CONFIG_KEY = "language_config";

  public static void init(Application application) {
    applySavedLanguage(application);
    application.registerComponentCallbacks(new LocaleConfigListener(application));
  }

  /**
   * tag即language tag
   *
   * @param tag language tag
   */
  public static Context setLanguageByTag(Context context, String tag) {
    // Any tag not listed, such as "fr-CA", maps to 0 and so follows the system locale. A null tag
    // throws, as any String switch does on null.
    switch (tag) {
      case "en":
        return setLanguage(context, 1);
      case "zh-Hans":
        return setLanguage(context, 2);
      case "th":
        return setLanguage(context, 3);
      case "zh-Hant":
        return setLanguage(context, 4);
      case "ja":
        return setLanguage(context, 5);
      case "ko":
        return setLanguage(context, 6);
      case "ar":
        return setLanguage(context, 7);
      case "id":
        return setLanguage(context, 8);
      case "es":
        return setLanguage(context, 9);
      case "pt":
        return setLanguage(context, 10);
      case "vi":
        return setLanguage(context, 11);
      case "tr":
        return setLanguage(context, 13);
      case "ru":
        return setLanguage(context, 12);
      case "de":
        return setLanguage(context, 14);
      case "fr":
        return setLanguage(context, 15);
      case "it":
        return setLanguage(context, 16);
      default:
        return setLanguage(context, 0);
    }
  }

  public static Context setLanguage(Context context, int language) {
    Locale locale = toLocale(language);
    Locale.setDefault(locale);

    // A non-Application context also has its application context updated, so app-wide resources
    // follow. For an Application, the final call already covers it.
    if (!(context instanceof Application)) {
      applyLocale(context.getApplicationContext(), locale, language);
    }
    // Callers should use the returned context, because on API 24 and later it is a new
    // configuration context rather than the one passed in.
    return applyLocale(context, locale, language);
  }

  private static Context applyLocale(Context context, Locale locale, int language) {
    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    DisplayMetrics dm = resources.getDisplayMetrics();
    if (Build.VERSION.SDK_INT >= 24) {
      configuration.setLocale(locale);
      context = context.createConfigurationContext(configuration);
    } else {
      configuration.locale = locale;
    }
    // Also updates the original resources, so existing contexts show the change on every API
    // level.
    resources.updateConfiguration(configuration, dm);
    // Written on every apply, so even applySavedLanguage writes back the code it has just read.
    SpUtil.setSharedPreferences(LANGUAGE_CONFIG_KEY, language, context);
    return context;
  }

  public static Context applySavedLanguage(Context context) {
    // With nothing stored, the default 0 selects the system locale.
    int language = SpUtil.getSharedPreferences(LANGUAGE_CONFIG_KEY,
        context,  0);
    return setLanguage(context, language);
  }

  private static Locale toLocale(int language) {
    switch (language) {
      case 0:
        // Resources.getSystem() reflects the device settings rather than this app's override, so
        // code 0 really tracks the system.
        return getLocaleFromConfig(Resources.getSystem().getConfiguration());
      case 1:
        return Locale.US;
      case 2:
        return Locale.SIMPLIFIED_CHINESE;
      case 3:
        return new Locale("th", "TH", "TH");
      case 4:
        return Locale.TRADITIONAL_CHINESE;
      case 5:
        return  Locale.JAPAN;
      case 6:
        return Locale.KOREA;
      case 7:
        return new Locale("ar", "SA");
      case 8:
        // "in" is Java's legacy code for Indonesian, and getCurrentLanguageTag maps it back to
        // "id".
        return new Locale("in", "ID");
      case 9:
        return new Locale("es", "ES");
      case 10:
        return new Locale("pt", "PT");
      case 11:
        return new Locale("vi", "VN");
      case 12:
        return new Locale("ru", "RU");
      case 13:
        return new Locale("tr", "TR");
      case 14:
        return new Locale("de", "DE");
      case 15:
        return new Locale("fr", "FR");
      case 16:
        return new Locale("it", "IT");
      default:
        return getLocaleFromConfig(Resources.getSystem().getConfiguration());
    }
  }

  private static Locale getLocaleFromConfig(Configuration configuration) {
    if (Build.VERSION.SDK_INT >= 24) {
      return  configuration.getLocales().get(0);
    } else {
      return configuration.locale;
    }
  }

  public static String getCurrentLanguageTag() {
    String lang = Locale.getDefault().getLanguage();
    String country = Locale.getDefault().getCountry();

    // Traditional Chinese regions give "zh-Hant", but any other "zh" returns plain "zh", not
    // "zh-Hans". Locale.TRADITIONAL_CHINESE (zh_TW) gives "zh-Hant", while
    // Locale.SIMPLIFIED_CHINESE (zh_CN) gives "zh".
    if("zh".equalsIgnoreCase(lang) && ("tw".equalsIgnoreCase(country)
            || "hk".equalsIgnoreCase(country) || "mo".equalsIgnoreCase(country))) {
      return "zh-Hant";
    }

    if("in".equalsIgnoreCase(lang)){
      return "id";
    }
    return lang;
  }
}
