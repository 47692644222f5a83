// Stand-in for okhttputils (com.zhy, not served): saves the body to destDir/destName, reporting progress 0..1.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        byte[] buf = new byte[8192];
        long sum = 0;
        int last = -1;
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                sum += n;
                final float p = total > 0 ? sum * 1.0f / total : 0;
                // Progress is posted only when the whole percent changes, e.g. 0.501 then 0.507
                // both give 50, so the second is skipped; okhttputils posts after every buffer
                // read.
                if ((int) (p * 100) == last) continue;
                last = (int) (p * 100);
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    public void run() { inProgress(p, total, id); }
                });
            }
        }
        return file;
    }
}
