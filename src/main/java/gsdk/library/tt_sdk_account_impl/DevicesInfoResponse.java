/*
 * Response wrapper whose Gson-mapped data field carries DevicesInfoData on top of the BaseResponse
 * fields.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.rocketapi.account.internal.DevicesInfoData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DevicesInfoResponse extends BaseResponse implements Serializable {
    @SerializedName("data")
    public DevicesInfoData data;
}
