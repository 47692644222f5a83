// Knowledge quiz (type 11): an open day's questions are answered and scored (answer dialog and its review, rank,
// the day's finishers, stored answers), a question left unchosen holds the next back; a locked day says when it
// unlocks; an ended challenge refuses answers, and the finish button can be tapped again; a review without questions
// stays at its start.
package com.ds.sm.challenge;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.activity.challenge.DetaileKnowledgeQuestionNewActivity;
import com.ds.sm.activity.challenge.KnowledgeQuestionNewActivity;
import com.ds.sm.dialog.AnswersNewDialog;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * JUnit makes a new instance for each test method, so d is a fresh Driver each time;
 * lockedDayAndEndedChallenge builds a second Driver of its own after stopping this one.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeQuizTest {
    final Driver d;

    public KnowledgeQuizTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /** As ChallengeFragment opens a challenge row. */
    Driver open(String user, String id, String end) throws Exception {
        // Returns the Driver so that calls can be chained; only the user, the id and the end date
        // vary, and every call here passes the open end date 2099.12.31.
        return d.prefs("userid=" + user).open(KnowledgeQuestionNewActivity.class.getName(), "id=" + id
                + ",title=健康知识,start_time=2024.01.01,end_time=" + end + ",rule_des=每天答题,status=1,share_img=,punch_share_img=");
    }

    @Test
    public void answerTheDaysQuestions() throws Exception {
        open("10005", "101", "2099.12.31");
        // Before any answer the rank field shows the not-ranked text; after the day is finished it
        // reads "1".
        assertEquals("未上榜", d.text("complete"));
        d.click("question_RL").click("next_bt");
        assertTrue(d.current() instanceof DetaileKnowledgeQuestionNewActivity);
        assertEquals("1/2", d.text("question_num"));
        // Finish with no option chosen is refused: a toast, and the counter still at 1/2, so the
        // screen does not move on.
        d.click("finish_bt");
        assertEquals("请选择一个选项", ShadowToast.getTextOfLatestToast());
        assertEquals("1/2", d.text("question_num"));
        // One choice per question, each followed by finish_bt; the last finish closes the question
        // screen and shows the result dialog over the list.
        d.clickText("1500-1700毫升").click("finish_bt").clickText("对").click("finish_bt");
        assertTrue(d.current() instanceof KnowledgeQuestionNewActivity);
        assertTrue(d.dialog() instanceof AnswersNewDialog);
        assertEquals("本次答对 1/2", d.text("next_tv"));
        // Both answers are stored for the user whether right or wrong.
        assertEquals(2, d.server.all("knowledge_answers", "user_id", "10005").size());
        // The review button reopens the question screen at the first question.
        d.click("review_bt");
        assertTrue(d.current() instanceof DetaileKnowledgeQuestionNewActivity);
        assertEquals("成年人每天约需喝多少水？", d.text("qestion_tv"));
        d.back();
        assertEquals("1", d.text("nickname_tv"));
        assertEquals("1", d.text("complete"));
        d.click("question_RL");
        assertTrue(d.current() instanceof DetaileKnowledgeQuestionNewActivity);
        // On a day already answered, finish_bt steps to the second question with no option chosen,
        // unlike the refusal earlier in this test.
        assertEquals("口渴了才喝水对吗？", d.click("finish_bt").text("qestion_tv"));
        // bottom_head_rl opens the list of the day's finishers, whose title counts the one user.
        d.back().click("bottom_head_rl");
        assertEquals("1人完成", d.text("header_tv_title"));
    }

    @Test
    public void lockedDayAndEndedChallenge() throws Exception {
        open("10005", "101", "2099.12.31");
        // Child 2 of the ViewPager is the page the assertions below show as locked; its views are
        // read and clicked directly rather than through the driver.
        View locked = ((ViewPager) d.view("page")).getChildAt(2);
        assertEquals("2099-01-01 解锁", ((TextView) locked.findViewById(R.id.unlock_date_tv)).getText().toString());
        locked.findViewById(R.id.question_RL).performClick();
        assertEquals("此任务2099-01-01解锁", ShadowToast.getTextOfLatestToast());
        // This Driver is stopped before a second one is built; the @After method still calls
        // d.stop() afterwards.
        d.stop();
        Driver e = new Driver();
        // The second challenge has status=0, an end date already past and no start_time.
        e.prefs("userid=10001").open(KnowledgeQuestionNewActivity.class.getName(), "id=2,title=健康知识问答,status=0,end_time=2024.01.31");
        e.click("question_RL").click("next_bt").clickText("谷类").click("finish_bt");
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(e.current() instanceof DetaileKnowledgeQuestionNewActivity);
        // The button stays enabled after the refusal, so it can be tapped again, and no row
        // reaches knowledge_done.
        assertTrue(e.view("finish_bt").isEnabled());
        assertEquals(0, e.server.table("knowledge_done").size());
        e.stop();
    }

    @Test
    public void reviewWithoutQuestions() throws Exception {
        // Opened straight on the review screen with day=99 and status=2; the finish tap leaves
        // that screen current.
        d.prefs("userid=10005").open(DetaileKnowledgeQuestionNewActivity.class.getName(), "challenge_id=101,day=99,status=2");
        d.click("finish_bt");
        assertTrue(d.current() instanceof DetaileKnowledgeQuestionNewActivity);
    }
}
