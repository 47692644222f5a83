/*
 * Encodes the chosen bitmap as PNG and posts it as a multipart form to the given url with OkHttp.
 * The outcome goes to the personal-info screen's handler. The call blocks on the network, so it
 * has to run off the main thread.
 */
package com.ds.sm.activity;

import android.graphics.Bitmap;
import android.os.Message;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the new picture as a PNG file part "picture" (i/user/editUserPicture/): message 1 with
 * its stored name, 2 with the refusal.
 */
class PictureUploadTask implements Runnable {
    private final SetPersonalInformationActivity activity;
    private final Bitmap bitmap;
    private final String url;

    PictureUploadTask(SetPersonalInformationActivity activity, Bitmap bitmap, String url) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override
    public void run() {
        // This default text is kept when any exception is thrown, so every failure path still ends
        // by sending message 2.
        String failure = "请检测一下你的网络连接";
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("picture", "picture.png", RequestBody.create(MediaType.get("image/png"), png.toByteArray()))
                    .build();
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute();
            JSONObject answer = new JSONObject(response.body().string());
            response.close();
            // Success is the string code "1"; any other code replaces the default failure text
            // with the server's message.
            if ("1".equals(answer.optString("code"))) {
                activity.handler.sendMessage(Message.obtain(activity.handler, 1,
                        answer.optJSONObject("data").optString("picture")));
                return;
            }
            failure = answer.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.sendMessage(Message.obtain(activity.handler, 2, failure));
    }
}
