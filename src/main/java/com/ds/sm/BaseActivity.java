/*
 * Base class for the app's screens. onCreate takes the AppContext and its analytics tracker, sets
 * the status bar mode and applies the saved language; onResume then reports the subclass's screen
 * name through that tracker. It also offers helpers for a reusable waiting dialog, toasts,
 * background tasks and the title-bar back arrow. Subclasses can fill name/ID lookup maps from the
 * bundled province XML and build label arrays for date, hour and minute pickers.
 */
package com.ds.sm;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.LruCache;
import android.widget.Toast;

import com.ds.sm.entity.CityModel;
import com.ds.sm.entity.DistrictModel;
import com.ds.sm.entity.ProvinceModel;
import com.ds.sm.entity.XmlParserHandler;
import com.ds.sm.http.DiskLruCache;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hyphenate.easeui.BarTextColorUtils;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    //谷歌统计
    private Tracker mTracker;

    /**
     * 全局上下文
     */
    public AppContext mApp;

    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

    /**
     * key - 省 value - 省ID
     */
    protected Map<String, String> mProvinceDatasMapUP = new HashMap<String, String>();
    /**
     * Reverse of mProvinceDatasMapUP: province ID to province name.
     */
    protected Map<String, String> mProvinceDatasDown = new HashMap<String, String>();
    /**
     * key - 市 value - 市ID
     */
    protected Map<String, String> mCitisDatasMapUP = new HashMap<String, String>();
    /**
     * Reverse of mCitisDatasMapUP: city ID to city name.
     */
    protected Map<String, String> mCitisDatasMapDown = new HashMap<String, String>();
    /**
     * key - 区 value - 区ID
     */
    protected Map<String, String> mDistrictDatasMapUP = new HashMap<String, String>();
    /**
     * Reverse of mDistrictDatasMapUP: district ID to district name.
     */
    protected Map<String, String> mDistrictDatasMapDown = new HashMap<String, String>();

    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName;

    /**
     * 当前省的ID
     */
    protected String mCurrentProviceID;
    /**
     * 当前市的ID
     */
    protected String mCurrentCityID;
    /**
     * 当前区的ID
     */
    protected String mCurrentDistrictID;

    /**
     * Picker labels filled by getAllDate or getYear: index 0 is the "today" string resource, later
     * entries are month-day strings.
     */
    protected String[] allDates;
    /**
     * Maps each allDates index to the full year-month-day string for the same day.
     */
    protected Map<Integer, String> valueDates = new HashMap<Integer, String>();
    /**
     * Hour and minute labels, two digits each, filled by getAllHours and getAllMin.
     */
    protected String[] allHours;
    protected String[] allMin;
    /**
     * Neither cache is assigned in this class.
     */
    public LruCache<String, Bitmap> mMemoryCache;//MemoryLimit
    public DiskLruCache mDiskLruCache;//DiskLimit

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the manifest's application class is
        // AppContext.
        mApp = (AppContext) getApplication();
        // onResume uses mTracker, so it must be set here, before the first resume.
        mTracker = mApp.getDefaultTracker();

        // StatusBarLightMode
        BarTextColorUtils.StatusBarLightMode(this);

        // 按保存的语言设置更新界面语言
        Utils.updateActivity(this, (String) SPUtils.get(this, "lange", "\u4e2d\u6587"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        //谷歌数据统计 ScreenName onResume

        String mScreenName = this.getClass().getSimpleName();
        // The runtime subclass's simple name is used, so each screen reports itself; a subclass
        // named LoginActivity reports "LoginActivity".
        Logger.i("ScreenName:" + mScreenName);
        mTracker.setScreenName(mScreenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Older screens (activity.WebViewActivity, LoginActivity, ...) set up their views and events in their own
     * methods, or in none.
     */
    protected void initViews() {
    }

    protected void initEvents() {
    }

    private ProgressDialog progressDialog;

    /**
     * A waiting dialog with this text, used by the older screens while a request runs.
     */
    public void showProgress(String text) {
        // The dialog is created once and reused for each call. It cannot be cancelled with back,
        // so only dismissProgress closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    /**
     * The older "Mine" pages' name for showProgress.
     */
    public void showLoadingDialog(String text) {
        showProgress(text);
    }

    public void dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs an older screen's load task on the older layer's thread pool.
     */
    public void runAsync(Runnable task) {
        com.ds.sm.util.TaskExecutor.getInstance().execute(task);
    }

    /**
     * Runs an older screen's background task (its list loads).
     */
    public void runTask(android.os.AsyncTask<Void, ?, ?> task) {
        // An AsyncTask instance can be executed only once; passing the same task again throws
        // IllegalStateException.
        task.execute();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The older screens' title-bar back arrow (header_iv_back) gets this listener.
     */
    public void setBackListener(android.view.View.OnClickListener listener) {
        // findViewById returns null if the current layout lacks header_iv_back, so this must run
        // after setContentView with a layout that has it.
        findViewById(R.id.header_iv_back).setOnClickListener(listener);
    }

    /**
     * No network: the user is told, and the screen shows what it kept in its cache.
     */
    public void refreshDataFromCache() {
        // The base version only shows the check-network string as a short toast.
        showToast(getString(R.string.check_network));
    }

    /**
     * 解析省市区的XML数据
     */

    protected void initProvinceDatas() {
        // Fills the lookup maps from the asset. The first province, its first city and that city's
        // first district become the current selection.
        List<ProvinceModel> provinceList = null;
        AssetManager asset = this.getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();
            // An empty list leaves the current names and IDs unset. The loop below still builds a
            // zero-length province array.
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProviceID = provinceList.get(0).getProvinceID();
                mCurrentProviceName = provinceList.get(0).getProvinceName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityID = cityList.get(0).getCityID();
                    mCurrentCityName = cityList.get(0).getCityName();
                    List<DistrictModel> districtList = cityList.get(0)
                            .getDistrictList();
                    mCurrentDistrictID = districtList.get(0).getDistrictID();
                    mCurrentDistrictName = districtList.get(0)
                            .getDistrictName();
                }
            }
            // For each province, its name goes into mProvinceDatas and both name/ID maps. Its city
            // names form the array stored under the province name. Each city's district names form
            // the array stored under the city name.
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getProvinceName();

                mProvinceDatasMapUP.put(provinceList.get(i).getProvinceName(), provinceList.get(i).getProvinceID());

                mProvinceDatasDown.put(provinceList.get(i).getProvinceID(), provinceList.get(i).getProvinceName());

                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getCityName();
                    // Maps keyed by name keep only the last entry per name. If two cities share a
                    // name, the later one's ID and district array win.
                    mCitisDatasMapUP.put(cityList.get(j).getCityName(), cityList.get(j).getCityID());
                    mCitisDatasMapDown.put(cityList.get(j).getCityID(), cityList.get(j).getCityName());
                    List<DistrictModel> districtList = cityList.get(j)
                            .getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        mDistrictDatasMapUP.put(districtList.get(k).getDistrictName(), districtList.get(k).getDistrictID());
                        mDistrictDatasMapDown.put(districtList.get(k).getDistrictID(), districtList.get(k).getDistrictName());
                        distrinctNameArray[k] = districtList.get(k).getDistrictName();
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);

                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getProvinceName(), cityNames);

            }
        } catch (Throwable e) {
            // Any failure is only printed. Maps and arrays keep whatever was filled before it, and
            // mProvinceDatas may stay null.
            e.printStackTrace();
        }
    }

    /**
     * Builds parallel lists, a short label and a full date per day, starting with today and
     * stepping one day at a time.
     */
    protected void getAllDate() {
        List<String> dateData = new ArrayList<String>();
        List<String> allDate = new ArrayList<String>();
        final Calendar cal = Calendar.getInstance();
        final int curYear = cal.get(Calendar.YEAR);
        String today = getResources().getString(R.string.today_day);
        dateData.add(today);
        // Entry 0 pairs the "today" label with DateUtils.TodayDate3().
        allDate.add(DateUtils.TodayDate3());
        // 设置日期从今天开始
        int year = curYear;
        // year is read before the day is added, so the loop stops one step after the date crosses
        // into curYear + 2. Starting in year Y, the list runs through 2 January of Y + 2.
        while (year < curYear + 2) {
            year = cal.get(Calendar.YEAR);
            // 天数+1
            cal.add(Calendar.DAY_OF_MONTH, 1);
            Date date = cal.getTime();
            // Both formats use the default locale. The full form goes to valueDates and the short
            // form to allDates, at the same index.
            allDate.add(new SimpleDateFormat("yyyy年MM月dd日").format(date));
            dateData.add(new SimpleDateFormat("MM月dd日").format(date));
        }
        allDates = dateData.toArray((new String[dateData.size()]));
        for (int i = 0; i < allDates.length; i++) {
            // Both lists grow together, so each index i links label i to its full date.
            valueDates.put(i, allDate.get(i));
        }
    }

    protected void getAllHours() {

        allHours = new String[24];
        for (int i = 0; i < 24; i++) {
            // Pads to two digits, giving "00" through "23".
            if (i < 10) {
                allHours[i] = "0" + i;
            } else {
                allHours[i] = "" + i;
            }
        }
    }

    protected void getAllMin() {
        allMin = new String[60];
        for (int j = 0; j < 60; j++) {
            // Pads to two digits, giving "00" through "59".
            if (j < 10) {
                allMin[j] = "0" + j;
            } else {
                allMin[j] = "" + j;
            }
        }
    }

    /**
     * Performs the same steps as getAllDate and overwrites the same allDates and valueDates.
     * Calling both gives the same result as calling either.
     */
    protected void getYear() {
        List<String> dateDa = new ArrayList<String>();
        List<String> allDate = new ArrayList<String>();
        final Calendar cal = Calendar.getInstance();
        final int curYear = cal.get(Calendar.YEAR);
        String today = getResources().getString(R.string.today_day);
        dateDa.add(today);
        allDate.add(DateUtils.TodayDate3());
        // 设置日期从今天开始
        int year = curYear;
        while (year < curYear + 2) {
            year = cal.get(Calendar.YEAR);
            // 天数+1
            cal.add(Calendar.DAY_OF_MONTH, 1);
            Date date = cal.getTime();
            allDate.add(new SimpleDateFormat("yyyy年MM月dd日").format(date));
            dateDa.add(new SimpleDateFormat("MM月dd日").format(date));
        }
        // A second call puts the same values under the same index keys, so valueDates does not
        // grow.
        allDates = dateDa.toArray((new String[dateDa.size()]));
        for (int i = 0; i < allDates.length; i++) {
            valueDates.put(i, allDate.get(i));
        }
    }
}
