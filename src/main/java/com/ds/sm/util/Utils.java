package com.ds.sm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.ds.sm.AppDirConstants;
import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.hyphenate.easeui.SPUtils;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.tencent.android.tpush.XGPushManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: request signature, screen metrics, network state, bitmaps, files, language.
 */
public class Utils {

    /** Salt of the interfacekey signature (redacted in the sources, see the login screens). */
    public static final String API_SALT = "YOUR_API_SALT";

    /** Timestamp sent as "temptime" and signed into interfacekey: unix seconds. */
    public static String getTempTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    public static String getMD5Str(String str) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Signature source for a url: the path after "index.php/" (and "v5/"), the user id, "temptime",
     * the timestamp and the salt, e.g. "home/switchLanguage" + "12" + "temptime" + "1700000000" + salt,
     * the same layout the login screens build by hand. Callers pass the result to getMD5Str.
     */
    public static String md5Str(String url, Object userId) {
        String path = url == null ? "" : url;
        int i = path.indexOf("index.php/");
        if (i >= 0) {
            path = path.substring(i + 10);
        }
        if (path.startsWith("v5/")) {
            path = path.substring(3);
        }
        return path + userId + "temptime" + getTempTime() + API_SALT;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, 24);
    }

    /** A drawable with its bounds set, ready for setCompoundDrawables. */
    public static Drawable Id2Drawable(Context context, int id) {
        Drawable d = ContextCompat.getDrawable(context, id);
        if (d != null) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        return d;
    }

    /** Opens ShowActivity hosting a new instance of the fragment class, titled and with the bundle as arguments. */
    public static void startFragment(Context context, String title, Class<?> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, ShowActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("classname", fragmentClass);
        intent.putExtra("bundle", bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.acitivity_in_from_right, R.anim.acitivity_exit_from_left);
        }
    }

    /** Draws the bitmap (from bx,by to its end) scaled into the rectangle x,y,w,h. */
    public static void drawImage(Canvas canvas, Bitmap blt, int x, int y, int w, int h, int bx, int by, Paint paint) {
        if (blt == null) {
            return;
        }
        canvas.drawBitmap(blt, new Rect(bx, by, blt.getWidth(), blt.getHeight()), new Rect(x, y, x + w, y + h), paint);
    }

    /** Bitmap.createBitmap with the area clipped to the source. */
    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        width = Math.max(1, Math.min(width, source.getWidth() - x));
        height = Math.max(1, Math.min(height, source.getHeight() - y));
        return Bitmap.createBitmap(source, x, y, width, height, m, filter);
    }

    public static boolean isNetConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void hideSoftInput(Context context, IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** True when v is an EditText and the touch falls outside it. */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            return !(event.getX() > l[0] && event.getX() < l[0] + v.getWidth()
                    && event.getY() > l[1] && event.getY() < l[1] + v.getHeight());
        }
        return false;
    }

    private static ImageConfig.Builder picker(Activity activity) {
        return new ImageConfig.Builder(new GlideImageLoader())
                .steepToolBarColor(activity.getResources().getColor(R.color.status_gray))
                .titleBgColor(activity.getResources().getColor(R.color.white))
                .titleTextColor(activity.getResources().getColor(R.color.black1))
                .filePath("/Pictures")
                .showCamera();
    }

    /**
     * Multi-select image picker (up to max pictures); the paths come back under "select_result".
     * The picker stand-in has no size limit option, so max is not passed on.
     */
    public static void setphotoChoese(Activity activity, int max, int requestCode) {
        ImageSelector.open(activity, picker(activity).requestCode(requestCode).build());
    }

    /** Image picker for one cropped picture; the path comes back under "select_result". */
    public static void setPhoto(Activity activity, int requestCode) {
        ImageSelector.open(activity, picker(activity).singleSelect().crop().requestCode(requestCode).build());
    }

    /** Applies the stored language ("English", otherwise Chinese) to the resources. */
    public static void updateActivity(Context context, String lange) {
        Locale locale = "English".equals(lange) ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        Context app = context.getApplicationContext();
        Resources[] all = {context.getResources(), app == null ? context.getResources() : app.getResources()};
        for (Resources r : all) {
            Configuration c = r.getConfiguration();
            c.setLocale(locale);
            r.updateConfiguration(c, r.getDisplayMetrics());
        }
    }

    /** True when the app's language (the one chosen, kept under "lange"; else the phone's) is Chinese. */
    public static boolean islange(Context context) {
        String lange = (String) SPUtils.get(context, "lange", "");
        return lange.isEmpty() ? Resources.getSystem().getConfiguration().locale.getLanguage().startsWith("zh") : lange.equals("中文");
    }

    private static String saveTo(File dir, Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves a JPEG under the app's picture cache and returns its path (null on failure). */
    public static String saveImageGallery(Bitmap bmp) {
        return saveTo(new File(AppDirConstants.CACHE_APP_PIC_DIR), bmp);
    }

    public static String saveImage(Bitmap bmp) {
        return saveImageGallery(bmp);
    }

    /** Saves a JPEG in the public Pictures folder and asks the media scanner to add it. */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        String path = saveTo(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), bmp);
        if (path == null) {
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        return true;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Index of the largest value. */
    public static int getMax(double[] data) {
        int max = 0;
        for (int i = 1; i < data.length; i++) {
            if (data[i] > data[max]) {
                max = i;
            }
        }
        return max;
    }

    public static long getFileSize(File file) {
        return file.isFile() ? file.length() : 0;
    }

    /** Size of a file, or of everything below a folder. */
    public static long getFileSizes(File file) {
        if (!file.isDirectory()) {
            return getFileSize(file);
        }
        long size = 0;
        File[] list = file.listFiles();
        if (list != null) {
            for (File f : list) {
                size += getFileSizes(f);
            }
        }
        return size;
    }

    /** Size in B (1), KB (2), MB (3) or GB (4), two decimals. */
    public static double FormetFileSize(long size, int type) {
        double v = size / Math.pow(1024, Math.max(0, type - 1));
        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Deletes the folder with everything in it. */
    public static void clearFolder(File file) {
        File[] list = file.listFiles();
        if (list != null) {
            for (File f : list) {
                clearFolder(f);
            }
        }
        file.delete();
    }

    public static byte[] bmpToByteArray(Bitmap bmp) {
        return bmpToByteArray(bmp, false);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /** Round (circular) crop of the bitmap. */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return BitmapCutUtils.getRoundBitmap(BitmapCutUtils.ImageCrop(bitmap, false), size, size);
    }

    /**
     * Fills the container with small avatars of the urls; margin (dp) is the gap before each
     * avatar after the first (negative values overlap them). append keeps the views already there.
     */
    public static void initJoinIcon(Context context, List<String> urls, LinearLayout container, boolean append, int margin) {
        if (!append) {
            container.removeAllViews();
        }
        int size = dip2px(context, 30);
        for (int i = 0; i < urls.size(); i++) {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            if (container.getChildCount() > 0) {
                lp.leftMargin = dip2px(context, margin);
            }
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(iv, lp);
            Glide.with(context).load(urls.get(i)).placeholder(R.mipmap.bg_placeholder).into(iv);
        }
    }

    /** Scales to the given width, keeping the aspect ratio. */
    public static Bitmap fitBitmap(Bitmap target, int newWidth) {
        int h = Math.max(1, (int) ((long) target.getHeight() * newWidth / target.getWidth()));
        return Bitmap.createScaledBitmap(target, newWidth, h, true);
    }

    /** Phone brand in lower case, e.g. "huawei". */
    public static String getBRAND() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
    }

    /** A transparent width x height bitmap with the text wrapped in it. */
    public static Bitmap getImage(Context context, int width, int height, String text, int textSize, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false).draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /** Registers the push account "ihuoli_" + user id. */
    public static void registerPush(Context context, String userId) {
        XGPushManager.registerPush(context.getApplicationContext(), "ihuoli_" + userId);
    }

    /** Sets the list's height to the sum of its rows, for a ListView inside a ScrollView. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
