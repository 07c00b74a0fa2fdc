/*
 * Static switches that forward to FacebookSdk settings for automatic app-event logging and data
 * processing options.
 */
package gsdk.library.wrapper_account;

import com.facebook.FacebookSdk;

/**
 * 开关
 */
public class FacebookSettings {

    public static void setAutoLogAppEventsEnabled(boolean on) {
        FacebookSdk.setAutoLogAppEventsEnabled(on);
    }


    public static void setDataProcessingOptions(String[] options, int country, int state){
        FacebookSdk.setDataProcessingOptions(options, country, state);
    }

    /**
     * Passes an empty options array, which leaves limited data use off.
     */
    public static void setDataProcessingOptionsNotEnable(){
        FacebookSdk.setDataProcessingOptions(new String[]{});
    }

    /**
     * Enables the LDU option with fixed country and state codes.
     */
    public static void setEnableLDUForCalifornia(){
        // California
        int LDU_Country = 1;
        int LDU_State = 1000;
        FacebookSdk.setDataProcessingOptions(new String[] { "LDU" }, LDU_Country, LDU_State);

    }
}
