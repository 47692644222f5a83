/*
 * A full-screen pager over a list of notice images that opens at a given index and shows a 1-based
 * "current/total" counter in the header. The counter is set once at setup and again on every page
 * selection. Each page inflates an item layout with a zoomable PhotoView, a progress bar and an
 * error text, then loads the image URL with Glide. A listener hides the progress bar and shows or
 * hides the error text according to the result. Tapping the back icon dismisses the dialog.
 */
package com.ds.sm.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ds.sm.R;
import com.ds.sm.entity.NoticeimageInfo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class NoticeImageDialog extends Dialog {
    private TextView header_tv_title;

    /**
     * A 0-based index into notice_image for the page shown first; it must be within the list's
     * size.
     */
    private  int currentPosition = 0;
    private ViewPager pager;
    private MyPageAdapter adapter;
    private Context mContext;
    private ArrayList<NoticeimageInfo> notice_image;

    public NoticeImageDialog(Context context,int currentPosition, ArrayList<NoticeimageInfo> notice_image) {
        super(context);
       this.mContext=context;
        this.notice_image=notice_image;
        this.currentPosition=currentPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_image);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        ImageView iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }) ;
        header_tv_title=(TextView)findViewById(R.id.header_tv_title);
        pager =  (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        adapter = new MyPageAdapter(notice_image);
        pager.setAdapter(adapter);
        // The header is set by hand after this call, because no page-selected callback fires when
        // the requested page is already the current one, such as index 0.
        pager.setCurrentItem(currentPosition);
        // Java evaluates left to right, so the two ints are added before the string is joined.
        // Index 2 in a list of 5 gives "3/5".
        header_tv_title.setText(currentPosition + 1 + "/" + notice_image.size());


    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageSelected(int position) {
            // Same 1-based conversion as at setup: position 0 shows "1/n".
            header_tv_title.setText(position + 1 + "/" + notice_image.size());
        }

        @Override
        public void onPageScrollStateChanged(int arg0){}
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}
    };

    /**
     * Makes one page per list entry. dataList gives the count, while instantiateItem reads the
     * outer notice_image, which is the same list the adapter was built with.
     */
    class MyPageAdapter extends PagerAdapter
    {
        private ArrayList<NoticeimageInfo> dataList;

        public MyPageAdapter(ArrayList<NoticeimageInfo> dataList)
        {
            this.dataList = dataList;
        }

        @Override
        public int getCount()
        {
            return dataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container,final int position) {
            // Inflated without a parent, then added to the container by hand below, as a
            // PagerAdapter must do.
            final View view = LayoutInflater.from(mContext).inflate(R.layout.details_image_item, null);
            final  ProgressBar  loadingImageView = (ProgressBar) view.findViewById(R.id.loadingImageView);
            final TextView text=(TextView)view.findViewById(R.id.text);
            final PhotoView iv= (PhotoView) view.findViewById(R.id.image);
            iv.enable();

            Glide.with(mContext)
                    .load(notice_image.get(position).notice_image)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            Logger.i(   "onException" + b);
                            // The last boolean is Glide's first-resource flag. The progress bar
                            // and error text change only for the main request, and returning false
                            // lets Glide go on with its own error handling.
                            if (b) {
                                loadingImageView.setVisibility(View.GONE);
                                text.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                            Logger.i( "onResourceReady" + b1);
                            // Here the last boolean is the first-resource flag. Returning false
                            // lets Glide set the drawable on the PhotoView itself.
                            if (b1) {
                                loadingImageView.setVisibility(View.GONE);
                                text.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .crossFade() //淡入淡出
                    .into(iv);

            container.addView(view);
            // The view itself is the page key, which is why isViewFromObject can compare by
            // identity and destroyItem can cast the key back and remove it.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }
    }

}
