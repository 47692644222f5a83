// Test driver (no part of the app): starts the server stand-in (stubs/server) as the JVM's HTTP proxy, runs
// activities under Robolectric, follows the activities they start, takes steps by view id name (type, click, back,
// a dialog's button, PNG of the screen) and prints the screen (activity, visible views, open dialog, toast).
// It plays the phone's part: answers permission requests, runs the services the app starts, answers camera,
// gallery and crop requests with a picture it makes, takes an APK to install as the package installer, keeps a
// gallery (Gallery), reads the SMS codes the stand-in sends, counts steps, delivers pushes and due alarms, makes clips
// ready and plays them and sounds to their end, fetches a WebView's pages for their cookies, and keeps a person's pace
// between steps.
package com.ds.sm.driver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ds.sm.adapter.WheelAdapter;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.NoDoubleOnItemClickListener;
import com.ds.sm.view.TuneWheel;
import com.ds.sm.view.WheelView2;
import com.google.gson.JsonObject;
import kankan.wheel.widget.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

public class Driver {
    /** Thrown instead of ending the JVM when the app calls System.exit. */
    public static class Exit extends SecurityException { Exit(int s) { super("System.exit(" + s + ")"); } }

    static class Entry {
        ActivityController<Activity> c; Entry caller; int request; boolean stopped;
        Entry(ActivityController<Activity> c, Entry caller, int request) { this.c = c; this.caller = caller; this.request = request; }
    }

    public final StubServer server = new StubServer();
    /** The WeChat app on the phone (a stand-in). */
    public final WeChat wechat;
    public final Application app = RuntimeEnvironment.getApplication();
    final List<Entry> stack = new ArrayList<>();
    int toasts;
    final List<Notification> notes = new ArrayList<>();
    public boolean exited;
    /** The bytes of the last APK handed to the package installer (null: none, or no file at its Uri). */
    public byte[] installed;
    static final String APK = "application/vnd.android.package-archive";
    SecurityManager oldSm;

    /** Kept across tests in one JVM, so the app's pooled connections keep reaching the (new) server. */
    static int port;

    public Driver() throws Exception {
        try { port = server.start(port); } catch (java.net.BindException e) { port = server.start(0); }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        wechat = new WeChat(this);
        // external storage mounted, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the phone's gallery, holding a picture taken before
        Robolectric.setupContentProvider(Gallery.class, "media");
        ContentValues shot = new ContentValues();
        shot.put(MediaStore.Images.Media.DATA, jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_0001.jpg")).getPath());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        // a phone that has been on for days (the step counter counts since it started)
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        // a step counter, as on a phone
        stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepSensor);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        // the phone's package installer, which takes an APK to install (answered in answer)
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW, APK);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);
        // each sound the app's MediaPlayer is given plays (a minute long, ready at once)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
        try {
            oldSm = System.getSecurityManager();
            System.setSecurityManager(new SecurityManager() {
                @Override public void checkPermission(Permission p) { }
                @Override public void checkPermission(Permission p, Object c) { }
                @Override public void checkExit(int s) { exited = true; throw new Exit(s); }
            });
        } catch (UnsupportedOperationException ignored) { }
    }

    public void stop() {
        close();
        try { System.setSecurityManager(oldSm); } catch (Exception ignored) { }
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // ---- set-up ----
    /** "k=v,k2=v2" into SPUtils (the app's SharedPreferences wrapper). */
    public Driver prefs(String kv) throws Exception {
        for (String s : kv.split(",")) {
            int i = s.indexOf('=');
            if (i > 0) Class.forName("com.hyphenate.easeui.SPUtils").getMethod("put", Context.class, String.class, Object.class)
                    .invoke(null, app, s.substring(0, i).trim(), s.substring(i + 1).trim());
        }
        return this;
    }

    /** Opens an activity by class name with extras "k=v" (String), "int:k=1", "bool:k=true", "long:k=1". */
    public Driver open(String cls, String extras) throws Exception {
        Intent in = new Intent(app, Class.forName(cls));
        for (String s : extras.split(",")) {
            int i = s.indexOf('=');
            if (i < 0) continue;
            String k = s.substring(0, i).trim(), v = s.substring(i + 1).trim();
            if (k.startsWith("int:")) in.putExtra(k.substring(4), Integer.parseInt(v));
            else if (k.startsWith("bool:")) in.putExtra(k.substring(5), Boolean.parseBoolean(v));
            else if (k.startsWith("long:")) in.putExtra(k.substring(5), Long.parseLong(v));
            else if (k.startsWith("class:")) in.putExtra(k.substring(6), Class.forName(v));
            else if (k.startsWith("bundle:")) bundleExtra(in, k.substring(7), v);
            else in.putExtra(k, v);
        }
        return open(in);
    }

    public Driver open(Intent in) throws Exception {
        try { launch(in, null, -1); settle(); } catch (Throwable t) { exit(t); }
        return this;
    }

    @SuppressWarnings("unchecked")
    void launch(Intent in, Entry caller, int request) throws Exception {
        Entry top = top();
        if (top != null && !top.stopped) top.c.pause();
        Class<Activity> cls = (Class<Activity>) Class.forName(in.getComponent().getClassName());
        stack.add(new Entry(Robolectric.buildActivity(cls, in).setup(), caller, request));
        if (top != null && !top.stopped) { top.c.stop(); top.stopped = true; }
    }

    java.util.concurrent.CountDownLatch held;

    /** A slow network: the server keeps its answers from the request to path (as "v5/event/eventLog") on, until answer(). */
    public Driver hold(String path) {
        java.util.concurrent.CountDownLatch gate = held = new java.util.concurrent.CountDownLatch(1);
        StubServer.Endpoint e = server.routes.get(path);
        server.on(path, r -> { gate.await(); server.on(path, e); return e.answer(r); });
        return this;
    }

    /** The answers held since hold() arrive. */
    public Driver answer() throws Exception { held.countDown(); held = null; return after(); }

    // ---- the loop: run main-looper tasks, wait for HTTP answers, follow started/finished activities ----
    public void settle() throws Exception {
        long quiet = System.currentTimeMillis(), end = quiet + 20000, seen = -1;
        Map<String, Long> posts = new HashMap<>();
        while (System.currentTimeMillis() < end) {
            boolean work = newPosts(posts);
            shadowOf(Looper.getMainLooper()).idle();
            work |= follow();
            boolean http = held == null && (server.busy.get() > 0 || okhttpBusy() || olderHttpBusy());
            if (work || seen != server.events || http) { seen = server.events; quiet = System.currentTimeMillis(); }
            else if (System.currentTimeMillis() - quiet > 400) return;
            Thread.sleep(20);
        }
    }

    /**
     * Whether a post due on the main looper is work: one like a post seen in this wait within the last 0.1 s (a clock
     * that ticks each frame) is none; one of a slower beat (a wheel's steps) is.
     */
    static boolean newPosts(Map<String, Long> seen) throws Exception {
        boolean work = false;
        long now = System.currentTimeMillis();
        android.os.MessageQueue q = Looper.getMainLooper().getQueue();
        synchronized (q) {
            for (android.os.Message m = (android.os.Message) get(q, "mMessages"); m != null; m = (android.os.Message) get(m, "next")) {
                if (m.getWhen() > SystemClock.uptimeMillis()) continue;
                Long last = seen.put(System.identityHashCode(m.getTarget()) + " " + m.what + " "
                        + (m.getCallback() == null ? "" : m.getCallback().getClass().getName()), now);
                work |= last == null || now - last > 100;
            }
        }
        return work;
    }

    static boolean okhttpBusy() {
        ThreadGroup g = Thread.currentThread().getThreadGroup();
        while (g.getParent() != null) g = g.getParent();
        Thread[] ts = new Thread[g.activeCount() + 16];
        for (int i = 0, n = g.enumerate(ts); i < n; i++) if (ts[i].getName().startsWith("OkHttp http")) return true;
        return false;
    }

    /** A thread in the older generation's blocking HTTP client (com.ds.sm.net), which okhttp names no thread for. */
    static boolean olderHttpBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement f : e.getValue()) if (f.getClassName().startsWith("com.ds.sm.net.")) return true;
        return false;
    }

    boolean follow() throws Exception {
        boolean changed = false;
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            changed = true;
            Entry caller = requester();
            if (wechat.take(r.intent)) continue;
            if (r.intent.getComponent() == null) { if (!answer(r, caller)) System.out.println("  (started outside the app: " + r.intent + (r.intent.getData() == null ? "" : ", " + r.intent.getDataString()) + ")"); continue; }
            // an activity started as a new task (by another app: WeChat's answer) gives no result to the one beneath
            try { launch(r.intent, caller, (r.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 ? -1 : r.requestCode); }
            catch (ClassNotFoundException e) { System.out.println("  (started " + r.intent.getComponent().getClassName() + ": not in the build)"); }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.c.get().isFinishing()) continue;
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop && !e.stopped) e.c.pause();
            if (!e.stopped) e.c.stop();
            e.c.destroy();
            Entry t = top();
            boolean back = wasTop && t != null && t.stopped;
            if (back) t.c.restart(); // as Android: the result comes after onRestart/onStart, before onResume
            if (e.request >= 0 && stack.contains(e.caller)) {
                ShadowActivity s = shadowOf(e.c.get());
                shadowOf(e.caller.c.get()).callOnActivityResult(e.request, s.getResultCode(), s.getResultIntent());
            }
            if (back) { t.c.resume(); t.stopped = false; }
        }
        changed |= services();
        changed |= stepCounter();
        changed |= videosReady();
        return changed;
    }

    Entry top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    /** The screen that started a request for a result (Activity marks itself as it starts one), else the top one. */
    Entry requester() throws Exception {
        java.lang.reflect.Field f = Activity.class.getDeclaredField("mStartedActivity");
        f.setAccessible(true);
        for (int i = stack.size() - 1; i >= 0; i--)
            if (f.getBoolean(stack.get(i).c.get())) { f.setBoolean(stack.get(i).c.get(), false); return stack.get(i); }
        return top();
    }

    public Activity current() { Entry t = top(); return t == null ? null : t.c.get(); }

    // ---- steps ----
    public Driver type(String id, String text) throws Exception {
        EditText e = (EditText) reachable(field(id));
        if (seen(e) && e.isEnabled()) touch(e, 0, 0); // the tap that gives it focus
        if (!e.hasFocus()) e.requestFocus();
        e.setText(text);
        e.setSelection(e.getText().length()); // the keyboard leaves the cursor after what it typed
        return after();
    }

    /** Taps the view of this id ("ID[N]": the n-th shown one). */
    public Driver click(String id) throws Exception { clickOn(field(id)); return after(); }

    /** Clicks the shown view whose text is this (a list item, an action-sheet entry ...); "TEXT[N]": the n-th one. */
    public Driver clickText(String text) throws Exception {
        Matcher m = Pattern.compile("(.*)\\[(\\d+)]").matcher(text);
        String t = m.matches() ? m.group(1) : text;
        int n = m.matches() ? Integer.parseInt(m.group(2)) : 1;
        View v = null;
        for (View root : roots()) {
            List<View> l = all(root, c -> c instanceof TextView && t.equals(((TextView) c).getText().toString().trim()), new ArrayList<>());
            if (l.size() >= n) { v = n > 1 ? l.get(n - 1) : best(l); break; }
        }
        if (v == null && n == 1) v = scrollTo(r -> byText(r, t));
        if (v == null) throw new AssertionError("no view with text '" + text + "' on screen");
        clickOn(v);
        return after();
    }

    /** Taps the n-th shown item (from 1) of the list or grid with this id, as a tap on its cell does. */
    public Driver item(String id, int n) throws Exception {
        View v = field(id);
        if (!(v instanceof ViewGroup)) throw new AssertionError("'" + id + "' is no list");
        ViewGroup list = (ViewGroup) v;
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).isShown()) shown.add(list.getChildAt(i));
        if (shown.size() < n) throw new AssertionError("'" + id + "' shows " + shown.size() + " items, not " + n);
        clickOn(shown.get(n - 1));
        return after();
    }

    public Driver back() throws Exception {
        Dialog d = dialog();
        for (int a : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent k = new KeyEvent(a, KeyEvent.KEYCODE_BACK);
            if (d != null) d.dispatchKeyEvent(k); else current().dispatchKeyEvent(k);
        }
        return after();
    }

    /** A dialog's button: positive / negative / neutral, else a view of the dialog by id name or text. */
    public Driver dialogButton(String which) throws Exception {
        Dialog d = dialog();
        if (d == null) throw new AssertionError("no dialog open");
        int b = which.equals("positive") ? DialogInterface.BUTTON_POSITIVE : which.equals("negative") ? DialogInterface.BUTTON_NEGATIVE
                : which.equals("neutral") ? DialogInterface.BUTTON_NEUTRAL : 0;
        View v = b != 0 ? (View) d.getClass().getMethod("getButton", int.class).invoke(d, b) : byId(d.getWindow().getDecorView(), which);
        if (v == null) v = byText(d.getWindow().getDecorView(), which);
        if (v == null) throw new AssertionError("no button '" + which + "' in the dialog");
        clickOn(v);
        return after();
    }

    /**
     * A person waits ms: the main looper's clock (delayed posts, animations, frames) moves on by ms, in real time too
     * while the app has a thread asleep (a countdown), the alarms that fall due go off, and a video or a sound playing
     * reaches its end.
     */
    public Driver idle(long ms) throws Exception {
        try {
            boolean real = appSleeping();
            long from = SystemClock.uptimeMillis(), wall = System.currentTimeMillis();
            for (long end = SystemClock.uptimeMillis() + ms, now; (now = SystemClock.uptimeMillis()) < end; ) {
                long step = Math.min(50, end - now);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                draw(false);
                if (real) { Thread.sleep(Math.max(0, wall + now + step - from - System.currentTimeMillis())); follow(); } // real time keeps pace
                alarms(real ? 0 : SystemClock.uptimeMillis() - from);
            }
            videosEnd();
        } catch (Throwable t) { exit(t); }
        return after();
    }

    /**
     * The alarms the app set that fall due go off, earliest first, as AlarmManager sends them: one on the time of day
     * (RTC) by the wall clock, which has moved on by waited ms more than the JVM's, the others by the time since start.
     */
    void alarms(long waited) {
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a; (a = nextAlarm(am)) != null && until(a) <= (wallClock(a) ? waited : 0); ) goOff(am, a);
    }

    static void goOff(ShadowAlarmManager am, ShadowAlarmManager.ScheduledAlarm a) {
        System.out.println("  (alarm " + (a.operation != null ? shadowOf(a.operation).getSavedIntent().getAction() : a.getTag())
                + (wallClock(a) ? " of " + new java.util.Date(a.triggerAtTime) : "") + " goes off)");
        am.fireAlarm(a);
    }

    static boolean wallClock(ShadowAlarmManager.ScheduledAlarm a) { return a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP; }

    /** How long until the alarm is due, by its clock. */
    static long until(ShadowAlarmManager.ScheduledAlarm a) {
        return a.triggerAtTime - (wallClock(a) ? System.currentTimeMillis() : SystemClock.elapsedRealtime());
    }

    static ShadowAlarmManager.ScheduledAlarm nextAlarm(ShadowAlarmManager am) {
        ShadowAlarmManager.ScheduledAlarm next = null;
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) if (next == null || until(a) < until(next)) next = a;
        return next;
    }

    /** The phone's clock reaches the next alarm the app set (nothing else runs in the time skipped): it goes off. */
    public Driver alarm() throws Exception {
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm a = nextAlarm(am);
        if (a == null) throw new AssertionError("no alarm set");
        goOff(am, a);
        return after();
    }

    /** Saves the screen (activity window, then open dialogs centred on it) as a PNG. */
    public Driver png(String path) throws Exception {
        View root = current().getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        root.draw(c);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            c.drawColor(0x66000000);
            c.save();
            c.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        try (FileOutputStream o = new FileOutputStream(path)) { bm.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("  (saved " + path + ", " + w + "x" + h + ")");
        return this;
    }

    /**
     * A finger finds nothing on a view that is not shown, has no width or height, or is disabled, nor (once scrolled
     * into sight) on one out of sight: see-through, or off the screen (a ViewPager page beside the shown one).
     */
    static View tappable(View v) {
        String why = !v.isShown() ? "not shown" : v.getWidth() == 0 || v.getHeight() == 0 ? "no size" : !v.isEnabled() ? "disabled" : null;
        if (why != null) throw new AssertionError("can't tap '" + (name(v) != null ? name(v) : v.toString()) + "': " + why);
        return v;
    }

    /** What a person sees of a view: shown, not see-through, some of it on the screen. */
    static boolean seen(View v) {
        if (!v.isShown()) return false;
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) if (c.getAlpha() <= 0f) return false;
        return v.getGlobalVisibleRect(new Rect());
    }

    void clickOn(View v) throws Exception {
        reachable(v);
        tappable(v);
        beforeTap(v);
        if (!seen(v)) pace(); // a person waits for a view coming into sight (a dialog fading in) before the tap
        if (!seen(v)) throw new AssertionError("can't tap '" + (name(v) != null ? name(v) : v.toString()) + "': out of sight");
        for (View c = v; c != null; ) {
            ViewParent p = c.getParent();
            if (p instanceof AdapterView && !c.isClickable()) {
                AdapterView<?> a = (AdapterView<?>) p;
                int pos = a.getPositionForView(c);
                a.performItemClick(c, pos, a.getItemIdAtPosition(pos));
                return;
            }
            if (c.isClickable() || c.hasOnClickListeners()) { c.performClick(); return; }
            c = p instanceof View ? (View) p : null;
        }
        v.performClick();
    }

    Driver after() throws Exception {
        try { settle(); pace(); settle(); } catch (Throwable t) { exit(t); }
        return this;
    }

    void exit(Throwable t) throws Exception {
        for (Throwable c = t; c != null; c = c.getCause())
            if (c instanceof Exit) { exited = true; System.out.println("  (the app exited: " + c.getMessage() + ")"); return; }
        if (t instanceof Exception) throw (Exception) t;
        throw (Error) t;
    }

    // ---- looking at the screen ----
    /** The dialogs shown over the top activity (those of a finished or covered activity are not on the screen). */
    public List<Dialog> dialogs() {
        List<Dialog> l = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && !l.contains(d) && onTop(d.getContext())) l.add(d);
        return l;
    }

    /** A window of this context is on the screen: its activity is the top one (or it has none). */
    boolean onTop(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || c == current();
    }

    public Dialog dialog() { List<Dialog> l = dialogs(); return l.isEmpty() ? null : l.get(l.size() - 1); }

    PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null && onTop(p.getContentView().getContext()) ? p : null;
    }

    /** Window roots on the screen, topmost first: the dialogs, a popup, the activity. */
    List<View> roots() {
        List<View> l = new ArrayList<>();
        List<Dialog> ds = dialogs();
        for (int i = ds.size() - 1; i >= 0; i--) l.add(ds.get(i).getWindow().getDecorView());
        if (popup() != null) l.add(popup().getContentView().getRootView());
        if (current() != null) l.add(current().getWindow().getDecorView());
        return l;
    }

    /** A finger reaches only the top dialog while one is shown (it covers the rest). */
    View reachable(View v) {
        Dialog d = dialog();
        if (d != null && v.getRootView() != d.getWindow().getDecorView())
            throw new AssertionError("can't touch '" + (name(v) != null ? name(v) : v.toString()) + "': behind the dialog " + d.getClass().getName());
        return v;
    }

    /** The shown view with this id name, in the topmost window that has one: of several, the first in sight. */
    public View view(String id) { return find(id, false); }

    /** Whether the screen's ProgressLayout (id_stickynavlayout_progressLayout) still shows its loading spinner. */
    public boolean spinning() { return spinning(view("id_stickynavlayout_progressLayout")); }

    /** Whether this ProgressLayout still shows its loading spinner (a ProgressBar that is not gone). */
    public static boolean spinning(View progressLayout) {
        ViewGroup p = (ViewGroup) progressLayout;
        for (int i = 0; i < p.getChildCount(); i++)
            if (p.getChildAt(i) instanceof ProgressBar && p.getChildAt(i).getVisibility() != View.GONE) return true;
        return false;
    }

    /** For a tap, a page's own control comes before a list row that shares its id. */
    View find(String id, boolean tap) {
        for (View root : roots()) {
            List<View> l = all(root, c -> id.equals(name(c)), new ArrayList<>());
            if (!l.isEmpty()) return tap ? best(l) : firstSeen(l);
        }
        View v = scrollTo(r -> byId(r, id));
        if (v != null) return v;
        throw new AssertionError("no view '" + id + "' on screen");
    }

    static View firstSeen(List<View> l) {
        for (View v : l) if (seen(v) && !beside(v)) return v;
        for (View v : l) if (seen(v)) return v;
        return l.get(0);
    }

    /** On a pager's page beside the shown one (one that peeks in at the edge). */
    static boolean beside(View v) {
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent())
            if (c.getParent() instanceof ViewPager) {
                ViewPager p = (ViewPager) c.getParent();
                int middle = p.getScrollX() + p.getWidth() / 2;
                if (middle < c.getLeft() || middle >= c.getRight()) return true;
            }
        return false;
    }

    public String text(String id) { View v = view(id); return v instanceof TextView ? ((TextView) v).getText().toString() : ""; }

    static String name(View v) {
        if (v.getId() == View.NO_ID) return null;
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + Integer.toHexString(v.getId()); }
    }

    static boolean framework(View v) {
        try { return "android".equals(v.getResources().getResourcePackageName(v.getId())); } catch (Exception e) { return false; }
    }

    /** The shown views that match, in the order of the tree. */
    static List<View> all(View v, java.util.function.Predicate<View> p, List<View> l) {
        if (!v.isShown()) return l;
        if (p.test(v)) l.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), p, l);
        return l;
    }

    /** Of these views, the first in sight, a page's control before a list's row, the shown page's before one beside it. */
    static View best(List<View> l) {
        for (View v : l) if (seen(v) && !inList(v) && !beside(v)) return v;
        for (View v : l) if (seen(v) && !beside(v)) return v;
        for (View v : l) if (seen(v)) return v;
        return l.get(0);
    }

    static boolean inList(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
            if (p instanceof AdapterView || p.getClass().getName().endsWith("RecyclerView")) return true;
        return false;
    }

    static View byId(View v, String id) {
        if (!v.isShown()) return null;
        if (id.equals(name(v))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = byId(((ViewGroup) v).getChildAt(i), id);
            if (r != null) return r;
        }
        return null;
    }

    static View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = byText(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /** Window decor containers (framework and appcompat) left out of the listing. */
    static final List<String> DECOR = Arrays.asList("decor_content_parent", "action_bar_root", "action_bar_container", "action_bar",
            "action_context_bar", "action_mode_bar_stub", "parentPanel", "topPanel", "contentPanel", "scrollView", "buttonPanel",
            "customPanel", "custom", "title_template", "textSpacerNoTitle", "scrollIndicatorUp", "scrollIndicatorDown", "spacer");

    static void list(View v, StringBuilder b) {
        if (!v.isShown()) return;
        String n = name(v), t = null;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            t = tv.getText().toString();
            if (t.isEmpty() && v instanceof EditText && tv.getHint() != null) t = "hint: " + tv.getHint();
        }
        boolean text = t != null && !t.trim().isEmpty();
        if (n != null && !text && (DECOR.contains(n) || framework(v))) n = null;
        if (n != null || text) {
            b.append("  ").append(n == null ? "-" : n).append(' ').append(v.getClass().getSimpleName());
            if (t != null) b.append(" \"").append(t.replace("\n", "\\n")).append('"');
            if (v instanceof CompoundButton) b.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
            if (!v.isEnabled()) b.append(" [disabled]");
            b.append('\n');
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) list(((ViewGroup) v).getChildAt(i), b);
    }

    /** Prints and returns the screen: top activity, its views, open dialogs / popup, a new toast. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity a = current();
        b.append("activity: ").append(a == null ? "(none)" : a.getClass().getName()).append('\n');
        if (a != null) list(a.getWindow().getDecorView(), b);
        for (Dialog d : dialogs()) { b.append("dialog: ").append(d.getClass().getName()).append('\n'); list(d.getWindow().getDecorView(), b); }
        PopupWindow p = popup();
        if (p != null && p.getContentView() != null) { b.append("popup:\n"); list(p.getContentView(), b); }
        List<Toast> ts = shadowOf(app).getShownToasts();
        for (; toasts < ts.size(); toasts++) b.append("toast: ").append(toastText(ts.get(toasts))).append('\n');
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (!notes.contains(n)) {
                notes.add(n);
                b.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                        .append(n.extras.getCharSequence(Notification.EXTRA_TEXT, n.tickerText)).append('\n');
            }
        System.out.print(b);
        return b.toString();
    }

    /**
     * Runs steps separated by ';' or new lines, printing the screen after each:
     * type ID TEXT | click ID | text TEXT | back | dialog positive|negative|neutral|ID|TEXT | idle MS | png PATH | screen
     * | wechat ok|cancel|deny [OPENID] (the WeChat app answers the app's request)
     * | enter ID | deny | pick ID VALUE | pull ID | swipe ID | item ID N | walk N | push TEXT | web URL | alarm
     * | open CLASS [EXTRAS]; type and click take ID[N] (the n-th view of the id), type hint=HINT, text TEXT[N]; {sms PHONE}
     * is the code sent there.
     */
    static final List<String> PHONE = Arrays.asList("idle", "alarm", "push", "walk", "open", "screen");

    public Driver run(String steps) throws Exception {
        for (String s : steps.split("[;\n]")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            System.out.println("> " + s);
            if (exited) { System.out.println("  (skipped: the app has exited)"); continue; }
            // the phone's part goes on with no screen of the app open; a person's needs one
            if (current() == null && !PHONE.contains(s.split("\\s+")[0])) { System.out.println("  (skipped: the app has no screen open)"); continue; }
            s = withSms(s);
            String[] w = s.split("\\s+", 3);
            String arg = s.indexOf(' ') < 0 ? "" : s.substring(s.indexOf(' ') + 1).trim();
            try {
                switch (w[0]) {
                    case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "click": click(arg); break;
                    case "text": clickText(arg); break;
                    case "back": back(); break;
                    case "dialog": dialogButton(arg); break;
                    case "idle": idle(Long.parseLong(arg)); break;
                    case "png": png(arg); continue;
                    case "screen": break;
                    case "enter": enter(arg); break;
                    case "wechat": wechat.answer(arg); break;
                    case "deny": deny = true; continue;
                    case "pick": pick(w[1], w[2]); break;
                    case "pull": pull(arg); break;
                    case "swipe": swipe(arg); break;
                    case "item": item(w[1], Integer.parseInt(w[2])); break;
                    case "open": open(w[1], w.length > 2 ? w[2] : ""); after(); break;
                    case "alarm": alarm(); break;
                    case "push": push(arg); break;
                    case "web": web(arg); break;
                    case "walk": walk(Integer.parseInt(arg)); break;
                    default: throw new IllegalArgumentException("unknown step: " + s);
                }
            } catch (Throwable t) { exit(t); }
            if (!exited) screen();
            else System.out.println("  (the app has exited)");
        }
        return this;
    }

    // ---- the phone's part: permissions, other apps' pictures, started services, SMS, keys, scrolling, pace ----
    /** Set by the step "deny": the next permission request is refused; otherwise requests are allowed. */
    public boolean deny;
    final Map<String, ServiceController<?>> services = new LinkedHashMap<>();
    final Map<String, Integer> lastStart = new HashMap<>();
    /** Every service intent the app started, in order. */
    public final List<Intent> startedServices = new ArrayList<>();
    int startIds, pictures;
    long lastTap = -1;

    /** Answers a request to another app as that app would: the permission dialog, the camera, the gallery, the crop. */
    boolean answer(ShadowActivity.IntentForResult r, Entry caller) throws Exception {
        String a = r.intent.getAction();
        Activity top = caller == null ? null : caller.c.get();
        if (a == null || top == null) return false;
        if (a.equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
            String[] names = r.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names.length];
            Arrays.fill(results, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
            if (deny) shadowOf(app).denyPermissions(names); else shadowOf(app).grantPermissions(names);
            System.out.println("  (permission " + String.join(", ", names) + (deny ? ": denied)" : ": allowed)"));
            deny = false;
            shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode, Activity.RESULT_OK,
                    new Intent(a).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            return true;
        }
        if (a.equals(Intent.ACTION_VIEW) && APK.equals(r.intent.getType())) {
            try (InputStream in = app.getContentResolver().openInputStream(r.intent.getData())) {
                installed = com.google.common.io.ByteStreams.toByteArray(in); // as length reads a clip
                System.out.println("  (the package installer installs " + r.intent.getData() + ": " + installed.length + " bytes)");
            } catch (java.io.FileNotFoundException e) {
                installed = null;
                System.out.println("  (the package installer: no file at " + r.intent.getData() + ")");
            }
            return true;
        }
        boolean camera = a.equals(MediaStore.ACTION_IMAGE_CAPTURE) || a.equals("com.android.camera.action.CROP");
        if (!camera && !a.equals(Intent.ACTION_GET_CONTENT) && !a.equals(Intent.ACTION_PICK)) return false;
        File f = picture();
        Intent data = new Intent().setData(Uri.fromFile(f));
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            try (OutputStream o = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath()) : app.getContentResolver().openOutputStream(out)) {
                o.write(Files.readAllBytes(f.toPath()));
            }
        } else if (camera || r.intent.getBooleanExtra("return-data", false)) data.putExtra("data", BitmapFactory.decodeFile(f.getPath()));
        System.out.println("  (" + a + " answered with " + (out != null ? out : f) + ")");
        shadowOf(top).callOnActivityResult(r.requestCode, Activity.RESULT_OK, data);
        return true;
    }

    /** A small picture, as a camera or gallery app hands one over: a new JPEG file in the app's cache. */
    File picture() throws Exception { return jpeg(new File(app.getCacheDir(), "photos/photo" + (++pictures) + ".jpg")); }

    File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFF3A7BD5 + pictures * 0x2010);
        try (FileOutputStream o = new FileOutputStream(f)) { bm.compress(Bitmap.CompressFormat.JPEG, 90, o); }
        return f;
    }

    /** Runs the services the app started, with its intent, as the host does; stops those stopped by it or themselves. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    boolean services() throws Exception {
        boolean changed = false;
        Intent in;
        while ((in = shadowOf(app).getNextStartedService()) != null) {
            changed = true;
            startedServices.add(in);
            if (in.getComponent() == null) continue;
            String cls = in.getComponent().getClassName();
            ServiceController c = services.get(cls);
            if (c == null) {
                Class<?> k;
                try { k = Class.forName(cls); } catch (ClassNotFoundException e) { System.out.println("  (service " + cls + ": not in the build)"); continue; }
                System.out.println("  (service " + cls + " started)");
                services.put(cls, c = Robolectric.buildService((Class) k, in).create());
            }
            lastStart.put(cls, ++startIds);
            c.withIntent(in).startCommand(0, startIds);
        }
        while ((in = shadowOf(app).getNextStoppedService()) != null)
            if (in.getComponent() != null) changed |= stopService(in.getComponent().getClassName());
        for (String cls : new ArrayList<>(services.keySet())) {
            ShadowService s = shadowOf((Service) services.get(cls).get());
            if (s.isStoppedBySelf() && (s.getStopSelfId() <= 0 || s.getStopSelfId() == lastStart.get(cls))) changed |= stopService(cls);
        }
        return changed;
    }

    boolean stopService(String cls) {
        ServiceController<?> c = services.remove(cls);
        if (c == null) return false;
        c.destroy();
        System.out.println("  (service " + cls + " stopped)");
        return true;
    }

    /** At the end: the activities are destroyed (top first) and the running services stopped. */
    void close() {
        while (!stack.isEmpty()) {
            Entry e = stack.remove(stack.size() - 1);
            try {
                if (!e.stopped) e.c.pause().stop();
                e.c.destroy();
            } catch (Throwable t) { if (!exited) System.out.println("  (at stop: " + t + ")"); }
        }
        for (String cls : new ArrayList<>(services.keySet()))
            try { stopService(cls); } catch (Throwable t) { if (!exited) System.out.println("  (at stop: " + t + ")"); }
        endAppThreads();
        // and so do its running animations: else the next run's first one waits for a frame loop that has gone
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    /**
     * The app's process ends with the run, and so do the threads it left sleeping in a loop (a code countdown whose
     * screen has gone never reaches 0): else they post to the next run's main looper every second.
     */
    @SuppressWarnings("deprecation")
    static void endAppThreads() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] f = e.getValue();
            if (e.getKey() != Thread.currentThread() && f.length > 1 && f[0].getMethodName().equals("sleep")
                    && f[1].getClassName().startsWith("com.ds.sm.") && !f[1].getClassName().startsWith("com.ds.sm.driver."))
                try { e.getKey().stop(); } catch (Throwable ignored) { }
        }
    }

    /** The last code the stand-in sent to this phone (the phone's SMS inbox), or null. */
    public String sms(String phone) {
        JsonObject o = server.find("inbox", "to", phone);
        return o == null ? null : o.get("code").getAsString();
    }

    /** A step with each "{sms PHONE}" replaced by the last code sent to that phone. */
    String withSms(String step) {
        Matcher m = Pattern.compile("\\{sms\\s+(\\S+)}").matcher(step);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String code = sms(m.group(1));
            if (code == null) throw new AssertionError("no SMS sent to " + m.group(1));
            m.appendReplacement(b, code);
        }
        return m.appendTail(b).toString();
    }

    /** A field by id name, "id[N]" (the n-th shown view with that id, from 1) or "hint=HINT". */
    public View field(String spec) {
        Matcher m = Pattern.compile("(\\w+)\\[(\\d+)]").matcher(spec);
        if (!m.matches() && !spec.startsWith("hint=")) return find(spec, true);
        for (View root : roots()) {
            List<View> l = new ArrayList<>();
            fields(root, spec, m.matches() ? m.group(1) : null, l);
            int n = m.matches() ? Integer.parseInt(m.group(2)) : 1;
            if (l.size() >= n) return m.matches() ? l.get(n - 1) : best(l);
        }
        throw new AssertionError("no view '" + spec + "' on screen");
    }

    static void fields(View v, String spec, String id, List<View> l) {
        if (!v.isShown()) return;
        if (id != null ? id.equals(name(v)) : v instanceof TextView && ((TextView) v).getHint() != null
                && spec.substring(5).equals(((TextView) v).getHint().toString().trim())) l.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fields(((ViewGroup) v).getChildAt(i), spec, id, l);
    }

    /** The keyboard's Enter (search/go) key on a field: key down and up, as the soft keyboard sends it. */
    public Driver enter(String id) throws Exception {
        View v = reachable(field(id));
        v.requestFocus();
        for (int a : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            v.dispatchKeyEvent(new KeyEvent(0, 0, a, KeyEvent.KEYCODE_ENTER, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));
        return after();
    }

    /** Scrolls the windows' lists and scroll views down (then up), a part of a page at a time, until finder sees a view. */
    View scrollTo(Function<View, View> finder) {
        for (View root : roots())
            for (View s : scrollables(root, new ArrayList<>()))
                for (int dir : new int[]{1, -1})
                    for (int i = 0; i < 300 && s.isShown() && s.canScrollVertically(dir); i++) {
                        int dy = dir * Math.max(1, s.getHeight() / 2);
                        if (s instanceof AbsListView) ((AbsListView) s).scrollListBy(dy); else s.scrollBy(0, dy);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                        View v = finder.apply(root);
                        if (v != null) return v;
                    }
        return null;
    }

    static List<View> scrollables(View v, List<View> l) {
        if (!v.isShown()) return l;
        if (!(v instanceof TextView) && (v.canScrollVertically(1) || v.canScrollVertically(-1))) l.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollables(((ViewGroup) v).getChildAt(i), l);
        return l;
    }

    /**
     * A person's tap: the view scrolled into sight, and more than a second after the last tap (NoDoubleClickListener, a
     * grid's NoDoubleOnItemClickListener); what that second sets going runs first.
     */
    void beforeTap(View v) throws Exception {
        Rect r = new Rect();
        if (v.getHeight() > 0 && (!v.getGlobalVisibleRect(r) || r.height() < v.getHeight()))
            try { v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); } catch (RuntimeException ignored) { }
        long gap = SystemClock.uptimeMillis() - lastTap;
        if (lastTap >= 0 && gap <= NoDoubleClickListener.MIN_CLICK_DELAY_TIME) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 1 - gap));
            settle();
        }
        lastTap = SystemClock.uptimeMillis();
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) { // it reads the real clock
            Object l = c instanceof AdapterView ? ((AdapterView<?>) c).getOnItemClickListener() : shadowOf(c).getOnClickListener();
            if (!(l instanceof NoDoubleClickListener || l instanceof NoDoubleOnItemClickListener)) continue;
            long wait = (Long) get(l, "lastClickTime") + NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 1 - System.currentTimeMillis();
            if (wait > 0) Thread.sleep(wait);
            break;
        }
    }

    // ---- a finger's moves, the pace, the pickers, pulls, pushes, web pages, the step counter ----
    /** A finger on v: down at its centre, a slow drag by (dx, dy) (no fling), up; through its window, as a touch goes. */
    static void touch(View v, float dx, float dy) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t0 = SystemClock.uptimeMillis(), t = t0;
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(MotionEvent.obtain(t0, t += 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t0, t += 300, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0)); // held still
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t + 10, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * A person's pace between steps: frames are drawn (a smooth scroll ends) and the posts due within a second run,
     * frame by frame, while something is left to draw or to run.
     */
    void pace() throws Exception {
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        draw(true);
        for (long end = SystemClock.uptimeMillis() + 1000, now; (now = SystemClock.uptimeMillis()) < end; ) {
            long next = l.getNextScheduledTaskTime().toMillis();
            boolean dirty = draw(false);
            if (!dirty && (next == 0 || next > end)) break;
            l.idleFor(Duration.ofMillis(Math.max(1, Math.min(50, dirty || next == 0 ? 50 : next - now))));
            if (follow()) draw(true);
        }
    }

    Bitmap frame;

    /** Draws the windows on the screen (all, or those with something new to draw), as the display's frames do. */
    boolean draw(boolean all) {
        boolean drew = false;
        for (View r : windows()) {
            if (!all && !r.isDirty() || r.getWidth() == 0 || r.getHeight() == 0) continue;
            if (frame == null || frame.getWidth() < r.getWidth() || frame.getHeight() < r.getHeight())
                frame = Bitmap.createBitmap(r.getWidth(), r.getHeight(), Bitmap.Config.ARGB_8888);
            try { r.draw(new Canvas(frame)); drew = true; } catch (RuntimeException e) { System.out.println("  (drawing: " + e + ")"); }
        }
        return drew;
    }

    /** The windows on the screen: the top activity's, its dialogs, a popup. */
    List<View> windows() {
        List<View> l = new ArrayList<>();
        if (current() != null) l.add(current().getWindow().getDecorView());
        for (Dialog d : dialogs()) l.add(d.getWindow().getDecorView());
        if (popup() != null) l.add(popup().getContentView().getRootView());
        return l;
    }

    /** Whether a thread of the app sleeps (a countdown that posts each second). */
    static boolean appSleeping() {
        for (StackTraceElement[] f : Thread.getAllStackTraces().values())
            if (f.length > 1 && f[0].getMethodName().equals("sleep") && f[1].getClassName().startsWith("com.ds.sm.")
                    && !f[1].getClassName().startsWith("com.ds.sm.driver.")) return true;
        return false;
    }

    /** The MediaPlayers the app made. */
    final List<MediaPlayer> players = new ArrayList<>();

    /** Each VideoView's clip as it was made ready: its path and Uri, as the app set them. */
    final Map<VideoView, Object[]> ready = new HashMap<>();

    /**
     * A clip set on a VideoView on the screen is made ready, as the phone's player does: the view takes the length its
     * file holds and its prepared listener runs.
     */
    boolean videosReady() throws Exception {
        boolean changed = false;
        for (View r : windows())
            for (View v : all(r, c -> c instanceof VideoView, new ArrayList<>())) {
                ShadowVideoView sv = shadowOf((VideoView) v);
                Object[] was = ready.get(v), now = {sv.getVideoPath(), get(sv, "uri")};
                if (now[0] == null && now[1] == null || was != null && was[0] == now[0] && was[1] == now[1]) continue;
                ready.put((VideoView) v, now);
                Uri u = now[0] == null || was != null && was[1] != now[1] ? (Uri) now[1] : Uri.fromFile(new File((String) now[0]));
                sv.setDuration(length(u));
                System.out.println("  (video " + u + " ready, " + ((VideoView) v).getDuration() + " ms)");
                if (sv.getOnPreparedListener() != null) sv.getOnPreparedListener().onPrepared(new MediaPlayer());
                changed = true;
            }
        return changed;
    }

    /** A clip's length in ms, as its MP4 movie header (mvhd) gives it; 0 when it has none. */
    int length(Uri u) {
        byte[] b;
        try (java.io.InputStream in = "android.resource".equals(u.getScheme()) ? app.getResources().openRawResource(Integer.parseInt(u.getLastPathSegment()))
                : app.getContentResolver().openInputStream(u)) { b = com.google.common.io.ByteStreams.toByteArray(in); } catch (Exception e) { return 0; }
        for (int i = 4; i + 28 < b.length; i++)
            if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b, i + 4, b.length - i - 4);
                boolean v1 = h.get() == 1;
                h.position(h.position() + (v1 ? 19 : 11));
                long scale = h.getInt(), d = v1 ? h.getLong() : h.getInt() & 0xffffffffL;
                return scale > 0 ? (int) (d * 1000 / scale) : 0;
            }
        return 0;
    }

    /**
     * A video that plays on the screen reaches its end (and plays no more until started again, with the same clip or the
     * next), and so does a sound that plays (not looping) through a MediaPlayer: their completion listeners run.
     */
    void videosEnd() throws Exception {
        for (View r : windows())
            for (View v : all(r, c -> c instanceof VideoView, new ArrayList<>())) {
                ShadowVideoView sv = shadowOf((VideoView) v);
                if (sv.getCurrentVideoState() != ShadowVideoView.START || sv.getOnCompletionListener() == null) continue;
                java.lang.reflect.Field f = ShadowVideoView.class.getDeclaredField("currentState");
                f.setAccessible(true);
                f.setInt(sv, ShadowVideoView.STOP);
                System.out.println("  (video " + (sv.getVideoPath() != null ? sv.getVideoPath() : sv.getVideoURIString()) + " played to its end)");
                sv.getOnCompletionListener().onCompletion(new MediaPlayer());
            }
        for (MediaPlayer p : new ArrayList<>(players)) {
            ShadowMediaPlayer s = shadowOf(p);
            if (s.getState() != ShadowMediaPlayer.State.STARTED || p.isLooping()) continue;
            System.out.println("  (sound " + get(s.getDataSource(), "dataSource") + " played to its end)");
            s.doStop();
            s.setCurrentPosition(s.getMediaInfo().duration);
            s.invokeCompletionListener();
        }
    }

    /**
     * Turns a picker to a value as a person's drag does, so its own listeners hear it: NumberPicker (a number or a shown
     * value), DatePicker (yyyy-MM-dd), TuneWheel (the value as labelled), WheelView / WheelView2 (an item's text),
     * RatingBar (stars).
     */
    public Driver pick(String id, String value) throws Exception {
        View v = reachable(field(id));
        tappable(v);
        beforeTap(v);
        if (!seen(v)) throw new AssertionError("can't turn '" + id + "': out of sight");
        if (v instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) v;
            List<String> shown = p.getDisplayedValues() == null ? new ArrayList<>() : Arrays.asList(p.getDisplayedValues());
            int to = shown.contains(value) ? p.getMinValue() + shown.indexOf(value) : Integer.parseInt(value);
            Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            m.setAccessible(true);
            m.invoke(p, to, true); // where a fling or drag comes to rest
        } else if (v instanceof DatePicker) {
            String[] f = value.split("-");
            ((DatePicker) v).updateDate(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
        } else if (v instanceof RatingBar) {
            RatingBar r = (RatingBar) v;
            float w = r.getWidth() - r.getPaddingLeft() - r.getPaddingRight();
            float x = r.getPaddingLeft() + w * (Float.parseFloat(value) - 0.25f) / r.getNumStars();
            touch(r, x - r.getWidth() / 2f, 0);
        } else if (v instanceof TuneWheel) {
            int to = Math.round(Float.parseFloat(value) * (Integer) get(v, "labelDivisor"));
            touch(v, -(to - (Integer) get(v, "value")) * (Float) get(v, "tick"), 0);
        } else if (v instanceof WheelView || v instanceof WheelView2) {
            int n = -1, cur = (Integer) v.getClass().getMethod("getCurrentItem").invoke(v);
            Object a = get(v, "adapter");
            int count = (Integer) a.getClass().getMethod("getItemsCount").invoke(a);
            for (int i = 0; i < count && n < 0; i++)
                if (value.equals(String.valueOf(v instanceof WheelView ? ((kankan.wheel.widget.adapters.ArrayWheelAdapter<?>) a).getItemText(i)
                        : ((WheelAdapter<?>) a).getItem(i)))) n = i;
            if (n < 0) throw new AssertionError("no item '" + value + "' on the wheel '" + id + "'");
            Method h = v.getClass().getDeclaredMethod("itemHeight");
            h.setAccessible(true);
            touch(v, 0, -(n - cur) * (Integer) h.invoke(v));
        } else throw new AssertionError("'" + id + "' is no picker");
        return after();
    }

    static Object get(Object o, String field) throws Exception {
        Class<?> c = o.getClass();
        while (java.util.Arrays.stream(c.getDeclaredFields()).noneMatch(x -> x.getName().equals(field))) c = c.getSuperclass(); // a subclass's
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Pulls a list down as a finger does (to refresh it). */
    public Driver pull(String id) throws Exception {
        View v = reachable(field(id));
        if (!seen(v)) throw new AssertionError("can't pull '" + id + "': out of sight");
        touch(v, 0, v.getHeight() / 3f);
        return after();
    }

    /**
     * Swipes a row left as a finger does, half its width (a swipe row shows its hidden buttons); a pager is flung, so it
     * turns to its next page.
     */
    public Driver swipe(String id) throws Exception {
        View v = reachable(field(id));
        if (!seen(v)) throw new AssertionError("can't swipe '" + id + "': out of sight");
        if (v instanceof ViewPager) fling(v, -v.getWidth() / 2f);
        else touch(v, -v.getWidth() / 2f, 0);
        return after();
    }

    /** A finger's fling across v: down at its centre, a quick move by dx, up while still moving. */
    static void fling(View v, float dx) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t0 = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** A push message as the push service delivers it, to the app's push receiver. */
    public Driver push(String text) throws Exception {
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra("message_string", text));
        return after();
    }

    /**
     * The shown WebView goes to url, as a page's link or redirect does: its client decides, then the page loads (start,
     * finish). The page the link is on (the app's) and the one it goes to are fetched as a WebView fetches them, so the
     * cookies they set reach CookieManager. Robolectric's WebView is never laid out, so a shown one in the top window
     * counts as in sight.
     */
    public Driver web(String url) throws Exception {
        WebView w = null;
        for (View r : roots()) for (View v : all(r, c -> c instanceof WebView, new ArrayList<>())) if (w == null) w = (WebView) v;
        if (w == null) throw new AssertionError("no web page on screen");
        reachable(w);
        String shown = shadowOf(w).getLastLoadedUrl(); // the page the link is on, as the app had it loaded
        if (shown != null && loaded.add(shown)) load(shown);
        WebViewClient c = shadowOf(w).getWebViewClient() != null ? shadowOf(w).getWebViewClient() : new WebViewClient(); // none: a plain WebView's
        if (!c.shouldOverrideUrlLoading(w, url)) {
            c.onPageStarted(w, url, null);
            loaded.add(url);
            load(url);
            c.onPageFinished(w, url);
        }
        return after();
    }

    final java.util.Set<String> loaded = new java.util.HashSet<>();

    /**
     * The WebView loads the page, sending its cookies for it and keeping those the page sets (CookieManager); the page
     * comes from the server stand-in, as every host's does.
     */
    static void load(String url) throws Exception {
        if (!url.startsWith("http")) return; // a page of the app's own (asset, data)
        URL u = new URL(url);
        HttpURLConnection h = (HttpURLConnection) new URL("http", u.getHost(), u.getFile()).openConnection();
        h.setInstanceFollowRedirects(false);
        CookieManager cm = CookieManager.getInstance();
        if (cm.getCookie(url) != null) h.setRequestProperty("Cookie", cm.getCookie(url));
        for (Map.Entry<String, List<String>> e : h.getHeaderFields().entrySet())
            if ("Set-Cookie".equalsIgnoreCase(e.getKey())) for (String cookie : e.getValue()) cm.setCookie(url, cookie);
        h.disconnect();
    }

    /** The phone's step counter (steps since it started); it counts n more steps. */
    public int steps;
    Sensor stepSensor;
    final List<SensorEventListener> counted = new ArrayList<>();

    public Driver walk(int n) throws Exception {
        steps += n;
        counted.clear();
        return after();
    }

    /** Each listener of the step counter hears its count when it registers and after each walk. */
    boolean stepCounter() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        boolean changed = false;
        for (SensorEventListener l : shadowOf(sm).getListeners())
            if (shadowOf(sm).hasListener(l, stepSensor) && !counted.contains(l)) {
                counted.add(l);
                l.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(new float[]{steps})
                        .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
                changed = true;
            }
        return changed;
    }

    static String toastText(Toast t) {
        try {
            Object text = get(Shadow.extract(t), "text");
            if (text != null) return text.toString();
        } catch (Exception ignored) { }
        StringBuilder b = new StringBuilder();
        if (t.getView() != null) for (View v : all(t.getView(), c -> c instanceof TextView, new ArrayList<>())) b.append(((TextView) v).getText()).append(' ');
        return b.toString().trim();
    }

    /** Puts "name.key" = value into the Bundle extra "name" (the arguments an opener hands over). */
    static void bundleExtra(Intent in, String k, String v) {
        int i = k.indexOf('.');
        Bundle b = in.getBundleExtra(k.substring(0, i));
        if (b == null) b = new Bundle();
        b.putString(k.substring(i + 1), v);
        in.putExtra(k.substring(0, i), b);
    }
}
