package gsdk.impl.push.DEFAULT;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import gsdk.library.wrapper_push.PushLog;

/**
 * One-shot connection: on connect it sends the stored intent once, then unbinds itself only if
 * unbindAfter is set.
 */
public class RedBadgeServiceConnection  implements ServiceConnection {

    private Intent intent;

    private boolean unbindAfter;

    private Context context;

    RedBadgeServiceConnection(Intent intent, boolean unbindAfter, Context context) {
        this.intent = intent;
        this.unbindAfter = unbindAfter;
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Messenger mMessenger = new Messenger(service);
        Message msg = new Message();
        try {
            // 创建message
            msg.what = 101;
            // The intent travels in the message data bundle under the key intent.
            msg.getData().putParcelable("intent", intent);
            // 发送message
            mMessenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when building or sending the message fails.
            PushLog.d("RedbadgeServiceConnection","unbindService");
            try {
                if (unbindAfter){
                    context.unbindService(this);
                }
            } catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        try {
            // Unbinds on disconnect whatever unbindAfter says; a failing unbind is only logged.
            context.unbindService(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
