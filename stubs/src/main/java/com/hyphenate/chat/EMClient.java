// Stand-in for Hyphenate chat SDK (service not rebuilt): local sign-in that remembers the user, no network.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Answers on a background thread, as the SDK does; 101 = invalid user name. */
    public void login(final String username, String password, final EMCallBack callback) {
        new Thread(() -> {
            if (username == null || username.trim().isEmpty()) {
                callback.onError(101, "invalid user name");
                return;
            }
            currentUser = username;
            callback.onSuccess();
        }).start();
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        new Thread(() -> {
            currentUser = null;
            if (callback != null) callback.onSuccess();
        }).start();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
