/*
 * Builds the rows of a social feed list from DynamicInfo items. Each row shows the author, images
 * laid out by how many there are, an optional check-in block, an action list, text, a tag, and
 * comment, praise and share buttons. getView creates or reuses a row through a ViewHolder, then
 * bindData fills it and attaches handlers that start activities, open image or share dialogs, send
 * a praise request, or call the registered comment and action listeners. Praise and comment counts
 * live on each DynamicInfo, so the request callback, sysn_praise and syn_comment must update the
 * item as well as the row.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.homepage.HomePageTagDynamicActivity;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.dialog.ImageDialog;
import com.ds.sm.dialog.ShareCardDialog;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.NoDoubleOnItemClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.vanniktech.emoji.EmojiTextView;
import com.wx.goodview.GoodView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class DynamicAdapter extends BaseAdapter {

    /**
     * Items in display order; getCount, getItem and getView index this list directly, so a list
     * position is also the item's index here.
     */
    private ArrayList<DynamicInfo> infoList;
    private Context mContext;
    /**
     * Screen width minus 91dp, computed once in the constructor. It sets the height of the single
     * image and of the first image in the three-image layout, and it is passed to ImageDialog. For
     * example, a 1080px screen where dip2px(91) gives 273 yields 807.
     */
    public int width;
    /**
     * Two dp less than width; half of it sizes each small image, and it is given to ImageAdapter
     * for the grid. Continuing the example, if dip2px(2) gives 6, this is 801, and each small
     * image is 400px square after integer division.
     */
    public int width_2;
    /**
     * One instance is reused for the praise animation shown over any row's praise button.
     */
    private GoodView goodView;
    /**
     * Replaced by a new dialog on every image click, so it only ever refers to the most recent
     * one.
     */
    private ImageDialog imageDialog = null;
    /**
     * Null until setListener is called; comment clicks do nothing before then.
     */
    private CommentItemListener mListener;
    /**
     * Null until setActionListener is called; action-row clicks do nothing before then.
     */
    private ActionItemListenter actionItemListenter;
    private String TAG;
    /**
     * Scratch references reassigned from the passed view on each sysn_praise or syn_comment call;
     * they are not tied to any particular row.
     */
    private ImageView praise;
    private TextView reply_tv;
    private TextView praise_tv;
    /**
     * Overwritten on every bind that has actions, so it holds only the adapter created last.
     */
    private ActionlistAdapter actionadpter;
    /**
     * Passed through, together with TAG, as extras when the tag activity is started.
     */
    private String string_id;
    public DynamicAdapter(Context context, String TAG,String string_id) {
        this.TAG = TAG;
        this.string_id=string_id;
        infoList = new ArrayList<>();
        this.mContext = context;
        width = Utils.getScreenWidth(context) - Utils.dip2px(context, 91);
        width_2 = width - Utils.dip2px(context, 2);
        goodView = new GoodView(context);

    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when items are inserted or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means no row is available for reuse. Inflating here and caching the children
        // in the holder lets a reused row skip findViewById.
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_dynamic1, null);
            holder = new ViewHolder();
            holder.head_iv_RL = (RelativeLayout) view.findViewById(R.id.head_iv_RL);
            holder.head_iv = (ImageView) view.findViewById(R.id.head_iv);
            holder.qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
            holder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
            holder.level_tv = (TextView) view.findViewById(R.id.level_tv);
            holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
            holder.one_image = (ImageView) view.findViewById(R.id.one_image);
            // Heights are fixed in pixels at inflate time, so each reused row keeps the sizes
            // derived from width and width_2.
            holder.one_image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
            holder.one_image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
            holder.gridview = (GridView) view.findViewById(R.id.gridview);
            holder.three_image_Rl = (LinearLayout) view.findViewById(R.id.three_image_Rl);
            holder.three_image1 = (ImageView) view.findViewById(R.id.three_image1);
            holder.three_image1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
            holder.three_image2 = (ImageView) view.findViewById(R.id.three_image2);
            // The two small images together take width_2, which is 2dp narrower than width.
            holder.three_image2.setLayoutParams(new LinearLayout.LayoutParams(width_2 / 2, width_2 / 2));
            holder.three_image3 = (ImageView) view.findViewById(R.id.three_image3);
            holder.three_image3.setLayoutParams(new LinearLayout.LayoutParams(width_2 / 2, width_2 / 2));
            holder.share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
            holder.sport_name = (TextView) view.findViewById(R.id.sport_name);
            holder.no_tv = (TextView) view.findViewById(R.id.no_tv);
            holder.sport_number = (TextView) view.findViewById(R.id.sport_number);
            holder.syn_tv = (TextView) view.findViewById(R.id.syn_tv);
            holder.action_list = (ListView) view.findViewById(R.id.action_list);
            holder.content_tv = (EmojiTextView) view.findViewById(R.id.content_tv);
            holder.tag_tv = (TextView) view.findViewById(R.id.tag_tv);
            holder.comment_RL = (RelativeLayout) view.findViewById(R.id.comment_RL);
            holder.prise_RL = (RelativeLayout) view.findViewById(R.id.prise_RL);
            holder.share_RL = (RelativeLayout) view.findViewById(R.id.share_RL);
            holder.comment_iv = (ImageView) view.findViewById(R.id.comment_iv);
            holder.prise_iv = (ImageView) view.findViewById(R.id.prise_iv);
            holder.comment_tv = (TextView) view.findViewById(R.id.comment_tv);
            holder.prise_tv = (TextView) view.findViewById(R.id.prise_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The row may be a recycled one that showed another item, so bindData must set every
        // visibility, text and listener again.
        final DynamicInfo info = infoList.get(position);
        bindData(holder, position, view, info);
        return view;
    }


    /**
     * Every handler set here captures this position, item and row view, so clicks report the item
     * the row currently shows. The row view is the one the comment and action listeners receive,
     * and callers later hand it back to sysn_praise and syn_comment.
     */
    private void bindData(final ViewHolder horder, final int position, final View view, final DynamicInfo info) {
        Glide.with(mContext).load(info.picture).crossFade().into(horder.head_iv);
        horder.nickname_tv.setText(info.nickname);
        // "1" and "0" choose between two badge images; any other value clears the badge with
        // resource 0.
        if (info.isCertifiedCompany.equals("1")) {
            horder.qy_iv.setImageResource(R.mipmap.ic_qiy);
        } else if (info.isCertifiedCompany.equals("0")) {
            horder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
        } else {
            horder.qy_iv.setImageResource(0);
        }
        horder.level_tv.setText(mContext.getResources().getString(R.string.virour_level) + " " + info.vigor_level);
        horder.time_tv.setText(info.add_date);
        // The image count picks the layout. One image uses one_image, two or four use the grid,
        // and three use one large and two small images. Zero or five and more hide all three
        // layouts, so a post with 5 images shows none of them.
        if (info.image_list.size() == 1) {
            horder.one_image.setVisibility(View.VISIBLE);
            horder.gridview.setVisibility(View.GONE);
            horder.three_image_Rl.setVisibility(View.GONE);
            Glide.with(mContext).load(info.image_list.get(0).zheng_url).crossFade().into(horder.one_image);
        } else if (info.image_list.size() == 2 || info.image_list.size() == 4) {
            horder.one_image.setVisibility(View.GONE);
            horder.gridview.setVisibility(View.VISIBLE);
            horder.three_image_Rl.setVisibility(View.GONE);
            // A new ImageAdapter is built on each bind, because the reused grid may still hold the
            // previous item's images.
            horder.gridview.setAdapter(new ImageAdapter(width_2, info.image_list));
        } else if (info.image_list.size() == 3) {
            horder.one_image.setVisibility(View.GONE);
            horder.gridview.setVisibility(View.GONE);
            horder.three_image_Rl.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(info.image_list.get(0).zheng_url).crossFade().into(horder.three_image1);
            Glide.with(mContext).load(info.image_list.get(1).zheng_url).crossFade().into(horder.three_image2);
            Glide.with(mContext).load(info.image_list.get(2).zheng_url).crossFade().into(horder.three_image3);
        } else {
            horder.one_image.setVisibility(View.GONE);
            horder.gridview.setVisibility(View.GONE);
            horder.three_image_Rl.setVisibility(View.GONE);
        }
        // When sport_id equals "36", the check-in block is hidden. Otherwise it shows the sport
        // title and the total_card count formatted into checkin_times.
        if (!info.sport_id.equals("36")) {
            horder.share_layout.setVisibility(View.VISIBLE);
            horder.sport_name.setText(info.sport_title);
            horder.no_tv.setText(String.format(mContext.getResources().getString(R.string.checkin_times), info.total_card));
            // The day record is hidden when it is null, empty or "0"; the source below follows the
            // same rule.
            if (info.day_record != null && !info.day_record.equals("0") && !info.day_record.equals("")) {
                horder.sport_number.setVisibility(View.VISIBLE);
                horder.sport_number.setText(info.day_record);
            } else {
                horder.sport_number.setVisibility(View.GONE);
            }
            if (info.source != null && !info.source.equals("0") && !info.source.equals("")) {
                horder.syn_tv.setVisibility(View.VISIBLE);
                horder.syn_tv.setText(info.source);
            } else {
                horder.syn_tv.setVisibility(View.GONE);
            }
        } else {
            horder.share_layout.setVisibility(View.GONE);
        }
        // Actions are shown only when plan_action is non-null and non-empty; both other cases hide
        // the list.
        if (null != info.plan_action) {
            if (info.plan_action.size() != 0) {
                horder.action_list.setVisibility(View.VISIBLE);
                actionadpter = new ActionlistAdapter(info.plan_action);
                horder.action_list.setAdapter(actionadpter);
                horder.action_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
                        // reports the dynamic item, not the clicked action row
                        if (null != actionItemListenter) {
                            actionItemListenter.OnListener(position, view);
                        }
                    }
                });
            } else {
                horder.action_list.setVisibility(View.GONE);
            }
        } else {
            horder.action_list.setVisibility(View.GONE);
        }
        if (info.content != null && !info.content.equals("")) {
            horder.content_tv.setVisibility(View.VISIBLE);
            // The stored content is passed through StringUtils.cotentDecode before display, and
            // the share text below decodes it the same way.
            String content = StringUtils.cotentDecode(info.content);
            horder.content_tv.setText(content);
        } else {
            horder.content_tv.setVisibility(View.GONE);
        }
        // The tag is shown as "#name#" only when tag_id is non-null, non-empty and not "0".
        if (info.tag_id != null && !info.tag_id.equals("") && !info.tag_id.equals("0")) {
            horder.tag_tv.setVisibility(View.VISIBLE);
            horder.tag_tv.setText("#" + info.tag_name + "#");
        } else {
            horder.tag_tv.setVisibility(View.GONE);
        }
        // Records which item this holder now shows. A late praise response compares against it, so
        // it does not paint a recycled row that now shows another post.
        horder.boundInfo = info;
        // Counts are stored as strings and shown as received; the praise paths below parse
        // praise_num as an integer.
        horder.comment_tv.setText(info.reply_num);
        horder.prise_tv.setText(info.praise_num);
        // is_praise "1" selects the praised icon; every other value selects the unpraised one.
        if (info.is_praise.equals("1")) {
            horder.prise_iv.setImageResource(R.mipmap.iv_share_sprise);
        } else {
            horder.prise_iv.setImageResource(R.mipmap.iv_share_sprise1);
        }
        // The listener is set even when the tag is hidden. It forwards the adapter's TAG and
        // string_id along with this item's tag id and name.
        horder.tag_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomePageTagDynamicActivity.class);
                intent.putExtra("TAG", TAG);
                intent.putExtra("tag_id", info.tag_id);
                intent.putExtra("tag_name", info.tag_name);
                intent.putExtra("string_id",string_id);
                mContext.startActivity(intent);
            }
        });
        // The comment click is delegated with the position and row view, so the caller can later
        // pass that view to syn_comment.
        horder.comment_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.OnListener(position, view);
                }
            }
        });
        // The praise button sends a request; the displayed state changes only in the response
        // callback.
        horder.prise_RL.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                praiseUserShare(horder, info);
            }
        });
        // Share text depends on the post type. For sport_id "36", the title is whoes_share with
        // the nickname, and the description is the decoded content or that title if the content is
        // empty. Otherwise the description is "sport·count·day record", and the title puts the
        // nickname in front of it. The first image is used as the share image, or an empty string
        // when there are no images.
        horder.share_RL.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String name;
                String Description;
                String share_title;
                if (info.sport_id.equals("36")) {
                    name = String.format(mContext.getResources().getString(R.string.whoes_share), info.nickname);
                    if (info.content != null && !info.content.equals("")) {
                        Description = StringUtils.cotentDecode(info.content);
                    } else {
                        Description = name;
                    }
                    share_title = name;
                } else {
                    name = String.format(mContext.getResources().getString(R.string.whoes_check_card), info.nickname);
                    Description = info.sport_title + "·" + String.format(mContext.getResources().getString(R.string.check_card_times), info.total_card) + "·" + info.day_record;
                    share_title = info.nickname + "·" + info.sport_title + "·" + String.format(mContext.getResources().getString(R.string.check_card_times), info.total_card) + "·" + info.day_record;
                }
                String imageUrl = "";
                if (info.image_list.size() != 0) {
                    imageUrl = info.image_list.get(0).zheng_url;
                }
                // The share link carries the post's user_friend_news_id and the author's user_id
                // as query values.
                String link = "http://wx.sample-app.example/index.php/wx/i/eventShare?newsid=" + info.user_friend_news_id + "&id=" + info.user_id + "&/#/community/details/1461745649637";
                ShareCardDialog share = new ShareCardDialog(mContext, name, share_title, Description, link, imageUrl);
                share.show();
            }
        });
        // Each image click opens ImageDialog at a start index: 0 for the single image, the tapped
        // cell for the grid, and 0 to 2 for the three-image layout. The dialog gets share_id
        // rather than the image list.
        horder.one_image.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                imageDialog = new ImageDialog(mContext, 0, width, info.share_id);
                imageDialog.show();
            }
        });
        horder.gridview.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            protected void NoDoubleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
                imageDialog = new ImageDialog(mContext, position, width, info.share_id);
                imageDialog.show();
            }
        });
        horder.three_image1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                imageDialog = new ImageDialog(mContext, 0, width, info.share_id);
                imageDialog.show();
            }
        });
        horder.three_image2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                imageDialog = new ImageDialog(mContext, 1, width, info.share_id);
                imageDialog.show();
            }
        });
        horder.three_image3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                imageDialog = new ImageDialog(mContext, 2, width, info.share_id);
                imageDialog.show();
            }
        });
        // Tapping the avatar area opens the author's profile, keyed by user_id.
        horder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MinePersonInfoActivity.class);
                intent.putExtra("userid", info.user_id);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Appends to the current list without calling notifyDataSetChanged, so the caller must refresh
     * the list view.
     */
    public void addItemLast(ArrayList<DynamicInfo> datas) {
        infoList.addAll(datas);
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up here;
     * it does not refresh the list view either.
     */
    public void setItemLast(ArrayList<DynamicInfo> datas) {
        this.infoList = datas;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<DynamicInfo> getListInfo() {
        return infoList;
    }

    /**
     * Sets the praise state from type rather than from is_praise. "1" marks the item praised and
     * adds one; any other value marks it unpraised and subtracts one. For example, praise_num "12"
     * becomes "13" or "11". The view must be the row for this position. A non-numeric praise_num
     * makes parseInt throw NumberFormatException.
     */
    public void sysn_praise(int position, String type, View view) {
        praise = (ImageView) view.findViewById(R.id.prise_iv);
        praise_tv = (TextView) view.findViewById(R.id.prise_tv);
        if (type.equals("1")) {
            infoList.get(position).is_praise = "1";
            int num = Integer.parseInt(infoList.get(position).praise_num) + 1;
            infoList.get(position).praise_num = "" + num;
            praise.setImageResource(R.mipmap.iv_share_sprise);
            praise_tv.setText("" + num);
        } else {
            infoList.get(position).is_praise = "0";
            int num = Integer.parseInt(infoList.get(position).praise_num) - 1;
            infoList.get(position).praise_num = "" + num;
            praise.setImageResource(R.mipmap.iv_share_sprise1);
            praise_tv.setText("" + num);
        }
    }

    /**
     * Stores the given count string as reply_num and shows it in the passed row's comment_tv
     * without parsing it.
     */
    public void syn_comment(int position, String num, View view) {
        reply_tv = (TextView) view.findViewById(R.id.comment_tv);
        infoList.get(position).reply_num = num;
        reply_tv.setText(num);
    }

    // 点赞
    private void praiseUserShare(final ViewHolder holder, final DynamicInfo info) {

        // The key is built from the endpoint and the stored user id, with "0" when none is saved,
        // through Utils.md5Str. It goes through Utils.getMD5Str again when it is added to the
        // payload.
        String interfacekey = Utils.md5Str("http://i.sample-app.example:81/index.php/v5/social/praiseUserShare", SPUtils.get(mContext, "userid", "0"));

        // The whole payload is sent as one JSON string in the form field "data".
        JsonObject object = new JsonObject();

        object.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mContext, "userid", "0"));
        object.addProperty("user_friend_news_id", info.user_friend_news_id);

        Logger.i("请求参数" + object.toString());

        // The request is asynchronous, so by the time a callback runs the row may have been
        // recycled; see the boundInfo check below.
        OkHttpUtils
                .post()
                .url("http://i.sample-app.example:81/index.php/v5/social/praiseUserShare")
                .addParams("data", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure only shows a toast; the item and row stay unchanged.
                        StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("praiseUserShare" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // On code "1", the item's own current state decides the toggle. A
                            // praised item becomes unpraised with one subtracted; otherwise it
                            // becomes praised with one added. For example, an unpraised item with
                            // praise_num "7" becomes "8".
                            if (obj.getString("code").equals("1")) {
                                // True only when the row still shows this item. The item's data is
                                // updated either way, but the row's views are touched only when
                                // this is true.
                                boolean shown = holder.boundInfo == info;
                                if (info.is_praise.equals("1")) {
                                    if (shown) {
                                        holder.prise_iv.setImageResource(R.mipmap.iv_share_sprise1);
                                    }
                                    StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.msg_like) + "-1");
                                    info.is_praise = "0";
                                    info.praise_num = "" + (Integer.parseInt(info.praise_num) - 1);
                                    if (shown) {
                                        holder.prise_tv.setText(info.praise_num);
                                    }
                                } else {
                                    if (shown) {
                                        // The float-up animation is anchored to this row's praise
                                        // button, so it is shown only when the row still displays
                                        // the item.
                                        goodView.setImage(R.mipmap.iv_share_sprise);
                                        goodView.setDistance(500);
                                        goodView.show(holder.prise_RL);
                                        holder.prise_iv.setImageResource(R.mipmap.iv_share_sprise);
                                    }
                                    StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.msg_like) + "+1");
                                    info.is_praise = "1";
                                    info.praise_num = "" + (Integer.parseInt(info.praise_num) + 1);
                                    if (shown) {
                                        holder.prise_tv.setText(info.praise_num);
                                    }
                                }
                            } else {
                                // Any other code shows the server's message text.
                                String message = obj.getString("message");
                                StringUtils.showLongToast(mContext, message);
                            }
                        } catch (Exception e) {
                            // JSON parse errors, a missing key or a non-numeric praise_num end
                            // here with the data_failed toast.
                            e.printStackTrace();
                            StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    public void setListener(CommentItemListener listener_comment) {
        mListener = listener_comment;
    }

    public void setActionListener(ActionItemListenter itemlistener) {
        actionItemListenter = itemlistener;
    }

    /**
     * Receives the item's position and its row view.
     */
    public interface CommentItemListener {
        void OnListener(int position, View viewByPosition);
    }

    /**
     * Called for a click on any action row, with the owning item's position and row view.
     */
    public interface ActionItemListenter {
        void OnListener(int position, View viewByPosition);
    }

    /**
     * Caches one row's child views, plus the item the row currently shows.
     */
    class ViewHolder {
        private ImageView head_iv;
        private ImageView qy_iv;
        private TextView nickname_tv;
        private TextView level_tv;
        private TextView time_tv;
        private ImageView one_image;
        private GridView gridview;
        private LinearLayout three_image_Rl;
        private ImageView three_image1;
        private ImageView three_image2;
        private ImageView three_image3;
        private LinearLayout share_layout;
        private TextView sport_name;
        private TextView no_tv;
        private TextView sport_number;
        private TextView syn_tv;
        private ListView action_list;
        private EmojiTextView content_tv;
        private TextView tag_tv;
        private ImageView comment_iv;
        private ImageView prise_iv;
        private RelativeLayout comment_RL;
        private RelativeLayout prise_RL;
        private RelativeLayout share_RL;
        private TextView comment_tv;
        private TextView prise_tv;
        private RelativeLayout head_iv_RL;
        /**
         * Set in bindData; read by the praise callback to tell whether the row still shows the
         * item it was sent for.
         */
        private DynamicInfo boundInfo;

    }
}
