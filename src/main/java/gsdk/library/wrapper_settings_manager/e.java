package gsdk.library.wrapper_settings_manager;

/**
 * A config of the settings that is built only when first needed (obfuscated name): a builds it.
 */
public interface e {
    c a();
}
