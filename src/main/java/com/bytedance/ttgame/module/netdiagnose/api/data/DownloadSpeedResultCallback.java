/*
 * Interface through which INetDiagnoseService.downloadSpeed hands back its result instead of
 * returning it.
 */
package com.bytedance.ttgame.module.netdiagnose.api.data;

/**
 * Told the result of a download speed test when it ends.
 */
public interface DownloadSpeedResultCallback {
    void onFinish(DownloadSpeedResult downloadSpeedResult);
}
