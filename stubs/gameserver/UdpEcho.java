package gameserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the server stand-in (see GameServer): the UDP node that the SDK's probes go to, on the loopback address.
 * It sends every datagram back to its sender, as a probing node does, and counts the probe packets
 * ("gsdk_udp|session|seq|time|payload") it received by their payload.
 */
final class UdpEcho {
    private static DatagramSocket socket;
    static final Map<String, AtomicInteger> RECEIVED = new ConcurrentHashMap<>();

    private UdpEcho() {
    }

    static synchronized void start() {
        if (socket != null) {
            return;
        }
        try {
            socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException("the UDP echo can not start", e);
        }
        DatagramSocket s = socket;
        Thread thread = new Thread(() -> serve(s), "udp-echo");
        thread.setDaemon(true);
        thread.start();
    }

    static synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
        RECEIVED.clear();
    }

    static synchronized String address() {
        return socket == null ? null
                : InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    private static void serve(DatagramSocket s) {
        byte[] buffer = new byte[65535];
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
                String[] parts = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)
                        .split("\\|", 5);
                if (parts.length == 5 && "gsdk_udp".equals(parts[0])) {
                    RECEIVED.computeIfAbsent(parts[4], k -> new AtomicInteger()).incrementAndGet();
                }
                s.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
            } catch (IOException e) {
                if (s.isClosed()) {
                    return;
                }
            }
        }
    }
}
