/*
 * Per attachment, UploadManager first sends onProgress at 0. It then sends either onUploadSuccess
 * (isFinal always false) followed by onGetUrlSuccess or onGetUrlFail, or only onUploadFail.
 * isFinal is true on the event of the message's last attachment to finish.
 */
package gsdk.impl.im.DEFAULT;

/**
 * Progress of the upload of a message's attachments; isFinal marks the last event of an attachment.
 */
public interface UploadCallback {
    void onProgress(UploadResult result);

    void onUploadSuccess(UploadResult result, boolean isFinal);

    void onUploadFail(UploadError error, boolean isFinal);

    void onGetUrlFail(UploadError error, boolean isFinal);

    void onGetUrlSuccess(UploadResult result, boolean isFinal);
}
