/*
 * Decides whether a conversation item may be dropped and reports its cost, per item or per type.
 */
package gsdk.impl.im.DEFAULT;

public interface MessageCostEvaluator {
    boolean isDroppable(ConversationInfo info);
    long getCost(ConversationInfo info);
    long getCostByType(int type);
}
