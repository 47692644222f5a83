/*
 * Hosts a two-page pager of feeds, newest and following, switched by two tab labels, along with a
 * floating action menu that opens two check-in screens. onCreateView binds the views, then
 * initViews builds the pages from the fragment's arguments. initEvents hooks the menu so that
 * expanding it fades a backdrop image in and collapsing it fades the backdrop out. onViewClicked
 * handles the tab taps, the two action buttons and taps on the backdrop; the last three toggle the
 * menu and so drive the fade.
 */
package com.ds.sm.activity.challenge.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.R;
import com.ds.sm.activity.CheckinActivity;
import com.ds.sm.activity.homepage.HomePageCheckinActivity;
import com.ds.sm.fragment.DynamicFollowFragment;
import com.ds.sm.fragment.DynamicNewestFragment;
import com.ds.sm.view.HondaTextView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class DynamicFragment extends Fragment {


    @Bind(R.id.image_bg)
    ImageView image_bg;

    @Bind(R.id.newst_tv)
    HondaTextView newstTv;
    @Bind(R.id.follow_tv)
    HondaTextView followTv;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.sport_bt)
    FloatingActionButton sport_bt;
    @Bind(R.id.share_bt)
    FloatingActionButton share_bt;
    @Bind(R.id.multiple_actions)
    FloatingActionsMenu multiple_actions;
    @Bind(R.id.layout)
    LinearLayout layout;
    /**
     * Title read from a string resource in onCreateView and sent as the "TAG" extra to both
     * check-in screens.
     */
    private String TAG;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic, null);
        TAG = getString(R.string.dynamic_list);
        ButterKnife.bind(this, view);
        initViews();
        initEvents();
        return view;
    }

    protected void initViews() {
        // The fragment needs arguments here. The same Bundle, with its "num" and "item" values
        // written back unchanged, becomes the newest page's arguments.
        Bundle args = getArguments();
        args.putString("num", args.getString("num"));
        args.putString("item", args.getString("item"));

        final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        DynamicNewestFragment dynamicNewestFragment = new DynamicNewestFragment();
        dynamicNewestFragment.setArguments(args);
        fragments.add(dynamicNewestFragment);
        // This order fixes the tab indices used in onViewClicked: 0 is newest and 1 is following.
        fragments.add(new DynamicFollowFragment());


        // The child fragment manager makes the pages belong to this fragment.
        pager.setAdapter(new TabNavigationAdapter(getChildFragmentManager(), fragments));
        // With two pages and a limit of one, the page not shown stays alive, so switching tabs
        // does not rebuild it.
        pager.setOffscreenPageLimit(1);

    }

    protected void initEvents() {

        multiple_actions.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                Logger.i("onMenuExpanded");

                // run() is called directly on the calling thread rather than posted, so the fade
                // starts at once.
                new Splashhandler().run();
            }

            @Override
            public void onMenuCollapsed() {
                Logger.i("onMenuCollapsed");
                new Splashhandler2().run();
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.newst_tv, R.id.follow_tv, R.id.sport_bt, R.id.share_bt, R.id.image_bg})
    public void onViewClicked(View view) {
        // Tab taps set the page, then swap text colours and background drawables so the chosen
        // label is white on its drawable and the other is plain.
        switch (view.getId()) {

            case R.id.newst_tv:

                pager.setCurrentItem(0);
                newstTv.setTextColor(getResources().getColor(R.color.white));
                newstTv.setBackgroundResource(R.drawable.dynamic_left_bt);
                followTv.setTextColor(getResources().getColor(R.color.black2));
                followTv.setBackgroundResource(0);

                break;
            case R.id.follow_tv:
                pager.setCurrentItem(1);
                newstTv.setTextColor(getResources().getColor(R.color.black2));
                newstTv.setBackgroundResource(0);
                followTv.setTextColor(getResources().getColor(R.color.white));
                followTv.setBackgroundResource(R.drawable.dynamic_right_bt);
                break;
            case R.id.sport_bt:
                // Each action button opens its screen and then toggles the open menu closed, which
                // starts the backdrop fade-out.
                Intent intent = new Intent(getContext(), HomePageCheckinActivity.class);
                intent.putExtra("TAG", TAG);
                startActivity(intent);
                multiple_actions.toggle();
                break;
            case R.id.share_bt:
                Intent intent2 = new Intent(getContext(), CheckinActivity.class);
                intent2.putExtra("TAG", TAG);
                startActivity(intent2);
                multiple_actions.toggle();
                break;
            // A tap on the visible backdrop closes the menu.
            case R.id.image_bg:
                multiple_actions.toggle();
                break;

        }
    }

    /**
     * Serves a fixed list of fragments built up front; getItem returns the stored instances rather
     * than creating new ones.
     */
    class TabNavigationAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public TabNavigationAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

    }

    private class Splashhandler implements Runnable {
        public void run() {


            // Setting alpha 0 before making the view visible avoids a flash at full opacity.
            // setListener(null) removes the fade-out's end listener, which would otherwise set the
            // view GONE when this 500 ms fade-in ends.
            image_bg.setAlpha(0f);
            image_bg.setVisibility(View.VISIBLE);
            image_bg.animate().alpha(1f).setDuration(500).setListener(null);


        }
    }

    private class Splashhandler2 implements Runnable {
        public void run() {

            // Fades from full opacity to none over 500 ms, with the end listener below hiding the
            // view.
            image_bg.setAlpha(1f);
            image_bg.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE after fading out, so the backdrop stops taking taps; a view left before the
                    // fade ends is unbound.
                    if (image_bg != null) image_bg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }


            });

        }
    }

}
