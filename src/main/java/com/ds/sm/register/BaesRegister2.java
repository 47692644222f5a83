/*
 * Abstract base for one form page hosted by HomePageTrainPlanActivity, with the same contract as
 * BaesRegister: the constructor keeps the activity and root view, then calls initViews() before
 * initEvents(). Because these calls run inside the base constructor, a subclass's field
 * initializers run afterwards and would overwrite anything set there.
 */
package com.ds.sm.register;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ds.sm.activity.homepage.HomePageTrainPlanActivity;

public abstract class BaesRegister2 {

    protected HomePageTrainPlanActivity mActivity;
    protected Context mContext;

    // 控件的根布局
    private View mContentRootView;

    public BaesRegister2(HomePageTrainPlanActivity activity, View view) {

        mActivity = activity;
        mContext = mActivity;
        this.mContentRootView = view;
        initViews();
        initEvents();
    }

    public View findViewById(int id) {
        // Lookups are limited to the root view passed in, so an id outside this page returns null.
        return mContentRootView.findViewById(id);
    }

    public abstract void initEvents();

    public abstract void initViews();

    protected boolean isNull(EditText editText) {
        String str = editText.getText().toString().trim();
        return ((str == null) || (str.length() <= 0));
    }

    /**
     * 监听下一项动作
     */
    public interface onNextActionListener {
        public void next();
    }

    protected onNextActionListener mOnNextActionListener;

    public void setOnNextActionListener(onNextActionListener listener) {
        mOnNextActionListener = listener;
    }

    /**
     * The navigation and page-transition hooks do nothing here; subclasses override the ones they
     * need.
     */
    public void doNext() {

    }

    public void doPrevious() {

    }

    /**
     * 表单中是否有改变
     */
    public abstract boolean isChange();

    /**
     * 进行验证
     */
    public abstract boolean validate();

    /**
     * 前一页
     */
    public void preAnimation() {

    }

    /**
     * 下一页
     */
    public void nextAnimation() {

    }
}
