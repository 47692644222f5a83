/*
 * Shows the signed-in user's comment messages or like messages in a pull-to-refresh list, chosen
 * by the "TAG" intent extra. onCreate reads TAG, then initViews picks the list endpoint and clear
 * type and loads the first page, and initEvents wires the clear button, item taps and both pull
 * gestures. The two list loaders share currentPage and the adapter: a load mode of 1 replaces the
 * rows and a mode of 2 appends them, and the returned page size decides whether pull-up stays
 * enabled. clearMsg asks the server to clear one message kind and reloads the first page on
 * success.
 */
package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.CommentLikeInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.vanniktech.emoji.EmojiTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 主界面——评论消息、赞消息界面
 */
public class HomePageCommentLikeActivity extends BaseActivity {

    private PullToRefreshListView pullToRefreshListView;
    private CommentLikeAdapter adapter;
    /**
     * Message kind sent by clearMsg, set in initViews to "1" for comments or "4" for likes; the
     * int parameter named type in the list loaders shadows it and means load mode instead.
     */
    private String type;
    /**
     * One-based page of the last list request; pull-down resets it to 1, pull-up pre-increments
     * it, and a failed append steps it back.
     */
    private int currentPage = 1;
    /**
     * Load mode used for first loads and refreshes; it stays 1 (replace rows), while pull-up
     * passes a literal 2 (append rows).
     */
    private  int mType=1;
    private TextView clear_tv;
    private TextView header_tv_title;
    private ProgressLayout progressLayout;
    private ImageView null_iv;
    /**
     * Either "Comment" or anything else, which is treated as the like list; it also selects the
     * row layout in getView and is forwarded to the detail screen.
     */
    private String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepagecommentlike);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress spinner stays up until the first list callback calls showContent, on
        // success or on error.
        progressLayout.showProgress();
        // TAG must be read before initViews, which branches on it straight away.
        TAG = getIntent().getStringExtra("TAG");
        initViews();
        initEvents();

    }

    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        clear_tv = (TextView) findViewById(R.id.clear_tv);
        null_iv = (ImageView) findViewById(R.id.null_iv);
        // The adapter is attached before the first request so callbacks can fill it without a null
        // check.
        adapter = new CommentLikeAdapter();
        pullToRefreshListView.setAdapter(adapter);
        if (TAG.equals("Comment")) {
            type = "1";  //清空留言消息的type是1
            header_tv_title.setText(getString(R.string.msg_comment));

            // Initial load: page 1 with mode 1, so the server rows replace the adapter's empty
            // list.
            msgreplyList(currentPage, mType);
        } else {
            type = "4";  //清空赞消息的type是4
            header_tv_title.setText(getString(R.string.msg_like));
            msgpraiseList(currentPage, mType);
        }
    }

    @Override
    protected void initEvents() {

        clear_tv.setOnClickListener(new NoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                StringUtils.showCustomProgressDialog(HomePageCommentLikeActivity.this);
                clearMsg();
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from this list count one header row ahead of the adapter's rows, so
                // position 1 maps to index 0 of the adapter data.
                CommentLikeInfo info = adapter.getListInfo().get(position - 1);
                Intent intent = new Intent(mApp, DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", info.friend_news_id);
                intent.putExtra("to_user_id", info.share_user_id);
                // The detail screen is opened with a praise flag and reply count of "0"; only the
                // news id, its author id and TAG come from the tapped row.
                intent.putExtra("is_praise", "0");
                intent.putExtra("reply_num", "0");
                intent.putExtra("TAG", TAG);
                startActivity(intent);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (TAG.equals("Comment")) {
                    // A pull-down always restarts at page 1 in replace mode, discarding any pages
                    // appended earlier.
                    currentPage = 1;
                    msgreplyList(currentPage, mType);
                } else {
                    currentPage = 1;
                    msgpraiseList(currentPage, mType);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (TAG.equals("Comment")) {
                    // Pull-up asks for the next page in append mode; if the request fails, onError
                    // undoes this increment so the same page is retried next time.
                    msgreplyList(++currentPage, 2);
                } else {
                    msgpraiseList(++currentPage, 2);
                }
            }
        });
    }

    /**
     * Loads one page of comment messages. The page becomes a zero-based offset of 10 per page, so
     * page 3 sends start "20" with limit "10". The int parameter is the load mode: 1 replaces the
     * adapter rows, 2 appends them.
     */
    private void msgreplyList(int page, final int type) {
        String url = "http://api.example:81/index.php/v5/msg/replyList";
        // The interface key is the signature of the URL and stored user id, hashed again; user id
        // "0" is used when none is stored.
        String md5Str = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        String Md5Str = Utils.getMD5Str(md5Str);
        String tempTime = Utils.getTempTime();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Md5Str);
        jsonObject.addProperty("temptime", tempTime);
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("start", 10 * (page - 1) + "");
        jsonObject.addProperty("limit", "10");

        Logger.i("请求参数" + jsonObject.toString());

        OkHttpUtils.get()
                .url(url)
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<CommentLikeInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<CommentLikeInfo>> response) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // An empty page shows a "no message" toast in both load modes, including
                        // when an append returns nothing.
                        if (response.data.size() == 0) {
                            StringUtils.showLongToast(mApp, getString(R.string.no_message));
                        }
                        // In replace mode the empty-list image tracks whether the first page had
                        // rows; in append mode it is hidden because earlier rows are already
                        // listed.
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // Exactly 10 rows means another page may exist, so pull-up stays enabled;
                        // fewer rows (for example 7) leave only pull-down. A final page of exactly
                        // 10 still enables pull-up, and the next pull then returns 0 rows.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Logger.i("error" + message);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Only append mode moved currentPage forward before the request, so only
                        // it is rolled back; a failed refresh keeps page 1.
                        if (type == 2) {
                            currentPage--;
                        }
                    }
                });
    }


    /**
     * Holds the rows for whichever list the activity shows. The list reference can be swapped by
     * setItemLast or grown by addItemLast, and notifyDataSetChanged must be called afterwards for
     * the ListView to redraw.
     */
    class CommentLikeAdapter extends BaseAdapter {
        private ArrayList<CommentLikeInfo> comments = new ArrayList<>();

        /**
         * Caches a row's child views so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            RelativeLayout head_iv_RL;
            RelativeLayout reply_RL;
            ImageView head_iv;
            ImageView qy_iv;
            TextView nickname_tv;
            TextView level_tv;
            TextView time_tv;
            TextView zan_tv;
            RelativeLayout Rl_1;
            EmojiTextView comment_tv;
            EmojiTextView reply_tv;

        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise its holder
            // comes back from the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_commentlike, null);
                holder = new ViewHolder();
                holder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
                holder.reply_RL = (RelativeLayout) convertView.findViewById(R.id.reply_RL);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.zan_tv = (TextView) convertView.findViewById(R.id.zan_tv);
                holder.Rl_1 = (RelativeLayout) convertView.findViewById(R.id.Rl_1);
                holder.comment_tv = (EmojiTextView) convertView.findViewById(R.id.comment_tv);
                holder.reply_tv = (EmojiTextView) convertView.findViewById(R.id.reply_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CommentLikeInfo info = comments.get(position);
            Glide.with(mApp).load(info.picture).crossFade().into(holder.head_iv);
            holder.nickname_tv.setText(info.nickname);
            // Company mark: "1" shows the coloured icon, "0" the grey one, and any other value
            // clears the image with resource 0, so a recycled row never keeps an old icon.
            if (info.isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (info.isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                holder.qy_iv.setImageResource(0);
            }
            holder.level_tv.setText(getString(R.string.virour_level) + " " + info.vigor_level);
            holder.time_tv.setText(info.add_date);
            // Comment rows show the decoded reply text and hide the like marker. Like rows do the
            // reverse, using INVISIBLE so the comment area keeps its space in the layout.
            if (TAG.equals("Comment")) {
                holder.comment_tv.setVisibility(View.VISIBLE);
                holder.zan_tv.setVisibility(View.GONE);
                String cotent = StringUtils.cotentDecode(info.reply_content_base64);
                holder.comment_tv.setText(cotent.trim());
            } else {
                holder.comment_tv.setVisibility(View.INVISIBLE);
                holder.zan_tv.setVisibility(View.VISIBLE);
            }
            // Both kinds show the decoded original content under the reply or like.
            String content = StringUtils.cotentDecode(info.content);
            holder.reply_tv.setText(content.trim());
            // A fresh listener is set on each bind so a recycled row opens the profile of its
            // current user, not the user it first showed.
            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Appends one page to the current list; used for pull-up loads.
         */
        public void addItemLast(ArrayList<CommentLikeInfo> datas) {
            comments.addAll(datas);
        }

        /**
         * Swaps in the server's list object as the adapter's data instead of copying it; used for
         * first loads, refreshes and reloads after clearing.
         */
        public void setItemLast(ArrayList<CommentLikeInfo> datas) {
            this.comments = datas;
        }

        /**
         * Exposes the live list so the item-click handler can look up the tapped row.
         */
        public ArrayList<CommentLikeInfo> getListInfo() {
            return comments;
        }
    }

    /**
     * Loads one page of like messages. It builds the request and handles the paging, empty state
     * and pull mode the same way msgreplyList does; only the endpoint differs.
     */
    private void msgpraiseList(int page, final int type) {
        String url = "http://api.example:81/index.php/v5/msg/praiseList";
        String md5Str = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        String Md5Str = Utils.getMD5Str(md5Str);
        String tempTime = Utils.getTempTime();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Md5Str);
        jsonObject.addProperty("temptime", tempTime);
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("start", 10 * (page - 1) + "");
        jsonObject.addProperty("limit", "10");

        Logger.i("请求参数" + jsonObject.toString());

        OkHttpUtils.get()
                .url(url)
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<CommentLikeInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<CommentLikeInfo>> response) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // As in the comment loader, an empty page toasts in either mode and only
                        // replace mode shows the empty image.
                        if (response.data.size() == 0) {
                            StringUtils.showLongToast(mApp, getString(R.string.no_message));
                        }
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 keeps pull-up enabled; any shorter page limits the
                        // list to pull-down.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Logger.i("error" + message);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Rolls back the page number raised by pull-up when an append request
                        // fails.
                        if (type == 2) {
                            currentPage--;
                        }
                    }
                });
    }

    /**
     * Asks the server to clear the messages of the kind held in the type field. It is started from
     * the clear button, which first shows the progress dialog that both callbacks dismiss.
     */
    private void clearMsg() {
        String url = "http://api.example:81/index.php/v5/msg/clearMsg";
        String md5Str = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        String Md5Str = Utils.getMD5Str(md5Str);
        String tempTime = Utils.getTempTime();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Md5Str);
        jsonObject.addProperty("temptime", tempTime);
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // Sends the string field ("1" for comments, "4" for likes), not the int load mode used by
        // the list loaders.
        jsonObject.addProperty("type", type);

        Logger.i("请求参数" + jsonObject.toString());

        OkHttpUtils.post()
                .url(url)
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            Logger.i("onResponse: " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("code");
                            // Code "1" means the clear succeeded; the list is then reloaded from
                            // page 1 in replace mode so it shows what the server still holds.
                            if (result.equals("1")) {
                                StringUtils.showLongToast(mApp, getString(R.string.clean_success));
                                if (TAG.equals("Comment")) {
                                    currentPage = 1;
                                    msgreplyList(currentPage, mType);
                                } else {
                                    currentPage = 1;
                                    msgpraiseList(currentPage, mType);
                                }
                            } else {
                                // Any other code shows the server's message text.
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {

                            // A reply that is not JSON, or has no code or message field, is only
                            // printed; the dialog is already dismissed at that point.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity so no callback touches views after the
        // screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
