// Questionnaire: body test types > basic assessment: empty history, step through the questions (an unanswered
// one is held back), submit, the result, and the history's newest record.
package com.ds.sm.training;

import android.view.View;

import com.ds.sm.R;
import com.ds.sm.activity.homepage.DetaileBodyAssessActivity;
import com.ds.sm.activity.homepage.HomePageNewTestAssessActivity;
import com.ds.sm.activity.homepage.HomePageNewTestBodyActivity;
import com.ds.sm.activity.homepage.HomePageNewTestResultActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test opens the body-test types screen as user 10001, with gender, birth year 1990, height
 * 175 and weight 70 set in prefs.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessTest {
    final Driver d;

    public AssessTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /** Back from the waist to the height and on again: the height kept is the height, not the waist. */
    @Test
    public void heightKeptAfterGoingBack() throws Exception {
        d.prefs("userid=10001,gender=1,birthday=1990,height=175,weight=70").open(HomePageNewTestBodyActivity.class.getName(), "");
        d.clickText("基础详测").click("start_assess_tv").dialogButton("bt_assess_RL");
        // From question 1 of 7, four nexts reach 5/7. Two backs then go to 3/7, a next to 4/7 and
        // a back to 3/7 again, where the field must still hold 175.
        for (int i = 0; i < 4; i++) d.click("bt_next_RL");
        d.click("bt_last_question_RL").click("bt_last_question_RL").click("bt_next_RL").click("bt_last_question_RL");
        assertEquals("基础信息( 3 / 7 )", d.text("info_tv"));
        assertEquals("175", d.text("input_et"));
    }

    @Test
    public void answerQuestionsAndSeeResult() throws Exception {
        d.prefs("userid=10001,gender=1,birthday=1990,height=175,weight=70").open(HomePageNewTestBodyActivity.class.getName(), "");
        // The basic assessment has no history yet. Its summary shows "_ _", the no-data text is
        // visible, and a tap on the top layout only toasts no_data.
        d.clickText("基础详测");
        assertTrue(d.current() instanceof HomePageNewTestAssessActivity);
        assertEquals("_ _", d.text("basics_tv"));
        assertEquals(View.VISIBLE, d.view("no_data_tv").getVisibility());
        assertTrue(d.click("top_layout1").screen().contains("toast: " + d.app.getString(R.string.no_data)));
        // The dialog's button starts the questionnaire on the first of seven basic-info questions.
        d.click("start_assess_tv").dialogButton("bt_assess_RL");
        assertTrue(d.current() instanceof DetaileBodyAssessActivity);
        assertEquals("基础信息( 1 / 7 )", d.text("info_tv"));
        // Seven nexts pass all seven basic-info questions and land on the first of two health-risk
        // questions.
        for (int i = 0; i < 7; i++) d.click("bt_next_RL");
        assertEquals("健康风险( 1 / 2 )", d.text("info_tv"));
        // A next with nothing picked is held back. It toasts please_inputdata and the page stays
        // on 1 of 2.
        assertTrue(d.click("bt_next_RL").screen().contains("toast: " + d.app.getString(R.string.please_inputdata)));
        assertEquals("健康风险( 1 / 2 )", d.text("info_tv"));
        // Six pick-then-next pairs answer the remaining questions and submit, which opens the
        // result screen.
        for (String a : new String[]{"radio_1", "radio_2", "radio_2", "radio_2", "radio_1", "radio_2"}) d.click(a).click("bt_next_RL");
        assertTrue(d.current() instanceof HomePageNewTestResultActivity);
        // BMI is 70 / 1.75² = 70 / 3.0625 ≈ 22.86, shown as 22.9 and rated 正常.
        assertEquals("BMI 22.9", d.text("bmi_tv"));
        assertEquals("正常", d.text("bmi_des"));
        assertEquals("低危", d.text("senice_tv"));
        assertEquals("有高血压", d.text("science_des"));
        assertEquals("压力较小", d.text("feel_tv"));
        assertEquals("一般", d.text("life_tv"));
        // The submitted record is the first row of the server's fitness table, and it belongs to
        // user 10001.
        assertEquals("10001", d.server.table("fitness").get(0).get("user_id").getAsString());
        d.back();
        assertTrue(d.current() instanceof HomePageNewTestAssessActivity);
        // Back on the history, the summary now shows the new record's ratings, and the date ends
        // with today's date.
        assertEquals("正常", d.text("basics_tv"));
        assertEquals("低危", d.text("science_tv"));
        assertTrue(d.text("date_tv").endsWith(server.StubServer.today()));
    }
}
