/*
 * Looks up one user's profile by user id. sendRequest builds a ProfileGetInfoRequestBody from
 * userId and the optional fromSource flag, nests it in a RequestBody and sends it under requestId.
 * handleResponse delivers the nested Profile when isSuccess holds and otherwise hands the packet
 * to deliverFailure.
 */
package gsdk.impl.im.DEFAULT

import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.Profile
import com.bytedance.im.core.proto.ProfileGetInfoRequestBody
import com.bytedance.im.core.proto.RequestBody

class ProfileGetInfoRequest(listener: ResultCallback<Profile>, private val requestId: Int) : ImRequest<Profile>(IMCMD.PROFILE_GET_INFO.value, listener) {
    override fun handleResponse(item: ImPacket, error: Runnable?) {
        if(isSuccess(item)){
            deliver(item.response()?.body?.profile_get_info?.profile)
        }else{
            deliverFailure(item)
        }
    }

    fun sendRequest(userId: Long, fromSource: Boolean?) {
        val body = RequestBody.Builder()
                .profile_get_info(ProfileGetInfoRequestBody.Builder()
                        .userid(userId)
                        .from_source(fromSource)
                        .build()
                )
                .build()
        send(body, requestId)
    }

    override fun isSuccess(item: ImPacket?): Boolean {
        if(item == null || !item!!.isOk) return false
        // Success requires the Profile itself, not just the profile_get_info wrapper. A reply
        // whose wrapper carries no profile is therefore reported as a failure.
        return item!!.response()?.body?.profile_get_info?.profile != null
    }

    override fun isRetryable(): Boolean {
        return true
    }
}
