/*
 * Shows the sign-up form for one event and submits it. A sticky EventActRegist event supplies
 * signup_id and starts a fetch of the form's field list. MyAdapter renders each field as a text
 * row, or as a male/female radio row for the gender field. Input is collected in hashMap, keyed by
 * each field's field_value and written by TextSwitcher and the radio listener. The host uses
 * isEmpty to check the map against the field list, requestNetForRegist to post it, and
 * setActPersoninfoRegistListener to receive the returned status.
 */
package com.ds.sm.activity.company.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EventActRegist;
import com.ds.sm.entity.SignFieldInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.MyListView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:报名活动-填写报名信息
 */
public class ActRegistPersonalFragment extends Fragment {
    @Bind(R.id.lv_fragment_act_personal)
    MyListView mLvFragmentActPersonal;
    private View mView;
    private ActPersoninfoRegistListener mActPersoninfoRegistListener;
    private String signup_id;
    private MyAdapter mAdapter;
    /**
     * Fields returned by the server, created in onViewCreated; their order defines the row
     * positions that the EditText tags point into.
     */
    List<SignFieldInfo> listinfo;
    //保存需要提交的数据
    HashMap<String, String> hashMap = new HashMap<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_act_regist_personal, container, false);
        ButterKnife.bind(this, mView);

        // Registering here delivers an already posted sticky EventActRegist on the main thread,
        // which starts the field request; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listinfo = new ArrayList<>();
        mAdapter = new MyAdapter();
        mLvFragmentActPersonal.setAdapter(mAdapter);

    }

    //接收活动id
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onActEvent(EventActRegist mActRegist) {
        // Each delivery starts a new request, and updateActInfo appends the returned fields to
        // listinfo after any rows already there.
        this.signup_id = mActRegist.signup_id;
        StringUtils.showCustomProgressDialog(getActivity());
        requestNetForInfo();
    }

    //请求网络数据
    private void requestNetForInfo() {
        // interfacekey is derived from this endpoint URL and the stored user id through the Utils
        // helpers; the user id falls back to "0" when none is stored.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/company/signField", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime",Utils.getTempTime() );
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("signup_id", signup_id);
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/company/signField")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<SignFieldInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<SignFieldInfo>> message) {
                        // The progress dialog is closed on both paths; only code "1" fills the
                        // form, and other codes leave it unchanged with no message.
                        StringUtils.dismissCustomProgressDialog();
                        if (message.code.equals("1")) {
                            updateActInfo(message.data);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        StringUtils.dismissCustomProgressDialog();
                    }
                });

    }

    private void updateActInfo(ArrayList<SignFieldInfo> message) {
        // A null or empty field list leaves the form unchanged.
        if(message == null || message.size() == 0) {
            return;
        }
        listinfo.addAll(message);
        mAdapter.notifyDataSetChanged();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering pairs with the register call in onCreateView, so a recreated view
        // registers again and receives the sticky event if EventBus still holds it.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }


    /**
     * Returns true at the first field that is missing or invalid, after a toast naming it; false
     * means every field in listinfo passed. Beyond presence, only two fields are checked: contact
     * must be 11 digits, so a 10-character value fails, and id_card must be 15 or 18 characters
     * long.
     */
    public boolean isEmpty() {
        for (int i = 0; i < listinfo.size(); i++) {
            SignFieldInfo info = listinfo.get(i);
            if(!hashMap.containsKey(info.field_value)){
                StringUtils.showLongToast(getContext(),getString(R.string.please_input) + info.field_name);
                return true;
            }else{
                String value = hashMap.get(info.field_value).toString();
                if(info.field_value.equals("contact")){
                    if(value.length() != 11 || !Utils.isNumeric(value)){
                        StringUtils.showLongToast(getContext(),getString(R.string.input_phonenum_error));
                        return true;
                    }
                }else if(info.field_value.equals("id_card")){
                    if(value.length() != 15 && value.length() != 18 ){
                        StringUtils.showLongToast(getContext(),getString(R.string.input_idcard_error));
                        return true;
                    }
                }
            }


        }
        return false;
    }

    /**
     * Sends signup_id plus every hashMap entry as top-level properties of the data JSON; this
     * method does not call isEmpty, so checking the input is left to the caller.
     */
    public void requestNetForRegist() {
        StringUtils.showCustomProgressDialog(getActivity());
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/company/addUserSignup", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime",Utils.getTempTime() );
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("signup_id", signup_id);
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            jsonObject.addProperty(entry.getKey(),entry.getValue());
        }
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.post()
                .url("http://api.example:81/index.php/v5/company/addUserSignup")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        // getContext returns null once the fragment is detached, and then the
                        // error toast is skipped.
                        if (getContext() != null) {
                            StringUtils.showLongToast(getContext(),getContext().getString(R.string.data_error));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        StringUtils.dismissCustomProgressDialog();
                        // The listener hears only replies with code "1" and a non-empty data
                        // object, and receives that object's status field; other replies end once
                        // the dialog is closed.
                        if (GsonUtil.getFieldValue(response.toString(), "code").equals("1")) {
                            String dataJson = GsonUtil.getFieldValue(response.toString(), "data");
                            if (!TextUtils.isEmpty(dataJson)) {
                                String status = GsonUtil.getFieldValue(dataJson, "status");
                                if(mActPersoninfoRegistListener != null) {
                                    mActPersoninfoRegistListener.isRegistSuccess(status);
                                }
                            }

                        }
                    }
                });

    }

    /**
     * One listener slot: a later call replaces the earlier listener, and null turns the callback
     * off.
     */
    public void setActPersoninfoRegistListener(ActPersoninfoRegistListener personinfoRegistListener) {
        this.mActPersoninfoRegistListener = personinfoRegistListener;
    }


    public interface ActPersoninfoRegistListener {
        void isRegistSuccess(String status);

    }


    class MyAdapter extends BaseAdapter {
        /**
         * Position of the last EditText row released by a touch, or -1 before any touch; getView
         * uses it to give focus back to that row when the list rebinds.
         */
        private Integer index = -1;

        @Override
        public int getCount() {
            if(listinfo == null){
                return 0;
            }else {
                return listinfo.size();
            }

        }

        @Override
        public Object getItem(int position) {
            return listinfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row gets its ViewHolder, the touch listener and one TextSwitcher tied to
                // that holder; the watcher is added only here, so a recycled row keeps a single
                // watcher.
                convertView = View.inflate(getContext(), R.layout.item_act_regist_personal, null);
                holder = new ViewHolder();
                holder.ll_info = (LinearLayout) convertView.findViewById(R.id.ll_container_name);
                holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
                holder.tv_lable.setTag(position);
                holder.et_info = (EditText) convertView.findViewById(R.id.et_info);
                holder.et_info.setTag(position);
                holder.ll_sex = (LinearLayout) convertView.findViewById(R.id.ll_container_sex);
                holder.tv_sex_lable = (TextView) convertView.findViewById(R.id.tv_gender_lable);
                holder.rg_sex = (RadioGroup) convertView.findViewById(R.id.rg_sex);
                holder.rb_male = (RadioButton) convertView.findViewById(R.id.rb_male);
                holder.rb_female = (RadioButton) convertView.findViewById(R.id.rb_female);

                holder.et_info.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Records the row from the position tag on ACTION_UP; returning false lets
                        // the EditText still handle the touch and take focus.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            index = (Integer) v.getTag();
                        }
                        return false;
                    }
                });
                /**
                 * 处理输入变化
                 */
                holder.et_info.addTextChangedListener(new TextSwitcher(holder));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Re-tagging on reuse keeps the EditText tag equal to the row it now shows, and
                // TextSwitcher reads that tag to choose the field key it writes.
                holder.et_info.setTag(position);
            }
            final SignFieldInfo mSignFieldInfo = listinfo.get(position);
            // The gender row is recognised by its display name matching the localized gender
            // string, not by its field_value.
            if (mSignFieldInfo.field_name.equals(getString(R.string.gender))) {
                holder.ll_sex.setVisibility(View.VISIBLE);
                holder.ll_info.setVisibility(View.GONE);
                // Defaults gender to the male label only when no value is stored, so rebinding
                // does not overwrite a female choice.
                if (!hashMap.containsKey(mSignFieldInfo.field_value)) {
                    hashMap.put(mSignFieldInfo.field_value,getString(R.string.male));
                }
                    //性别
                    holder.rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                            if (holder.rb_male.getId() == checkedId) {
                                hashMap.put(mSignFieldInfo.field_value,holder.rb_male.getText().toString());
                            } else {
                                hashMap.put(mSignFieldInfo.field_value,holder.rb_female.getText().toString());
                            }
                        }
                    });

            } else {
                holder.ll_info.setVisibility(View.VISIBLE);
                holder.ll_sex.setVisibility(View.GONE);
                holder.tv_lable.setText(mSignFieldInfo.field_name);
                holder.et_info.setHint(getString(R.string.please_input) + mSignFieldInfo.field_name);

            }
            // Focus is cleared on every bind and restored only on the row at index, so a recycled
            // EditText does not keep focus meant for another row.
            holder.et_info.clearFocus();
            if (index != -1 && index == position) {
                // 如果当前的行下标和点击事件中保存的index一致，手动为EditText设置焦点，否则不设置
                holder.et_info.requestFocus();
            }


            return convertView;
        }

        /**
         * Set by each getView call to the holder of the row being bound.
         */
        public ViewHolder holder;

        class ViewHolder {
            LinearLayout ll_info;
            EditText et_info;
            TextView tv_lable;
            RadioGroup rg_sex;
            TextView tv_sex_lable;
            RadioButton rb_male;
            RadioButton rb_female;
            LinearLayout ll_sex;
        }
    }

    /**
     * Watches one row's EditText and copies its text into hashMap, under the field_value of the
     * row named by the EditText's current tag.
     */
    class TextSwitcher implements TextWatcher {
        private MyAdapter.ViewHolder mHolder;

        public TextSwitcher(MyAdapter.ViewHolder holder) {
            this.mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int position = (Integer) mHolder.et_info.getTag();
            // Non-empty text is stored; clearing the text removes the key, so isEmpty then reports
            // that field as missing.
            if (s != null && !"".equals(s.toString())) {
                // 保存现在的栏目和添加的数据
                hashMap.put(listinfo.get(position).field_value, s.toString());
            } else {
                hashMap.remove(listinfo.get(position).field_value);
            }
        }
    }
}
