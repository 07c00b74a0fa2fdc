package gsdk.impl.push.DEFAULT;

import android.content.Context;

/**
 * Part of the replacement of the maker's push library (not served): the app's handler of received
 * messages. onReceiveMessage is asked first for each message to be shown; true means the app has
 * handled it and the library shows nothing. onPassThroughMessage gets each pass-through message (data
 * for the app, never shown).
 */
public interface PassThroughListener {
    boolean onReceiveMessage(Context context, int from, PushMessage message);

    boolean onPassThroughMessage(Context context, int from, PushMessage message);
}
