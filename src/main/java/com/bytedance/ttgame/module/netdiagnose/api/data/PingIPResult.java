/*
 * Immutable summary returned by INetDiagnoseService.pingMethod; the constructor sets all five
 * figures once and the getters only read them.
 */
package com.bytedance.ttgame.module.netdiagnose.api.data;

/**
 * The result of pinging a host: the share of packets lost (0 to 1) and the round-trip delays in ms.
 */
public class PingIPResult {
    /**
     * A fraction, not a percent: 3 packets lost of 10 gives 0.3, which is 30% only after
     * multiplying by 100.
     */
    private final float packetLoss;
    private final float minDelay;
    private final float maxDelay;
    private final float avgDelay;
    /**
     * The spread of the round-trip delays, in the same ms as the other delays.
     */
    private final float stddev;

    public PingIPResult(float packetLoss, float minDelay, float maxDelay, float avgDelay, float stddev) {
        this.packetLoss = packetLoss;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.avgDelay = avgDelay;
        this.stddev = stddev;
    }

    public float getPacketLoss() {
        return packetLoss;
    }

    public float getMinDelay() {
        return minDelay;
    }

    public float getMaxDelay() {
        return maxDelay;
    }

    public float getAvgDelay() {
        return avgDelay;
    }

    public float getStddev() {
        return stddev;
    }
}
