package gsdk.impl.push.DEFAULT;

/**
 * Part of the replacement of the maker's push library (not served): the app's language and country,
 * which the library sends with the device's push registration.
 */
public interface LocaleProvider {
    String getCurrentLanguage3();

    String getCountry();
}
