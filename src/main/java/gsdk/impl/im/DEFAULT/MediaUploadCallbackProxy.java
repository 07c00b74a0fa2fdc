/*
 * Turns upload events for one message into per-attachment state changes and listener calls. Each
 * event finds the attachment by the index in the result or error, then updates its progress,
 * status and remote fields. On a final event it reports the attachment's status through
 * MessageStatusCallback, and on a final URL failure, URL success or upload failure it also
 * unregisters itself from UploadManager. Every event then forwards only the message uuid to the
 * MediaMsgUploadListener, even when no attachment matched.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;

import java.util.List;

public class MediaUploadCallbackProxy implements UploadCallback {
    /**
     * Receives the message together with the status of the attachment that produced the final
     * event, not an aggregated status of the whole message.
     */
    public interface MessageStatusCallback {
        void onMessageStatusChanged(ImItem message, int status);
    }

    private MediaMsgUploadListener mediaListener;
    private ImItem message;
    private MessageStatusCallback statusCallback;


    public MediaUploadCallbackProxy(MediaMsgUploadListener listener, ImItem message, MessageStatusCallback statusCallback) {
        this.mediaListener = listener;
        this.message = message;
        this.statusCallback = statusCallback;
    }

    /**
     * Bounds-checks the index: with two attachments, index 2 fails the check 2 > 1 and gives null,
     * as does any negative index.
     */
    private MsgAttachment getAttachment(int index) {
        if (message == null || message.getAttachments() == null) {
            return null;
        }
        List<MsgAttachment> attachments = message.getAttachments();
        if (index < 0 || index > attachments.size() - 1) {
            return null;
        }
        return attachments.get(index);
    }

    @Override
    public void onProgress(UploadResult result) {
        if (result != null) {
            MsgAttachment attachment = getAttachment(result.getIndex());
            if (attachment != null) {
                attachment.setUploadProgress(result.getProgress());
                // Each progress event puts the attachment back to status 0, whatever status it had
                // before.
                attachment.setStatus(0);
            }
        }
        if (mediaListener != null && message != null) {
            // Only the uuid goes out; the progress value can be read from the attachment updated
            // above.
            mediaListener.onUploadProgress(message.getUuid());
        }
    }

    @Override
    public void onUploadSuccess(UploadResult result, boolean isFinal) {
        if (result != null) {
            MsgAttachment attachment = getAttachment(result.getIndex());
            if (attachment != null) {
                attachment.setUploadProgress(100);
                attachment.setStatus(1);
                attachment.setUri(result.getUri());
                attachment.setVid(result.getVid());
                attachment.setCoverUri(result.getCoverUri());
                // With isFinal false, only the attachment changes and the status callback is not
                // invoked.
                if (isFinal && statusCallback != null) {
                    statusCallback.onMessageStatusChanged(message, attachment.getStatus());
                }
            }
        }
        if (mediaListener != null && message != null) {
            mediaListener.onUploadSuccess(message.getUuid(), isFinal);
        }
    }

    @Override
    public void onUploadFail(UploadError error, boolean isFinal) {
        if (error != null) {
            MsgAttachment attachment = getAttachment(error.getIndex());
            if (attachment != null) {
                attachment.setUploadProgress(0);
                attachment.setStatus(2);
                if (message != null) {
                    // Any failed attachment sets the whole message to status 3, even on a
                    // non-final event.
                    message.setMsgStatus(3);
                }

                if (isFinal) {
                    if (statusCallback != null) {
                        statusCallback.onMessageStatusChanged(message, attachment.getStatus());
                    }
                    // Unregistering happens only on a final event whose index matched an
                    // attachment.
                    UploadManager.getInstance().removeCallback(this);
                }
            }
        }
        if (mediaListener != null && message != null) {
            // The listener is told even when the index matched no attachment.
            mediaListener.onUploadFail(message.getUuid(), isFinal);
        }
    }

    @Override
    public void onGetUrlFail(UploadError error, boolean isFinal) {
        if (error != null) {
            MsgAttachment attachment = getAttachment(error.getIndex());
            if (attachment != null) {
                attachment.setUploadProgress(0);
                attachment.setStatus(4);

                if (message != null) {
                    message.setMsgStatus(3);
                }

                if (isFinal) {
                    if (statusCallback != null) {
                        statusCallback.onMessageStatusChanged(message, attachment.getStatus());
                    }
                    UploadManager.getInstance().removeCallback(this);
                }
            }
        }
        if (mediaListener != null && message != null) {
            mediaListener.onGetUrlFail(message.getUuid(), isFinal);
        }
    }

    @Override
    public void onGetUrlSuccess(UploadResult result, boolean isFinal) {
        if (result != null) {
            MsgAttachment attachment = getAttachment(result.getIndex());
            if (attachment != null) {
                attachment.setStatus(3);
                attachment.setRemoteUrl(result.getRemoteUrl());
                // updateExt is called with the ext value from the result as is; null handling is
                // left to updateExt.
                attachment.updateExt(result.getExt());
                if (isFinal) {
                    if (statusCallback != null) {
                        statusCallback.onMessageStatusChanged(message, attachment.getStatus());
                    }
                    UploadManager.getInstance().removeCallback(this);
                }
            }
        }
        if (mediaListener != null && message != null) {
            mediaListener.onGetUrlSuccess(message.getUuid(), isFinal);
        }
    }
}
