/*
 * Polling defaults: 120 seconds between polls, 3 retries, and a 300-second idle limit.
 */
package gsdk.impl.im.DEFAULT;

public class PollingConfig {
    public int pollingSeconds = 2 * 60;
    public int retryTimes = 3;

    public int maxIdleSeconds = 5 * 60;
}
