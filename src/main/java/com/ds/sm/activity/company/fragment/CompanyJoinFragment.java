/*
 * Lets the user join the company described by a CompanySearchInfo passed in the fragment
 * arguments, with info.type deciding which extra input rows are shown. Tapping getcodeTv checks
 * the email, starts a 60-second countdown on a worker thread that posts ticks to handler, and asks
 * the server to send an access key. Tapping bdTv checks the inputs, shows a progress dialog and
 * posts them in validCompanyCode. On success, companyBaseInfo saves the certification flag, posts
 * EventComFresh and closes the screens of the join flow. The volatile fields seconds and bo are
 * shared between the UI thread and the countdown thread.
 */
package com.ds.sm.activity.company.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyAddCompanyActivity;
import com.ds.sm.activity.company.CompanyChangeActivity;
import com.ds.sm.activity.company.CompanySerchActivity;
import com.ds.sm.activity.login.CompanyNewBuildActivity;
import com.ds.sm.activity.login.PhysicalActivity;
import com.ds.sm.dialog.CodeDialog;
import com.ds.sm.entity.CompanySearchInfo;
import com.ds.sm.entity.EventComFresh;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaEditText;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CompanyJoinFragment extends Fragment {

  @Bind(R.id.head_iv) CircleImageView headIv;
  @Bind(R.id.company_name) HondaTextView companyName;
  @Bind(R.id.code_et) HondaEditText codeEt;
  @Bind(R.id.yuangong_et) HondaEditText yuangongEt;
  @Bind(R.id.yg_RL) RelativeLayout ygRL;
  @Bind(R.id.eamil_et) HondaEditText eamilEt;
  @Bind(R.id.yzm_et) HondaEditText yzmEt;
  @Bind(R.id.getcode_tv) HondaTextView getcodeTv;
  @Bind(R.id.eamil_RL) LinearLayout eamilRL;
  @Bind(R.id.bd_tv) HondaTextView bdTv;

  /**
   * Read once in onCreate and used by every later step; its type decides which rows are shown,
   * which checks run and which fields are sent.
   */
  CompanySearchInfo info;
  /**
   * Countdown value, decremented only on the UI thread by secondsDown and handler and read by the
   * worker's loop condition; handler resets it to 60 when the countdown ends.
   */
  volatile int seconds = 60;
  /**
   * Set to false in onDestroyView so the countdown loop exits and handler stops writing to views
   * that unbind has nulled; nothing shown here sets it back to true.
   */
  volatile boolean bo = true;

  /**
   * Holds the dialog built for response code -7 or -8; each such response replaces it with a new
   * one.
   */
  private CodeDialog codeDialog;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments must carry a CompanySearchInfo under this key; nothing here checks for null,
    // and initViews dereferences info straight away.
    info = (CompanySearchInfo) this.getArguments().getSerializable("CompanySearchInfo");
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_companyjoin, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
    initEvents();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
    // Cleared after unbind so that a countdown still running stops at its next check and its
    // remaining messages leave the views alone.
    bo = false;
  }

  /**
   * Glide shows the placeholder both while the image loads and when loading fails.
   */
  private void initViews() {
    Glide.with(getActivity())
        .load(info.app_image)
        .placeholder(R.mipmap.bg_placeholder)
        .error(R.mipmap.bg_placeholder)
        .crossFade()
        .into(headIv);
    companyName.setText(info.company_name);
    // Type "2" reveals ygRL and type "3" reveals eamilRL; any other type shows neither, so only
    // the company code is asked for.
    if (info.type.equals("2")) {
      ygRL.setVisibility(View.VISIBLE);
      // The literal string "null" is treated like a missing value, so it never becomes the hint.
      if (info.message != null && !info.message.equals("null")) {
        yuangongEt.setHint(info.message);
      }
    } else if (info.type.equals("3")) {
      eamilRL.setVisibility(View.VISIBLE);
    }
  }

  private void initEvents() {
    getcodeTv.setOnClickListener(new NoDoubleClickListener() {
      @Override protected void onNoDoubleClick(View v) {
        if (!Utils.isNetConnected(getActivity())) {
          StringUtils.showLongToast(getActivity(),
              getResources().getString(R.string.check_network));
          return;
        }
        // A full check through StringUtils.isEmail. The countdown starts before the request is
        // sent, so it runs even if sending fails.
        if (StringUtils.isEmail(eamilEt.getText().toString().trim())) {
          StringUtils.showCustomProgressDialog(getActivity());
          secondsDown();
          sendAccessKeyIhuoli(eamilEt.getText().toString().trim());
        } else {
          StringUtils.showLongToast(getActivity(),
              getString(R.string.please_input_correct_company_email));
        }
      }
    });
    bdTv.setOnClickListener(new NoDoubleClickListener() {
      @Override protected void onNoDoubleClick(View v) {
        // Checks run in this order: code present, network up, then the fields that info.type
        // requires; the first failure shows a toast and stops.
        if (codeEt.getText().toString().trim().equals("")) {
          StringUtils.showLongToast(getContext(),
              getResources().getString(R.string.bind_layout_input_code));
          return;
        }
        if (!Utils.isNetConnected(getContext())) {
          StringUtils.showLongToast(getContext(),
              getResources().getString(R.string.check_network));
          return;
        }
        if (info.type.equals("2")) {
          if (yuangongEt.getText().toString().trim().equals("")) {
            StringUtils.showLongToast(getContext(), getString(R.string.write_join_num));
            return;
          }
          StringUtils.showCustomProgressDialog(getActivity());
          validCompanyCode();
        } else if (info.type.equals("3")) {
          if (yzmEt.getText().toString().trim().equals("")) {
            StringUtils.showLongToast(getActivity(), getString(R.string.check_code));
            return;
          }
          // Only a contained "@" is checked here, which is looser than the isEmail check on
          // getcodeTv.
          if (!eamilEt.getText().toString().trim().contains("@")) {
            StringUtils.showLongToast(getActivity(),
                getString(R.string.please_input_correct_company_email));
            return;
          }
          StringUtils.showCustomProgressDialog(getActivity());
          validCompanyCode();
        } else {
          // Any other type needs only the company code.
          StringUtils.showCustomProgressDialog(getActivity());
          validCompanyCode();
        }
      }
    });
  }

  //获取验证码按钮的倒计时刷新
  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      // What 1 is a tick: it shows the current value and then decrements it. What 2 ends the
      // countdown. Both are skipped once bo is false.
      if (msg.what == 1 && bo) {
        getcodeTv.setText((seconds--) + "");
      }
      if (msg.what == 2 && bo) {
        seconds = 60;
        getcodeTv.setEnabled(true);
        getcodeTv.setText(R.string.get_code);
      }
    }
  };

  /**
   * Example: the label shows 60 at once and seconds becomes 59. Each later tick, about a second
   * apart, shows 59, 58 and so on. The worker leaves its loop once seconds is no longer above 0 or
   * bo is false, then sends what 2, which resets seconds to 60 and enables the button again.
   */
  private void secondsDown() {
    getcodeTv.setEnabled(false);
    getcodeTv.setText((seconds--) + "");
    // The thread only sleeps and posts messages; every view change and every later decrement
    // happen on the UI thread in handler.
    new Thread() {
      @Override public void run() {
        while (bo && seconds > 0) {
          try {
            sleep(1000);
            handler.sendEmptyMessage(1);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        // Sent whether the loop ended by reaching 0 or because bo went false; in the second case
        // handler ignores it.
        handler.sendEmptyMessage(2);
      }
    }.start();
  }

  /**
   * 企业身份校验
   */
  private void validCompanyCode() {
    // interfacekey comes from passing the endpoint URL and the stored user id (default "0")
    // through Utils.md5Str and then Utils.getMD5Str; the other two requests build it the same way.
    String interFaceKey = Utils.md5Str("http://api.company.example:81/index.php/v5/company/validCompanyCode",
        SPUtils.get(getContext(), "userid", "0"));
    JsonObject jsonObj = new JsonObject();
    jsonObj.addProperty("interfacekey", Utils.getMD5Str(interFaceKey));
    jsonObj.addProperty("temptime", Utils.getTempTime());
    jsonObj.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
    jsonObj.addProperty("company_code", codeEt.getText().toString().trim());
    jsonObj.addProperty("company_id", info.id);
    // Type "2" adds cwid from yuangongEt, and type "3" adds company_email and accesskey. Other
    // types send only the common fields, company_code and company_id.
    if (info.type.equals("2")) {
      jsonObj.addProperty("cwid", yuangongEt.getText().toString().trim());
    } else if (info.type.equals("3")) {
      jsonObj.addProperty("company_email", eamilEt.getText().toString().trim());
      jsonObj.addProperty("accesskey", yzmEt.getText().toString().trim());
    }
    // The whole JsonObject goes as one form parameter named data.
    OkHttpUtils.post()
        .url("http://api.company.example:81/index.php/v5/company/validCompanyCode")
        .addParams("data", jsonObj.toString())
        .build()
        .execute(new StringCallback() {
          // A network failure only closes the progress dialog and shows the user no message.
          @Override public void onError(Call call, Exception e, int i) {
            StringUtils.dismissCustomProgressDialog();
          }

          @Override public void onResponse(String s, int i) {
            Logger.i("validCompanyCode" + s);
            try {
              JSONObject object = new JSONObject(s);
              String code = object.getString("code");
              String message = object.getString("message");

              // On success the progress dialog stays open; companyBaseInfo dismisses it when its
              // own request finishes.
              if (code.equals("1")) { //成功
                companyBaseInfo();
              } else if (code.equals("-1")) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(getContext(), message);
              } else if (code.equals("-2")) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(getContext(), message);
              } else if (code.equals("-3")) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(getContext(), message);
              } else if (code.equals("-4")) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(getContext(), message);
              } else if (code.equals("-5")) {
                // Code -5 closes the dialog and shows no message.
                StringUtils.dismissCustomProgressDialog();
              } else if (code.equals("-6")) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(getContext(), message);
              } else if (code.equals("-7")) {
                // Codes -7 and -8 show a CodeDialog with a fixed string instead of the server
                // message; every other failure code toasts the server message.
                StringUtils.dismissCustomProgressDialog();
                codeDialog = new CodeDialog(getActivity(), getString(R.string.com_vid_email));
                codeDialog.show();
              } else if (code.equals("-8")) {
                StringUtils.dismissCustomProgressDialog();
                codeDialog = new CodeDialog(getActivity(), getString(R.string.com_nocwid));
                codeDialog.show();
              } else {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(getContext(), message);
              }
            } catch (Exception e) {
              // Any parse failure, including a missing code or message key, ends with the generic
              // data_failed toast.
              e.printStackTrace();
              StringUtils.dismissCustomProgressDialog();
              StringUtils.showLongToast(getContext(), getString(R.string.data_failed));
            }
          }
        });
  }

  /**
   * 邮箱企业接口
   *
   * @param email 邮箱
   */
  private void sendAccessKeyIhuoli(String email) {
    // Uses the same key scheme as validCompanyCode and adds only the email to the common fields.
    String interFaceKey = Utils.md5Str("http://api.company.example:81/index.php/v5/user/sendAccessKey",
        SPUtils.get(getContext(), "userid", "0"));
    JsonObject jsonObj = new JsonObject();
    jsonObj.addProperty("interfacekey", Utils.getMD5Str(interFaceKey));
    jsonObj.addProperty("temptime", Utils.getTempTime());
    jsonObj.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
    jsonObj.addProperty("email", email);
    Logger.i("请求参数" + jsonObj.toString());
    OkHttpUtils.post()
        .url("http://api.company.example:81/index.php/v5/user/sendAccessKey")
        .addParams("data", jsonObj.toString())
        .build()
        .execute(new StringCallback() {
          @Override public void onError(Call call, Exception e, int i) {
            StringUtils.dismissCustomProgressDialog();
          }

          @Override public void onResponse(String s, int i) {
            Logger.i("sendAccessKeyIhuoli" + s);
            // Dismissed before parsing, so a malformed response still closes the dialog; a parse
            // error then only prints its stack trace.
            StringUtils.dismissCustomProgressDialog();
            try {
              JSONObject object = new JSONObject(s);
              String code = object.getString("code");
              if (code.equals("1")) { //成功
                StringUtils.showLongToast(getContext(), getString(R.string.check_messge));
              } else {//失败
                StringUtils.showLongToast(getContext(), getString(R.string.check_failedmessge));
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * 加入企业解析
   */
  private void companyBaseInfo() {
    // Sends only the common fields, as a GET with the JSON in the data parameter.
    String interFaceKey = Utils.md5Str("http://api.company.example:81/index.php/v5/company/companyBaseInfo",
        SPUtils.get(getContext(), "userid", "0"));
    JsonObject jsonObj = new JsonObject();
    jsonObj.addProperty("interfacekey", Utils.getMD5Str(interFaceKey));
    jsonObj.addProperty("temptime", Utils.getTempTime());
    jsonObj.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
    Logger.i("请求参数" + jsonObj.toString());
    OkHttpUtils.get()
        .url("http://api.company.example:81/index.php/v5/company/companyBaseInfo")
        .addParams("data", jsonObj.toString())
        .build()
        .execute(new StringCallback() {
          @Override public void onError(Call call, Exception e, int i) {
            StringUtils.dismissCustomProgressDialog();
          }

          @Override public void onResponse(String s, int i) {
            Logger.i("companyBaseInfo" + s);
            StringUtils.dismissCustomProgressDialog();
            try {
              JSONObject object = new JSONObject(s);
              String code = object.getString("code");
              if (code.equals("1")) {
                // The data field is read as a string and parsed again as its own JSON object.
                JSONObject jsonObject = new JSONObject(object.getString("data"));
                String isCertifiedCompany = jsonObject.getString("isCertifiedCompany");
                // Saved through SPUtils. A missing isCertifiedCompany key throws and is caught
                // below, which skips the toast, the event and all navigation.
                SPUtils.put(getContext(),"isCertifiedCompany",isCertifiedCompany);
                StringUtils.showLongToast(getContext(), getString(R.string.com_seuff));
                // Posted on the default EventBus before any screen is closed.
                EventBus.getDefault().post(new EventComFresh());
                // Each join-flow screen that is still tracked through its static field is
                // finished.
                if (CompanyBuildFragment.companyBuildFragment != null) {
                    CompanyBuildFragment.companyBuildFragment.finish();
                }
                if (CompanySerchActivity.activity != null) {
                  CompanySerchActivity.activity.finish();
                }
                // These two are finished only when both static references are set; if just one is
                // set, neither is finished.
                if (CompanyChangeActivity.activity != null && CompanyAddCompanyActivity.activity != null) {
                  CompanyChangeActivity.activity.finish();
                  CompanyAddCompanyActivity.activity.finish();
                }
                // PhysicalActivity and CompanyNewBuildActivity are each replaced by MTabActivity
                // with CurrentItem 1; each one that is non-null starts its own MTabActivity.
                if (PhysicalActivity.activity != null) {
                  PhysicalActivity.activity.finish();
                  Intent intent = new Intent(getContext(), MTabActivity.class);
                  intent.putExtra("CurrentItem",1);
                  startActivity(intent);
                }

                if (CompanyNewBuildActivity.activity != null) {
                  CompanyNewBuildActivity.activity.finish();
                  Intent intent = new Intent(getContext(), MTabActivity.class);
                  intent.putExtra("CurrentItem",1);
                  startActivity(intent);
                }
                // The host activity closes last, after any new activity has started. A code other
                // than "1" does nothing beyond dismissing the dialog.
                getActivity().finish();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }
}
