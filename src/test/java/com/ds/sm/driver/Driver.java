// Test driver (no part of the app): starts the server stand-in (stubs/server) as the JVM's HTTP proxy, runs
// activities under Robolectric, follows the activities they start, takes steps by view id name (type, click, back,
// a dialog's button, PNG of the screen) and prints the screen (activity, visible views, open dialog, toast).
package com.ds.sm.driver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
    public final Application app = RuntimeEnvironment.getApplication();
    final List<Entry> stack = new ArrayList<>();
    int toasts;
    public boolean exited;
    SecurityManager oldSm;

    /** Kept across tests in one JVM, so the app's pooled connections keep reaching the (new) server. */
    static int port;

    public Driver() throws Exception {
        try { port = server.start(port); } catch (java.net.BindException e) { port = server.start(0); }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            oldSm = System.getSecurityManager();
            System.setSecurityManager(new SecurityManager() {
                @Override public void checkPermission(Permission p) { }
                @Override public void checkPermission(Permission p, Object c) { }
                @Override public void checkExit(int s) { throw new Exit(s); }
            });
        } catch (UnsupportedOperationException ignored) { }
    }

    public void stop() {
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

    // ---- the loop: run main-looper tasks, wait for HTTP answers, follow started/finished activities ----
    public void settle() throws Exception {
        long quiet = System.currentTimeMillis(), end = quiet + 20000, seen = -1;
        while (System.currentTimeMillis() < end) {
            boolean work = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            work |= follow();
            if (work || seen != server.events || server.busy.get() > 0 || okhttpBusy()) { seen = server.events; quiet = System.currentTimeMillis(); }
            else if (System.currentTimeMillis() - quiet > 400) return;
            Thread.sleep(20);
        }
    }

    static boolean okhttpBusy() {
        ThreadGroup g = Thread.currentThread().getThreadGroup();
        while (g.getParent() != null) g = g.getParent();
        Thread[] ts = new Thread[g.activeCount() + 16];
        for (int i = 0, n = g.enumerate(ts); i < n; i++) if (ts[i].getName().startsWith("OkHttp http")) return true;
        return false;
    }

    boolean follow() throws Exception {
        boolean changed = false;
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            changed = true;
            if (r.intent.getComponent() == null) { System.out.println("  (started outside the app: " + r.intent + ")"); continue; }
            try { launch(r.intent, top(), r.requestCode); }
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
            if (e.request >= 0 && stack.contains(e.caller)) {
                ShadowActivity s = shadowOf(e.c.get());
                shadowOf(e.caller.c.get()).callOnActivityResult(e.request, s.getResultCode(), s.getResultIntent());
            }
            Entry t = top();
            if (wasTop && t != null && t.stopped) { t.c.restart().resume(); t.stopped = false; }
        }
        return changed;
    }

    Entry top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    public Activity current() { Entry t = top(); return t == null ? null : t.c.get(); }

    // ---- steps ----
    public Driver type(String id, String text) throws Exception {
        EditText e = (EditText) view(id);
        e.requestFocus();
        e.setText(text);
        return after();
    }

    public Driver click(String id) throws Exception { clickOn(tappable(view(id))); return after(); }

    /** Clicks the shown view whose text is this (a list item, an action-sheet entry ...). */
    public Driver clickText(String text) throws Exception {
        View v = null;
        for (View root : roots()) if ((v = byText(root, text)) != null) break;
        if (v == null) throw new AssertionError("no view with text '" + text + "' on screen");
        clickOn(tappable(v));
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
        clickOn(tappable(v));
        return after();
    }

    /** Advances the main looper's clock (delayed posts, animations) by ms. */
    public Driver idle(long ms) throws Exception {
        try { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); } catch (Throwable t) { exit(t); }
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

    /** A finger finds nothing on a view that is not shown, has no width or height, or is disabled. */
    static View tappable(View v) {
        String why = !v.isShown() ? "not shown" : v.getWidth() == 0 || v.getHeight() == 0 ? "no size" : !v.isEnabled() ? "disabled" : null;
        if (why != null) throw new AssertionError("can't tap '" + (name(v) != null ? name(v) : v.toString()) + "': " + why);
        return v;
    }

    void clickOn(View v) {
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
        try { settle(); } catch (Throwable t) { exit(t); }
        return this;
    }

    void exit(Throwable t) throws Exception {
        for (Throwable c = t; c != null; c = c.getCause())
            if (c instanceof Exit) { exited = true; System.out.println("  (the app exited: " + c.getMessage() + ")"); return; }
        if (t instanceof Exception) throw (Exception) t;
        throw (Error) t;
    }

    // ---- looking at the screen ----
    public List<Dialog> dialogs() {
        List<Dialog> l = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && !l.contains(d)) l.add(d);
        return l;
    }

    public Dialog dialog() { List<Dialog> l = dialogs(); return l.isEmpty() ? null : l.get(l.size() - 1); }

    PopupWindow popup() { PopupWindow p = shadowOf(app).getLatestPopupWindow(); return p != null && p.isShowing() ? p : null; }

    /** Window roots, topmost first: dialogs, a popup, the activity. */
    List<View> roots() {
        List<View> l = new ArrayList<>();
        List<Dialog> ds = dialogs();
        for (int i = ds.size() - 1; i >= 0; i--) l.add(ds.get(i).getWindow().getDecorView());
        if (popup() != null && popup().getContentView() != null) l.add(popup().getContentView().getRootView());
        if (current() != null) l.add(current().getWindow().getDecorView());
        return l;
    }

    /** The shown view with this id name, in the topmost window that has one. */
    public View view(String id) {
        for (View root : roots()) { View v = byId(root, id); if (v != null) return v; }
        throw new AssertionError("no view '" + id + "' on screen");
    }

    public String text(String id) { View v = view(id); return v instanceof TextView ? ((TextView) v).getText().toString() : ""; }

    static String name(View v) {
        if (v.getId() == View.NO_ID) return null;
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + Integer.toHexString(v.getId()); }
    }

    static boolean framework(View v) {
        try { return "android".equals(v.getResources().getResourcePackageName(v.getId())); } catch (Exception e) { return false; }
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
        if (ShadowToast.shownToastCount() > toasts) { toasts = ShadowToast.shownToastCount(); b.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n'); }
        System.out.print(b);
        return b.toString();
    }

    /**
     * Runs steps separated by ';' or new lines, printing the screen after each:
     * type ID TEXT | click ID | text TEXT | back | dialog positive|negative|neutral|ID|TEXT | idle MS | png PATH | screen
     */
    public Driver run(String steps) throws Exception {
        for (String s : steps.split("[;\n]")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            System.out.println("> " + s);
            if (exited) { System.out.println("  (skipped: the app has exited)"); continue; }
            String[] w = s.split("\\s+", 3);
            String arg = s.indexOf(' ') < 0 ? "" : s.substring(s.indexOf(' ') + 1).trim();
            switch (w[0]) {
                case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                case "click": click(arg); break;
                case "text": clickText(arg); break;
                case "back": back(); break;
                case "dialog": dialogButton(arg); break;
                case "idle": idle(Long.parseLong(arg)); break;
                case "png": png(arg); continue;
                case "screen": break;
                default: throw new IllegalArgumentException("unknown step: " + s);
            }
            if (!exited) screen();
        }
        return this;
    }
}
