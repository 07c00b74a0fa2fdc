package gsdk.library.wrapper_praise_dialog_sdk;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served: the called members only.

/** The looks of the library's own dialog: colors as #RRGGBB texts, sizes in sp, drawable ids; 0, null or "" keeps the default. */
public interface DialogUIConfig {
    int getMainBackgroundResId();

    String getMainTitleString();

    String getMainTitleStrColor();

    int getMainTitleStrSize();

    String getSecondTitleString();

    String getSecondTitleStrColor();

    int getSecondTitleStrSize();

    int getMiddleImageResId();

    int getMiddleImageStyle2ResId();

    int getMiddleImageStyle3ResId();

    String getPositiveBtnText();

    String getPositiveBtnTextColor();

    int getPositiveBtnResId();

    int getPositiveBtnTextSize();

    String getNegativeBtnText();

    String getNegativeBtnTextColor();

    int getNegativeBtnTextSize();

    int getNegativeBtnResId();
}
