package gsdk.library.wrapper_utility;

/**
 * Logger under its obfuscated name: b() tells whether debug logging is on, b(tag, msg) writes at
 * debug level.
 */
public final class s extends Logger {
    private s() {
    }
}
