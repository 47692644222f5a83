// Stand-in for ImagesPickers (com.jaiky, not served): runs the platform image picker (GET_CONTENT) and returns the picks as the "select_result" list (declare it in the manifest).
// With showCamera its screen offers the camera ("拍摄照片": a photo taken through ACTION_IMAGE_CAPTURE into a file) beside the phone's pictures ("所有图片").
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().getBooleanExtra("camera", false)) {
            if (savedInstanceState == null) pictures();
            return;
        }
        LinearLayout cells = new LinearLayout(this);
        cells.setOrientation(LinearLayout.VERTICAL);
        int px = (int) (getResources().getDisplayMetrics().density * 8);
        for (String label : new String[]{"拍摄照片", "所有图片"}) {
            TextView cell = new TextView(this);
            cell.setText(label);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(0xFFDDDDDD);
            cell.setOnClickListener(v -> { if (label.equals("拍摄照片")) camera(); else pictures(); });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px * 15);
            lp.setMargins(px, px, px, 0);
            cells.addView(cell, lp);
        }
        setContentView(cells);
    }

    private void pictures() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra("multi", false)), 1);
    }

    private void camera() {
        photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && requestCode == 2) paths.add(photo.getPath());
        else if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) paths.add(path(clip.getItemAt(i).getUri()));
            else if (data.getData() != null) paths.add(path(data.getData()));
        }
        if (paths.isEmpty() && getIntent().getBooleanExtra("camera", false)) return; // back on the picker's screen
        if (paths.isEmpty()) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths));
        finish();
    }

    /**
     * A pick from a content provider comes back as its content URI string rather than a file path,
     * unlike the library's own gallery, which hands back file paths.
     */
    private static String path(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }
}
