/*
 * Shows one chat conversation as a plain list of its text messages and sends new text messages
 * into it. onCreate reads the chatType and userId extras and opens the conversation, as a group
 * chat when chatType is 2 and as a one-to-one chat otherwise. initViews builds the header and the
 * list, then calls refresh. initEvents wires the send button and, for group chats only, an "@"
 * watcher that opens PickAtUserActivity under request code 3. onActivityResult inserts the picked
 * name at the cursor. refresh rebuilds the whole list from the conversation, and it runs once at
 * start-up and again after each send.
 */
package easeui.chat.huanxin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.util.StringUtils;
import com.ds.sm.view.HeaderLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.SPUtils;

import java.util.ArrayList;

/**
 * 聊天页面: chatType 1 私聊 (userId = 对方环信账号), 2 俱乐部群聊 (userId = 群id).
 */
public class EaChatActivity extends BaseActivity {
    /**
     * Only the value 2 means group chat in every check here; the default 1, and any other value,
     * is handled as a one-to-one chat.
     */
    private int chatType;
    /**
     * Set once in onCreate; its id addresses every sent message, and its stored messages are the
     * only source for the list.
     */
    private EMConversation conversation;
    private ListView msg_lv;
    private EditText chat_et;
    /**
     * Holds only the text of the conversation's text messages, and refresh empties and refills it
     * on every call.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eachat);
        chatType = getIntent().getIntExtra("chatType", 1);
        // The final true asks the chat manager to create the conversation when none exists yet, so
        // a first chat with a new id still gets a conversation to send into.
        conversation = EMClient.getInstance().chatManager().getConversation(getIntent().getStringExtra("userId"),
                chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        // initViews must run first: initEvents attaches listeners to chat_et, and refresh uses
        // adapter and msg_lv, all of which initViews assigns.
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        // A group chat shows a fixed title string; a private chat shows the to_username extra as
        // given.
        headerLayout.setTitleText(chatType == 2 ? getString(R.string.group_chat) : getIntent().getStringExtra("to_username"), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        msg_lv = (ListView) findViewById(R.id.msg_lv);
        chat_et = (EditText) findViewById(R.id.chat_et);
        // Starts from an empty mutable list, so the adapter's clear and add calls in refresh can
        // change it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        msg_lv.setAdapter(adapter);
        // Runs last because it needs both adapter and msg_lv to be set.
        refresh();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input that is only whitespace count as empty and get refused.
                String content = chat_et.getText().toString().trim();
                if (content.equals("")) {
                    StringUtils.showLongToast(mApp, getString(R.string.enter_null));
                    return;
                }
                // The message is addressed to the conversation id, which is the user id or the
                // group id passed in onCreate.
                EMMessage msg = EMMessage.createTxtSendMessage(content, conversation.conversationId());
                // For group chats the message type must be switched, so that the id is handled as
                // a group and not as a user.
                if (chatType == 2) {
                    msg.setChatType(EMMessage.ChatType.GroupChat);
                }
                EMClient.getInstance().chatManager().sendMessage(msg);
                // The box is cleared before refresh, and refresh re-reads the conversation, so the
                // list shows whatever the conversation holds after the send.
                chat_et.setText("");
                refresh();
            }
        });
        if (chatType == 2) {
            //群聊输入@选择成员
            chat_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires only when a single character was typed and that character is '@'. For
                    // example, typing '@' at position 4 gives start 4, count 1 and s.charAt(4) ==
                    // '@'. Pasting "@bob" gives count 4, and a deletion gives count 0, so neither
                    // opens the picker.
                    if (count == 1 && s.charAt(start) == '@') {
                        Intent intent = new Intent(EaChatActivity.this, PickAtUserActivity.class);
                        // Both extras are read from prefs with String defaults, so get returns
                        // Strings, and unset keys give "" and "0".
                        intent.putExtra("club_id", (String) SPUtils.get(mApp, "club_id", ""));
                        intent.putExtra("isClubAdmin", (String) SPUtils.get(mApp, "isClubAdmin", "0"));
                        // Request code 3 is the one that onActivityResult checks.
                        startActivityForResult(intent, 3);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code must also be 3 and data must be present; a backed-out picker changes
        // nothing in the text.
        if (requestCode == 3 && resultCode == 3 && data != null) {
            // The name and a trailing space go in at the cursor, right after the '@' that opened
            // the picker.
            chat_et.getText().insert(chat_et.getSelectionStart(), data.getStringExtra("atname") + " ");
        }
    }

    private void refresh() {
        // Clearing first keeps repeated refresh calls from showing any message twice.
        adapter.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            // Messages with other body types (any non-text content) are skipped, so they leave no
            // row.
            if (message.getBody() instanceof EMTextMessageBody) {
                adapter.add(((EMTextMessageBody) message.getBody()).getMessage());
            }
        }
        // Scrolls to the last row, which is the newest message in the conversation's order.
        msg_lv.setSelection(adapter.getCount() - 1);
    }
}
