/*
 * Shows the device's image buckets, loaded through ImageFetcher, in a list. Tapping a bucket marks
 * it as the only selected one. It then opens GetPhotoActivity with that bucket's image list and
 * the "TAG" string this fragment received in its arguments.
 */
package com.ds.sm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ds.sm.R;
import com.ds.sm.activity.login.GetPhotoActivity;
import com.ds.sm.adapter.ImageBucketAdapter;
import com.ds.sm.entity.ImageBucket;
import com.ds.sm.util.ImageFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends Fragment {

    private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();
    private ListView mListView; // 绑定列表
    private ImageBucketAdapter mAdapter; // 自定义的适配器
    private ImageFetcher mHelper; // 图片获取类，单例模式
    public String TAG = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, null);
        mHelper = ImageFetcher.getInstance(getContext());
        // This replaces the empty starting list with the fetcher's bucket list, so the adapter
        // created in initViews works on this same list object.
        mDataList = mHelper.getImagesBucketList();//获取数据集合


        // The fragment must be created with an arguments bundle holding "TAG", since
        // getArguments() returns null when none was set. The value is only forwarded to
        // GetPhotoActivity.
        TAG = getArguments().getString("TAG");
        mListView = (ListView) view.findViewById(R.id.listview);
        // initViews must run before initEvents because the click handler's selectOne calls
        // notifyDataSetChanged on the adapter that initViews creates.
        initViews();
        initEvents();
        return view;
    }

    /**
     * 初始化绑定适配器
     *
     * @see ImageBucketAdapter
     */
    private void initViews() {
        mAdapter = new ImageBucketAdapter(getContext(), mDataList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 监听事件
     */
    private void initEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                selectOne(position);

                Intent intent = new Intent(getContext(), GetPhotoActivity.class);
                intent.putExtra("TAG", TAG);
                // The bucket's imageList is cast to Serializable to go in the extra, so its
                // runtime list type must implement Serializable or the cast fails.
                intent.putExtra("image_list", (Serializable) mDataList.get(position).imageList);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets selected on the bucket at index and clears it on every other bucket, then redraws. For
     * example, index 2 in a list of 4 leaves only bucket 2 true.
     */
    private void selectOne(int index) {
        final int N = mDataList.size();

        for (int i = 0; i != N; i++) {
            if (i == index) {
                mDataList.get(i).selected = true;
            } else {
                mDataList.get(i).selected = false;
            }
        }
        mAdapter.notifyDataSetChanged();

    }

}
