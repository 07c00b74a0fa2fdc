/*
 * Builds the network diagnosis service on Android's connectivity and Wi-Fi managers, java.net
 * lookups, a ping subprocess and OkHttp. Gateway and DNS queries prefer the active network's
 * LinkProperties and fall back to Wi-Fi's DhcpInfo, both reached through the private helpers at
 * the end. Ping runs the system binary first and parses its summary lines. It falls back to
 * InetAddress.isReachable probes when the binary cannot start or reports no packet count. The
 * download test runs on the main service's executor or a new thread, writing to a cache file that
 * is deleted afterwards.
 */
package com.bytedance.ttgame.module.netdiagnose;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;
import com.bytedance.ttgame.module.netdiagnose.api.data.DnsAddressResult;
import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResult;
import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResultCallback;
import com.bytedance.ttgame.module.netdiagnose.api.data.IpAddressResult;
import com.bytedance.ttgame.module.netdiagnose.api.data.PingIPResult;

import gsdk.impl.main.DEFAULT.DownloadSpeedTest;
import gsdk.impl.main.DEFAULT.NetworkStateHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * The network diagnosis module: the network type, the device's addresses, gateway and DNS servers
 * (from the active network's link properties, or Wi-Fi's DHCP answer), host name resolution, ping
 * (the system's ping, or timed reachability probes where it can not run) and a timed download.
 */
public class NetDiagnoseService implements INetDiagnoseService {
    private static final String TAG = "gsdk_netdiagnose";
    /**
     * Timeout for each probe in probePing. With count 4 and no host answering, the fallback can
     * take up to about four seconds.
     */
    private static final int PROBE_TIMEOUT_MS = 1000;
    /**
     * Matches ping's summary line, with or without the word packets before received. For example,
     * "4 packets transmitted, 3 received" gives 4 and 3.
     */
    private static final Pattern PING_RECEIVED = Pattern.compile("(\\d+) packets transmitted, (\\d+) (?:packets )?received");
    /**
     * Matches the rtt line's four slash-separated figures, in ping's order min/avg/max/mdev. For
     * example, "= 10.1/12.5/15.0/2.1 ms" gives those four numbers.
     */
    private static final Pattern PING_RTT = Pattern.compile("= ([\\d.]+)/([\\d.]+)/([\\d.]+)/([\\d.]+) ms");

    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    /**
     * One client serves every download test, with 10 s to connect and 30 s for each read.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** "none", "wifi", "2g" to "5g", or "unknown". */
    @Override
    public String getNetworkType(Context context) {
        int type;
        try {
            // The helper's integer codes are read by the switch below: 0 none, 1 Wi-Fi, and 2 to 5
            // the cellular generation.
            type = NetworkStateHelper.INSTANCE.getNetworkType(context);
        } catch (RuntimeException e) {
            // A helper that throws is reported the same way as an unrecognised code.
            type = -1;
        }
        switch (type) {
            case 0:
                return "none";
            case 1:
                return "wifi";
            case 2:
            case 3:
            case 4:
            case 5:
                // The code is the generation itself, so 4 becomes "4g".
                return type + "g";
            default:
                return "unknown";
        }
    }

    /** The first IPv4 address and the first IPv6 address (not a link-local one) of an interface that is up. */
    @Override
    public IpAddressResult getIPAddress(Context context) {
        // An empty string means nothing was found. The first match wins, so the order in which
        // interfaces are listed decides which address is given.
        String ipv4 = "";
        String ipv6 = "";
        try {
            // Collections.list throws on a null enumeration; that, like any other failure, ends in
            // the catch below.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped, so loopback addresses are never given.
                if (!face.isUp() || face.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    String text = hostAddress(address);
                    // Besides the address class, the text must also pass DownloadSpeedTest's
                    // helper check before it is taken.
                    if (address instanceof Inet4Address && ipv4.isEmpty() && DownloadSpeedTest.Companion.hasDot(text)) {
                        ipv4 = text;
                    } else if (address instanceof Inet6Address && ipv6.isEmpty() && !address.isLinkLocalAddress()
                            && DownloadSpeedTest.Companion.hasColon(text)) {
                        ipv6 = text;
                    }
                }
            }
        } catch (Exception e) {
            // Addresses already found are kept, so a failure part way through can still give one
            // address and not the other.
            Timber.tag(TAG).w("no interfaces: %s", e.toString());
        }
        return new IpAddressResult(ipv4, ipv6);
    }

    /** The IPv4 gateway of the active network's default route, or of Wi-Fi's DHCP answer; "" if none. */
    @Override
    public String getGatewayAddress(Context context) {
        LinkProperties link = activeLink(context);
        if (link != null) {
            for (RouteInfo route : link.getRoutes()) {
                InetAddress gateway = route.getGateway();
                if (route.isDefaultRoute() && gateway instanceof Inet4Address && !gateway.isAnyLocalAddress()) {
                    return hostAddress(gateway);
                }
            }
        }
        // Reached when there is no link, no default IPv4 route, or no usable gateway on one.
        // DhcpInfo gives the gateway as an int, and 0 is treated as absent.
        DhcpInfo dhcp = dhcp(context);
        return dhcp != null && dhcp.gateway != 0 ? DownloadSpeedTest.Companion.intToIpAddress(dhcp.gateway) : "";
    }

    @Override
    public DnsAddressResult getDnsList(Context context) {
        List<String> ipv4 = new ArrayList<>();
        List<String> ipv6 = new ArrayList<>();
        LinkProperties link = activeLink(context);
        if (link != null) {
            // Each server goes to the list for its family, in the order LinkProperties gives them.
            for (InetAddress dns : link.getDnsServers()) {
                (dns instanceof Inet6Address ? ipv6 : ipv4).add(hostAddress(dns));
            }
        }
        // DHCP is used only when the link gave no IPv4 server. The IPv6 list from the link is kept
        // either way.
        if (ipv4.isEmpty()) {
            DhcpInfo dhcp = dhcp(context);
            if (dhcp != null) {
                for (int dns : new int[]{dhcp.dns1, dhcp.dns2}) {
                    // A zero slot is skipped, so the fallback adds zero, one or two servers.
                    if (dns != 0) {
                        ipv4.add(DownloadSpeedTest.Companion.intToIpAddress(dns));
                    }
                }
            }
        }
        return new DnsAddressResult(ipv4, ipv6);
    }

    @Override
    public String[] resolveHostName(String hostName) {
        // Without this check, getAllByName would be called with a null or empty name and return a
        // loopback address instead of nothing.
        if (hostName == null || hostName.isEmpty()) {
            return new String[0];
        }
        try {
            // Blocks until the resolver answers; every address found is returned in the order
            // given.
            InetAddress[] addresses = InetAddress.getAllByName(hostName);
            String[] result = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                result[i] = hostAddress(addresses[i]);
            }
            return result;
        } catch (UnknownHostException | SecurityException e) {
            Timber.tag(TAG).i("%s does not resolve: %s", hostName, e.toString());
            return new String[0];
        }
    }

    /**
     * Pings the host count times (at least once). The loss is the share of packets lost; the delays
     * are in ms, 0 when none came back. A host that does not resolve loses every packet.
     */
    @Override
    public PingIPResult pingMethod(Context context, String hostName, int count) {
        // A count of 0 or less is raised to 1, so the loss calculations below never divide by
        // zero.
        int packets = Math.max(count, 1);
        PingIPResult result = systemPing(hostName, packets);
        // Probes run only when systemPing returns null. That happens when the binary cannot start,
        // its output cannot be read or parsed, or it prints no packet count, as for an unknown
        // host.
        return result != null ? result : probePing(hostName, packets);
    }

    /** Downloads the file into the cache and times it, off the calling thread; the callback gets the result. */
    @Override
    public void downloadSpeed(Context context, String fileUrl, DownloadSpeedResultCallback callback) {
        // The callback runs on the worker, not on the caller's thread.
        Runnable work = () -> callback.onFinish(download(context, fileUrl));
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Uses executor 0 of the main service. Without the service or that executor, a new thread
        // named after TAG runs the work.
        Executor executor = main != null ? main.getExecutor(0) : null;
        if (executor != null) {
            executor.execute(work);
        } else {
            new Thread(work, TAG).start();
        }
    }

    private DownloadSpeedResult download(Context context, String fileUrl) {
        // Every test uses this same file name in the cache directory.
        File file = new File(context.getCacheDir(), DownloadSpeedTest.DOWNLOAD_SPEED_TEST_FILE_NAME);
        // Timing starts before the request, so the figure covers connection setup and headers as
        // well as the body.
        long start = System.nanoTime();
        try (Response response = client.newCall(new Request.Builder().url(fileUrl).build()).execute()) {
            // A non-2xx status or a missing body gives a failed result with zero time and size.
            if (!response.isSuccessful() || response.body() == null) {
                Timber.tag(TAG).i("download of %s failed: HTTP %d", fileUrl, response.code());
                return new DownloadSpeedResult(fileUrl, false, 0, 0);
            }
            long size = 0;
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new java.io.FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies the body in 8192-byte chunks, and the size counts the bytes actually
                // read.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    size += read;
                }
            }
            // At least 1 ms, so a caller dividing size by time never divides by zero. For example,
            // 2,000,000 bytes in 1,600 ms stay as they are.
            long millis = Math.max(1, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));
            return new DownloadSpeedResult(fileUrl, true, millis, size);
        } catch (IOException | IllegalArgumentException e) {
            Timber.tag(TAG).i("download of %s failed: %s", fileUrl, e.toString());
            return new DownloadSpeedResult(fileUrl, false, 0, 0);
        } finally {
            // Runs on every path, including failures, so the test file does not stay in the cache.
            file.delete();
        }
    }

    /** The system's ping; null when it can not run or says nothing to read. */
    private static PingIPResult systemPing(String hostName, int count) {
        // hasColon on the host decides between ping6 and ping.
        boolean v6 = DownloadSpeedTest.Companion.hasColon(hostName);
        Process process;
        try {
            // -W 2 waits up to 2 seconds for each reply. stderr is merged into stdout, so error
            // text is read along with the output and simply matches nothing.
            process = new ProcessBuilder(v6 ? "ping6" : "ping", "-c", String.valueOf(count), "-W", "2", hostName)
                    .redirectErrorStream(true).start();
        } catch (IOException | SecurityException e) {
            return null;
        }
        // sent stays -1 unless the summary line is seen, which is how a run with no summary is
        // detected below.
        int sent = -1;
        int received = 0;
        float[] rtt = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher packets = PING_RECEIVED.matcher(line);
                // Every line is tried against both patterns; if either matches more than once, the
                // last match wins.
                if (packets.find()) {
                    sent = Integer.parseInt(packets.group(1));
                    received = Integer.parseInt(packets.group(2));
                }
                Matcher times = PING_RTT.matcher(line);
                if (times.find()) {
                    rtt = new float[]{Float.parseFloat(times.group(1)), Float.parseFloat(times.group(2)),
                            Float.parseFloat(times.group(3)), Float.parseFloat(times.group(4))};
                }
            }
            // The exit code is not used; the counts come from the output alone.
            process.waitFor();
        } catch (IOException | InterruptedException | NumberFormatException e) {
            // On a read, wait or parse failure, the process is stopped and null hands over to the
            // probe fallback.
            process.destroy();
            return null;
        }
        // No summary, or zero packets transmitted, returns null, so pingMethod falls back to
        // probes.
        if (sent <= 0) {
            return null;
        }
        // For example, 4 sent and 3 received gives a loss of 0.25.
        float loss = (sent - received) / (float) sent;
        // rtt holds min, avg, max and mdev, while PingIPResult takes min, max, avg and the spread,
        // hence indexes 0, 2, 1, 3. With no rtt line, as when every packet is lost, the delays are
        // 0.
        return rtt == null ? new PingIPResult(loss, 0, 0, 0, 0)
                : new PingIPResult(loss, rtt[0], rtt[2], rtt[1], rtt[3]);
    }

    /** count timed reachability probes (ICMP where allowed, else TCP echo) of the host's first address. */
    private static PingIPResult probePing(String hostName, int count) {
        InetAddress address;
        try {
            // Only the first resolved address is probed.
            address = InetAddress.getByName(hostName);
        } catch (UnknownHostException | SecurityException e) {
            // A host that does not resolve counts as total loss with no delays.
            return new PingIPResult(1f, 0, 0, 0, 0);
        }
        List<Float> delays = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            try {
                // Both a false result and an IOException count as lost, and each probe can take up
                // to PROBE_TIMEOUT_MS.
                if (address.isReachable(PROBE_TIMEOUT_MS)) {
                    // The delay in ms is measured around isReachable, so it includes the call's
                    // own overhead as well as the network time.
                    delays.add((System.nanoTime() - start) / 1_000_000f);
                }
            } catch (IOException e) {
                // lost
            }
        }
        // For example, 4 probes with 3 answers give a loss of 0.25.
        float loss = (count - delays.size()) / (float) count;
        if (delays.isEmpty()) {
            return new PingIPResult(loss, 0, 0, 0, 0);
        }
        float min = Float.MAX_VALUE;
        // max can start at 0 because no measured delay is negative.
        float max = 0;
        float sum = 0;
        for (float delay : delays) {
            min = Math.min(min, delay);
            max = Math.max(max, delay);
            sum += delay;
        }
        // The spread divides by n, not n-1, and fills the slot that systemPing fills with mdev.
        // For example, delays 10, 12 and 14 give avg 12 and sqrt(8/3) ≈ 1.63.
        float avg = sum / delays.size();
        float squares = 0;
        for (float delay : delays) {
            squares += (delay - avg) * (delay - avg);
        }
        return new PingIPResult(loss, min, max, avg, (float) Math.sqrt(squares / delays.size()));
    }

    private static LinkProperties activeLink(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }
            // From Android M (API 23), the active network is asked for directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                // No active network gives null, so callers take their DHCP fallback.
                return network == null ? null : manager.getLinkProperties(network);
            }
            // Before M, the first network that has link properties is used, and it need not be the
            // one carrying traffic.
            for (Network network : manager.getAllNetworks()) {
                LinkProperties link = manager.getLinkProperties(network);
                if (link != null) {
                    return link;
                }
            }
        } catch (RuntimeException e) {
            Timber.tag(TAG).w("no link properties: %s", e.toString());
        }
        return null;
    }

    /**
     * getDhcpInfo is deprecated, hence the suppression. Its values describe the Wi-Fi network
     * only.
     */
    @SuppressWarnings("deprecation")
    private static DhcpInfo dhcp(Context context) {
        try {
            // The Wi-Fi service is taken from the application context, not from the given context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi == null ? null : wifi.getDhcpInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The address as text, without an IPv6 scope ("%wlan0"). */
    private static String hostAddress(InetAddress address) {
        String text = address.getHostAddress();
        // For example, fe80::1%wlan0 becomes fe80::1; a null text comes back as null.
        int scope = text == null ? -1 : text.indexOf('%');
        return scope >= 0 ? text.substring(0, scope) : text;
    }
}
