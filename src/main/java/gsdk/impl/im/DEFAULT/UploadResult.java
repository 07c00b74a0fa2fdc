/*
 * One upload event for one attachment of a message. UploadManager sets progress to 0 before
 * sending and to 100 after a response. It fills uri and remoteUrl from the server's answer, and
 * either one may be null.
 */
package gsdk.impl.im.DEFAULT;

import java.util.Map;

/**
 * One upload event of the attachment at index of a message.
 */
public class UploadResult {
    private final String msgUuid;
    private final int index;
    private final int progress;
    private final String uri;
    private final String remoteUrl;
    private final Map<String, String> ext;

    public UploadResult(String msgUuid, int index, int progress, String uri, String remoteUrl, Map<String, String> ext) {
        this.msgUuid = msgUuid;
        this.index = index;
        this.progress = progress;
        this.uri = uri;
        this.remoteUrl = remoteUrl;
        this.ext = ext;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public int getIndex() {
        return index;
    }

    public int getProgress() {
        return progress;
    }

    public String getUri() {
        return uri;
    }

    /**
     * The id of a video; uploads of images and files have none.
     */
    public String getVid() {
        return null;
    }

    /**
     * Always null, like the video id.
     */
    public String getCoverUri() {
        return null;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public Map<String, String> getExt() {
        return ext;
    }
}
