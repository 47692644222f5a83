// Diet quiz (type 6): an open day's questions are answered and scored (answers dialog, hits, rank);
// a day still to come is locked.
package com.ds.sm.challenge;

import android.app.Activity;

import com.ds.sm.activity.challenge.DetaileFoodActivtiy;
import com.ds.sm.activity.challenge.KnowledgeQuestionActivity;
import com.ds.sm.activity.challenge.KnowledgeRankActivity;
import com.ds.sm.dialog.AnswersDialog;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * JUnit builds a new instance for each test method, so each test gets its own Driver and its own
 * stub server data, and the two tests share nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DietQuizTest {
    final Driver d;
    /**
     * Set by open() and read by stop(); it stays null in a test that fails before open() returns,
     * which is why stop() checks it before finishing it.
     */
    Activity quiz;

    public DietQuizTest() throws Exception { d = new Driver(); }

    /** The quiz screen stays subscribed to EventBus until destroyed: finish it so the driver destroys it. */
    @After
    public void stop() throws Exception {
        if (quiz != null) { quiz.finish(); d.settle(); }
        d.stop();
    }

    /** As ChallengeFragment opens a type-6 row. */
    void open() throws Exception {
        // The second argument is one comma-separated string of key=value extras, with empty values
        // such as img= written as bare keys; the end date 2099.12.31 and status=1 keep the
        // challenge open.
        d.prefs("userid=10005,nickname=制造小王").open(DetaileFoodActivtiy.class.getName(), "id=108,title=每日膳食知识,sub_title=每天两道膳食题,"
                + "start_time=2024.01.01,end_time=2099.12.31,rule_des=每天解锁一组题目,status=1,img=,share_img=,punch_share_img=");
        quiz = d.current();
    }

    @Test
    public void answerADaysQuestions() throws Exception {
        open();
        // The hit count starts at "0", so the "1" read after going back comes from this test's two
        // answers alone.
        assertEquals("0", d.text("bingo"));
        d.clickText("1");
        assertTrue(d.current() instanceof KnowledgeQuestionActivity);
        assertEquals("[ 1/2 ]", d.text("header_tv_title"));
        // This chooses the first question's answer; the title changes to the second question,
        // whose answer is chosen next, and that ends the set.
        d.clickText("300-500克");
        assertEquals("早餐可以不吃吗？", d.text("qestion_tv"));
        d.clickText("可以");
        assertTrue(d.current() instanceof DetaileFoodActivtiy);
        assertTrue(d.dialog() instanceof AnswersDialog);
        // Of the two choices made above, the dialog counts one as right.
        assertEquals("本次答对 1/2", d.text("next_tv"));
        d.back();
        assertEquals("1", d.text("bingo"));
        assertEquals("/2", d.text("all_num"));
        // Both answers are stored for user 10005, the miss included, so the count is two rows, not
        // one.
        assertEquals(2, d.server.all("knowledge_answers", "user_id", "10005").size());
        d.click("phb_tv");
        assertTrue(d.current() instanceof KnowledgeRankActivity);
        assertEquals("制造小王", d.text("nickname_tv"));
        assertEquals("1", d.text("complete"));
    }

    @Test
    public void dayToComeIsLocked() throws Exception {
        open();
        d.clickText("01-01");
        assertEquals("你来早了，闯关还未开始", ShadowToast.getTextOfLatestToast());
        // The tap on that day only raises a toast: the detail screen is still current, so no
        // question screen opened.
        assertTrue(d.current() instanceof DetaileFoodActivtiy);
    }
}
