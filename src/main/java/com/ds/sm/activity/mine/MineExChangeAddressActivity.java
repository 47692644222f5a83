/*
 * Edits the delivery contact used for gold-coin exchanges. The region is picked from three chained
 * dialogs (province, then city, then district), and the chosen region is stored as an id triple.
 * initProvinceDatas fills the inherited region maps before initViews uses them: the "Down" maps
 * turn ids into names for display, and the "UP" maps turn picked names back into ids. Saving runs
 * a check first, then posts all fields to the server, and writes them to SPUtils only when the
 * reply's code is "1".
 */
package com.ds.sm.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Delivery details for gold-coin exchanges: realname, contact_phone, contact_address ("provinceId,cityId,districtId")
 * and detail_address, saved with user/editUserInfo and kept in SPUtils where DeataileGoldsExChangeActivity reads them.
 */
public class MineExChangeAddressActivity extends BaseActivity {
    private EditText realname, contact, address;
    private TextView area;
    private String contact_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineexchangeaddress);
        // This must run before initViews, which reads the region maps to turn the stored ids into
        // names.
        initProvinceDatas();
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        realname = (EditText) findViewById(R.id.realname);
        contact = (EditText) findViewById(R.id.contact);
        address = (EditText) findViewById(R.id.address);
        area = (TextView) findViewById(R.id.area);
        realname.setText((String) SPUtils.get(mApp, "realname", ""));
        contact.setText((String) SPUtils.get(mApp, "contact_phone", ""));
        address.setText((String) SPUtils.get(mApp, "detail_address", ""));
        contact_address = (String) SPUtils.get(mApp, "contact_address", "");
        // For example, "11,1101,110101" splits into three ids, each looked up for its name. An
        // empty value splits into one empty element, so the area text keeps its layout default.
        String[] str = contact_address.split(",");
        if (str.length == 3 && mProvinceDatasDown.get(str[0]) != null) {
            area.setText(mProvinceDatasDown.get(str[0]) + " " + mCitisDatasMapDown.get(str[1]) + " " + mDistrictDatasMapDown.get(str[2]));
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null province list means no region data was loaded, so the tap does nothing.
                if (mProvinceDatas != null) {
                    choose(mProvinceDatas, 0, "");
                }
            }
        });
        findViewById(R.id.sure_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field must be filled and a region picked; a stored literal "null" counts
                // as not picked. Only after that is the phone format checked, and only then is the
                // request sent.
                if (text(realname).equals("") || text(contact).equals("") || text(address).equals("")
                        || contact_address.equals("") || contact_address.equals("null")) {
                    StringUtils.showLongToast(mApp, getString(R.string.please_improve_the_receiving_information));
                } else if (!StringUtils.isMobile(text(contact))) {
                    StringUtils.showLongToast(mApp, getString(R.string.please_cprrect_input_phonenum));
                } else {
                    editUserInfo();
                }
            }
        });
    }

    /**
     * Trimmed, so a field holding only spaces counts as empty.
     */
    private static String text(TextView tv) {
        return tv.getText().toString().trim();
    }

    /** level 0 province, 1 city, 2 district; names holds the names picked so far. */
    private void choose(final String[] items, final int level, final String names) {
        if (items == null || items.length == 0) {
            return;
        }
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = items[which];
                if (level == 0) {
                    // The province and city names are kept in fields because the district step
                    // needs all three names to look up their ids.
                    mCurrentProviceName = name;
                    choose(mCitisDatasMap.get(name), 1, name);
                } else if (level == 1) {
                    mCurrentCityName = name;
                    choose(mDistrictDatasMap.get(name), 2, names + " " + name);
                } else {
                    // For example, ids 11, 1101 and 110101 give "11,1101,110101", while the label
                    // shows the three picked names separated by spaces.
                    contact_address = mProvinceDatasMapUP.get(mCurrentProviceName) + "," + mCitisDatasMapUP.get(mCurrentCityName)
                            + "," + mDistrictDatasMapUP.get(name);
                    area.setText(names + " " + name);
                }
            }
        }).show();
    }

    private void editUserInfo() {
        String url = "http://api.example:81/index.php/v5/user/editUserInfo";
        JsonObject json = new JsonObject();
        // The key is built from the URL and the user id using the Utils MD5 helpers, and it is
        // sent along with a temptime value.
        json.addProperty("interfacekey", Utils.getMD5Str(Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"))));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("realname", text(realname));
        json.addProperty("contact_phone", text(contact));
        json.addProperty("contact_address", contact_address);
        json.addProperty("detail_address", text(address));
        StringUtils.showCustomProgressDialog(this);
        // The tag lets onDestroy cancel this request if the screen closes first.
        OkHttpUtils.post().url(url).tag(this).addParams("data", json.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("editUserInfo" + response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server message is shown for any reply that parses; a reply that cannot
                    // be parsed only logs a stack trace, and the dialog is already closed.
                    StringUtils.showLongToast(mApp, jsonObject.getString("message"));
                    // On code "1" the saved values are stored locally so this screen and the
                    // exchange screen see them, then the screen closes; any other code leaves the
                    // form open.
                    if (jsonObject.getString("code").equals("1")) {
                        SPUtils.put(mApp, "realname", text(realname));
                        SPUtils.put(mApp, "contact_phone", text(contact));
                        SPUtils.put(mApp, "contact_address", contact_address);
                        SPUtils.put(mApp, "detail_address", text(address));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops a pending callback from touching the finished activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
