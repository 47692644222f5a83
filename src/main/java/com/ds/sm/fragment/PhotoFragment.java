/*
 * Shows the images of the first bucket returned by ImageFetcher in a grid. Tapping a cell posts
 * that ImageItem on the default EventBus and closes the host activity, so a subscriber elsewhere
 * receives the chosen image.
 */
package com.ds.sm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ds.sm.R;
import com.ds.sm.adapter.ImageGridAdapter;
import com.ds.sm.entity.ImageBucket;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.util.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoFragment extends Fragment {
    private GridView mGridView;
    private List<ImageBucket> mDataList = new ArrayList<>();
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
    private List<ImageItem> imageList = new ArrayList<ImageItem>();
    private ImageGridAdapter mAdapter;
    private ImageFetcher mHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View xml = inflater.inflate(R.layout.fragment_photo, null);
        mHelper = ImageFetcher.getInstance(getActivity());
        mDataList = mHelper.getImagesBucketList();
        mGridView = (GridView) xml.findViewById(R.id.gridview);
        // With no buckets, imageList stays the empty list and the grid shows nothing.
        if (mDataList.size() != 0) {
            imageList = mDataList.get(0).imageList;
        }
        initViews();
        initEvents();
        return xml;
    }

    protected void initViews() {
        mAdapter = new ImageGridAdapter(getContext(), imageList);
        mGridView.setAdapter(mAdapter);

    }

    protected void initEvents() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes imageList, the same list handed to the adapter, so it
                // matches the tapped cell.
                final ImageItem item = imageList.get(i);
                // The item is posted before finish() so subscribers get it, then the picker
                // activity closes.
                EventBus.getDefault().post(item);
                getActivity().finish();
            }
        });


    }
}
