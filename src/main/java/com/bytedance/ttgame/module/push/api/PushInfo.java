/*
 * A mutable bean for one push's text and data. Every field starts as null and is set through
 * setters, so readers must allow for nulls. PushModule fills only openUrl and extraStr from the
 * game's JSON, while AlarmReceiver sets all five when it rebuilds a stored push.
 */
package com.bytedance.ttgame.module.push.api;

/**
 * What a push carries: handed to {@link IPushCallback#onReceivedPush(PushInfo)} when the player opens
 * a push (or a pass-through message arrives), and stored with a local push. A local push keeps
 * openUrl and extraStr with its record and hands them back when it is opened; id is the local push's
 * identifier or the remote message's id.
 */
public class PushInfo {
    private String id;
    private String title;
    private String body;
    private String openUrl;
    private String extraStr;

    /**
     * Has no arguments; callers fill the fields through the setters.
     */
    public PushInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The link the push opens, if any. */
    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    /** The game's own data sent with the push. */
    public String getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    @Override
    public String toString() {
        // Prints every field, including extraStr; a null field prints as the text null.
        return "PushInfo{id='" + id + "', title='" + title + "', body='" + body + "', openUrl='" + openUrl
                + "', extraStr='" + extraStr + "'}";
    }
}
