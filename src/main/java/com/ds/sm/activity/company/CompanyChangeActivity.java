/*
 * Lists the companies the current user belongs to and lets them switch the active company or
 * remove one, closing the screen afterwards. onResume calls myCompany, which fetches the list into
 * CompanyAdapter; an empty list finishes the activity. The flag bool is a shared edit mode: the
 * header toggle flips it, the adapter shows delete icons while it is set, and taps on the add row
 * or a list item while it is set only leave edit mode. A normal item tap runs changeCompany, and a
 * confirmed delete runs removeCompanyCode; on code "1" both chain into companyBaseInfo, which
 * stores isCertifiedCompany, posts EventComFresh and finishes.
 */
package com.ds.sm.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.CompanyInfo;
import com.ds.sm.entity.EventComFresh;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 我的企业--切换我的企业
 */
public class CompanyChangeActivity extends BaseActivity {
    /**
     * Single adapter created in initViews; its list is replaced on every successful myCompany
     * response.
     */
    private CompanyAdapter adapter;
    private ListView mListView;
    private RelativeLayout change_RL, add_company;
    /**
     * Edit mode flag, read by CompanyAdapter.getView on each redraw to show or hide the delete
     * icons. The listeners below flip or clear it, myCompany clears it, and each change is
     * followed by notifyDataSetChanged so the rows redraw.
     */
    boolean bool = false;//删除
    private AlertView mAlertView;
    /**
     * Id of the company chosen for removal, written by a row's delete icon just before the dialog
     * opens and sent by removeCompanyCode. It stays "0" until a delete icon has been tapped.
     */
    private String company_id = "0";

    /**
     * Shows a spinner from onCreate until the first myCompany callback, success or error, calls
     * showContent.
     */
    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companychange);
        // Static handle to the running instance; onDestroy clears it only while it still points at
        // this instance, so a newer instance keeps its reference.
        activity = this;
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        initViews();
        initEvents();
        // The delete confirmation sheet is built once here and reused by every row's delete icon.
        createDialog();
    }

    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        change_RL = (RelativeLayout) findViewById(R.id.change_RL);
        mListView = (ListView) findViewById(R.id.listview);
        add_company = (RelativeLayout) findViewById(R.id.add_company);
        adapter = new CompanyAdapter();
        mListView.setAdapter(adapter);
    }

    public static Activity activity;

    @Override
    protected void initEvents() {
        // Toggles edit mode; the redraw makes getView show or hide the delete icon on every
        // visible row.
        change_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bool) {
                    bool = false;
                } else {
                    bool = true;
                }
                adapter.notifyDataSetChanged();
            }
        });
        add_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While in edit mode, a tap on the add row only leaves edit mode instead of
                // opening CompanyAddCompanyActivity.
                if (bool) {
                    bool = false;
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(mApp, CompanyAddCompanyActivity.class);
                    startActivity(intent);
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // While in edit mode, a tap on a row only leaves edit mode; otherwise it switches
                // to that company.
                if (bool) {
                    bool = false;
                    adapter.notifyDataSetChanged();
                } else {
                    // The progress dialog opened here is closed by changeCompany's error or
                    // non-"1" paths, or by companyBaseInfo once it responds.
                    StringUtils.showCustomProgressDialog(CompanyChangeActivity.this);
                    // Position i indexes the adapter's list directly, which matches because no
                    // header views are added to this ListView.
                    CompanyInfo info = adapter.getListInfo().get(i);
                    changeCompany(info.company_id, info.company_name);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list every time the screen comes back to the front, for example after
        // returning from CompanyAddCompanyActivity.
        myCompany();
    }

    private void createDialog() {
        // Action sheet with a single delete button at position 0, which starts removal; any other
        // position clears edit mode and redraws. The sheet is dismissed in both cases.
        mAlertView = new AlertView(getString(R.string.sure_delete_company), null,
                getResources().getString(R.string.Cancel),
                new String[]{getResources().getString(R.string.delete)},
                null,
                this,
                AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        Logger.i("position" + position);
                        if (position == 0) {
                            StringUtils.showCustomProgressDialog(CompanyChangeActivity.this);
                            removeCompanyCode();
                        } else {
                            bool = false;
                            adapter.notifyDataSetChanged();
                        }
                        mAlertView.dismiss();
                    }
                }).setCancelable(true);
    }

    /**
     * 我的企业列表
     */
    private void myCompany() {
        // Leaves edit mode so the reloaded list draws without delete icons.
        bool = false;
        String url = "http://api.example:81/index.php/v5/company/myCompany";
        // interfacekey is derived by Utils from the URL and the stored user id, falling back to
        // "0" when none is stored. Each request here builds it the same way and sends it with
        // temptime and client_user_id.
        String interfacekey = Utils.getMD5Str(Utils.md5Str(url, SPUtils.get(mApp, "userid", "0")));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", interfacekey);
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + json.toString());
        // GET with the whole JSON object as one "data" query parameter; the tag lets onDestroy
        // cancel it.
        OkHttpUtils.get()
                .url(url)
                .addParams("data", json.toString())
                .tag(this)
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<CompanyInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<CompanyInfo>> result) {
                        progressLayout.showContent();
                        // An empty list finishes the activity instead of showing an empty list.
                        if (result.data.size() == 0) {
                            finish();
                        } else {
                            // setItemLast swaps in the response's list object rather than copying
                            // it.
                            adapter.setItemLast(result.data);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Logger.i("error" + message);
                        // The error path also reveals the content, so the spinner does not stay
                        // up.
                        progressLayout.showContent();
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                    }
                });
    }

    /**
     * 切换公司
     */
    private void changeCompany(String id, String name) {
        // Changes the active company to id; the name parameter is not sent. On code "1" the
        // progress dialog stays open while companyBaseInfo continues the chain; any other code
        // dismisses it and shows the server's message.
        String url = "http://api.example:81/index.php/v5/company/changeCompany";
        String interfacekey = Utils.getMD5Str(Utils.md5Str(url, SPUtils.get(mApp, "userid", "0")));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", interfacekey);
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("company_id", id);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.post()
                .url(url)
                .tag(this)
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("changeCompany" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "code" or "message" is missing,
                            // and so does new JSONObject on non-JSON text; all three land in the
                            // catch, which shows data_failed.
                            if (jsonObject.getString("code").equals("1")) {
                                companyBaseInfo();
                            } else {
                                StringUtils.dismissCustomProgressDialog();
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.dismissCustomProgressDialog();
                            StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * 删除公司
     */
    private void removeCompanyCode() {
        // Same request and response flow as changeCompany, but it sends the company_id field set
        // by the row's delete icon.
        String url = "http://api.example:81/index.php/v5/user/removeCompanyCode";
        String interfacekey = Utils.getMD5Str(Utils.md5Str(url, SPUtils.get(mApp, "userid", "0")));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", interfacekey);
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("company_id", company_id);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.post()
                .url(url)
                .tag(this)
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("changeCompany" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A successful removal also goes through companyBaseInfo, which
                            // reloads the stored certification flag and closes the screen.
                            if (jsonObject.getString("code").equals("1")) {
                                companyBaseInfo();
                            } else {
                                StringUtils.dismissCustomProgressDialog();
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.dismissCustomProgressDialog();
                            StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * Fetches base info for the company that is active now and ends the switch or remove chain.
     * The progress dialog is dismissed as soon as any response or error arrives; the network error
     * path shows no toast.
     */
    private void companyBaseInfo() {
        String url = "http://api.example:81/index.php/v5/company/companyBaseInfo";
        String interfacekey = Utils.getMD5Str(Utils.md5Str(url, SPUtils.get(mApp, "userid", "0")));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", interfacekey);
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.get()
                .url(url)
                .addParams("data", json.toString())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("companyBaseInfo" + response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("1")) {
                                // getString returns the text of "data" whether it is a nested
                                // object or a JSON string, and reparsing it handles both forms.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String isCertifiedCompany = data.getString("isCertifiedCompany");
                                // Caches the certification flag in SPUtils so other screens can
                                // read it without another request.
                                SPUtils.put(mApp, "isCertifiedCompany", isCertifiedCompany);
                                myCompany();
                                StringUtils.showLongToast(mApp, getString(R.string.handle_success));
                                // Tells subscribers on the default EventBus to refresh
                                // company-dependent data before this screen closes.
                                EventBus.getDefault().post(new EventComFresh());
                                finish();
                            } else {
                                StringUtils.showLongToast(mApp, jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback touches the views after
        // destroy.
        OkHttpUtils.getInstance().cancelTag(this);
        if (activity == this) {
            activity = null;
        }
    }

    /************************* 适配器 ********************/
    class CompanyAdapter extends BaseAdapter {
        /**
         * Slide-in animation loaded once and restarted on each delete icon whenever a row is drawn
         * in edit mode.
         */
        Animation anVibe_right;
        private ArrayList<CompanyInfo> listinfo = new ArrayList<>();

        public CompanyAdapter() {
            anVibe_right = AnimationUtils.loadAnimation(CompanyChangeActivity.this, R.anim.push_right_in);
        }

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int i) {
            return listinfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_company, null);
                holder = new ViewHolder();
                holder.company_name = (TextView) view.findViewById(R.id.company_name);
                holder.company_code = (TextView) view.findViewById(R.id.company_code);
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.choose_image = (ImageView) view.findViewById(R.id.choose_image);
                holder.delete_image = (ImageView) view.findViewById(R.id.delete_image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final CompanyInfo info = listinfo.get(i);
            Glide.with(mApp).load(info.app_image).crossFade().into(holder.image);
            holder.company_name.setText(info.company_name);
            holder.company_code.setText(info.company_code);
            // The check mark shows only on the row whose is_active is "1", the currently active
            // company.
            if (info.is_active.equals("1")) {
                holder.choose_image.setVisibility(View.VISIBLE);
            } else {
                holder.choose_image.setVisibility(View.GONE);
            }
            if (bool) {
                holder.delete_image.setVisibility(View.VISIBLE);
                holder.delete_image.startAnimation(anVibe_right);
            } else {
                holder.delete_image.setVisibility(View.GONE);
            }
            // The listener is reattached on every bind, so a recycled row captures its current
            // CompanyInfo rather than the one it showed before.
            holder.delete_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    company_id = info.company_id;
                    mAlertView.show();
                }
            });
            return view;
        }

        /**
         * Appends to the current list object.
         */
        public void addItemLast(ArrayList<CompanyInfo> list) {
            listinfo.addAll(list);
        }

        /**
         * Replaces the list reference; later appends would change the caller's list.
         */
        public void setItemLast(ArrayList<CompanyInfo> list) {
            listinfo = list;
        }

        public ArrayList<CompanyInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private TextView company_name, company_code;
            private ImageView image, choose_image, delete_image;
        }
    }

}
