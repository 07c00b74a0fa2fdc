/*
 * Holds the content of one share (share URL, image URL, title, description, text, channel name and
 * a thumbnail bitmap), filled through setters and read back exactly as stored. Nothing is
 * validated or defaulted, so any field left unset reads as null.
 */
package gsdk.library.wrapper_share;

import android.graphics.Bitmap;

@SuppressWarnings("unused")
public class ShareContent {
    private String shareUrl;
    private String title;
    private String description;
    private String channelName;
    private String imageUrl;
    /**
     * Keeps a live Bitmap reference; the class implements neither Serializable nor Parcelable, so
     * the thumbnail can only be handed over in-process.
     */
    private Bitmap thumbnail;
    private String content;

    /**
     * Leaves every field null until its setter is called.
     */
    public ShareContent() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
