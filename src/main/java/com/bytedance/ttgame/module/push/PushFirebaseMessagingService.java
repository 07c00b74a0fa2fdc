/*
 * Receives Firebase Cloud Messaging callbacks through SSGcmListenerService and leaves message
 * handling to that base class. On a token refresh it runs in order: base class, debug log, then
 * hand-off to the Adjust and AppsFlyer module services. Those services are looked up by class name
 * through reflection, so this class still works when either module is not packaged.
 */
package com.bytedance.ttgame.module.push;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.fcm.service.SSGcmListenerService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;

import timber.log.Timber;

public class PushFirebaseMessagingService extends SSGcmListenerService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Timber.tag("MyFirebaseMsgService").d("Refreshed token: " + token);

        // The two blocks are independent, so a missing Adjust module or a null service lookup does
        // not stop the AppsFlyer update below.
        try {
            Class<?> clazz = Class.forName("com.bytedance.ttgame.module.adjust.api.IAdjustService");
            Method method = clazz.getDeclaredMethod("setPushToken", String.class, Context.class);
            Object service = ModuleManager.INSTANCE.getService(clazz);
            method.invoke(service, token, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> clazz = Class.forName("com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService");
            // The argument order differs from setPushToken above: context first, then token. This
            // call gets the application context rather than the service itself.
            Method method = clazz.getDeclaredMethod("updateServerUninstallToken", Context.class, String.class);
            Object service = ModuleManager.INSTANCE.getService(clazz);
            method.invoke(service, this.getApplicationContext(), token);
            Timber.tag("MyFirebaseMsgService").v("updateServerUninstallToken success");
        } catch (Throwable t) {
            Timber.tag("MyFirebaseMsgService").v("未引入appsflyer组件");
        }
    }
}
