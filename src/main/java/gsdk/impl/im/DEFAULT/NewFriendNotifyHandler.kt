/*
 * Handles server-pushed NEW_FRIEND_MSG_NOTIFY packets and forwards each non-null notice, with its
 * requestId, to FriendNotifyDispatcher.
 */
package gsdk.impl.im.DEFAULT

import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.ResponseBody

class NewFriendNotifyHandler : ImCommandHandler(IMCMD.NEW_FRIEND_MSG_NOTIFY.value) {
    override fun onResponse(requestId: Int, body: ResponseBody?) {
        if(body == null || body!!.new_friend_message_notify == null) return

        // Dispatch exceptions are printed and swallowed here, never thrown from onResponse.
        try {
            val notice = body!!.new_friend_message_notify
            FriendNotifyDispatcher.dispatch(requestId, notice)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
