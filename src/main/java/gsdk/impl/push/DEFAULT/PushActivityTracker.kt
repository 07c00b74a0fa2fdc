/*
 * Counts the game's resumed activities in one process-wide set that every tracker shares. It calls
 * PushSdkCore when that set goes from empty to one activity (foreground) or from one to empty
 * (background). Each tracker is made with of() for a single activity. Its onResume and onPause
 * must be called from that activity's own lifecycle callbacks.
 */
package gsdk.impl.push.DEFAULT

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap

/**
 * Tells the push library when the game comes to the foreground (its first activity is resumed) and when
 * it goes to the background (its last resumed activity is paused): in the foreground the library fetches
 * the messages the push server holds and takes the red badge off; in the background it shows the unread
 * count on the launcher after a while.
 */
class PushActivityTracker private constructor(activity: Activity) {
    /**
     * Held weakly, so the tracker never keeps the activity alive; once the activity is collected,
     * both calls return at once.
     */
    private val activityRef = WeakReference(activity)

    fun onResume() {
        val activity = activityRef.get() ?: return
        // The emptiness check and the add share one lock, so when two activities resume at once,
        // only one sees the set empty and reports foreground.
        val first = synchronized(resumed) {
            val wasEmpty = resumed.isEmpty()
            resumed.add(activity)
            wasEmpty
        }
        if (first) {
            PushSdkCore.getInstance().onAppForeground(activity.applicationContext)
        }
    }

    fun onPause() {
        val activity = activityRef.get() ?: return
        val last = synchronized(resumed) {
            // A pause for an activity that is not in the set, such as a second pause, removes
            // nothing and so never reports background.
            resumed.remove(activity) && resumed.isEmpty()
        }
        if (last) {
            PushSdkCore.getInstance().onAppBackground(activity.applicationContext)
        }
    }

    companion object {
        /** The game's activities that are resumed now. */
        private val resumed: MutableSet<Activity> = Collections.newSetFromMap(WeakHashMap())

        @JvmStatic
        fun of(activity: Activity): PushActivityTracker = PushActivityTracker(activity)
    }
}
