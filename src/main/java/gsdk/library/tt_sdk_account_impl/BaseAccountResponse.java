/*
 * Serializable response type that adds only a public no-argument constructor to BaseResponse.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.base.BaseResponse;

import java.io.Serializable;

public class BaseAccountResponse extends BaseResponse implements Serializable {
    public BaseAccountResponse() {
    }
}
