/*
 * Response wrapper whose Gson-mapped data field carries SuccessionCodeData, plus a check on the
 * inherited result code.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.rocketapi.account.internal.SuccessionCodeData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuccessionCodeResponse extends BaseResponse implements Serializable {
    @SerializedName("data")
    public SuccessionCodeData data;

    /**
     * True only when the code inherited from BaseResponse equals -30001 or -30002; any other code
     * gives false.
     */
    public boolean isSharkProcessingError() {
        return code == -30001 || code == -30002;
    }
}
