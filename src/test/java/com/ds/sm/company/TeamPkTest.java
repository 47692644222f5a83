// Team PK: the event's header (title, past-results tag, dates, instructions) and its teams; joining a team (its
// member list then holds the caller) and leaving it; a team that reviews members takes an application. The team's
// admin moves a member of another team into it (after the app asks); the company's admin renames a team; the past
// results list each month's teams, and a month opens its result; both left before the server answers take the late
// answer quietly, as does a member's removal.
package com.ds.sm.company;

import android.widget.CompoundButton;

import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.company.AllActivitiesActivity;
import com.ds.sm.activity.company.DetaileEventTeamActivity;
import com.ds.sm.activity.company.RaceResultDetailActivity;
import com.ds.sm.activity.company.TeamAndPersonalRankActivity1;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeamPkTest {
    final Driver d;

    public TeamPkTest() throws Exception { d = new Driver(); }

    @After public void stop() { d.stop(); }

    @Test public void joinApplyAndLeave() throws Exception {
        d.prefs("userid=10001").open(AllActivitiesActivity.class.getName(), "").clickText("团队PK").clickText("春季健步走PK");
        assertTrue(d.current() instanceof TeamAndPersonalRankActivity1);
        assertEquals("春季健步走PK", d.text("header_tv_title"));
        assertEquals(d.app.getString(R.string.history_ruslis), d.text("header_tv_tag"));
        assertEquals("2024.01.01-2099.12.31", d.text("header_tv_date"));
        assertEquals("各部门组队参赛", d.text("tv_fragment_teamandpersonal_raceInstruct"));
        d.clickText("研发队");
        assertTrue(d.current() instanceof DetaileEventTeamActivity);
        // Joining asks for confirmation first, and the dialog's join button confirms it.
        d.click("apply_bt").dialogButton(d.app.getString(R.string.join_team));
        assertEquals(d.app.getString(R.string.join_success), ShadowToast.getTextOfLatestToast());
        // The team's member list now shows the caller's nickname.
        assertTrue(d.screen().contains("体验用户"));
        d.click("out_tv").dialogButton(d.app.getString(R.string.exit_team));
        assertEquals(d.app.getString(R.string.exit_success), ShadowToast.getTextOfLatestToast());
        // After the caller has left, team 1 is switched to reviewing members. The same apply now
        // only files an application.
        d.server.find("teams", "team_id", "1").addProperty("team_review", "1");
        d.click("apply_bt").dialogButton(d.app.getString(R.string.join_team));
        assertEquals(d.app.getString(R.string.wait_for_check), ShadowToast.getTextOfLatestToast());
        // An application is stored as status "2", whereas the members seeded in the other tests
        // carry status "1".
        assertEquals("2", d.server.find("team_users", "user_id", "10001").get("status").getAsString());
    }

    @Test public void adminMovesMember() throws Exception {
        // This seeds the caller 10001 as a member of team 2 in event 1, so that 10002 can move
        // them into team 1.
        d.server.table("team_users").add(com.google.gson.JsonParser.parseString("{\"team_id\":\"2\",\"event_id\":\"1\",\"user_id\":\"10001\",\"status\":\"1\"}").getAsJsonObject());
        d.prefs("userid=10002").open(AllActivitiesActivity.class.getName(), "").clickText("团队PK").clickText("春季健步走PK").clickText("研发队");
        // Member management opens first. The first add button opens the picker, the caller is
        // chosen there, and the second add button submits the choice.
        d.click("cygl_tv").click("add_sffa_tv").clickText("体验用户").click("add_sffa_tv");
        assertTrue(d.dialog() != null);
        d.dialogButton(d.app.getString(R.string.sure));
        // The caller's team_users row now points to team 1.
        assertEquals("1", d.server.find("team_users", "user_id", "10001").get("team_id").getAsString());
        // The tab count shows two members for team 1 after the move.
        assertEquals("2", d.text("tab1_child"));
    }

    @Test public void removalLeftBeforeItsAnswer() throws Exception {
        // This seeds the caller in team 1 so that 10002 has a member to remove.
        d.server.table("team_users").add(com.google.gson.JsonParser.parseString("{\"team_id\":\"1\",\"event_id\":\"1\",\"user_id\":\"10001\",\"status\":\"1\"}").getAsJsonObject());
        d.prefs("userid=10002").open(AllActivitiesActivity.class.getName(), "").clickText("团队PK").clickText("春季健步走PK").clickText("研发队");
        // The removal's answer is held while two backs leave the member screens, and answer()
        // releases it afterwards.
        d.click("cygl_tv").clickText("体验用户").hold("v5/event/removeOrPassTeam").clickText(d.app.getString(R.string.remove)).back().back().answer();
        // The late answer lands quietly and leaves the team screen in front.
        assertTrue(d.current() instanceof DetaileEventTeamActivity);
    }

    @Test public void pastResults() throws Exception {
        d.prefs("userid=10001").open(AllActivitiesActivity.class.getName(), "").clickText("团队PK").clickText("春季健步走PK").click("header_tv_tag");
        assertEquals("2024", d.text("tv_item_previous_result_year"));
        assertEquals("6", d.text("tv_item_previous_result_month"));
        assertEquals("研发队", d.text("tv_item_previous_result_title_first"));
        // The first-placed team for the month shows 10 in this field.
        assertEquals("10", d.text("compelte_tv1"));
        assertEquals("市场队", d.text("tv_item_previous_result_title_second"));
        d.clickText("研发队"); // June's result
        assertTrue(d.current() instanceof RaceResultDetailActivity);
        assertEquals("研发队", d.text("tv_item_fragment_raceresult_detail_team_group_clubName"));
        // The held member-log answer arrives only after both result screens are closed, and the
        // app stays on ShowActivity.
        d.hold("v5/event/eventUserLog").clickText("研发队").back().back().answer();
        assertTrue(d.current() instanceof ShowActivity);
        // With a single back, the answer reaches the first page of the personal list.
        d.hold("v5/event/eventUserLog").clickText("研发队").back().answer(); // the personal list's first page
        assertTrue(d.current() instanceof ShowActivity);
        // The past-results list is left before the event log answers, and the PK screen stays in
        // front.
        d.back().hold("v5/event/eventLog").click("header_tv_tag").back().answer();
        assertTrue(d.current() instanceof TeamAndPersonalRankActivity1);
    }

    @Test public void renamedTeamSaved() throws Exception {
        d.prefs("userid=10001").open(AllActivitiesActivity.class.getName(), "").clickText("团队PK").clickText("春季健步走PK").click("eidt_ib");
        // The index picks among the name fields that share one id. The assert below ties it to
        // team 2.
        d.type("name_tv[2]", "市场二队").click("check_tv");
        assertEquals("市场二队", d.server.find("teams", "team_id", "2").get("team_name").getAsString());
    }

    @Test public void failedReviewSwitchGoesBack() throws Exception {
        // openReview fails on every call.
        d.server.on("v5/event/openReview", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10002").open(AllActivitiesActivity.class.getName(), "").clickText("团队PK").clickText("春季健步走PK").clickText("研发队");
        d.click("cygl_tv").click("tv_tab3").click("sb");
        // The switch that the click turned on is turned back off once the request fails.
        assertFalse(((CompoundButton) d.view("sb")).isChecked());
        assertEquals(d.app.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
    }
}
