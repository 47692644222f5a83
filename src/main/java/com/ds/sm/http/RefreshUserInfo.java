/*
 * Static helpers for caching a user profile in SPUtils and for shrinking images before they are
 * saved or used. putUserInfo copies each UserInfo field under a key of the same name. savepath
 * decodes a source image at a power-of-two scale chosen by revitionImageSize and writes it as a
 * JPEG into a fixed folder on external storage. getSmallBitmap and calculateInSampleSize instead
 * scale toward a 480×800 target.
 */
package com.ds.sm.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ds.sm.entity.UserInfo;
import com.hyphenate.easeui.SPUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RefreshUserInfo {

    /**
     * Null contact and address fields are stored as "" and a null recent_goal is stored as "0".
     * These defaults are also written back into the UserInfo passed in. The return value is always
     * "1".
     */
    public static String putUserInfo(Context context, UserInfo user) {
        SPUtils.put(context, "is_first_login", user.is_first_login);
        SPUtils.put(context, "gender", user.gender);
        SPUtils.put(context, "picture", user.picture);
        SPUtils.put(context, "nickname", user.nickname);
        SPUtils.put(context, "birthday", user.birthday);
        SPUtils.put(context, "weight", user.weight);
        SPUtils.put(context, "height", user.height);
        SPUtils.put(context, "isCertifiedCompany", user.isCertifiedCompany);
        SPUtils.put(context, "vigor", user.vigor);
        SPUtils.put(context, "vigor_level", user.vigor_level);
        SPUtils.put(context, "attention_num", user.attention_num);
        SPUtils.put(context, "fans", user.fans);
        SPUtils.put(context, "signature", user.signature);
        SPUtils.put(context, "realname", user.realname);
        SPUtils.put(context, "company_name", user.company_name);
        SPUtils.put(context, "ease_id", user.ease_id);

        if (user.contact_phone == null) {
            user.contact_phone = "";
        }
        SPUtils.put(context, "contact_phone", user.contact_phone);

        if (user.company_email == null) {
            user.company_email = "";
        }
        SPUtils.put(context, "company_email", user.company_email);

        if (user.contact_address == null) {
            user.contact_address = "";
        }
        SPUtils.put(context, "contact_address", user.contact_address);

        if (user.detail_address == null) {
            user.detail_address = "";
        }
        SPUtils.put(context, "detail_address", user.detail_address);

        if (user.recent_goal == null) {
            user.recent_goal = "0";
        }
        SPUtils.put(context, "recent_goal", user.recent_goal);

        SPUtils.put(context, "medal_num", user.medal_num);
        SPUtils.put(context, "user_medal_num", user.user_medal_num);

        SPUtils.put(context, "xiaomi", user.xiaomi);
        SPUtils.put(context, "codoon", user.codoon);
        SPUtils.put(context, "runkeeper", user.runkeeper);
        SPUtils.put(context, "fitbit", user.fitbit);
        SPUtils.put(context, "garmin", user.garmin);
        SPUtils.put(context, "is_bind_weixin", user.is_bind_weixin);
        SPUtils.put(context, "is_bind_phone", user.is_bind_phone);

        SPUtils.put(context, "balance", user.balance);
        SPUtils.put(context, "point", user.point);
        SPUtils.put(context, "super_admin", user.super_admin);
        SPUtils.put(context, "uflag", user.uflag);
        return "1";
    }

    /**
     * Returns the written file under the fixed folder with the given name, overwriting any file of
     * that name. Returns null when the source cannot be decoded or an IOException occurs.
     */
    public static File savepath(String fileName, String filepath) {

        String appfilepath = Environment.getExternalStorageDirectory()
                .getPath() + "/com.ihuoli/";// 下载存储路径
        File appfiledir = new File(appfilepath);
        if (!appfiledir.exists()) {// 判断文件是否存在
            // mkdir creates only the last level of the path, so the external storage root must
            // already exist.
            appfiledir.mkdir();
        }
        File file = new File(appfilepath + fileName);
        try {
            Bitmap createBitmap = revitionImageSize(filepath);
            if (createBitmap == null) {
                return null;
            }
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);

            // Writes a quality-90 JPEG whatever the source format was.
            createBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Finds the smallest shift i for which both sides, shifted right by i, are at most 1000, then
     * decodes with inSampleSize 2^i. For a 3000×2000 image, i=1 gives 1500×1000, which is still
     * too wide; i=2 gives 750×500, so the sample size is 4. The file is opened twice, once for the
     * bounds and once for the pixels.
     */
    private static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(path)));// 读取本地文件
        // 获取文件尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只解析图片边沿，获取宽高
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        // 设置文件尺寸，最大不能超过1000，否则重新调整比例
        while (true) {
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                // 设置大小，这个一般是不准确的，是以2的次幂的值为准
                options.inJustDecodeBounds = false;// 解析整个文件

                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);// 产生缩放后的Bitmap对象
                in.close();

                return bitmap;
            }
            i += 1;
        }
    }

    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Uses the smaller of the two rounded ratios, so the result keeps roughly the requested size
     * on both sides. For height 4000 and width 3000 against 800×480, the height ratio is
     * round(5.0)=5, the width ratio is round(6.25)=6, and the result is 5. An image already within
     * both limits keeps a sample size of 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
