/*
 * Declares the network diagnosis operations that a module publishes through the module framework,
 * and each operation reads device or network state through the given Context. Every call answers
 * directly except downloadSpeed, whose result arrives later through the callback's onFinish.
 */
package com.bytedance.ttgame.module.netdiagnose.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.netdiagnose.api.data.DnsAddressResult;
import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResultCallback;
import com.bytedance.ttgame.module.netdiagnose.api.data.IpAddressResult;
import com.bytedance.ttgame.module.netdiagnose.api.data.PingIPResult;

/**
 * The network diagnosis module, for the SDK's network diagnosis page: the network type, the
 * device's addresses, gateway and DNS servers, host name resolution, ping and a download speed
 * test.
 */
public interface INetDiagnoseService extends IModuleApi {
    /** e.g. "wifi" or "4g". */
    String getNetworkType(Context context);

    /**
     * Both address families come back in one object, and a family the device lacks is an empty
     * string.
     */
    IpAddressResult getIPAddress(Context context);

    String getGatewayAddress(Context context);

    DnsAddressResult getDnsList(Context context);

    /** The addresses of the host, none when it does not resolve. */
    String[] resolveHostName(String hostName);

    PingIPResult pingMethod(Context context, String hostName, int count);

    void downloadSpeed(Context context, String fileUrl, DownloadSpeedResultCallback callback);
}
