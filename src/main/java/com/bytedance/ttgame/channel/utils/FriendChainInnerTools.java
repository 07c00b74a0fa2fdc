/*
 * Maps the codes of the friend-chain flow to the codes the game sees, keeping the original code
 * beside the mapped one.
 */
package com.bytedance.ttgame.channel.utils;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Turns a code of the friend-chain flow (the SDK server's, the network's, or one of the flow's own
 * -299xxx codes) into the error the game gets: 0 and the flow's own codes stay as they are, a
 * network failure (-3000) becomes -293001 and any other code a server error, -297000. The code and
 * message given are kept as the extra ones, and additionalInfo (e.g. a request's log id) with them.
 */
public final class FriendChainInnerTools {
    private FriendChainInnerTools() {
    }

    public static GSDKError convert(int code, String message, String additionalInfo) {
        int gsdkCode;
        // The kept range runs from -290000 down to -299999, both ends included: -291005 stays
        // -291005, while -289999 and -300000 fall through and become -297000, like any other
        // nonzero code except -3000.
        if (code == 0 || (code <= -290000 && code > -300000)) {
            gsdkCode = code;
        } else if (code == -3000) {
            gsdkCode = -293001;
        } else {
            gsdkCode = -297000;
        }
        // The one message fills both message slots, so only the code differs between the mapped
        // pair and the extra pair.
        return new GSDKError(gsdkCode, message, code, message, additionalInfo);
    }
}
