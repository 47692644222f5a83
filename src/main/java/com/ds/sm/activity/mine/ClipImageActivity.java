/*
 * Crops one image file and hands the result back to the caller. The Builder puts aspect ratio and
 * paths into intent extras, and startForResult launches this activity. onCreate checks the extras
 * and passes both files to uCrop. onActivityResult reads outputPath again from the launching
 * intent, because that is the file uCrop wrote to.
 */
package com.ds.sm.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ds.sm.entity.CilpEvent;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Crops one picture: prepare().aspectX(1).aspectY(1).inputPath(in).outputPath(out).startForResult(ctx, code).
 * The cropping screen is uCrop's (as in the club screens). The result is written to outputPath,
 * posted as a CilpEvent with PATH = outputPath and returned as RESULT_OK (extra "outputPath").
 */
public class ClipImageActivity extends Activity {

    public static Builder prepare() {
        return new Builder();
    }

    public static class Builder {
        /**
         * If aspectX and aspectY are never called, the crop stays square (1:1).
         */
        private int aspectX = 1, aspectY = 1;
        private String inputPath, outputPath;

        public Builder aspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder aspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public Builder inputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder outputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public void startForResult(Context context, int requestCode) {
            Intent intent = new Intent(context, ClipImageActivity.class);
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("inputPath", inputPath);
            intent.putExtra("outputPath", outputPath);
            // Only an Activity caller gets the result under requestCode; any other Context starts
            // a new task and gets no result.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated while uCrop's screen is already
        // open above it, so starting uCrop again would open a second crop screen.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        String input = intent.getStringExtra("inputPath");
        String output = intent.getStringExtra("outputPath");
        // A missing path, or an input that is not an existing file, finishes without setResult, so
        // the caller receives RESULT_CANCELED.
        if (input == null || output == null || !new File(input).isFile()) {
            finish();
            return;
        }
        UCrop.of(Uri.fromFile(new File(input)), Uri.fromFile(new File(output)))
                .withAspectRatio(intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1))
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop skips the event and the result, and finish() then returns
        // RESULT_CANCELED.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            String output = getIntent().getStringExtra("outputPath");
            CilpEvent event = new CilpEvent();
            event.PATH = output;
            EventBus.getDefault().post(event);
            setResult(RESULT_OK, new Intent().putExtra("outputPath", output));
        }
        finish();
    }
}
