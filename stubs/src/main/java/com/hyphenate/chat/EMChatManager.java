// Stand-in for Hyphenate chat SDK (service not rebuilt): keeps sent messages in memory per conversation.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();
    /** Screens told of incoming messages; no chat server sends any here. */
    private final List<EMMessageListener> listeners = new ArrayList<>();

    /** Creates the conversation when it does not exist yet. */
    public synchronized EMConversation getConversation(String id) {
        EMConversation c = conversations.get(id);
        if (c == null) {
            c = new EMConversation(id);
            conversations.put(id, c);
        }
        return c;
    }

    /** Here every conversation is kept by its id alone, so the type is not needed to find it. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return createIfNotExists || conversations.containsKey(id) ? getConversation(id) : null;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.conversationId()).appendMessage(message);
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
