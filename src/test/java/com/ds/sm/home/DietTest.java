// Diet: the home tab's diet card opens the day's advice (calorie range and plan from the profile, the meal's
// tip, others' meal check-ins), a suggested food opens its nutrition; a meal's photo check-in (the caller's first) earns
// the meal's vigor and gold; without a diet profile the card asks for it first; a profile without height and weight is refused;
// a food's nutrition failing says so, and the day's advice and a food left before their answer take it quietly.
package com.ds.sm.home;

import com.ds.sm.MTabActivity;
import com.ds.sm.activity.homepage.DetailDietActivity;
import com.ds.sm.activity.homepage.HomeDietMeInfoActivity;
import com.ds.sm.dialog.CheckSuccessDialog1;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DietTest {
    final Driver d;

    public DietTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    Driver diet(String prefs) throws Exception {
        d.server.app.addProperty("login_gold", "0");
        return d.prefs(prefs).open(MTabActivity.class.getName(), "").click("diet_image_bg");
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) // laid out and drawn as on the screen
    public void adviceForTheDay() throws Exception {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY); // the page shown: the meal of the hour
        MessagesTest.add(d, "posts", "user_friend_news_id", "3", "user_id", "10002", "content", MessagesTest.b64("全麦面包"),
                "sport_id", hour < 10 ? "45" : hour < 15 ? "46" : "47",
                "add_time", String.valueOf(System.currentTimeMillis() / 1000));
        diet("userid=10001,uflag=1");
        assertTrue(d.current() instanceof DetailDietActivity);
        assertEquals("保持体重饮食方案", d.text("diet_content_title"));
        assertTrue(d.text("cal_tv").matches("\\d+ - \\d+"));
        assertTrue(d.screen().contains("早餐的重要性"));
        assertTrue(d.screen().contains("全麦面包"));
        String food = d.text("item_diet_name");
        d.click("layout");
        assertEquals(food, d.text("header_tv_title"));
        assertTrue(d.text("heat_tv").matches("\\d+ Kcal"));
    }

    /** The meal of the hour's check-in button (storage and camera allowed), a picture picked, published. */
    @Test
    public void mealCheckinRewarded() throws Exception {
        diet("userid=10001,uflag=1").click("check_bt").click("check_bt").clickText("所有图片");
        assertEquals("第1次打卡", d.text("sport_number")); // the caller's own first of this meal
        d.click("check_tv");
        assertTrue(d.dialog() instanceof CheckSuccessDialog1);
        assertEquals("+2", d.text("vigor_tv"));
        assertEquals("+1", d.text("point_tv"));
        assertEquals("2", d.server.user("10001").get("vigor").getAsString());
    }

    /** The day's advice failing at first: the page says so, and a tap on it asks again. */
    @Test
    public void adviceAskedAgainAfterAFailure() throws Exception {
        server.StubServer.Endpoint cal = d.server.routes.get("v5/diet/userCal");
        d.server.on("v5/diet/userCal", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001,uflag=1").open(DetailDietActivity.class.getName(), "");
        d.server.on("v5/diet/userCal", cal);
        d.clickText(d.app.getString(com.ds.sm.R.string.data_error));
        assertEquals("保持体重饮食方案", d.text("diet_content_title"));
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void foodFailureAndPagesLeftBeforeTheirAnswer() throws Exception {
        server.StubServer.Endpoint info = d.server.routes.get("v5/diet/foodInfo");
        d.server.on("v5/diet/foodInfo", r -> { throw new RuntimeException("down"); });
        diet("userid=10001,uflag=1").click("layout");
        assertFalse(d.spinning());
        d.server.on("v5/diet/foodInfo", info);
        d.hold("v5/diet/foodInfo").back().click("layout").back().answer();
        assertTrue(d.current() instanceof DetailDietActivity);
        d.back().hold("v5/diet/foodSuggestion").click("diet_image_bg").back().answer();
        assertFalse(d.current() instanceof DetailDietActivity);
    }

    /** A profile without a birthday: the year's picker opens, at 0, for the user to turn. */
    @Test
    public void yearPickerWithoutABirthday() throws Exception {
        d.prefs("userid=10001,uflag=0,birthday=").open(HomeDietMeInfoActivity.class.getName(), "title=" + d.app.getString(com.ds.sm.R.string.diet_meinfo));
        d.click("diet_year_tv");
        assertEquals("0", d.text("tuneWheel_tv"));
    }

    @Test
    public void profileFirstThenRefused() throws Exception {
        diet("userid=10001,uflag=0");
        assertTrue(d.current() instanceof HomeDietMeInfoActivity);
        d.server.user("10002").remove("height");
        d.prefs("userid=10002").open(DetailDietActivity.class.getName(), "");
        assertEquals("请先完善身高、体重和生日", ShadowToast.getTextOfLatestToast());
    }
}
