package gsdk.impl.upgrade.DEFAULT;

/** The button of the upgrade dialog that the player pressed. */
public enum DialogClickType {
    CONFIRM,
    CANCEL
}
