/*
 * Immutable pair of the IPv4 and IPv6 DNS server lists that getDnsList returns. The constructor
 * keeps the list objects it is given, and the getters hand back those same objects.
 */
package com.bytedance.ttgame.module.netdiagnose.api.data;

import java.util.List;

/**
 * The DNS servers of the device's network, by address family (empty lists when there are none).
 */
public class DnsAddressResult {
    private final List<String> ipv4Dns;
    private final List<String> ipv6Dns;

    public DnsAddressResult(List<String> ipv4Dns, List<String> ipv6Dns) {
        this.ipv4Dns = ipv4Dns;
        this.ipv6Dns = ipv6Dns;
    }

    public List<String> getIpv4Dns() {
        return ipv4Dns;
    }

    public List<String> getIpv6Dns() {
        return ipv6Dns;
    }
}
