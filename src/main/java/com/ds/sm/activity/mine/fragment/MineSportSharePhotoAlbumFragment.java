/*
 * Shows the device's external image gallery in a three-column grid, so the user can pick a photo
 * to crop. queryData reads the images from MediaStore on a worker thread into temporary lists. It
 * then appends them on the UI thread to the parallel lists names, descs and fileNames and
 * refreshes the adapter. Each cell loads its file path with Glide, and a tap starts
 * ClipImageActivity for a 1:1 crop written to a fixed file in the external cache directory. The
 * close container finishes the hosting activity.
 */
package com.ds.sm.activity.mine.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.ClipImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineSportSharePhotoAlbumFragment extends Fragment {
    @Bind(R.id.rv_mine_sportdatashare_ablum)
    RecyclerView mRvMineSportdatashareAblum;

    /**
     * names, descs and fileNames are parallel: index i of each list describes the same image row
     * of the query.
     */
    ArrayList names = null;
    ArrayList descs = null;
    ArrayList fileNames = null;


    private static final int REQUEST_CODE_IMAGE = 2;
    /**
     * Each crop writes to the same chosen.jpg path, so a new crop replaces the previous output.
     */
    private String mOutputPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_mine_sportdatashare_photoalbum, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();

    }


    private void initData() {

        names = new ArrayList();
        descs = new ArrayList();
        fileNames = new ArrayList();

        queryData();
        mOutputPath = new File(getContext().getExternalCacheDir(), "chosen.jpg").getPath();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, OrientationHelper.VERTICAL, false);
        mRvMineSportdatashareAblum.setLayoutManager(gridLayoutManager);
        mRvMineSportdatashareAblum.setAdapter(adapter);
    }

    private void queryData() {
        // The activity is captured on the calling thread, and the worker uses it both for the
        // query and to post results back.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                // Rows are collected into local lists off the main thread and only appended to the
                // adapter's lists on the UI thread, so those lists change only on the main thread.
                final ArrayList tmpNames = new ArrayList();
                final ArrayList tmpDescs = new ArrayList();
                final ArrayList tmpFileNames = new ArrayList();
                while (cursor.moveToNext()) {
                    String _display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                    byte[] _data = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    String description = cursor.getString(cursor.getColumnIndex(Media.DESCRIPTION));

                    tmpNames.add(_display_name);
                    tmpDescs.add(description);
                    // the stored path blob ends with a terminating byte that is dropped here
                    tmpFileNames.add(new String(_data, 0, _data.length - 1));
                }
                cursor.close();
                List data = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < tmpNames.size(); i++) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("name", tmpNames.get(i));
                    item.put("desc", tmpDescs.get(i));
                    data.add(item);
                }

                // Appending and notifyDataSetChanged run together on the UI thread, so
                // getItemCount and the lists agree when the RecyclerView lays out.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        names.addAll(tmpNames);
                        descs.addAll(tmpDescs);
                        fileNames.addAll(tmpFileNames);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        }).start();
    }

    private RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell uses the same layout, so viewType is ignored.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_gridview_mine_sportdatashare_album, parent, false);
            return new AblumViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof AblumViewHolder) {
                Glide.with(getActivity()).load(fileNames.get(position).toString()).into(((AblumViewHolder) holder).mImageView);
            }
            // The listener captures the position at bind time and uses it to pick the input path
            // from fileNames.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts ClipImageActivity with a square aspect, the tapped file as input,
                    // mOutputPath as output and request code 2 passed with the hosting activity.
                    ClipImageActivity.prepare().
                            aspectX(1).
                            aspectY(1).
                            inputPath((String) fileNames.get(position)).
                            outputPath(mOutputPath).
                            startForResult(getActivity(), REQUEST_CODE_IMAGE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts only fileNames, which is empty until the background query posts its results.
            return fileNames == null ? 0 : fileNames.size();
        }

        class AblumViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mImageView;

            public AblumViewHolder(View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.imageView);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The id check keeps the handler to the close container even though it takes any View.
     */
    @OnClick(R.id.rl_close_container)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_close_container) {
            getActivity().finish();
        }
    }
}
