// The older generation's 7-minute trainer: a session found by its tag (a tag without sessions finds none), finished
// with how it felt and shared, finished again, seen once among its finishers, in the user's own sessions and in the
// participation chart (a finish without a feeling, or without a network, is not sent; one the server fails says so); a
// session's details, opened from the list, with its actions (one tapped: its introduction) and its finish log (without a
// network, the last ones kept), its videos downloaded, played and left; a free plan invited to once; a plan's
// downloaded videos deleted.
// With no tags at all, the search screen still opens.
package com.ds.sm.legacy;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ds.sm.AppConfig;
import com.ds.sm.dialog.VideoDialog;
import com.ds.sm.driver.Driver;
import com.ds.sm.video.VideoDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyTrainerTest {
    final Driver d;

    public LegacyTrainerTest() throws Exception { d = new Driver(); d.prefs("userId=10001"); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void sessionFoundByTagFinishedAndCounted() throws Exception {
        // Search is reached from the trainer list and the tag is tapped by its text. Result rows
        // join the name and finisher count with two spaces, which screen() and clickText must
        // match exactly.
        d.open("com.ds.sm.SevenActivity", "").click("iv_search").clickText("燃脂");
        assertEquals("燃脂", d.text("tv_tab2"));
        assertTrue(d.screen().contains("7分钟燃脂  0人完成"));
        // The difficulty screen is opened directly with the session id and share extras. Pressing
        // select_btn before choosing a feeling is refused by toast.
        d.open("com.ds.sm.activity.SelectDifficultyActivity", "id=701,finish_share_url=http://v.fitapp.example/share/701,finish_show_title=7分钟燃脂").click("select_btn");
        assertEquals("请选择完成7分钟的感受", ShadowToast.getTextOfLatestToast());
        // Choosing iv_choose2 is stored as feel "2" on the first finish row, after which the
        // congratulation text shows.
        d.click("iv_choose2").click("select_btn");
        assertTrue(d.screen().contains("恭喜完成7分钟燃脂"));
        assertEquals("2", d.server.table("ptrainer_finishes").get(0).get("feel").getAsString());
        // After the confirm dialog, result_share followed by a "wechat ok" answer gives the
        // success toast and one ptrainer_shares row.
        d.dialogButton("confirm_ok").click("result_share").run("wechat ok");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, d.server.table("ptrainer_shares").size());
        d.back();
        // A second finish with iv_choose1 is stored even though its dialog is cancelled, making
        // two finish rows.
        d.open("com.ds.sm.activity.SelectDifficultyActivity", "id=701").click("iv_choose1").click("select_btn").dialogButton("confirm_cancel");
        assertEquals(2, d.server.table("ptrainer_finishes").size());
        // Both finishes are by the same user, so the finishers screen counts 1 participant and
        // lists that user's nickname.
        d.open("com.ds.sm.activity.FinishNumActivity", "sportid=701");
        assertEquals("参加人数 1", d.text("title_content"));
        assertTrue(d.screen().contains(d.server.user("10001").get("nickname").getAsString()));
        d.back();
        // The search row now reads 1 finisher even though there are two finish rows.
        assertTrue(d.screen().contains("7分钟燃脂  1人完成"));
        d.open("com.ds.sm.activity.MySevenActivity", "").clickText("7分钟燃脂  1人完成");
        assertEquals("参加人数 1", d.text("title_content"));
        // The participation chart counts finishes rather than finishers, so tv_countX shows 2.
        d.open("com.ds.sm.cartogram.PartakeActivity", "ptrainer_quest_id=701");
        assertEquals("2", d.text("tv_countX"));
    }

    @Test
    public void sessionDetailsWithActionsAndFinishLog() throws Exception {
        // One finish is made first so the details show one participant and a finish-log row.
        d.open("com.ds.sm.activity.SelectDifficultyActivity", "id=701").click("iv_choose1").click("select_btn").dialogButton("confirm_cancel");
        d.open("com.ds.sm.SevenActivity", "").clickText("7分钟燃脂  1人完成");
        assertEquals("1人参与", d.text("details_join_num"));
        // Action rows read number, name, seconds and download state. Tapping the second row opens
        // its introduction screen.
        assertTrue(d.screen().contains("1. 开合跳  30″  未下载"));
        d.clickText("2. 高抬腿  30″  未下载");
        assertEquals("高抬腿", d.text("header_tv_title"));
        assertEquals("原地快跑，大腿抬至水平", d.text("introduce_content"));
        // video_button downloads the session's videos into AppConfig.videoDir, after which
        // details_download offers playback. The presence of fat7_2.mp4 is the check that the
        // download happened.
        d.back().click("video_button");
        assertEquals("开始播放视频", d.text("details_download"));
        assertTrue(new File(AppConfig.videoDir, "fat7_2.mp4").exists());
        // Leaving playback with back raises a VideoDialog, and its out_tv returns to the details
        // screen.
        d.click("details_download").back();
        assertTrue(d.dialog() instanceof VideoDialog);
        d.click("out_tv");
        assertTrue(d.current() instanceof VideoDetailsActivity);
        // The second tab is the finish log, whose row joins the user's nickname and 20 with two
        // spaces.
        d.click("video_tv_tab2");
        assertTrue(d.screen().contains(d.server.user("10001").get("nickname").getAsString() + "  20"));
        // With no active network, reopening the details still shows 1 participant.
        shadowOf((ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        d.open("com.ds.sm.video.VideoDetailsActivity", "child_quest_id=701");
        assertEquals("1人参与", d.text("details_join_num"));
    }

    @Test
    public void searchWithoutTagsShown() throws Exception {
        // Emptying ptrainer_tags leaves the search screen nothing to list, yet it must still open
        // with its title.
        d.server.table("ptrainer_tags").clear();
        d.open("com.ds.sm.SevenActivity", "").click("iv_search");
        assertEquals("视频搜索", d.text("title_content"));
    }

    @Test
    public void emptyTagSearchAndNoSessionsYet() throws Exception {
        // A tag with no sessions shows the empty-result text. With no finishes yet, the user's own
        // sessions screen answers with a toast.
        d.open("com.ds.sm.SevenActivity", "").click("iv_search").clickText("拉伸");
        assertTrue(d.screen().contains("没有找到相关视频"));
        d.open("com.ds.sm.activity.MySevenActivity", "");
        assertEquals("还没有完成过7分钟训练", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freePlanInvitedOnce() throws Exception {
        // The first tap sends an invite. The second is refused by toast and adds no row, so
        // ptrainer_invites keeps a single entry.
        d.open("com.ds.sm.activity.FreePtrainerActivity", "sportid=701").clickText("21天减脂营  李教练");
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        d.clickText("21天减脂营  李教练");
        assertEquals("已经邀请过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, d.server.table("ptrainer_invites").size());
        // btn_cancle closes the screen, leaving no current activity.
        d.click("btn_cancle");
        assertTrue(d.current() == null);
    }

    @Test
    public void downloadedVideosDeleted() throws Exception {
        new File(AppConfig.CACHE_DIR).mkdirs();
        // Two fat7 files and one core7 file are created, so the 7分钟燃脂 row counts 2 videos and the
        // core row counts 1.
        for (String n : new String[]{"fat7_1.mp4", "fat7_2.mp4", "core7_1.mp4"}) new File(AppConfig.CACHE_DIR, n).createNewFile();
        d.open("com.ds.sm.activity.DeleteFileActivity", "").clickText("7分钟燃脂  2个视频");
        // In this dialog confirm_cancel carries the delete label, so pressing it deletes rather
        // than cancels.
        assertEquals("删除", d.text("confirm_cancel"));
        d.dialogButton("confirm_cancel");
        assertTrue(!new File(AppConfig.CACHE_DIR, "fat7_1.mp4").exists() && !new File(AppConfig.CACHE_DIR, "fat7_2.mp4").exists());
        assertTrue(new File(AppConfig.CACHE_DIR, "core7_1.mp4").exists());
        // After deleting, the 7分钟燃脂 row is gone and only the core row remains, with its one file.
        assertTrue(!d.screen().contains("7分钟燃脂") && d.screen().contains("7分钟核心  1个视频"));
    }

    @Test
    public void finishRefusedWithoutNetwork() throws Exception {
        // With no active network the finish is refused before anything is sent, and
        // MySevenActivity gives its own no-network toast.
        shadowOf((ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        d.open("com.ds.sm.activity.SelectDifficultyActivity", "id=701").click("iv_choose1").click("select_btn");
        assertEquals("网络无连接", ShadowToast.getTextOfLatestToast());
        assertTrue(d.server.table("ptrainer_finishes").isEmpty());
        d.open("com.ds.sm.activity.MySevenActivity", "");
        assertEquals("请检查你的网络是否连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFinishSaysSo() throws Exception {
        // Every request to the finish endpoint throws, which drives the failure path: a failure
        // toast and no progress dialog left showing.
        d.server.on("i/ptrainer/finishPtrainer/", r -> { throw new RuntimeException("down"); });
        d.open("com.ds.sm.activity.SelectDifficultyActivity", "id=701").click("iv_choose1").click("select_btn");
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(d.dialog() instanceof ProgressDialog);
    }
}
