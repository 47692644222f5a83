/*
 * Hosts a single fragment whose class, arguments and header title all arrive in the launching
 * Intent. onCreate inflates the layout and binds the views, then sets the title, creates the
 * fragment in the container, and keeps a reference so activity results can be forwarded to it. The
 * back arrow in the header closes the screen with a slide-out animation. Touch dispatch is
 * overridden so that tapping outside a focused EditText hides the soft keyboard. Other screens can
 * toggle the divider under the header through setBottomLineShow.
 */
package com.ds.sm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.view.HeaderLayout1;
import com.hyphenate.easeui.BarTextColorUtils;

public class ShowActivity extends BaseActivity {

    private static final String TAG = "SlideActivity";
    @Bind(R.id.fl_show_container)
    FrameLayout flShowContainer;


    public FragmentManager mFragmentManager;
    @Bind(R.id.head_show)
    public HeaderLayout1 headShow;
    @Bind(R.id.view)
    View mView;

    /**
     * Holds the fragment created in initfragment and stays null if creation failed, in which case
     * onActivityResult forwards nothing.
     */
    Fragment fragment=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarTextColorUtils.StatusBarLightMode(ShowActivity.this);
        setContentView(R.layout.activity_show);
        // Views must be bound before initFragment, because inithead dereferences headShow.
        ButterKnife.bind(this);
        initFragment();
    }

    private void initFragment() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        inithead(title);

        initfragment(intent);
        mFragmentManager=getSupportFragmentManager();
    }

    private void initfragment(Intent intent) {
        Object obj = intent.getSerializableExtra("classname");

        // The "classname" extra must carry a Class object of a Fragment subclass, and newInstance
        // needs an accessible no-argument constructor.
        Class fragmentClass = (Class) obj;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
            Bundle bundle = intent.getBundleExtra("bundle");
            // The "bundle" extra may be absent, in which case the fragment gets null arguments.
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fl_show_container, fragment,"tag01").commit();

        } catch (InstantiationException e) {
            // On failure only the stack trace is printed, so the container stays empty and
            // fragment stays null.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void inithead(String title) {
        headShow.setTitleText(title, true);
        headShow.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowActivity.this.finish();
                // Called right after finish() so the custom exit animation applies to this
                // transition.
                ShowActivity.this.overridePendingTransition(R.anim.acitivity_finish_in_from_right,R.anim.acitivity_finish_exit_from_right);
            }
        });
    }



    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Only ACTION_DOWN goes through Activity's own dispatch; the later events of a gesture go
     * straight to the window and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideSoftware(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in the window. The bounds are strict: with left 100 and width 200, a touch at x
     * 300 counts as outside and hides the keyboard.
     */
    private boolean isHideSoftware(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示或隐藏底部线条
     *
     * @param isshow 是否显示
     */
    public void setBottomLineShow(boolean isshow) {
        if (isshow) {
            mView.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the line's space from the layout, which INVISIBLE would keep.
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded by hand so the hosted fragment also sees the results of requests started on
        // the activity.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
