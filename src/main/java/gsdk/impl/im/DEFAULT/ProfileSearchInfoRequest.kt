/*
 * Searches user profiles by a text key and delivers the matches as a list of Profile. sendRequest
 * wraps the key in a ProfileSearchInfoRequestBody and sends it under requestId. handleResponse
 * relies on isSuccess to pick between delivering results and calling deliverFailure.
 */
package gsdk.impl.im.DEFAULT

import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.Profile
import com.bytedance.im.core.proto.ProfileSearchInfoRequestBody
import com.bytedance.im.core.proto.RequestBody

class ProfileSearchInfoRequest(listener: ResultCallback<List<Profile>>, private val requestId: Int) : ImRequest<List<Profile>>(IMCMD.PROFILE_SEARCH_INFO.value, listener) {
    override fun handleResponse(item: ImPacket, error: Runnable?) {
        if(isSuccess(item)){
            // isSuccess only checks the search body, so its profile list may still be null. In
            // that case an empty list is delivered, and a reply with no matches succeeds with zero
            // results instead of failing.
            deliver(item.response()?.body?.profile_search_info_body?.profile ?: listOf())
        }else{
            deliverFailure(item)
        }
    }

    fun sendRequest(key: String) {
        val body = RequestBody.Builder()
                .profile_search_info_body(ProfileSearchInfoRequestBody.Builder()
                        .search_key(key)
                        .build()
                )
                .build()
        send(body, requestId)
    }

    override fun isSuccess(item: ImPacket?): Boolean {
        if(item == null || !item!!.isOk) return false
        return item!!.response()?.body?.profile_search_info_body != null
    }

    override fun isRetryable(): Boolean {
        return true
    }
}
