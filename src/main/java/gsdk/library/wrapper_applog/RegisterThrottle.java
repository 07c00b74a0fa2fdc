/*
 * A static switch, false by default, read by RegisterEngine.start(); this class never sets it.
 */
package gsdk.library.wrapper_applog;

/**
 * Server switch device_register_throttle: while on, a device that already has its ids is not
 * registered again at start-up.
 */
final class RegisterThrottle {
    static volatile boolean enabled;

    private RegisterThrottle() {
    }
}
