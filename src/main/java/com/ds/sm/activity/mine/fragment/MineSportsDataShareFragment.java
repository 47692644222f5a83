/*
 * Builds a share card for one sport statistic and passes it to a share helper. When the view is
 * created it loads a background and the user's avatar; the background is either a local file
 * passed as the "path" argument or a default remote image. A sticky event, delivered when the
 * fragment registers, fills in the period label, date range, total and unit. Tapping either share
 * button draws all of this onto a 725-pixel square with createShareImg and sends it to
 * WXShareUtils with target 0 or 1. mBitmap and mAvatarImg may be filled later by Glide callbacks
 * and are read when the card is drawn.
 */
package com.ds.sm.activity.mine.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.entity.MineCameraFaceEvent;
import com.ds.sm.entity.MineSportDataDeteteEvent;
import com.ds.sm.entity.MineSportsDataDetailInfo;
import com.ds.sm.entity.SportDataShareEvent;
import com.ds.sm.util.BitmapCutUtils;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.wxapi.WXShareUtils;
import com.hyphenate.easeui.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:分享的fragment
 */

public class MineSportsDataShareFragment extends Fragment {
    private static final int REQUEST_CODE_IMAGE = 2;
    private static final int TAKE_PICTURE = 2;
    @Bind(R.id.iv_bg)
    ImageView mIvBg;
    @Bind(R.id.head_iv)
    CircleImageView mHeadIv;
    @Bind(R.id.qy_iv)
    ImageView mQyIv;
    @Bind(R.id.head_iv_RL)
    RelativeLayout mHeadIvRL;
    @Bind(R.id.tv_flag)
    HondaTextView mTvFlag;
    @Bind(R.id.tv_date)
    HondaTextView mTvDate;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(R.id.tv_item)
    HondaTextView mTvItem;
    @Bind(R.id.tv_num)
    HondaTextView mTvNum;
    @Bind(R.id.tv_unit)
    HondaTextView mTvUnit;
    @Bind(R.id.weixin)
    HondaTextView mWeixin;
    @Bind(R.id.weixin_squre)
    HondaTextView mWeixinSqure;
    @Bind(R.id.linear1)
    LinearLayout mLinear1;
    @Bind(R.id.dismiss)
    HondaTextView mDismiss;
    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.ll_item_container)
    LinearLayout mLlItemContainer;
    /**
     * Data from the last SportDataShareEvent; null until that event is handled.
     */
    private MineSportsDataDetailInfo.DataBean mDataBean;
    /**
     * Flipped by each delete click; it starts true, so the first click takes the branch that drops
     * the local photo.
     */
    private boolean isShowpic = true;
    /**
     * Avatar kept as a bitmap by the second Glide load so createShareImg can crop it into the
     * card's round avatar.
     */
    private Bitmap mAvatarImg;
    /**
     * Background shown on screen and used as the card's base; createShareImg draws nothing while
     * it is null.
     */
    private Bitmap mBitmap;
    private int face;
    private String mOutputPath;
    private String path;

    public MineSportsDataShareFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_sportsdata_share, container, false);
        ButterKnife.bind(this, view);
        // Registering after ButterKnife.bind matters because sticky events already posted are
        // delivered during registration, and their handlers write to the bound text views.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // Only a ShowActivity host has its header hidden; any other host keeps its own.
        if (getActivity() instanceof ShowActivity) {
            //隐藏头部
            ShowActivity activity = (ShowActivity) getActivity();
            activity.headShow.setVisibility(View.GONE);
        }

        // The fragment must be created with arguments; an empty or absent "path" selects the
        // default background.
        String imagePath = getArguments().getString("path");
        if (!TextUtils.isEmpty(imagePath)) {
            // Here mBitmap is set at once, whereas in the other branch it stays null until Glide
            // calls back.
            mBitmap = BitmapFactory.decodeFile(imagePath);
            mIvBg.setImageBitmap(mBitmap);
        } else {
            //为空就是加载默认的背景图
            Glide.with(this).load("http://image.app.example/default_punch_img.jpg").asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mBitmap = resource;
                    mIvBg.setImageBitmap(mBitmap);
                }
            });
        }
        //先加载头像
        Glide.with(this).load(SPUtils.get(getContext(), "picture", "")).into(mHeadIv);
        // The avatar is loaded a second time as a bitmap so the same image is kept in mAvatarImg;
        // the address comes from the "picture" preference, with an empty string when unset.
        Glide.with(this).load(SPUtils.get(getContext(), "picture", "")).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mHeadIv.setImageBitmap(resource);
                mAvatarImg = resource;
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Pairs with the registration in onCreateView, so a recreated view registers again and
        // receives the sticky events anew.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last posted face event is received even if it was posted before this fragment
     * existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserEvent(MineCameraFaceEvent event) {
        face = event.face;
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserEvent(SportDataShareEvent event) {
        // event.flag chooses the week, month, year or total data, and event.hashmap holds, under
        // the same key, which entry of that data to show.
        mDataBean = event.info.getData();
        if (event.flag.equals("week")) {
            mTvFlag.setText(getString(R.string.this_week));
            String start_day = mDataBean.getWeek().get(event.hashmap.get("week")).getStart_day();
            String end_day = mDataBean.getWeek().get(event.hashmap.get("week")).getEnd_day();
            // Day strings are read by position: characters 4–5 are the month and the rest is the
            // day, and parseInt drops leading zeros, so month "03" and day "07" print as 3/7.
            String startMonth = start_day.substring(4, 6);
            String startDay = start_day.substring(6);
            String endMonth = end_day.substring(4, 6);
            String endDay = end_day.substring(6);
            mTvDate.setText(Integer.parseInt(startMonth) + "/" + Integer.parseInt(startDay) + " - " + Integer.parseInt(endMonth) + "/" + Integer.parseInt(endDay));
            mTvNum.setText(mDataBean.getWeek().get(event.hashmap.get("week")).getTotal_complete());
        } else if (event.flag.equals("month")) {
            mTvFlag.setText(getString(R.string.this_month));
            mTvDate.setText(mDataBean.getMonth().get(event.hashmap.get("month")).getMonth());
            mTvNum.setText(mDataBean.getMonth().get(event.hashmap.get("month")).getTotal_complete());
        } else if (event.flag.equals("year")) {
            mTvFlag.setText(getString(R.string.this_year));
            mTvDate.setText(mDataBean.getYear().get(event.hashmap.get("year")).getYear());
            mTvNum.setText(mDataBean.getYear().get(event.hashmap.get("year")).getTotal_complete());
        } else if (event.flag.equals("total")) {
            mTvFlag.setText(getString(R.string.my_career_in_sports));
            //算出总共的年份
            int size = mDataBean.getTotal_data().get(event.hashmap.get("total")).getList().size();
            int currentYear = DateUtils.getCurrentYear();
            // Each entry in the total list counts as one year ending with the current one: with 3
            // entries the range starts two years back, and with 1 entry the start equals the
            // current year, so only that year is shown.
            int starYear = currentYear - size + 1;
            if (starYear == DateUtils.getCurrentYear()) {
                mTvDate.setText(starYear + "");
            } else {
                mTvDate.setText(starYear + " - " + DateUtils.getCurrentYear());
            }
            mTvNum.setText(mDataBean.getTotal_data().get(event.hashmap.get("total")).getTotal_complete());
        }

        mTvItem.setText(getString(R.string.total) +" "+ mDataBean.item);
        // sport_Id is compared as a string to pick the unit: "6" uses step, "4" or "5" kilometer,
        // "40", "32" or "33" ge, "19" second, and any other id homepage_time_ut.
        if (mDataBean.sport_Id.equals("6")) {
            mTvUnit.setText(getString(R.string.step));
        } else if (mDataBean.sport_Id.equals("4") || mDataBean.sport_Id.equals("5")) {
            mTvUnit.setText(getString(R.string.kilometer));
        } else if (mDataBean.sport_Id.equals("40") || mDataBean.sport_Id.equals("32") || mDataBean.sport_Id.equals("33")) {
            mTvUnit.setText(getString(R.string.ge));
        } else if (mDataBean.sport_Id.equals("19")) {
            mTvUnit.setText(getString(R.string.second));
        } else {
            mTvUnit.setText(getString(R.string.homepage_time_ut));
        }
    }

    @OnClick({R.id.rl_close, R.id.weixin, R.id.weixin_squre, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //点击了删除或添加图片
            case R.id.iv_delete:
                deleteOrAddPhoto();

                break;
            case R.id.rl_close:
                getActivity().finish();
                break;
            case R.id.weixin:
                // The second argument selects the share target, 0 for weixin and 1 for
                // weixin_squre; the bitmap is built fresh from the current text views on each
                // click.
                WXShareUtils.getInstance(getContext()).shareWxImg(createShareImg(), 0);
                break;
            case R.id.weixin_squre:
                WXShareUtils.getInstance(getContext()).shareWxImg(createShareImg(), 1);
                break;
        }
    }

    /**
     * 生成要分享的图片
     */
    private Bitmap createShareImg() {

//添加背景图片
        if (null != mBitmap) {
            // The card uses fixed pixel positions on a 725×725 bitmap, while text sizes come from
            // dp, so the text scales with screen density but its anchor points do not.
            Bitmap bitmap = Bitmap.createBitmap(725, 725, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Utils.drawImage(canvas, mBitmap, 0, 0, 725, 725, 0, 0, null);
            // The avatar is cropped and rounded to 100×100 and placed at (15, 46), so it ends at
            // x=115, left of the text at x=145.
            Bitmap imageCrop = BitmapCutUtils.ImageCrop(mAvatarImg, 100, 100, false);
            Bitmap roundBitmap = BitmapCutUtils.getRoundBitmap(imageCrop, 100, 100);
            canvas.drawBitmap(roundBitmap, 15, 46, null);
            Paint paint = new Paint();
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设定为粗体
            paint.setColor(Color.parseColor("#ffffff"));
            paint.setAntiAlias(true);
            paint.setTextSize(Utils.dip2px(getContext(), 10));

            paint.setTextAlign(Paint.Align.LEFT);
            // Period label and date share x=145, with baselines at 90 and 125.
            canvas.drawText(mTvFlag.getText().toString().trim(), 145, 90, paint);
            paint.setTextSize(Utils.dip2px(getContext(), 10));
            canvas.drawText(mTvDate.getText().toString().trim(), 145, 125, paint);

            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_sharelogo1);
            // The logo is scaled into a 70×70 box at (610, 60), near the top-right corner.
            Utils.drawImage(canvas, logo, 610, 60, 70, 70, 0, 0, null);

            //先测量语句的大小
            Rect bounds1 = new Rect();
            paint.setTextSize(Utils.dip2px(getContext(), 10));
            paint.getTextBounds(mTvItem.getText().toString(), 0, mTvItem.getText().toString().length(), bounds1);
            int itemwidth = bounds1.width();
            paint.setTextSize(Utils.dip2px(getContext(), 32));
            paint.getTextBounds(mTvNum.getText().toString().trim(), 0, mTvNum.getText().toString().trim().length(), bounds1);
            int numwidth = bounds1.width();
            paint.setTextSize(Utils.dip2px(getContext(), 10));
            paint.getTextBounds("  " + mTvUnit.getText().toString().trim(), 0, ("  " + mTvUnit.getText().toString().trim()).length(), bounds1);
            int unitwidth = bounds1.width();
//以725为结束，往前面画
            canvas.drawText(mTvItem.getText().toString(), 725 - itemwidth - numwidth - unitwidth - 60, 690, paint);
            canvas.drawText("  " + mTvUnit.getText().toString().trim(), 725 - unitwidth - 40, 690, paint);
            // The number is drawn last because it alone uses the 32dp size; the item and unit
            // above were drawn at the 10dp size set during measuring.
            paint.setTextSize(Utils.dip2px(getContext(), 32));
            canvas.drawText(mTvNum.getText().toString().trim(), 725 - unitwidth - numwidth - 50, 690, paint);
            // 保存canvas
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return bitmap;
        } else
            return null;


    }


    //点击了添加图片或者删除图片
    private void deleteOrAddPhoto() {
        // The first click turns the flag false and swaps in the default background; the next click
        // turns it true, closes the activity and posts MineSportDataDeteteEvent.
        isShowpic = !isShowpic;
        if (isShowpic) {
            getActivity().finish();
            EventBus.getDefault().post(new MineSportDataDeteteEvent());
        } else {
            //去除本地图片   恢复默认背景
            mIvDelete.setImageResource(R.drawable.iv_sportdata_share_add);
            Glide.with(this).load("http://image.app.example/default_punch_img.jpg").asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mBitmap = resource;
                    mIvBg.setImageBitmap(mBitmap);
                }
            });
        }
    }


}
