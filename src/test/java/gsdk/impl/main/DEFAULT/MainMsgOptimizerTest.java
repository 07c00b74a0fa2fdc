package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Printer;

import com.bytedance.ttgame.host.ServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(ServerRunner.class)
public class MainMsgOptimizerTest {

    /** On Android 8.1 init starts the optimizer for activity launches: when the main looper dispatches its
     * next message, a launch message queued behind others is moved to the front of the queue. */
    @Test
    @Config(sdk = 27)
    public void launchMessageMovedToFrontBelowAndroid9() {
        Looper main = Looper.getMainLooper();
        Printer logger = ReflectionHelpers.getField(main, "mLogging");
        assertNotNull("optimizer installed by init", logger);
        Shadows.shadowOf(main).idle();

        Object activityThread = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.app.ActivityThread"),
                "currentActivityThread");
        Handler mH = ReflectionHelpers.getField(activityThread, "mH");
        int launch = ReflectionHelpers.getStaticField(mH.getClass(), "LAUNCH_ACTIVITY");
        Handler game = new Handler(main);
        game.sendEmptyMessage(1);
        game.sendEmptyMessage(2);
        mH.sendEmptyMessage(launch);

        // What the looper prints before it dispatches a message.
        logger.println(">>>>> Dispatching to " + game + " null: 1");
        MessageQueue queue = main.getQueue();
        Message head = ReflectionHelpers.getField(queue, "mMessages");
        assertSame(mH, head.getTarget());
        mH.removeMessages(launch);
        game.removeCallbacksAndMessages(null);
    }

    /** From Android 9 on the launch path has no such message, and init leaves the looper alone. */
    @Test
    public void notStartedFromAndroid9() {
        assertNull(ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging"));
    }
}
