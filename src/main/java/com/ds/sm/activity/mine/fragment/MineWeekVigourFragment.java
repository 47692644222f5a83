/*
 * Shows a per-user report page in a web view and offers a share dialog for its address.
 * onViewCreated builds the address from the stored "userid" and sets up the host header's share
 * tab when the host is ShowActivity. It then loads the page and creates ShareCardDialog1 with that
 * address, and onClick opens the dialog. WEB_PAGE is rewritten before any use, so its initial
 * value is not loaded here.
 */
package com.ds.sm.activity.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.dialog.ShareCardDialog1;
import com.ds.sm.util.Utils;
import com.hyphenate.easeui.SPUtils;

public class MineWeekVigourFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.webview_mine_weekvigour)
    WebView mWebviewMineWeekvigour;
    private ShareCardDialog1 mShareDialog1;
    public String WEB_PAGE = "http://i.app.example:81/statics/report/?id=93986&source=app";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_weekvigour, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user id comes from preferences, defaulting to an empty string, so without a stored
        // id the address ends in "id=".
        WEB_PAGE = "http://i.app.example:81/statics/report/?id=" + SPUtils.get(getContext(), "userid", "");
        if (getActivity() instanceof ShowActivity){
            ShowActivity showActivity = (ShowActivity)getActivity();
            showActivity.setBottomLineShow(false);
            // The right tab is shown with the share label and icon, and its clicks come to this
            // fragment's onClick.
            TextView rightTab = showActivity.headShow.getRightTab();
            rightTab.setVisibility(View.VISIBLE);
            rightTab.setText(getString(R.string.share));
            rightTab.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_mine_datadetail_share),null,null,null);
            rightTab.setOnClickListener(this);
        }
        // The loaded page gets an extra source parameter, while the dialog receives WEB_PAGE
        // without it.
        mWebviewMineWeekvigour.loadUrl(WEB_PAGE + "&source=app");
        WebSettings settings = mWebviewMineWeekvigour.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);//设定支持view
        settings.setLoadWithOverviewMode(true);
        //设置分享的弹窗
        mShareDialog1 = new ShareCardDialog1(getActivity(), WEB_PAGE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The dialog opens only when the clicked view's id is header_tv_flag; clicks from any
            // other id do nothing.
            case R.id.header_tv_flag:
                mShareDialog1.show();
                break;
        }
    }
}
