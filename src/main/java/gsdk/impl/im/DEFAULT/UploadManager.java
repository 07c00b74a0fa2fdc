/*
 * Uploads each attachment of a message that is not yet uploaded, with one background task per
 * attachment, and reports each step on the main thread to the callbacks bound to the message's
 * uuid. Callbacks given to upload(callback) wait in unbound until the next upload(inbox, message)
 * moves all of them onto that message, so they must be registered before that call. pending counts
 * the message's attachments still in flight. finish lowers the count as each result reaches the
 * main thread and tells the callbacks which event is the last.
 */
package gsdk.impl.im.DEFAULT;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads the files of a message to the IM host's upload path (v1/im/upload, the file as the body,
 * its name and type in the query) and reports each step to the callbacks registered for the
 * message: upload(callback) registers a callback for the next upload(inbox, message).
 */
public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    /**
     * Guarded by this object's lock, like every callback list.
     */
    private final List<UploadCallback> unbound = new ArrayList<>();
    /**
     * A message's list stays after its last event until removeCallback or clear.
     */
    private final Map<String, List<UploadCallback>> callbacks = new ConcurrentHashMap<>();
    private final Map<String, Integer> pending = new ConcurrentHashMap<>();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void upload(UploadCallback callback) {
        if (callback != null) {
            unbound.add(callback);
        }
    }

    public synchronized void removeCallback(UploadCallback callback) {
        unbound.remove(callback);
        for (List<UploadCallback> list : callbacks.values()) {
            list.remove(callback);
        }
    }

    synchronized void clear() {
        unbound.clear();
        callbacks.clear();
        pending.clear();
    }

    /**
     * An attachment with status 3 and a non-empty remote url is neither uploaded again nor
     * counted.
     */
    private static boolean uploaded(MsgAttachment a) {
        return a.getStatus() == 3 && a.getRemoteUrl() != null && !a.getRemoteUrl().isEmpty();
    }

    /**
     * Adds to any count already there, so a second upload of the same uuid while the first is
     * running extends it.
     */
    private synchronized void begin(String uuid, int count) {
        Integer n = pending.get(uuid);
        pending.put(uuid, (n == null ? 0 : n) + count);
    }

    /**
     * Example: with 2 pending, the first call stores 1 and returns false, and the second removes
     * the entry and returns true. A uuid with no entry returns false.
     */
    private synchronized boolean finish(String uuid) {
        Integer n = pending.get(uuid);
        if (n == null || n > 1) {
            if (n != null) {
                pending.put(uuid, n - 1);
            }
            return false;
        }
        pending.remove(uuid);
        return true;
    }

    /**
     * Returns a copy, so callbacks can be removed while one is being iterated. An unknown uuid
     * gives an empty list.
     */
    private synchronized List<UploadCallback> of(String uuid) {
        List<UploadCallback> list = callbacks.get(uuid);
        return list == null ? new ArrayList<UploadCallback>() : new ArrayList<>(list);
    }

    public void upload(int inbox, final ImItem message) {
        final String uuid = message.getUuid();
        synchronized (this) {
            List<UploadCallback> list = callbacks.get(uuid);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(uuid, list);
            }
            list.addAll(unbound);
            unbound.clear();
        }
        final List<MsgAttachment> attachments = message.getAttachments();
        int count = 0;
        for (MsgAttachment a : attachments) {
            if (!uploaded(a)) {
                count++;
            }
        }
        // When every attachment is already uploaded, no count is set and no callback hears
        // anything.
        if (count > 0) {
            begin(uuid, count);
        }
        for (int i = 0; i < attachments.size(); i++) {
            final int index = i;
            final MsgAttachment attachment = attachments.get(i);
            if (uploaded(attachment)) {
                continue;
            }
            TaskRunner.background(() -> uploadOne(uuid, index, attachment));
        }
    }

    /**
     * Runs on a TaskRunner thread and reads the whole file into memory before sending it.
     */
    private void uploadOne(final String uuid, final int index, MsgAttachment attachment) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(attachment.getLocalPath()).toPath());
        } catch (Throwable t) {
            ImLogger.logErrorWithCause("UploadManager, unreadable file:" + attachment.getLocalPath(), t);
            final UploadError error = new UploadError(uuid, index, "unreadable file");
            TaskRunner.postToMain(() -> {
                // A failed read still calls finish, so the last remaining attachment can be marked
                // final.
                final boolean last = finish(uuid);
                for (UploadCallback c : of(uuid)) {
                    c.onUploadFail(error, last);
                }
            });
            return;
        }
        String host = ImClient.getInstance().getConfig().customHost;
        String name = new File(attachment.getLocalPath()).getName();
        String type = attachment.getMimeType() == null ? "application/octet-stream" : attachment.getMimeType();
        // The query carries the file name, URI-encoded, and the attachment's hash.
        String url = host + "v1/im/upload?name=" + android.net.Uri.encode(name) + "&md5=" + attachment.getHash();
        // The progress-0 event is posted before the request is sent.
        TaskRunner.postToMain(() -> {
            for (UploadCallback c : of(uuid)) {
                c.onProgress(new UploadResult(uuid, index, 0, null, null, null));
            }
        });
        ImClient.getInstance().getBridge().sendRequest(new HttpRequest(url, type, bytes), new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response, String logId, String traceId, int status) {
                String remoteUrl = null;
                String uri = null;
                try {
                    // An unreadable body or a body without data leaves both values null, which
                    // leads to onGetUrlFail with "no url".
                    JSONObject json = new JSONObject(new String(response.getBody(), StandardCharsets.UTF_8));
                    JSONObject data = json.optJSONObject("data");
                    remoteUrl = data == null ? null : data.optString("url", null);
                    uri = data == null ? null : data.optString("uri", null);
                } catch (Throwable t) {
                    ImLogger.logErrorWithCause("UploadManager, unreadable answer", t);
                }
                final UploadResult uploaded = new UploadResult(uuid, index, 100, uri, null, null);
                final UploadResult got = new UploadResult(uuid, index, 100, uri, remoteUrl, null);
                final boolean hasUrl = remoteUrl != null && !remoteUrl.isEmpty();
                TaskRunner.postToMain(() -> {
                    final boolean last = finish(uuid);
                    for (UploadCallback c : of(uuid)) {
                        // Final is signalled only on the url event that follows, never here.
                        c.onUploadSuccess(uploaded, false);
                        if (hasUrl) {
                            c.onGetUrlSuccess(got, last);
                        } else {
                            c.onGetUrlFail(new UploadError(uuid, index, "no url"), last);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception exception, String logId, String traceId, int status) {
                // A transport failure has status 400, per ResponseCallback.
                final UploadError error = new UploadError(uuid, index, "status " + status);
                TaskRunner.postToMain(() -> {
                    final boolean last = finish(uuid);
                    for (UploadCallback c : of(uuid)) {
                        c.onUploadFail(error, last);
                    }
                });
            }
        });
    }
}
