/*
 * Shows the app's local cache grouped into categories with their sizes, lets the user select
 * entries and deletes the selected files. After the views are bound, a GET request fetches a list
 * of video groups. Its callback stores them, scans the cache directories into deleteNames,
 * attaches the adapter and installs the click listeners, so that order must hold. deleteNames, the
 * position-to-selected map and the choose counter are shared state: the map keys follow
 * deleteNames positions, and choose mirrors how many values are true. Each entry's tag picks the
 * deletion routine, and after a delete the directories are rescanned into the same list.
 */
package com.ds.sm.activity.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.AppDirConstants;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FileName;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineClearCacheFragment extends Fragment {

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.all_tv)
    HondaTextView allTv;//全选
    @Bind(R.id.delete_tv)
    HondaTextView deleteTv;//删除
    private PathListAdapter mPathListAdapter;
    /**
     * Scanned cache entries shown by the adapter; the adapter keeps this same list object, so it
     * is refilled in place rather than replaced.
     */
    private List<FileName> deleteNames = new ArrayList<>();//要被删除的路径
    /**
     * Keys are positions 0..deleteNames.size()-1; every key must exist, because map.get results
     * are unboxed to boolean in the adapter and the listeners.
     */
    HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();//每一项是否被选中
    /**
     * Video groups from the server response; each supplies a display name and a file-name prefix
     * used in the video directory scan.
     */
    private List<FileName> fileNames;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clear_cache, container, false);
        // Fields are bound before the request so the response callback can reach listview, allTv
        // and deleteTv.
        ButterKnife.bind(this, view);
        deletePtrainerQuestList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 查询删除列表
     */
    private void deletePtrainerQuestList() {
        // The request body carries a key derived through Utils from this URL and the stored user
        // id (default "0"), a time value from Utils, and the user id itself.
        String arg1 = "http://api.example:81/index.php/v5/ptrainer/deletePtrainerQuestList";
        String fullUrl = Utils.md5Str(arg1,
                SPUtils.get(getContext(), "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(fullUrl));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id",
                (String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + data.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/ptrainer/deletePtrainerQuestList")
                .addParams("data", data.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<FileName>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<FileName>> response) {
                // The scan must run before initViews because the adapter reads deleteNames and
                // map; listeners are installed only after a successful response, so nothing is
                // clickable on the error path.
                fileNames = response.data;
                deleteFile();
                initViews();
                initEvents();
            }

            @Override
            public void onError(String message) {
                Logger.i("error" + message);
            }
        });
    }

    /**
     * Scans and does not delete: it rebuilds deleteNames from the cache directories in a fixed
     * order (videos, trainings, music, leftover training items, workouts, gifs) and resets every
     * selection to false.
     */
    public void deleteFile() {
        File file1 = new File(AppDirConstants.CACHE_APP_VIDEO_DIR);
        // Cleared in place so the adapter, which holds this list, sees the rescan after
        // notifyDataSetChanged.
        deleteNames.clear();
        if (file1.isDirectory()) {
            File[] files1 = file1.listFiles();
            // Builds one tag-1 entry per server group, where every video file whose name contains
            // the group's prefix adds its size and name. For example, prefix "ab" with files "ab1"
            // (2 units), "ab2" (3 units) and "cd" gives size 5 and two path names.
            for (int i = 0; i < fileNames.size(); i++) {
                FileName fileName = new FileName();
                fileName.name = fileNames.get(i).name;
                fileName.tag = 1;
                for (int j = 0; j < files1.length; j++) {
                    if (files1[j].getName().contains(fileNames.get(i).video_name_prefix)) {
                        fileName.size = fileName.size + Utils.getFileSize(files1[j]);
                        fileName.pathNames.add(files1[j].getName());
                    }
                }
                // Groups with no matching file are left out of the list.
                if (fileName.pathNames.size() != 0) {
                    deleteNames.add(fileName);
                }
            }
        }

        File file2 = new File(AppDirConstants.CACHE_APP_TRAIN_DIR);
        if (file2.isDirectory()) {
            File[] files2 = file2.listFiles();
            for (int i = 0; i < files2.length; i++) {
                FileName fileName = new FileName();
                // Only names containing "_" become tag-2 entries, labelled with the piece after
                // the first underscore; for example "7_Core_x" shows "Core", while the full name
                // is kept for deletion.
                if (files2[i].getName().contains("_")) {
                    fileName.train_name = files2[i].getName();
                    fileName.name = files2[i].getName().split("_")[1];
                    fileName.tag = 2;
                    fileName.size = Utils.getFileSizes(files2[i]);
                    deleteNames.add(fileName);
                }
            }
        }

        // Music files form one tag-4 entry that sums every file whose name lacks "mp3"; it is
        // listed only when that sum is nonzero.
        File file3 = new File(AppDirConstants.CACHE_APP_MUSIC_DIR);//音乐歌曲
        if (file3.isDirectory()) {
            File[] files3 = file3.listFiles();

            FileName fileName = new FileName();
            fileName.name = "冥想";
            fileName.tag = 4;

            for (int i = 0; i < files3.length; i++) {
                if (!files3[i].getName().contains("mp3")) {
                    fileName.size = fileName.size + Utils.getFileSizes(files3[i]);
                }
            }
            if (fileName.size != 0) {
                deleteNames.add(fileName);
            }
        }

        // A second pass over the training directory sums the names without "_", the ones skipped
        // above, into a tag-3 entry.
        if (file2.isDirectory()) {//其他
            File[] files2 = file2.listFiles();
            FileName fileName = new FileName();
            fileName.name = "其他";
            fileName.tag = 3;
            for (int i = 0; i < files2.length; i++) {
                if (!files2[i].getName().contains("_")) {
                    fileName.size = fileName.size + Utils.getFileSizes(files2[i]);
                }
            }
            if (fileName.size != 0) {
                deleteNames.add(fileName);
            }
        }

        // All workout files sum into one tag-5 entry.
        File file4 = new File(AppDirConstants.CACHE_APP_WORKOUR_DIR);//工位健身
        if (file4.isDirectory()) {
            File[] files4 = file4.listFiles();
            FileName fileName = new FileName();
            fileName.name = "工位健身";
            fileName.tag = 5;

            for (int i = 0; i < files4.length; i++) {
                fileName.size = fileName.size + Utils.getFileSizes(files4[i]);
            }
            if (fileName.size != 0) {
                deleteNames.add(fileName);
            }
        }

        // Gif files form a second tag-3 entry with the same label, so the list can show two such
        // rows; either one triggers deleteOldTrain, which clears both sources.
        File file5 = new File(AppDirConstants.CACHE_APP_GIF_DIR);
        if (file5.isDirectory()) {//其他
            File[] files5 = file5.listFiles();
            FileName fileName = new FileName();
            fileName.name = "其他";
            fileName.tag = 3;
            for (int i = 0; i < files5.length; i++) {
                fileName.size = fileName.size + Utils.getFileSizes(files5[i]);
            }
            if (fileName.size != 0) {
                deleteNames.add(fileName);
            }
        }

        //默认每一项都未选中
        map.clear();
        // Positions line up with deleteNames, so the map has exactly deleteNames.size() keys.
        for (int i = 0; i < deleteNames.size(); i++) {
            map.put(i, false);
        }
    }


    private void initViews() {
        // The adapter is created once; later rescans reuse it through notifyDataSetChanged.
        mPathListAdapter = new PathListAdapter(deleteNames);
        listview.setAdapter(mPathListAdapter);
    }

    private void initEvents() {
        //删除选中的项
        deleteTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Nothing selected means nothing to do; the other two listeners keep choose in
                // step with map.
                if (choose == 0) {
                    return;
                }
                // Each selected row is deleted according to its tag: 1 removes the row's recorded
                // video files, 2 its training folder, 4 the "39" entry under the music directory,
                // 5 every workout child, and any other tag (3) the underscore-free training items
                // and all gifs.
                for (int i = 0; i < deleteNames.size(); i++) {
                    if (map.get(i)) {
                        if (deleteNames.get(i).tag == 1) {
                            deleteFileItem(i);
                        } else if (deleteNames.get(i).tag == 2) {
                            File file3 = new File(AppDirConstants.CACHE_APP_TRAIN_DIR + deleteNames.get(i).train_name);
                            deleteTrain(file3);
                        } else if (deleteNames.get(i).tag == 4) {
                            File file3 = new File(AppDirConstants.CACHE_APP_MUSIC_DIR + "39");
                            deleteFilemusic(file3);
                        } else if (deleteNames.get(i).tag == 5) {
                            deleteWorkout();
                        } else {
                            deleteOldTrain();
                        }
                    }
                }
                // After deleting, the selection count and both labels reset, then the rescan
                // rebuilds deleteNames and map with every row unselected.
                choose = 0;
                deleteTv.setTextColor(Color.parseColor("#eab4ad"));
                deleteTv.setText(getString(R.string.delete));
                allTv.setText(getString(R.string.selcte_all));
                deleteFile();
                mPathListAdapter.notifyDataSetChanged();
                StringUtils.showLongToast(getActivity(), getString(R.string.clean_cache_success));
            }
        });
        allTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteNames.size() == 0) {//删除数组为0，不让其点击
                    return;
                }
                // Works as a toggle: if every row is already selected it clears all, otherwise it
                // selects all; for example, with 3 rows and 1 chosen it selects all and the delete
                // label shows 3.
                if (choose == map.size()) {//说明要取消全选
                    allTv.setText(getString(R.string.selcte_all));
                    for (int i = 0; i < map.size(); i++) {
                        map.put(i, false);
                    }
                    choose = 0;
                    deleteTv.setTextColor(Color.parseColor("#eab4ad"));
                    deleteTv.setText(getString(R.string.delete));
                } else {//说明要全选
                    allTv.setText(getString(R.string.cancel_selcte_all));
                    for (int i = 0; i < map.size(); i++) {
                        map.put(i, true);
                    }
                    choose = map.size();
                    deleteTv.setTextColor(Color.parseColor("#fb0b05"));
                    deleteTv.setText(getString(R.string.delete) + "（" + choose + "）");
                }
                mPathListAdapter.notifyDataSetChanged();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped row, then recounts choose over the whole map rather than
                // adjusting it by one; for example, rows true, false, true after a tap give choose
                // 2.
                if (map.get(position)) {//如果已经经被选中
                    map.put(position, false);
                } else {
                    map.put(position, true);
                }
                mPathListAdapter.notifyDataSetChanged();
                choose = 0;
                for (int i = 0; i < map.size(); i++) {
                    if (map.get(i)) {
                        choose = choose + 1;
                    }
                }
                // The delete label and color show whether anything is selected, and the select-all
                // label flips once every row is chosen.
                if (choose == 0) {
                    deleteTv.setTextColor(Color.parseColor("#eab4ad"));
                    deleteTv.setText(getString(R.string.delete));
                } else {
                    deleteTv.setTextColor(Color.parseColor("#fb0b05"));
                    deleteTv.setText(getString(R.string.delete) + " （" + choose + "）");
                }
                if (choose == map.size()) {//说明全选中了
                    allTv.setText(getString(R.string.cancel_selcte_all));
                } else {
                    allTv.setText(getString(R.string.selcte_all));
                }
            }
        });

    }

    /**
     * Count of true values in map; it is reset to 0 whenever map is rebuilt or cleared.
     */
    private int choose = 0;//已选中的项数
    /**
     * Deletes exactly the file names collected for a tag-1 row during the scan, so files added
     * since the scan are not touched.
     */
    private void deleteFileItem(int position) {
        for (String pathName : deleteNames.get(position).pathNames) {
            new File(AppDirConstants.CACHE_APP_VIDEO_DIR + pathName).delete();
        }
    }


    /**
     * Depth-first removal: children are deleted before their directory because File.delete does
     * not remove a non-empty directory; a path that does not exist matches neither branch and is
     * ignored.
     */
    private void deleteFilemusic(File file3) {
        if (file3.isFile()) {
            file3.delete();
            return;
        }
        if (file3.isDirectory()) {
            File[] childFile = file3.listFiles();
            if (childFile == null || childFile.length == 0) {
                file3.delete();
                return;
            }
            for (int i = 0; i < childFile.length; i++) {
                deleteFilemusic(childFile[i]);
            }
            file3.delete();
        }
    }

    //删除文件训练
    private void deleteTrain(File file3) {
        // Same recursive scheme as deleteFilemusic; it is also used for workout and gif children.
        if (file3.isFile()) {
            file3.delete();
            return;
        }
        if (file3.isDirectory()) {
            File[] childFile = file3.listFiles();
            if (childFile == null || childFile.length == 0) {
                file3.delete();
                return;
            }
            for (int i = 0; i < childFile.length; i++) {
                deleteTrain(childFile[i]);
            }
            file3.delete();
        }
    }

    //删除所有工位健身
    private void deleteWorkout() {
        // Empties the workout directory child by child while keeping the directory itself, so
        // later scans still find it.
        File file = new File(AppDirConstants.CACHE_APP_WORKOUR_DIR);
        if (file.isDirectory()) {
            File[] file2 = file.listFiles();
            for (int i = 0; i < file2.length; i++) {
                deleteTrain(new File(AppDirConstants.CACHE_APP_WORKOUR_DIR + file2[i].getName()));
            }
        }
    }

    //删除旧的训练
    private void deleteOldTrain() {
        // Clears exactly the two sources of the tag-3 rows: training items without "_" and every
        // gif child.
        File file = new File(AppDirConstants.CACHE_APP_TRAIN_DIR);
        if (file.isDirectory()) {
            File[] file2 = file.listFiles();
            for (int i = 0; i < file2.length; i++) {
                if (!file2[i].getName().contains("_")) {//训练是以_区分的
                    deleteTrain(new File(AppDirConstants.CACHE_APP_TRAIN_DIR + file2[i].getName()));
                }
            }
        }
        File file3 = new File(AppDirConstants.CACHE_APP_GIF_DIR);
        if (file3.isDirectory()) {
            File[] file4 = file3.listFiles();
            for (int j = 0; j < file4.length; j++) {
                deleteTrain(new File(AppDirConstants.CACHE_APP_GIF_DIR + file4[j].getName()));
            }
        }
    }

    /**
     * Binds each FileName to a row showing its name, its formatted size, and a selected or
     * unselected icon read by position from the enclosing map.
     */
    class PathListAdapter extends BaseAdapter {
        private List<FileName> circleTypes;

        private PathListAdapter(List<FileName> circleTypes) {
            this.circleTypes = circleTypes;
        }

        @Override
        public int getCount() {
            return circleTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return circleTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the rows have no other stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHorder viewHorder;
            // Rows are recycled, and the holder stored as the view tag avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.clear_delete_item, null);
                viewHorder = new ViewHorder(convertView);
                convertView.setTag(viewHorder);
            } else {
                viewHorder = (ViewHorder) convertView.getTag();
            }
            viewHorder.name_text.setText(circleTypes.get(position).name);
            // The size text comes from Utils.FormetFileSize with 3 as its second argument, wrapped
            // with an M suffix.
            viewHorder.size_tv.setText("（ " + Utils.FormetFileSize(circleTypes.get(position).size, 3) + "M ）");
            // map must hold this position, which is true because map and the list are rebuilt
            // together in deleteFile.
            if (map.get(position)) {
                viewHorder.delete_image.setImageResource(R.mipmap.iv_selecte_clear_cahche);
            } else {
                viewHorder.delete_image.setImageResource(R.mipmap.iv_unselecte_clear_cahche);
            }
            return convertView;
        }

        private class ViewHorder {
            private ImageView delete_image;
            private TextView name_text;
            private TextView size_tv;

            private ViewHorder(View view) {
                delete_image = (ImageView) view.findViewById(R.id.delete_image);
                name_text = (TextView) view.findViewById(R.id.name_text);
                size_tv = (TextView) view.findViewById(R.id.size_tv);
            }
        }
    }
}
