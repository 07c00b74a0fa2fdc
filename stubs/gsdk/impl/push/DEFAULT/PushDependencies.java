package gsdk.impl.push.DEFAULT;

import android.content.Context;

import gsdk.library.wrapper_push.PushLog;

/**
 * Part of the replacement of the maker's push library (not served): the app's default handlers of the
 * library's request results (ResultCallback), each of which logs the result.
 */
public class PushDependencies {
    private static final String TAG = "PushDependencies";

    public PushDependencies(Context context) {
    }

    public ResultCallback.Result profileCallback() {
        return logger("profile");
    }

    public ResultCallback.Result setAliasOrTagCallback() {
        return logger("setAliasOrTag");
    }

    public ResultCallback.Result unSetAliasCallback() {
        return logger("unSetAlias");
    }

    public ResultCallback.Result setTagCallback() {
        return logger("setTag");
    }

    public ResultCallback.Result unSetTagCallback() {
        return logger("unSetTag");
    }

    public ResultCallback.Result clearTagCallback() {
        return logger("clearTag");
    }

    private static ResultCallback.Result logger(String kind) {
        return (success, message) -> PushLog.d(TAG, kind + " success: " + success + " message: " + message);
    }
}
