/*
 * Holds getI18nTag, a static call that returns an empty string.
 */
package gsdk.impl.rating.DEFAULT;

public class I18nUtils2 {
    public static String getI18nTag()
    {
        String buildVersion = ("i18n");
        buildVersion.hashCode();
        return "";
    }
}
