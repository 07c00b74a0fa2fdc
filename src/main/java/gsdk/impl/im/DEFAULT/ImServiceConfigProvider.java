/*
 * Reads the static settings in IMSessionState, giving 20 for a message count that is zero or
 * negative, and applies its three conversation filters.
 */
package gsdk.impl.im.DEFAULT;

/**
 * The business settings of the IM service, as the game set them through IIMService.setConfig.
 */
public class ImServiceConfigProvider {
    public int getInitialMessageCount() {
        return IMSessionState.initialMessageCount > 0 ? IMSessionState.initialMessageCount : 20;
    }

    public int getPageSize() {
        return IMSessionState.messageCountPerPage > 0 ? IMSessionState.messageCountPerPage : 20;
    }

    /**
     * Whether a conversation list shows this conversation.
     */
    public boolean shows(ConversationInfo info) {
        if (IMSessionState.filterEmptyConversation && info.getLastMessage() == null) {
            return false;
        }
        if (IMSessionState.filterDissolvedGroup && info.isDissolved()) {
            return false;
        }
        // The filters are checked in turn, and any one of them hides the conversation. The last
        // one hides a conversation of type 2 that the user is no longer a member of.
        return !(IMSessionState.filterSelfRemovedGroup && info.getConversationType() == 2 && !info.isMember());
    }
}
