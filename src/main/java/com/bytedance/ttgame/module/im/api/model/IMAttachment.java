/*
 * A plain holder for one file attached to a message, tied to it by msgUuid;
 * IMMessage.getImgDataFromContent reads its urls, path, hash, types and ext map.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.Map;

public class IMAttachment {
    public String msgUuid;
    public String localPath;
    public String remoteUrl;
    public long length;
    public String displayType;
    public String type;
    public String mimeType;
    public String hash;
    public int status;
    public Map<String, String> ext;
}
