package gsdk.impl.push.DEFAULT;

/**
 * Part of the replacement of the maker's push library (not served): where the library reports the
 * results of the device's profile, alias and tag requests, one handler per kind. This app makes no such
 * requests, so the handlers are only kept.
 */
public class ResultCallback {
    /** One request's result. */
    public interface Result {
        void onResult(boolean success, String message);
    }

    Result profile;
    Result setAliasOrTag;
    Result unSetAlias;
    Result setTag;
    Result unSetTag;
    Result clearTag;

    public void pushProfileCallback(Result result) {
        profile = result;
    }

    public void pushSetAliasOrTagCallback(Result result) {
        setAliasOrTag = result;
    }

    public void pushUnSetAlias(Result result) {
        unSetAlias = result;
    }

    public void pushSetTagCallback(Result result) {
        setTag = result;
    }

    public void pushUnSetTagCallback(Result result) {
        unSetTag = result;
    }

    public void pushClearTagCallback(Result result) {
        clearTag = result;
    }
}
