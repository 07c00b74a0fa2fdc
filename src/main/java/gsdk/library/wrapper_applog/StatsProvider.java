package gsdk.library.wrapper_applog;

/**
 * A host hook that AppLogManager keeps for the host to read back.
 */
public interface StatsProvider {
}
