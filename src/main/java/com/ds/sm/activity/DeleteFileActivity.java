/*
 * Lets the user delete cached video files, grouped by plan. onCreate sends a request for the plan
 * list and builds a confirm dialog. scanCacheFiles matches each plan's video_name_prefix against
 * the names in the cache directory and builds cacheFiles. initViews hands that same list to the
 * adapter. When the dialog's delete button is pressed, the files of the entry at selectedPosition
 * are deleted and the entry leaves the list. fileNames must be filled before scanCacheFiles runs,
 * and a scan must come before initViews so the adapter gets the scanned list.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.ds.sm.AppConfig;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.FileNameAdapter;
import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.dialog.DialogListener;
import com.ds.sm.request.JsonRequest;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.FileName;
import com.ds.sm.http.HttpClients;
import com.ds.sm.http.RequestQueue;
import com.ds.sm.view.HeaderLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除缓存计划的界面
 *
 * 主要分扫描缓存计划文件、列表id、删除缓存计划文件
 *
 */
public class DeleteFileActivity extends BaseActivity implements DialogListener{
	private HeaderLayout headerLayout;
	
	/**
	 * 计划列表
	 */
	List<FileName> fileNames;
	private ListView listView;
	private FileNameAdapter adapter;
	
	/**
	 *选中的position 
	 */
	int selectedPosition;
	/**
	 * Built once in showConfirmDialog and reused for every delete; onDialogButtonClick reacts to
	 * its buttons.
	 */
	ConfirmDialog confirmDialog;
	
	/**
	 * 缓存文件列表
	 */
	private List<FileName> cacheFiles;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete);
        headerLayout = (HeaderLayout) findViewById(R.id.delete_headerbar);
        headerLayout.setTitle("删除缓存视频", 1);
        requestDeleteQuestList();
        showConfirmDialog();
    }
	
	/**
	 * 请求缓存文件对应计划
	 */
	private void requestDeleteQuestList(){
		String url = "http://api.fitness.example:81/index.php/i/ptrainer/deletePtrainerQuestList";
		// The signed URL is used only to compute the interfacekey digest. The request itself goes
		// to the unsigned address and carries the key, the time and the user id as form
		// parameters.
		url = UrlSigner.sign(url, Prefs.get(this, "userId", "0"));
		RequestQueue mQueue = HttpClients.getRequestQueue(getApplicationContext());
		Map<String, String> params = new HashMap<String,String>();
		params.put("interfacekey", UrlSigner.digest(url));
		// Unix time in seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
		params.put("temptime", (System.currentTimeMillis()/1000)+"");
		params.put("client_user_id", (String) Prefs.get(this, "userId", "0"));

		// DeleteFileListType supplies the generic List<FileName> type used to parse the reply.
		// Both listeners receive this activity.
		JsonRequest<List<FileName>> request = new JsonRequest<List<FileName>>(
				"http://api.fitness.example:81/index.php/i/ptrainer/deletePtrainerQuestList",	new DeleteFileListType(this).getType(),
				new DeleteFileResponseListener(this),new DeleteFileErrorListener(this),params);
		mQueue.add(request);
	}
	
	/**
	 * 显示是否确认删除计划的Dialog
	 */
	private void showConfirmDialog(){
		// The dialog is created and wired here; nothing in this method shows it.
		confirmDialog = new ConfirmDialog(this, 6, "确认要删除吗？");
		confirmDialog.setButtons(R.string.Cancel, R.string.delete);
		confirmDialog.setDialogListener(this);
	}
	
	@Override
	public void onDialogButtonClick(int itemId) {
		// Item 1 is the first button given to setButtons (Cancel) and item 2 the second (delete).
		// Any other id does nothing.
		switch (itemId) {
		// 取消
		case 1:
			confirmDialog.cancel();
			break;
		// 确认删除
		case 2:
			// Dismiss runs first, so the dialog is closed before the file loop runs on this
			// thread.
			confirmDialog.dismiss();
			deleteSelectedFiles();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 删除选中的文件
	 */
	private void deleteSelectedFiles(){
		// Each stored name is joined straight onto CACHE_DIR, so that path must end with a
		// separator. The result of delete is not checked, so the entry is removed from the list
		// either way.
		for(String pathName:cacheFiles.get(selectedPosition).pathNames){
			File file = new File(AppConfig.CACHE_DIR+pathName);
			file.delete();
		}
		// selectedPosition indexes cacheFiles, the list the adapter shows, not fileNames. Removing
		// the entry and notifying refreshes the rows.
		cacheFiles.remove(selectedPosition);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 扫描缓存文件
	 */
	public void scanCacheFiles(){
		File dir = new File(AppConfig.CACHE_DIR);
		// A new list on every scan. It stays empty when the cache directory does not exist.
		cacheFiles = new ArrayList<FileName>();
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			// Plans with no matching file are skipped, so cacheFiles can be shorter than
			// fileNames. For example, prefixes "a1" and "b2" with files a1_x.mp4 and a1_y.mp4 give
			// one entry with two paths.
			for(int i = 0;i<fileNames.size();i++){
				FileName fileName = new FileName();
				fileName.name = fileNames.get(i).name;
				for(int j = 0;j<files.length;j++){
					// contains rather than startsWith: the prefix may sit anywhere in the name,
					// and one file can match more than one plan.
					if(files[j].getName().contains(fileNames.get(i).video_name_prefix)){
						fileName.pathNames.add(files[j].getName());
					}
				}
				if(fileName.pathNames.size()!=0){
					cacheFiles.add(fileName);
				}
			}
		}
	}
	
	protected void initViews() {
		listView = (ListView) findViewById(R.id.lv_delete);
		// The adapter holds this same list object, so removals in deleteSelectedFiles show once
		// notifyDataSetChanged runs.
		adapter = new FileNameAdapter(cacheFiles, this);
		listView.setAdapter(adapter);
		headerLayout.leftButton.setOnClickListener(new DeleteFileBackClickListener(this));
		listView.setOnItemClickListener(new DeleteFileItemClickListener(this));

	}

}
