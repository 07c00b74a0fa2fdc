/*
 * Holds the data of one message file as plain fields with getters and setters. Nothing here
 * uploads or fetches, so status, progress and URLs change only when callers set them. The ext map
 * is never null: it starts empty, and setExt copies into a fresh map.
 */
package gsdk.impl.im.DEFAULT;

import java.util.HashMap;
import java.util.Map;

/**
 * A file of a message: the local file, and once uploaded its URL. status: 0 uploading, 1 uploaded,
 * 2 upload failed, 3 URL got, 4 getting the URL failed.
 */
public class MsgAttachment {
    /**
     * Ties the attachment to its message through the message's uuid.
     */
    private String msgUuid;
    private String localPath;
    private String remoteUrl;
    private String type;
    private String mimeType;
    private String hash;
    private String displayType;
    private long length;
    /**
     * Starts at 0, the uploading code, until a caller sets it.
     */
    private int status;
    private int uploadProgress;
    private String uri;
    private String vid;
    private String coverUri;
    private Map<String, String> ext = new HashMap<>();

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public Map<String, String> getExt() {
        // Returns the live map, so a caller's changes alter the attachment. Only setExt breaks
        // that link.
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        // Null becomes an empty map and any other map is copied, so later changes to the caller's
        // map do not reach the attachment.
        this.ext = ext == null ? new HashMap<String, String>() : new HashMap<>(ext);
    }

    /**
     * Adds the entries of more to the ext; null adds nothing.
     */
    public void updateExt(Map<String, String> more) {
        if (more != null) {
            // Keys already present take the new values.
            ext.putAll(more);
        }
    }
}
