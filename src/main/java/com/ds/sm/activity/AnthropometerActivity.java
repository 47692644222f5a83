/*
 * Shows a body test result screen: an overall score, a test date, a five-value donut chart, and a
 * text that joins a grade per category with an advice paragraph picked by the overall score band.
 * onCreate chooses the source. When a "total" or "totalid" preference is stored, it calls
 * loadTotalId, which builds a signed URL from the "userId" preference and hands it to
 * ResultRequestCallback on the TaskExecutor. Otherwise showPrefData renders whatever the
 * preferences hold. showConclusion turns the conclusion field into whole numbers, writes them
 * under the keys showPrefData reads ("total", "add_date", "value1" to "value5"), and renders them
 * the same way.
 */
package com.ds.sm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ResultDialog;
import com.ds.sm.dialog.ResultDialogData;
import com.ds.sm.entity.Conclusion;
import com.ds.sm.utils.DateUtil;
import com.ds.sm.utils.IntParser;
import com.ds.sm.utils.Prefs;
import com.ds.sm.utils.TaskExecutor;
import com.ds.sm.utils.UrlSigner;
import com.ds.sm.view.HandyTextView;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.PanelDountChart;

/**
 * 体测Activity类
 */
public class AnthropometerActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private RelativeLayout startLayout;
    private PanelDountChart donutChart;
    HandyTextView dateText;
    HandyTextView scoreText;
    private Button testButton;
    private HandyTextView contentText;
    /**
     * Overall score shown in scoreText; both render methods overwrite it before choosing the
     * advice band.
     */
    int score = 0;//体测总得分
    /**
     * Read only by showConclusion, which dereferences total and value1 to value6 without null
     * checks, so it must be filled before that call.
     */
    Conclusion conclusion;
    /**
     * Set from the "totalid" preference by loadTotalId, "0" when none is stored.
     */
    String totalId;
    String dialogTitle;
    /**
     * Text for showShareDialog; like dialogTitle, these hold null until assigned, and the dialog
     * uses whatever they hold at call time.
     */
    String shareContent, shareTitle;
    /**
     * Handler bound to this activity through ResultHandler; the lint warning about a handler
     * leaking its activity is suppressed here.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new ResultHandler(this);

    //评定当前体测各项目得分
    private String score2Assess(int score) {
        // Bands: up to 40 is 很弱, 41–59 较差, 60–74 一般, 75–84 较强, 85–89 优秀, 90 and above 很棒. The last
        // test always holds when reached, so the empty default is never returned; e.g. 75 fails <
        // 75 and passes < 85, giving 较强.
        String aStr = "";
        if (score <= 40) {
            aStr = "很弱";
        } else if (score < 60) {
            aStr = "较差";
        } else if (score < 75) {
            aStr = "一般";
        } else if (score < 85) {
            aStr = "较强";
        } else if (score < 90) {
            aStr = "优秀";
        } else if (score >= 90) {
            aStr = "很棒";
        }
        return aStr;
    }

    //拼接各项目的评定结果
    private String assess(int value1, int value2, int value3, int value4, int value5) {
        // Parameters are relabelled out of order: value4 is 力量, value5 心肺, value1 柔韧, value2 平衡,
        // value3 核心. Callers pass preferences value1 to value5 in order, so reordering either side
        // changes which label a number gets. The result ends with ';' so the advice text can
        // follow directly.
        StringBuffer sb = new StringBuffer();
        String a1 = score2Assess(value4);
        String a2 = score2Assess(value5);
        String a3 = score2Assess(value1);
        String a4 = score2Assess(value2);
        String a5 = score2Assess(value3);
        sb.append("力量" + a1 + ",");
        sb.append("心肺" + a2 + ",");
        sb.append("柔韧" + a3 + ",");
        sb.append("平衡" + a4 + ",");
        sb.append("核心" + a5 + ";");
        return sb.toString();
    }

    //显示本地保存的体测数据
    private void showPrefData() {
        // "total" is stored as a String and parsed, while the value keys are stored as Integer and
        // cast, so writing another type under these keys would break the casts. The band limits
        // match score2Assess. With nothing cached, total defaults to "0" and every value to 0, so
        // the ≤ 40 branch shows five 很弱 grades.
        score = IntParser.toInt(Prefs.get(this, "total", "0"));
        if (score <= 40) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("这! 你还好意思找借口不锻炼身体吗?!没有健康的身体, " +
                            "如何美好的生活? 马上开始\"每天7分钟基础版\"视频的学习, " +
                            "我们不会放弃任何一颗向往健康的心, 加油! ").toString());
        } else if (score < 60) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("所谓亚健康, 说的就是这样的数据表现; 值得表扬的是, 你坚持完成了所有测试, 为此我们一定不负孤望, " +
                            "为你精心打造后续健身计划, 赶快点击进入\"每天7分钟基础版\"视频的学习, 今天起踏上健康之路.").toString());
        } else if (score < 75) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("\"三天打鱼两天晒网\"说的就是你啦~所谓锻炼健身, 最重要的就是有科学的方法与坚持的决心; " +
                            "勉勉强强的体测数据, 掩盖不了身体欠佳的事实, " +
                            "还不果断点击\"每天7分钟提高版\", 重拾健身锻炼的热情。").toString());
        } else if (score < 85) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("健康吗?悦动派人不会满足于现状! \"每天7分钟提高版\"&\"每天7分钟标准版\"时现阶段帮助提升状态最关键的选择; 或者, " +
                            "你也可以针对自己体能的薄弱环节,选择特定的课程进行锻炼,期待你更好的表现").toString());
        } else if (score < 90) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("干得漂亮! 相信你属于健身爱好者, 对于锻炼也是有着针对自身条件的完整规划, " +
                            "欢迎加入悦动派, 在这里我们将帮助你进一步提高身体素质, 并科学记录数据变化; " +
                            "另, 在锻炼完成标准内容的情况下, " +
                            "建议尝试\"每天7分钟挑战版\"哦! ").toString());
        } else if (score >= 90) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("如此健康的体魄, 看完也是醉了~明星教练阿杰已按耐不住激动的心情, 让我们在健身领域一起深度交流; " +
                            "建议在完成准备活动与热身后, 尝试\"每天7分钟极限版\"的内容, " +
                            "我们看好你哦! ").toString());
        }
        scoreText.setText(new StringBuilder(String.valueOf(score)).toString());
        // The chart takes the values in stored order value1 to value5, unlike assess, which
        // relabels them.
        donutChart.setValues((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0));
        // Already formatted text, since showConclusion stores the formatted date rather than the
        // raw timestamp; empty when nothing is cached.
        dateText.setText((String) Prefs.get(this, "add_date", ""));
    }

    //显示服务器返回的体测结果并保存到本地
    final void showConclusion() {
        String total = conclusion.total;
        // Each server value is cut at its first '.', dropping the fraction without rounding, e.g.
        // "72.9" becomes 72. A value with no '.' gives indexOf -1 and substring throws, so every
        // field read here must contain a decimal point. nianhun and heping are later averaged into
        // one chart slot.
        int nianhun = IntParser.toInt((Object) conclusion.value4.substring(0, conclusion.value4.indexOf(".")));
        int heping = IntParser.toInt((Object) conclusion.value5.substring(0, conclusion.value5.indexOf(".")));
        score = IntParser.toInt((Object) total.substring(0, total.indexOf(".")));
        scoreText.setText(new StringBuilder(String.valueOf(score)).toString());
        // The timestamp is scaled by appending "000" to its text, i.e. multiplied by 1000 (42
        // becomes 42000), before DateUtil.format.
        dateText.setText(DateUtil.format(this, IntParser.toLong(new StringBuilder(String.valueOf(conclusion.add_date)).append("000").toString())));
        // Slot 1 takes server value2, slot 2 value1, slot 3 value3, slot 4 the average of value4
        // and value5, and slot 5 value6. The same mapping is written to the preferences below, so
        // a later showPrefData draws the same chart.
        donutChart.setValues(IntParser.toInt((Object) conclusion.value2.substring(0, conclusion.value2.indexOf("."))), IntParser.toInt((Object) conclusion.value1.substring(0, conclusion.value1.indexOf("."))),
                IntParser.toInt((Object) conclusion.value3.substring(0, conclusion.value3.indexOf("."))), (nianhun + heping) / 2,
                IntParser.toInt((Object) conclusion.value6.substring(0, conclusion.value6.indexOf("."))));
        Prefs.put(this, "total", "" + score);
        Prefs.put(this, "add_date", "" + DateUtil.format(this, IntParser.toLong(new StringBuilder(String.valueOf(conclusion.add_date)).append("000").toString())));
        Prefs.put(this, "value1", IntParser.toInt((Object) conclusion.value2.substring(0, conclusion.value2.indexOf("."))));
        Prefs.put(this, "value2", IntParser.toInt((Object) conclusion.value1.substring(0, conclusion.value1.indexOf("."))));
        Prefs.put(this, "value3", IntParser.toInt((Object) conclusion.value3.substring(0, conclusion.value3.indexOf("."))));
        // Integer division rounds down: 70 and 81 give 151 / 2 = 75.
        Prefs.put(this, "value4", (nianhun + heping) / 2);
        Prefs.put(this, "value5", IntParser.toInt((Object) conclusion.value6.substring(0, conclusion.value6.indexOf("."))));
        // The preferences must already be written here, because each branch re-reads value1 to
        // value5 from them for assess; moving the puts below would show the previously cached
        // grades.
        if (score <= 40) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("这! 你还好意思找借口不锻炼身体吗?!没有健康的身体, " +
                            "如何美好的生活? 马上开始\"每天7分钟基础版\"视频的学习, " +
                            "我们不会放弃任何一颗向往健康的心, 加油! ").toString());
        } else if (score < 60) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("所谓亚健康, 说的就是这样的数据表现; 值得表扬的是, 你坚持完成了所有测试, 为此我们一定不负孤望, " +
                            "为你精心打造后续健身计划, 赶快点击进入\"每天7分钟基础版\"视频的学习, 今天起踏上健康之路.").toString());
        } else if (score < 75) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("\"三天打鱼两天晒网\"说的就是你啦~所谓锻炼健身, 最重要的就是有科学的方法与坚持的决心; " +
                            "勉勉强强的体测数据, 掩盖不了身体欠佳的事实, " +
                            "还不果断点击\"每天7分钟提高版\", 重拾健身锻炼的热情。").toString());
        } else if (score < 85) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("健康吗?悦动派人不会满足于现状! \"每天7分钟提高版\"&\"每天7分钟标准版\"时现阶段帮助提升状态最关键的选择; 或者, " +
                            "你也可以针对自己体能的薄弱环节,选择特定的课程进行锻炼,期待你更好的表现").toString());
        } else if (score < 90) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("干得漂亮! 相信你属于健身爱好者, 对于锻炼也是有着针对自身条件的完整规划, " +
                            "欢迎加入悦动派, 在这里我们将帮助你进一步提高身体素质, 并科学记录数据变化; " +
                            "另, 在锻炼完成标准内容的情况下, " +
                            "建议尝试\"每天7分钟挑战版\"哦! ").toString());
        } else if (score >= 90) {
            contentText.setText(new StringBuilder(assess((Integer) Prefs.get(this, "value1", 0), (Integer) Prefs.get(this, "value2", 0),
                    (Integer) Prefs.get(this, "value3", 0), (Integer) Prefs.get(this, "value4", 0), (Integer) Prefs.get(this, "value5", 0)))
                    .append("如此健康的体魄, 看完也是醉了~明星教练阿杰已按耐不住激动的心情, 让我们在健身领域一起深度交流; " +
                            "建议在完成准备活动与热身后, 尝试\"每天7分钟极限版\"的内容, " +
                            "我们看好你哦! ").toString());
        }
    }

    //加载totalId
    private void loadTotalId() {
        // Copies the stored id into totalId ("0" when absent), then always issues the request.
        totalId = (String) Prefs.get(this, "totalid", "0");
        requestResult();
    }

    //请求体测结果
    private void requestResult() {
        // Signs the result endpoint with the "userId" preference ("0" when absent) and passes the
        // URL with this activity to ResultRequestCallback, which TaskExecutor runs.
        String url = UrlSigner.buildUrl("http://api.example:81/index.php/i/home/bodyTestResult/", Prefs.get(this, "userId", "0"));
        TaskExecutor.getInstance().execute(new ResultRequestCallback(this, url));
    }

    /**
     * Must run before initListeners, which attaches click listeners to startLayout, testButton and
     * headerLayout's rightView, all found here.
     */
    protected void initViews() {
        headerLayout = (HeaderLayout) findViewById(R.id.anthropometer_header);
        startLayout = (RelativeLayout) findViewById(R.id.ht_start_drill);
        donutChart = (PanelDountChart) findViewById(R.id.cv_test);
        dateText = (HandyTextView) findViewById(R.id.ht_test_timeValue);
        headerLayout.setTitle("体测结果", 5);
        scoreText = (HandyTextView) findViewById(R.id.ht_test_value);
        testButton = (Button) findViewById(R.id.test_bt);
        contentText = (HandyTextView) findViewById(R.id.test_content);
    }

    /**
     * Each listener is built with this activity; calling this before initViews would dereference
     * null fields.
     */
    protected void initListeners() {
        startLayout.setOnClickListener(new StartDrillClickListener(this));
        testButton.setOnClickListener(new TestClickListener(this));
        headerLayout.rightView.setOnClickListener(new HeaderRightClickListener2(this));
    }

    //打开体测结果对话框
    public void showShareDialog() {
        // Wraps shareTitle and shareContent in a ResultDialogData and shows it in a ResultDialog
        // titled dialogTitle; the values are read at call time.
        ResultDialog resultDialog = new ResultDialog(this, R.style.dialog_style, 2, dialogTitle);
        ResultDialogData localResultDialogData = new ResultDialogData();
        String database = shareContent;
        localResultDialogData.setTitle(shareTitle);
        localResultDialogData.setContent(shareContent);
        resultDialog.setData(localResultDialogData);
        resultDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_stamina_test);
        initViews();
        initListeners();
        // Defaults "z" and "c" act as absence markers. A cached total, or no total but a stored
        // totalid, both go to the server; only when neither is stored are the cached values shown.
        // A value stored literally as "z" or "c" counts as absent.
        if (Prefs.get(this, "total", "z").equals("z")) {
            if (!Prefs.get(this, "totalid", "c").equals("c")) {
                loadTotalId();
            } else {
                // On a first launch with empty preferences, this path renders score 0, five 很弱
                // grades and an empty date.
                showPrefData();
            }
        } else {
            loadTotalId();
        }
    }
}
