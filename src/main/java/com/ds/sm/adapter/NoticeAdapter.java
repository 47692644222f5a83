/*
 * Renders notice rows with an optional title, a decoded body, a date, a delete action and an image
 * area shaped by how many images the notice has. There is one large image for one, a two-column
 * grid backed by NoticeImageAdapter for two or four, a large-plus-two-small layout for three, and
 * nothing otherwise. Tapping any image opens NoticeImageDialog at that image's index. Delete asks
 * for confirmation in an AlertView action sheet, posts a signed request, and on success removes
 * the row from infoList and refreshes. Image sizes come from the screen width computed once in the
 * constructor, and rows come from infoList, which callers fill or replace.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.NoticeImageDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.NoticeListInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.NoDoubleOnItemClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class NoticeAdapter extends BaseAdapter {
    private Context mContext;
    private NoticeImageDialog imageDialog = null;
    private ArrayList<NoticeListInfo> infoList = new ArrayList<>();
    /**
     * width is the screen width minus 76dp and serves as the side of the large images; width_2 is
     * 2dp narrower and is halved for small tiles so two fit side by side. For example, a 1080px
     * screen at density 3 gives width 852, width_2 846 and small tiles of 423px.
     */
    public int width, width_2;
    AlertView mAlertView1;

    public NoticeAdapter(Context context) {
        mContext = context;
        width = Utils.getScreenWidth(mContext) - Utils.dip2px(mContext, 76);
        width_2 = width - Utils.dip2px(mContext, 2);
    }

    /**
     * The older system-notice screen: rows from its own list, which it fills.
     */
    @SuppressWarnings("unchecked")
    public NoticeAdapter(Context context, ArrayList<? extends NoticeListInfo> list) {
        this(context);
        // The unchecked cast shares the caller's list object, so later appends and deletions act
        // on that same list.
        infoList = (ArrayList<NoticeListInfo>) list;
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Subviews are looked up and sized only when a row is first inflated; a recycled row
        // reuses the holder stored in its tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_noticelist, null);
            viewHolder = new ViewHolder();
            viewHolder.head_iv = (ImageView) view.findViewById(R.id.head_iv);
            viewHolder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.mody_tv = (TextView) view.findViewById(R.id.mody_tv);
            viewHolder.delete = (TextView) view.findViewById(R.id.delete);
            viewHolder.one_image = (ImageView) view.findViewById(R.id.one_image);
            viewHolder.one_image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width));
            // These params replace the ones set just above, so the large single image ends up full
            // width and width pixels tall.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width);
            viewHolder.one_image.setLayoutParams(params);
            viewHolder.gridview = (GridView) view.findViewById(R.id.gridview);
            viewHolder.three_image_Rl = (LinearLayout) view.findViewById(R.id.three_image_Rl);
            viewHolder.three_image1 = (ImageView) view.findViewById(R.id.three_image1);
            // In the three-image layout the first image is full width and width tall, and the
            // other two are squares of half of width_2.
            viewHolder.three_image1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width));
            viewHolder.three_image2 = (ImageView) view.findViewById(R.id.three_image2);
            viewHolder.three_image2.setLayoutParams(new LinearLayout.LayoutParams(width_2 / 2, width_2 / 2));
            viewHolder.three_image3 = (ImageView) view.findViewById(R.id.three_image3);
            viewHolder.three_image3.setLayoutParams(new LinearLayout.LayoutParams(width_2 / 2, width_2 / 2));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Binding runs for recycled rows too, so bindData must reset every visibility and
        // listener, or a row would keep the previous notice's state.
        bindData(viewHolder, position, view, infoList.get(position));
        return view;
    }

    private void bindData(ViewHolder viewHolder, final int position, View view, final NoticeListInfo info) {
        viewHolder.time.setText(info.add_date);
        // The title row is hidden when the title is null or empty.
        if (info.title != null && !info.title.equals("")) {
            viewHolder.nickname_tv.setVisibility(View.VISIBLE);
            viewHolder.nickname_tv.setText(info.title);
        } else {
            viewHolder.nickname_tv.setVisibility(View.GONE);
        }
        // The body arrives encoded and is decoded by StringUtils.cotentDecode before display; an
        // empty or null body hides the text view.
        if (info.base64_content != null && !info.base64_content.equals("")) {
            viewHolder.mody_tv.setVisibility(View.VISIBLE);
            String s = StringUtils.cotentDecode(info.base64_content);
            viewHolder.mody_tv.setText(s);
        } else {
            viewHolder.mody_tv.setVisibility(View.GONE);
        }
        // allow_delete must be non-null, since equals is called on it; only "1" shows the delete
        // action.
        if (info.allow_delete.equals("1")) {
            viewHolder.delete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delete.setVisibility(View.GONE);
        }
        // The image count picks the layout: 1 gives the single image, 2 or 4 the grid, 3 the
        // three-image block, and 0 or five or more hide all three. notice_image must be non-null.
        if (info.notice_image.size() == 1) {
            viewHolder.one_image.setVisibility(View.VISIBLE);
            viewHolder.gridview.setVisibility(View.GONE);
            viewHolder.three_image_Rl.setVisibility(View.GONE);
            Glide.with(mContext).load(info.notice_image.get(0).thumb_url).crossFade().into(viewHolder.one_image);

        } else if (info.notice_image.size() == 2 || info.notice_image.size() == 4) {
            viewHolder.one_image.setVisibility(View.GONE);
            viewHolder.gridview.setVisibility(View.VISIBLE);
            viewHolder.three_image_Rl.setVisibility(View.GONE);
            // A new grid adapter is built on each bind with width_2, so each grid cell is width_2
            // / 2 pixels tall.
            viewHolder.gridview.setAdapter(new NoticeImageAdapter(width_2, info.notice_image));
        } else if (info.notice_image.size() == 3) {
            viewHolder.one_image.setVisibility(View.GONE);
            viewHolder.gridview.setVisibility(View.GONE);
            viewHolder.three_image_Rl.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(info.notice_image.get(0).thumb_url).crossFade().into(viewHolder.three_image1);
            Glide.with(mContext).load(info.notice_image.get(1).thumb_url).crossFade().into(viewHolder.three_image2);
            Glide.with(mContext).load(info.notice_image.get(2).thumb_url).crossFade().into(viewHolder.three_image3);
        } else {
            viewHolder.one_image.setVisibility(View.GONE);
            viewHolder.gridview.setVisibility(View.GONE);
            viewHolder.three_image_Rl.setVisibility(View.GONE);
        }
        // Click listeners are set on all image views even when hidden, and replaced on every bind
        // so they capture this row's info rather than a recycled row's.
        viewHolder.one_image.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                imageDialog = new NoticeImageDialog(mContext, 0, info.notice_image);
                imageDialog.show();
            }
        });
        viewHolder.gridview.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            protected void NoDoubleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped grid cell, not the row, and it becomes the dialog's
                // starting image index.
                imageDialog = new NoticeImageDialog(mContext, position, info.notice_image);
                imageDialog.show();
            }
        });
        viewHolder.three_image1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                imageDialog = new NoticeImageDialog(mContext, 0, info.notice_image);
                imageDialog.show();
            }
        });
        viewHolder.three_image2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                imageDialog = new NoticeImageDialog(mContext, 1, info.notice_image);
                imageDialog.show();
            }
        });
        viewHolder.three_image3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                imageDialog = new NoticeImageDialog(mContext, 2, info.notice_image);
                imageDialog.show();
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position and notice id captured at bind time are what the delete request
                // and the later list removal use.
                createDialog(position, info.id);
            }
        });

    }


    /**
     * Holds the row's subviews so they are found once per inflated view; an instance is stored as
     * the view's tag.
     */
    class ViewHolder {
        private ImageView head_iv, one_image;
        private TextView nickname_tv, time, mody_tv, delete;
        private GridView gridview;
        private LinearLayout three_image_Rl;
        private ImageView three_image1, three_image2, three_image3;
    }

    private void createDialog(final int position, final String id) {
        // The action sheet has a cancel button and a single confirm button, so the confirm choice
        // arrives as index 0.
        mAlertView1 = new AlertView(mContext.getResources().getString(R.string.delete_tgao), null,
                mContext.getResources().getString(R.string.Cancel), null,
                new String[]{mContext.getResources().getString(R.string.sure)}, mContext, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position2) {
                Logger.i("position" + position2);
                // Only the confirm choice shows the progress dialog and sends the request; the
                // sheet is dismissed either way.
                if (position2 == 0) {
                    StringUtils.showCustomProgressDialog(mContext);
                    delNotice(position, id);
                }
                mAlertView1.dismiss();
            }
        }).setCancelable(true);
        mAlertView1.show();
    }

    private void delNotice(final int position, String notId) {
        String urlstr = "http://api.example:81/index.php/v5/company/delNotice";
        // The interface key is an md5 of the URL and the stored user id (default "0"), hashed
        // again with getMD5Str before it is sent alongside a timestamp.
        String interfacekey = Utils.md5Str(urlstr, SPUtils.get(mContext, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mContext, "userid", "0"));
        json.addProperty("notice_id", notId);
        Logger.i("请求参数" + json.toString());
        // The whole JSON object travels as one form field named "data".
        OkHttpUtils.post().url(urlstr).addParams("data", json.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both callbacks dismiss the progress dialog shown before the request.
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.data_error));

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("delNotice" + response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Code "1" means the notice was deleted; any other code shows the server's
                    // message text.
                    if (code.equals("1")) {
                        StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.delete_success));
                        // Removes the row at the index captured when it was bound, then refreshes
                        // the list view.
                        infoList.remove(position);
                        notifyDataSetChanged();
                    } else {
                        String message = jsonObject.getString("message");
                        StringUtils.showLongToast(mContext, message);
                    }
                } catch (Exception e) {
                    // Responses that aren't JSON or lack the expected fields end here with the
                    // data_failed toast.
                    e.printStackTrace();
                    StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    public void addItemLast(ArrayList<NoticeListInfo> msg) {
        // Appends without refreshing; the caller must call notifyDataSetChanged.
        this.infoList.addAll(msg);
    }

    public void setItemLast(ArrayList<NoticeListInfo> msg) {
        // Replaces the list by reference, and later deletions modify the caller's object.
        this.infoList = msg;
    }

    public ArrayList<NoticeListInfo> getListInfo() {
        // Returns the live list itself, so changes made through it show up in the adapter.
        return infoList;
    }

}
