package com.fcm.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import gsdk.impl.push.DEFAULT.PushRouter;
import gsdk.impl.push.DEFAULT.PushSdkCore;

import org.json.JSONObject;

/**
 * Replacement of the maker's push library's FCM adapter (not served): the messaging service that joins
 * FCM to the push library (see gsdk.impl.push.DEFAULT.PushSdkCore). A message FCM delivers goes to the
 * library like one from the push server; a new token is kept and sent to the push server as the "fcm"
 * sender's token.
 */
public class SSGcmListenerService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushSdkCore.getInstance().onMessage(this, PushRouter.FROM_FCM,
                new JSONObject(remoteMessage.getData()));
    }

    @Override
    public void onNewToken(String token) {
        PushRouter.updateToken(this, "fcm", token);
    }
}
