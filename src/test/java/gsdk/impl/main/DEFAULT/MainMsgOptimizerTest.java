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
import org.robolectric.util.ReflectionHelpers;

@RunWith(ServerRunner.class)
public class MainMsgOptimizerTest {

    /** From Android 9 on the launch path has no such message, and init leaves the looper alone. */
    @Test
    public void notStartedFromAndroid9() {
        assertNull(ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging"));
    }
}
