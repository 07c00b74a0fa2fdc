/*
 * Carries TikTok-specific extras for a share. TikTokShareChannel.shareVideoFile finds it as the
 * share data's extra and copies the state, micro-app info, anchor and hashtags into the TikTok
 * share request, each only when it is non-empty or non-null.
 */
package gsdk.library.wrapper_share;

import com.bytedance.sdk.open.tiktok.base.AnchorObject;
import com.bytedance.sdk.open.tiktok.base.MicroAppInfo;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ShareExtra {
    private String state;
    private MicroAppInfo microAppInfo;
    private AnchorObject anchorInfo;
    /**
     * A null or empty list is skipped by shareVideoFile, so the request's hashtag list stays
     * unset.
     */
    private ArrayList<String> hashTagList;

    public ArrayList<String> getHashTagList() {
        return hashTagList;
    }

    public void setHashTagList(ArrayList<String> hashTagList) {
        this.hashTagList = hashTagList;
    }

    public MicroAppInfo getMicroAppInfo() {
        return microAppInfo;
    }

    public void setMicroAppInfo(MicroAppInfo microAppInfo) {
        this.microAppInfo = microAppInfo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public AnchorObject getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(AnchorObject anchorInfo) {
        this.anchorInfo = anchorInfo;
    }
}
