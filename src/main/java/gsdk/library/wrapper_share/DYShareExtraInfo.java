/*
 * Carries one hash tag string and a list of tags on top of ShareExtra. The string set by
 * setHashTag comes back from getExtraParams. setFilter and getHashTag both go through ShareExtra's
 * hash tag list, so the list lives in the parent and the string lives here.
 */
package gsdk.library.wrapper_share;

import java.util.ArrayList;

/**
 * The Douyin/TikTok extra info of a share, as ShareUtils (module.share.utils) builds it from a model:
 * the model's extra params travel as the hash tag text, its topics as the filter, which is the
 * TikTok request's hash tag list. Being a ShareExtra, it reaches TikTokShareChannel's request.
 */
public class DYShareExtraInfo extends ShareExtra {
    private String hashTag;

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public String getExtraParams() {
        return hashTag;
    }

    public void setFilter(ArrayList<String> filter) {
        setHashTagList(filter);
    }

    public ArrayList<String> getHashTag() {
        return getHashTagList();
    }
}
