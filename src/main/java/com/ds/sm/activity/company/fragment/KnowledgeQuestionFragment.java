/*
 * Renders one task card of a knowledge challenge from a KnowledgeInfo.ListInfo passed in the
 * arguments, together with the task's position among all tasks. onCreate reads the arguments,
 * onCreateView binds the views, and onViewCreated fills them in initViews before wiring clicks in
 * initEvents, so both depend on info already being set. The status string chooses how the card
 * looks and what a tap on the question area opens. Up to three avatars of users who finished the
 * day are shown, and a tap on that row opens the full list.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.challenge.DetaileKnowledgeQuestionNewActivity;
import com.ds.sm.activity.challenge.fragment.KnowledgeDayRankNewFragment;
import com.ds.sm.activity.challenge.fragment.KnowledgeDesFragment;
import com.ds.sm.entity.KnowledgeInfo;
import com.ds.sm.entity.KnowledgeRankInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaTextView;

import java.util.List;

public class KnowledgeQuestionFragment extends Fragment {
    @Bind(R.id.number_rw_tv)
    HondaTextView numberRwTv;
    @Bind(R.id.unlock_date_tv)
    HondaTextView unlockDateTv;
    @Bind(R.id.content_tv)
    HondaTextView contentTv;
    @Bind(R.id.question_tv)
    HondaTextView questionTv;
    @Bind(R.id.question_RL)
    RelativeLayout questionRL;
    @Bind(R.id.iv_company_upStandards_arrow)
    ImageView ivCompanyUpStandardsArrow;
    @Bind(R.id.user_num_tv)
    HondaTextView userNumTv;
    @Bind(R.id.ll_company_upstandards_avatar_container)
    LinearLayout llCompanyUpstandardsAvatarContainer;
    @Bind(R.id.bottom_head_rl)
    RelativeLayout bottomHeadRl;
    @Bind(R.id.finish_image)
    ImageView finishImage;

    KnowledgeInfo.ListInfo info;
    /**
     * index and allnum feed only the task counter text.
     */
    int index,allnum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null and hold a "listInfo" entry, since initViews and the click
        // handlers read info without checks; a missing "index" or "allnum" reads as 0.
        info = (KnowledgeInfo.ListInfo) getArguments().getSerializable("listInfo");
        index = getArguments().getInt("index");
        allnum = getArguments().getInt("allnum");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledgequestion, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initEvents();
    }


    protected void initViews() {
        // For index 2 and allnum 5 this shows "任务 2/5".
        numberRwTv.setText("任务 " + index + "/" + allnum);

        // status is compared with equals, so it must be non-null. "0" is locked, "1" in progress
        // and "2" finished; any other value only shows the finish image and leaves questionRL at
        // its layout visibility.
        if (info.status.equals("0")) {//等待解锁
            unlockDateTv.setText(info.unlock_day + " 解锁");
            questionRL.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(
                    R.mipmap.knowledge_lock_bg);
            // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            questionTv.setCompoundDrawables(drawable, null, null, null);
            questionTv.setCompoundDrawablePadding(15);
            questionTv.setText("未解锁");
            questionRL.setBackgroundResource(R.drawable.kwonleged_lock_bg);
        } else if (info.status.equals("1")) {//进行中
            questionRL.setVisibility(View.VISIBLE);
        } else if (info.status.equals("2")) {//完成
            questionRL.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(
                    R.mipmap.knowledge_view_bg);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            questionTv.setCompoundDrawables(drawable, null, null, null);
            questionTv.setCompoundDrawablePadding(15);
            questionTv.setText("查看结果");
            questionRL.setBackgroundResource(R.drawable.kwonleged_view_bg);
        } else {
            finishImage.setVisibility(View.VISIBLE);
        }
        contentTv.setText(info.summary);
        userNumTv.setText("已有" + info.day_user_num + "人完成本日的冲击任务");

        // Cleared first, so running initViews again does not stack a second set of avatars.
        llCompanyUpstandardsAvatarContainer.removeAllViews();
        List<KnowledgeRankInfo> tmpList = info.day_users;
        // With no users the container stays empty.
        if (tmpList == null || tmpList.size() == 0) {

        } else {
            LinearLayout.LayoutParams lpUser;
            // Shows at most three avatars: five users give 3, and two users give 2.
            int size = 3;
            if (tmpList.size() <= 3) {
                size = tmpList.size();
            }
            for (int i = 0; i < size; i++) {
                // Each avatar slot is 35dp square, converted to pixels for the current screen
                // density.
                lpUser = new LinearLayout.LayoutParams(Utils.dip2px(getContext(), 35), Utils.dip2px(getContext(), 35));
                View view = View.inflate(getContext(), R.layout.include_avatar_layout, null);
                CircleImageView avatar = (CircleImageView) view.findViewById(R.id.head_iv);
                ImageView qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
                qy_iv.setVisibility(View.GONE);
                // Only avatars after the first get a 2dp left gap, so the row starts flush.
                if (i != 0)
                    lpUser.leftMargin = Utils.dip2px(getContext(), 2);
                Glide.with(getContext()).load(tmpList.get(i).picture)
                        .crossFade().into(avatar);
                avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                llCompanyUpstandardsAvatarContainer.addView(view, lpUser);
            }
        }
    }

    private void initEvents() {
        questionRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the status branches in initViews; a status outside "0" to "2" makes the
                // tap do nothing.
                if (info.status.equals("0")) {//等待解锁
                    StringUtils.showLongToast(KnowledgeQuestionFragment.this.getContext(), "此任务" + info.unlock_day + "解锁");
                } else if (info.status.equals("1")) {//进行中
                    // The description screen receives content, url, status, challenge_id and day,
                    // and is titled with the task title.
                    Bundle bundle = new Bundle();
                    bundle.putString("content", info.content);
                    bundle.putString("url", info.url);
                    bundle.putString("status", info.status);
                    bundle.putString("challenge_id", info.challenge_id);
                    bundle.putString("day",info.day);
                    Utils.startFragment(KnowledgeQuestionFragment.this.getActivity(), info.title, KnowledgeDesFragment.class, bundle);
                } else if (info.status.equals("2")) {//完成
                    // Finished tasks open the result screen in a new activity with day,
                    // challenge_id and status extras.
                    Intent intent = new Intent(KnowledgeQuestionFragment.this.getContext(), DetaileKnowledgeQuestionNewActivity.class);
                    intent.putExtra("day", info.day);
                    intent.putExtra("challenge_id", info.challenge_id);
                    intent.putExtra("status", info.status);
                    KnowledgeQuestionFragment.this.getActivity().startActivity(intent);
                }
            }
        });
        //查看完成人员
        bottomHeadRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the completed-users row does nothing when nobody has finished. Otherwise
                // the ranking screen opens, titled with the count, such as "12人完成".
                if (info.day_users == null || info.day_users.size() == 0) {

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("challenge_id", info.challenge_id);
                    bundle.putString("day",info.day);
                    Utils.startFragment(KnowledgeQuestionFragment.this.getActivity(), info.day_user_num + "人完成" , KnowledgeDayRankNewFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, while info and the counters from onCreate stay, so a recreated
        // view is filled from the same arguments.
        ButterKnife.unbind(this);
    }
}
