/*
 * Immutable pair of address strings returned by INetDiagnoseService.getIPAddress. A missing family
 * is an empty string, so test it with isEmpty rather than for null.
 */
package com.bytedance.ttgame.module.netdiagnose.api.data;

/**
 * The device's IPv4 and IPv6 addresses ("" for a family it has none of).
 */
public class IpAddressResult {
    private final String ipv4Address;
    private final String ipv6Address;

    public IpAddressResult(String ipv4Address, String ipv6Address) {
        this.ipv4Address = ipv4Address;
        this.ipv6Address = ipv6Address;
    }

    public String getIpv4Address() {
        return ipv4Address;
    }

    public String getIpv6Address() {
        return ipv6Address;
    }
}
