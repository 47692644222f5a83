/*
 * Chains asynchronous okhttp-utils posts. The text post's callback starts the first image upload,
 * and each image's callback, whether it succeeds or fails, starts the next index until the list
 * runs out. Every post gets the same three signing fields from post. The startId is carried
 * through the whole chain, so stopSelf(startId) at the end or on a text failure stops only that
 * start.
 */
package com.ds.sm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ds.sm.R;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Shared by UploadCheckin and UploadNotice: posts the text part (signed "data" JSON, as every
 * screen does), then each picture in turn as "file" with the id the text answer returned (the
 * create-then-upload-images pattern of the club/activity screens), then calls onDone with the text
 * answer's data. A refused or failed text post shows the message and closes the progress dialog.
 */
abstract class ImageUploadService extends Service {

    /**
     * Called after the last image attempt with the text answer's raw "data" text, just before the
     * service stops itself for this start.
     */
    abstract void onDone(String data);

    /**
     * The entry point for subclasses; params is extended in place with the signing fields before
     * it is sent.
     */
    void upload(final String textUrl, JsonObject params, final String idKey, final String imageUrl,
                final List<String> paths, final int startId) {
        post(textUrl, params, null, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                fail(getString(R.string.data_error), startId);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws when "code" is missing, which lands in the catch below with
                    // the data-failed message.
                    if (!object.getString("code").equals("1")) {
                        fail(object.optString("message"), startId);
                        return;
                    }
                    JSONObject data = object.optJSONObject("data");
                    // The id is read from data[idKey]; when there is no data object it is "", and
                    // the images still go out with an empty id. With no paths, onDone runs right
                    // here, so an exception from it also reaches the catch.
                    uploadImage(imageUrl, idKey, data == null ? "" : data.optString(idKey), paths, 0, object.optString("data"), startId);
                } catch (Exception e) {
                    fail(getString(R.string.data_failed), startId);
                }
            }
        });
    }

    private void uploadImage(final String url, final String idKey, final String idValue, final List<String> paths,
                             final int index, final String data, final int startId) {
        // Ends the chain: null or empty paths go straight to onDone, and otherwise this runs after
        // the last index; two paths run indexes 0 and 1, and index 2 ends.
        if (paths == null || index >= paths.size()) {
            onDone(data);
            stopSelf(startId);
            return;
        }
        String path = paths.get(index);
        // Uses the file RefreshUserInfo.savepath gives for upload_<index>.jpg, and falls back to
        // the original path when it returns null.
        File file = RefreshUserInfo.savepath("upload_" + index + ".jpg", path);
        JsonObject params = new JsonObject();
        params.addProperty(idKey, idValue);
        post(url, params, file != null ? file : new File(path), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("uploadImage" + e);
                // A failed image is logged and skipped; the chain goes on, so later images are
                // still sent and onDone still runs.
                uploadImage(url, idKey, idValue, paths, index + 1, data, startId);
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("uploadImage" + response);
                uploadImage(url, idKey, idValue, paths, index + 1, data, startId);
            }
        });
    }

    private void post(String url, JsonObject params, File file, StringCallback callback) {
        // Signs with the "userid" kept in SPUtils, defaulting to "0" when none is kept.
        String userid = (String) SPUtils.get(this, "userid", "0");
        // interfacekey is Utils.getMD5Str applied to Utils.md5Str(url, userid), so it changes with
        // both the URL and the user.
        params.addProperty("interfacekey", Utils.getMD5Str(Utils.md5Str(url, userid)));
        params.addProperty("temptime", Utils.getTempTime());
        params.addProperty("client_user_id", userid);
        Logger.i("请求参数" + params.toString());
        // All the fields travel as one JSON string in the form field "data", not as separate form
        // fields.
        PostFormBuilder builder = OkHttpUtils.post().url(url).addParams("data", params.toString());
        if (file != null) {
            builder.addFile("file", file.getName(), file);
        }
        builder.build().execute(callback);
    }

    private void fail(String message, int startId) {
        // Closes the shared custom progress dialog, shows the message as a long toast, and stops
        // only this start of the service.
        StringUtils.dismissCustomProgressDialog();
        StringUtils.showLongToast(this, message);
        stopSelf(startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only by starting it; binding returns null.
        return null;
    }
}
