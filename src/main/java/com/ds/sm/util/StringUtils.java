package com.ds.sm.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Toasts, the shared progress dialog, number fonts, the Base64 content format and input checks.
 */
public class StringUtils {

    /** Asset font files; Typeface.DEFAULT (or DEFAULT_BOLD) when missing. */
    public static final String FONT_NUM = "fonts/num.ttf";
    public static final String FONT_BOLD_NUM = "fonts/num_bold.ttf";
    public static final String FONT_SHARE = "fonts/share.ttf";

    private static ProgressDialog progressDialog;
    private static Typeface tfNum, tfBoldNum, tfShare;

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** Shows a spinner dialog; only one is kept, a new one replaces the old. */
    public static void showCustomProgressDialog(Context context) {
        dismissCustomProgressDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissCustomProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // the owning activity is gone
        }
        progressDialog = null;
    }

    private static Typeface font(Context context, String asset, Typeface fallback) {
        try {
            return Typeface.createFromAsset(context.getAssets(), asset);
        } catch (Exception e) {
            return fallback;
        }
    }

    public static Typeface getTfNum(Context context) {
        if (tfNum == null) {
            tfNum = font(context, FONT_NUM, Typeface.DEFAULT);
        }
        return tfNum;
    }

    public static Typeface getTfBoldNum(Context context) {
        if (tfBoldNum == null) {
            tfBoldNum = font(context, FONT_BOLD_NUM, Typeface.DEFAULT_BOLD);
        }
        return tfBoldNum;
    }

    public static Typeface getTfshare(Context context) {
        if (tfShare == null) {
            tfShare = font(context, FONT_SHARE, Typeface.DEFAULT);
        }
        return tfShare;
    }

    /** Text from the server's Base64 (UTF-8) content fields; text that is not Base64 is returned as is. */
    public static String cotentDecode(String content) {
        if (content == null) {
            return "";
        }
        // android.util.Base64 skips characters outside its alphabet, so check the form first
        String s = content.replaceAll("\\s", "");
        if (s.length() % 4 != 0 || !s.matches("[A-Za-z0-9+/]+={0,2}")) {
            return content;
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(Base64.decode(s, Base64.DEFAULT))).toString();
        } catch (Exception e) {
            return content; // not UTF-8 text once decoded
        }
    }

    /** Text to the server's Base64 (UTF-8) content format. */
    public static String encodeDecode(String content) {
        if (content == null) {
            return "";
        }
        try {
            return Base64.encodeToString(content.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return content;
        }
    }

    /** True when the (downloaded) file exists. */
    public static boolean isVideoPath(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isMusicPath(String path) {
        return isVideoPath(path);
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
