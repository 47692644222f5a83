/*
 * Takes a photo with the system camera and sends it to a square crop. takePhoto checks
 * permissions, creates a timestamped target file, and keeps its path in a field. onActivityResult
 * then passes that file to ClipImageActivity. The crop is started on the host activity, so its
 * result goes there rather than to this fragment.
 */
package com.ds.sm.activity.mine.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ds.sm.R;
import com.ds.sm.activity.mine.ClipImageActivity;

import java.io.File;

/**
 * "Take photo" page of MineSportSharePhotoActivity: camera shot, then 1:1 crop like the album page.
 */
public class MineSportShareTakePhotoFragment extends Fragment {
    /**
     * Request code for the crop step. The camera and the permission request both use 1.
     */
    private static final int REQUEST_CODE_IMAGE = 2;
    /**
     * Set before the camera starts, and read on return to find the shot.
     */
    private String path;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_sportshare_takephoto, container, false);
        view.findViewById(R.id.tv_takephoto_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        return view;
    }

    //拍照
    private void takePhoto() {
        // Both permissions are needed. If either is missing, the fragment asks and returns, and
        // the user has to tap again after granting.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named by the current time in milliseconds, for example 1500000000000.jpg;
        // mkdirs creates the folder if it is missing.
        File file = new File(Environment.getExternalStorageDirectory() + "/com.ihuoli/", System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        path = file.getPath();
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(mIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; whether the shot file exists decides whether the crop
        // starts.
        if (requestCode == 1 && path != null && new File(path).exists()) {
            // Each crop writes to the same cache file, chosen.jpg, replacing the previous one; the
            // result reaches the activity under code 2.
            ClipImageActivity.prepare()
                    .aspectX(1)
                    .aspectY(1)
                    .inputPath(path)
                    .outputPath(new File(getContext().getExternalCacheDir(), "chosen.jpg").getPath())
                    .startForResult(getActivity(), REQUEST_CODE_IMAGE);
        }
    }
}
