// Create a company: from the no-company screen (apply -> create) with logo, area, size, contact, phone + SMS code;
// the creator lands in the new company (its code shown) and on the Company tab; a taken name is refused; the creation
// and a failed code request answered after the page is left are taken quietly. Then the
// first event: a category, a free type (a paid one stays locked), the teams and period -> a team PK of the company,
// also when the period page is left before the server answers.
package com.ds.sm.company;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.DetailCompanyBuildFirstEeventActivity;
import com.ds.sm.activity.login.CompanyNewBuildActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuildCompanyTest {
    final Driver d;

    public BuildCompanyTest() throws Exception {
        d = new Driver();
        d.server.user("10002").remove("company_id");
        shadowOf(d.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        d.prefs("userid=10002,is_bind_weixin=1").open(CompanyNewBuildActivity.class.getName(), "").click("apply_for").click("build_RL");
        File f = new File(d.app.getCacheDir(), "logo.png");
        try (FileOutputStream o = new FileOutputStream(f)) { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o); }
        d.click("LOGO_RL");
        shadowOf(d.current()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        d.settle();
        d.click("adress_RL").clickText("北京市").click("large_RL").click("layout_RL");
        d.type("coente_et", "张三").type("coente_phone_et", "13900000009").click("code_tv");
    }

    @After public void stop() { d.stop(); }

    void create(String name) throws Exception {
        d.type("companyname_et", name).type("code_et", d.server.find("sms", "to", "13900000009").get("code").getAsString()).click("bd_tv");
    }

    @Test public void createsAndJoins() throws Exception {
        create("新建健康公司");
        JsonObject c = d.server.find("companies", "company_name", "新建健康公司");
        assertEquals(c.get("company_id"), d.server.user("10002").get("company_id"));
        assertEquals("北京市", c.get("area").getAsString());
        assertEquals("1", SPUtils.get(d.app, "isCertifiedCompany", ""));
        assertEquals(c.get("company_code").getAsString(), d.text("companycode_tv"));
        d.click("skip_text").click("dismiss_RL");
        assertTrue(d.current() instanceof MTabActivity);
    }

    /** The creation, and a failed code request, each answered after the page is left, are taken quietly. */
    @Test public void leftBeforeTheAnswer() throws Exception {
        d.hold("v5/company/addCompanyCode");
        create("新建健康公司");
        d.back().back().answer();
        d.server.on("v5/login/smsVerification", r -> { throw new RuntimeException("down"); });
        d.click("build_RL").type("coente_phone_et", "13900000009").hold("v5/login/smsVerification").click("code_tv").back().back().answer();
        assertTrue(d.view("build_RL").isShown());
    }

    @Test public void firstEventWithTeams() throws Exception {
        create("新建健康公司");
        String cid = d.server.user("10002").get("company_id").getAsString();
        d.click("build_first_tv").clickText("健步走");
        d.clickText("微信步数大赛"); // locked: not opened
        assertTrue(d.screen().contains(d.app.getString(R.string.event_locked)) && !(d.current() instanceof DetailCompanyBuildFirstEeventActivity));
        d.clickText("团队健步走PK");
        assertTrue(d.current() instanceof DetailCompanyBuildFirstEeventActivity);
        d.click("check_tv").type("name_tv[1]", "研发部").click("check_tv"); // 编辑, a name typed, 完成
        d.click("next_bt").click("finish_bt");
        JsonObject ev = d.server.find("company_activities", "company_id", cid);
        assertEquals("团队健步走PK", ev.get("title").getAsString());
        assertEquals(3, d.server.all("teams", "event_id", ev.get("activity_id").getAsString()).size());
        assertEquals(ev.get("activity_id").getAsString(), d.server.find("teams", "team_name", "研发部").get("event_id").getAsString());
        d.click("dismiss_RL");
        assertTrue(d.current() instanceof MTabActivity);
        assertTrue(d.screen().contains("团队健步走PK"));
    }

    @Test public void periodLeftBeforeTheAnswer() throws Exception {
        create("新建健康公司");
        d.click("build_first_tv").clickText("健步走").clickText("团队健步走PK");
        d.click("next_bt").hold("v5/event/addTeam").click("finish_bt").back().back().answer();
        assertTrue(d.current() instanceof DetailCompanyBuildFirstEeventActivity);
        assertEquals(1, d.server.all("company_activities", "title", "团队健步走PK").size());
    }

    @Test public void takenNameIsRefused() throws Exception {
        create("示例科技有限公司");
        assertEquals("该企业已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, d.server.user("10002").get("company_id"));
    }
}
