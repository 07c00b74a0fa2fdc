package gsdk.impl.im.DEFAULT;

/**
 * The inboxes the client syncs: ImConfig.syncTypes.
 */
public class ConversationIds {
    public static int[] getIds() {
        return ImClient.getInstance().getConfig().syncTypes;
    }
}
