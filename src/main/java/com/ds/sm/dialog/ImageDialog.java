/*
 * Fetches the picture list of one shared post once onCreate runs and shows it in a ViewPager. load
 * builds a JSON object holding a hashed key, a timestamp, the user id, the share id and the width,
 * and sends it as one "data" query parameter. On success the callback fills images, attaches the
 * adapter, moves to the clamped start page and writes the counter. The page listener keeps the
 * "n/total" title in step as the user swipes, and an error replaces the title with its message.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.ShareImageInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * Full-screen pager over all pictures of one shared post (social/allShareImage), opened at the
 * tapped picture; the title shows "n/total".
 */
public class ImageDialog extends Dialog {
    private static final String URL = "http://api.example:81/index.php/v5/social/allShareImage";
    /**
     * position is the index of the tapped picture to open at; width is sent as pic_width.
     */
    private final int position, width;
    private final String shareId;
    /**
     * Filled by the response before the adapter is attached; the adapter reads this list directly.
     */
    private final ArrayList<ShareImageInfo> images = new ArrayList<>();
    private TextView title;
    private ViewPager pager;

    public ImageDialog(Context context, int position, int width, String shareId) {
        super(context);
        this.position = position;
        this.width = width;
        this.shareId = shareId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.black);
        setContentView(R.layout.dialog_image);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        title = (TextView) findViewById(R.id.header_tv_title);
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int p) {
                // p starts at 0, so the third of five pages shows "3/5". The expression is
                // evaluated left to right, so p + 1 is added as numbers before "/" turns it into
                // text.
                title.setText(p + 1 + "/" + images.size());
            }
        });
        load();
    }

    private void load() {
        // Reads the stored user id, or "0" when none is stored; it is used both for the key and as
        // client_user_id.
        String userId = (String) SPUtils.get(getContext(), "userid", "0");
        JsonObject json = new JsonObject();
        // interfacekey comes from the URL and the user id, passed through the two Utils hash
        // helpers.
        json.addProperty("interfacekey", Utils.getMD5Str(Utils.md5Str(URL, userId)));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", userId);
        json.addProperty("share_id", shareId);
        json.addProperty("pic_width", width);
        OkHttpUtils.get().url(URL).addParams("data", json.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<ShareImageInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<ShareImageInfo>> response) {
                // Null data leaves the list empty, but the adapter is still attached, so the pager
                // just shows nothing.
                if (response.data != null) {
                    images.addAll(response.data);
                }
                pager.setAdapter(new ImageAdapter());
                // Clamps the start page into range: position 7 with 3 images gives 2, and with no
                // images max(0, -1) makes it 0.
                int start = Math.min(position, Math.max(0, images.size() - 1));
                pager.setCurrentItem(start);
                // With an empty list the title is cleared rather than showing "1/0".
                title.setText(images.isEmpty() ? "" : start + 1 + "/" + images.size());
            }

            @Override
            public void onError(String message) {
                // The error text replaces the counter, and the pager gets no adapter.
                title.setText(message);
            }
        });
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int p) {
            // The page is inflated without a parent; container.addView below attaches it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.details_image_item, null);
            // The shared item layout's loading view and caption are not used here.
            view.findViewById(R.id.loadingImageView).setVisibility(View.GONE);
            view.findViewById(R.id.text).setVisibility(View.GONE);
            PhotoView image = (PhotoView) view.findViewById(R.id.image);
            // Switches on the PhotoView's zoom gestures.
            image.enable();
            // Each picture loads only when the pager creates its page.
            Glide.with(getContext()).load(images.get(p).thumb_url).into(image);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int p, Object object) {
            // The page view is itself the key returned by instantiateItem, so it is removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page matches because instantiateItem returned the view itself as its key.
            return view == object;
        }
    }
}
