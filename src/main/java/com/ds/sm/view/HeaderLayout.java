package com.ds.sm.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;

/**
 * Title bar: back arrow on the left (mIvBack), centred title, optional text tab on the right.
 * Callers attach their own listeners to mIvBack / leftButton and rightButton / rightView.
 */
public class HeaderLayout extends LinearLayout {
    public RelativeLayout relativeLayout;
    public ImageView mIvBack, leftButton, leftView;
    public TextView rightButton, rightView;
    protected TextView mTvTitle;

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.WHITE);
        addView(relativeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp)));

        mIvBack = leftButton = leftView = new ImageView(context);
        mIvBack.setId(R.id.header_iv_back);
        mIvBack.setImageResource(R.mipmap.iv_header_back);
        mIvBack.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (48 * dp), RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeLayout.addView(mIvBack, lp);

        mTvTitle = new TextView(context);
        mTvTitle.setId(R.id.header_tv_title);
        mTvTitle.setTextSize(18);
        mTvTitle.setTextColor(0xFF333333);
        mTvTitle.setSingleLine();
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setGravity(Gravity.CENTER);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = lp.rightMargin = (int) (56 * dp);
        relativeLayout.addView(mTvTitle, lp);

        rightButton = rightView = new TextView(context);
        rightView.setId(R.id.header_tv_flag);
        rightView.setGravity(Gravity.CENTER);
        rightView.setTextColor(0xFF333333);
        rightView.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        rightView.setVisibility(GONE);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(rightView, lp);
    }

    public void setTitleText(String title) {
        setTitleText(title, true);
    }

    /** Sets the title; showBack hides the back arrow when false. */
    public void setTitleText(String title, boolean showBack) {
        mTvTitle.setText(title);
        mIvBack.setVisibility(showBack ? VISIBLE : INVISIBLE);
    }

    /** Older form: mode 1 shows only the back arrow, other modes also show the right tab (mode 2: save). */
    public void setTitle(String title, int mode) {
        setTitleText(title, true);
        rightView.setVisibility(mode == 1 ? GONE : VISIBLE);
        if (mode == 2) {
            rightView.setText(R.string.old_save);
        }
    }

    public void setHeader(String title, int mode) {
        setTitle(title, mode);
    }

    public void setStepTitle(String title, int mode) {
        setTitle(title, mode);
    }

    /** ContinuousActivity's form: mode 4 is the back arrow and a share tab. */
    public void init(String title, int mode) {
        setTitle(title, mode);
        if (mode == 4) {
            rightView.setText(R.string.old_share);
        }
    }

    /** Colour of the title, the right tab and the back arrow. */
    public void setTextColor(int color) {
        mTvTitle.setTextColor(color);
        rightView.setTextColor(color);
        mIvBack.setColorFilter(color);
    }

    /** Background colour of the bar. */
    public void setBackground(int color) {
        relativeLayout.setBackgroundColor(color);
    }
}
