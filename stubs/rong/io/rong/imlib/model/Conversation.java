/* Stand-in for RongCloud's conversation types (see io.rong.imlib.RongIMClient). */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM
    }
}
