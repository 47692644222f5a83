// Stand-in for Hyphenate chat SDK (service not rebuilt): keeps sent messages in memory per conversation.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    /** Creates the conversation when it does not exist yet. */
    public synchronized EMConversation getConversation(String id) {
        EMConversation c = conversations.get(id);
        if (c == null) {
            c = new EMConversation(id);
            conversations.put(id, c);
        }
        return c;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.conversationId()).appendMessage(message);
    }
}
