/*
 * Runs a feedback sheet that takes a text message and up to four images, shown in a one-row grid
 * with an add cell after the images. Picked images arrive through the `pref_temp_images`
 * preference, which `initData` parses into `mDataList`. The dialog and its adapter share that same
 * list object. Sending first posts the text. If there are images, the `feedback_id` from the reply
 * is used to upload each image in its own request. A custom progress dialog stays up until the
 * last request finishes, and a full success closes the sheet and resets the stored image list.
 */
package com.ds.sm.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ds.sm.R;
import com.ds.sm.activity.ImageBucketActivity;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.ImageDisplayer;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class FkuiDialog extends Dialog {
    private EditText fk_et;
    Activity context;
    /**
     * Side of one grid cell in pixels (48dp), used as column width, row height and the unit for
     * the grid's total width.
     */
    private int itemWidth;
    private GridView gridview;
    private ImageAdapter adapter;

    public FkuiDialog(Activity context) {
        super(context);
        this.context=context;
        itemWidth= Utils.dip2px(context,48);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_fkui);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View view=findViewById(R.id.View1);
        getWindow().setWindowAnimations(R.style.window_bottom);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView();
    }

    private void initView() {

        fk_et=(EditText)findViewById(R.id.fk_et);
        TextView send=(TextView)findViewById(R.id.send);
        // Blank or whitespace-only text is rejected before any network call. The progress dialog
        // is shown here and is closed later by whichever callback finishes the send.
        send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (!fk_et.getText().toString().trim().equals("")){
                    StringUtils.showCustomProgressDialog(context);
                    feedback(fk_et.getText().toString().trim());
                }else {
                    StringUtils.showLongToast(context,context.getResources().getString(R.string.fkui_tpis));
                }
            }
        });
        gridview = (GridView) findViewById(R.id.gridview);
        // Before any images are loaded, the grid is one cell wide, holding only the add cell, and
        // pinned to the right edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        gridview.setLayoutParams(layoutParams);
        gridview.setColumnWidth(itemWidth);
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(1);
        adapter = new ImageAdapter(context,mDataList);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without storage permission, the tap only asks for it and returns, so the user
                // has to tap again after granting.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }
                // Only the add cell, which sits at index equal to the image count, opens the
                // picker. Tapping an existing image does nothing. The picker receives the number
                // of free slots, for example 3 when one image is already chosen.
                if (position == getDataSize()) {
                    Intent intent = new Intent(context,ImageBucketActivity.class);
                    intent.putExtra("can_add_image_size",getAvailableSize());
                    intent.putExtra("TAG", "fk");
                    intent.putExtra("dialog", "fk");
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * The same list object is passed to the adapter, so removals in the adapter and the clear
     * after upload change what both of them see.
     */
    public List<ImageItem> mDataList = new ArrayList<ImageItem>();
    /**
     * Reads the image list saved as a JSON array. The literal "null" marks that nothing is stored.
     * Parsed items are appended without clearing first. The grid is then widened to one cell per
     * image plus the add cell, capped at four: for example 2 images give 3 × 48dp, and 4 images
     * give 4 × 48dp with no add cell.
     */
    public void initData() {
        Object obj = SPUtils.get(context, "pref_temp_images", "null");
        Log.i("sss","initData"+obj);
        if (!obj.equals("null")) {
            mDataList.addAll(JSON.parseArray(obj.toString(),ImageItem.class));
            int itemWidth = 0;
            if (mDataList.size()==4){
                itemWidth = this.itemWidth * 4;
            }else {
                itemWidth = this.itemWidth * (mDataList.size()+1);
            }
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(itemWidth, this.itemWidth);
            layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            gridview.setLayoutParams(layoutParam);
            gridview.setColumnWidth(this.itemWidth);
            gridview.setStretchMode(GridView.NO_STRETCH);
            gridview.setNumColumns(adapter.getCount());
            adapter.notifyDataSetChanged();
        }
    }

    private int getDataSize() {
        return mDataList == null ? 0 : mDataList.size();
    }
    /**
     * Free slots out of the fixed limit of four, never below zero. For example, 1 image gives 3
     * and 5 images give 0.
     */
    private int getAvailableSize() {
        int availSize = 4 - mDataList.size();
        if (availSize >= 0) {
            return availSize;
        }
        return 0;
    }

    public class ImageAdapter extends BaseAdapter {
        private List<ImageItem> mDataList = new ArrayList<ImageItem>();
        private Context mContext;

        public ImageAdapter(Context context, List<ImageItem> dataList) {
            mContext = context;
            mDataList = dataList;
        }

        /**
         * Reports the add cell as an extra item except when the list is full. For example, 0
         * images give 1, 3 images give 4, and 4 images give 4. A null list still gives the single
         * add cell.
         */
        @Override
        public int getCount() {
            if (mDataList == null) {
                return 1;
            }
            if (mDataList.size() == 4) {
                return 4;
            }
            return (mDataList.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            // With four images, every index 0–3 is a real image. Below that, the index equal to
            // the size is the add cell and returns null.
            if (mDataList != null && mDataList.size() == 4) {
                return mDataList.get(position);
            }

            if (mDataList != null && position >= 0 && position < mDataList.size()) {
                return mDataList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call rather than reusing `convertView`. The grid
            // holds at most four cells.
            convertView = View.inflate(mContext, R.layout.adapter_item_image, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
            ImageView iv_delect = (ImageView) convertView.findViewById(R.id.delete);
            // With four images, no index equals the size, so the camera add cell is not shown.
            if (isShowAddItem(position)) {
                imageView.setImageResource(R.mipmap.msg_xiangji);
                iv_delect.setVisibility(View.GONE);
            } else {
                ImageItem item = mDataList.get(position);
                final ImageDisplayer displayer = ImageDisplayer.getInstance(mContext);
                displayer.displayBmp(imageView, item.thumbnailPath, item.sourcePath);
                iv_delect.setVisibility(View.VISIBLE);
            }

            iv_delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the image at this cell's index and narrows the grid to the remaining
                    // images plus the add cell. For example, removing one of four leaves 3 images
                    // in 4 cells. The removal only changes the in-memory list.
                    mDataList.remove(position);
                    int itemWidth = FkuiDialog.this.itemWidth * (mDataList.size()+1);
                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(itemWidth, FkuiDialog.this.itemWidth);
                    layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    gridview.setLayoutParams(layoutParam);
                    gridview.setColumnWidth(FkuiDialog.this.itemWidth);
                    gridview.setStretchMode(GridView.NO_STRETCH);
                    gridview.setNumColumns(mDataList.size()+1);
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private boolean isShowAddItem(int position) {
            int size = mDataList == null ? 0 : mDataList.size();
            return position == size;
        }
    }

    /**
     * Sends the trimmed text with the same signing fields used elsewhere. Every outcome except
     * handing off to the image upload closes the progress dialog; in that one case the upload
     * closes it later.
     */
    private void feedback(String content){
        String url="http://api.example:81/index.php/v5/msg/feedback";
        String str= Utils.md5Str(url,SPUtils.get(context,"userid","0"));
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(context, "userid", "0"));
        jsonObject.addProperty("content", content);
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils
                .post()
                .url(url)
                .addParams("data",jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(context,e.toString());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("feedback"+response);
                        try {
                            JSONObject js=new JSONObject(response);
                            String code=js.getString("code");
                            if (code.equals("1")){
                                // The text box is cleared once the server accepts the text, even
                                // if the image uploads that follow fail.
                                fk_et.setText("");
                                if (mDataList.size()==0){
                                    StringUtils.dismissCustomProgressDialog();
                                    dismiss();
                                    StringUtils.showLongToast(context,context.getResources().getString(R.string.fkui_susses));
                                }else {
                                    // With images attached, the reply's `data` object must carry
                                    // `feedback_id`. A missing field falls into the catch block,
                                    // which closes the progress dialog and shows the error.
                                    JSONObject json=new JSONObject(js.getString("data"));
                                    String feedback_id=json.getString("feedback_id");
                                    uploadFeedBackImage(feedback_id);
                                }
                            }else {
                                String msg=js.getString("message");
                                StringUtils.dismissCustomProgressDialog();
                                StringUtils.showLongToast(context,msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.dismissCustomProgressDialog();
                            StringUtils.showLongToast(context,e.toString());
                        }
                    }
                });
    }

    /**
     * Starts one upload per image, all sharing the same JSON body, and each file is named by its
     * index, such as `head_img0.jpg`. `feedback` only calls this with at least one image, so
     * `total` is never zero when callbacks count toward it.
     */
    private void uploadFeedBackImage(String feedback_id){
        String url="http://api.example:81/index.php/v5/msg/uploadFeedBackImage";
        String str= Utils.md5Str(url,SPUtils.get(context,"userid","0"));
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(context, "userid", "0"));
        jsonObject.addProperty("feedback_id", feedback_id);
        Logger.i("请求参数"+jsonObject.toString());

        final int total = mDataList.size();
        // One-element arrays let the anonymous callbacks update a shared completion count and the
        // last error seen. Only the callback that brings `done` up to `total` reports the outcome.
        final int[] done = {0};
        final String[] error = {null};
        for (int i=0;i<mDataList.size();i++){
            final int finalI = i;
            final String filename = "head_img" + (i) + ".jpg";
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("data",jsonObject.toString())
                    .addFile("file", filename, RefreshUserInfo.savepath(filename, mDataList.get(i).sourcePath))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.i("uploadFeedBackImage"+e);
                            error[0] = e.toString();
                            // If the final request to finish is a failure, its error is shown and
                            // the dialog stays open with the images kept.
                            if (++done[0] == total) {
                                StringUtils.dismissCustomProgressDialog();
                                StringUtils.showLongToast(context,error[0]);
                            }
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Logger.i("uploadShareImage"+response);
                            // If the final request to finish succeeds but an earlier one failed,
                            // the stored error is shown instead of success, and the images are
                            // kept.
                            if (++done[0] == total && error[0] != null) {
                                StringUtils.dismissCustomProgressDialog();
                                StringUtils.showLongToast(context,error[0]);
                            } else if (done[0] == total){
                                // Only when every upload succeeds is the list emptied, the grid
                                // shrunk back to the single add cell, the sheet closed and the
                                // saved image list reset to "null", so the next `initData` starts
                                // empty.
                                mDataList.clear();
                                int itemWidth = FkuiDialog.this.itemWidth * (1);
                                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(itemWidth, FkuiDialog.this.itemWidth);
                                layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                gridview.setLayoutParams(layoutParam);
                                gridview.setColumnWidth(FkuiDialog.this.itemWidth);
                                gridview.setStretchMode(GridView.NO_STRETCH);
                                gridview.setNumColumns(1);
                                adapter.notifyDataSetChanged();//图片列表
                                StringUtils.dismissCustomProgressDialog();
                                dismiss();
                                SPUtils.put(context, "pref_temp_images", "null");
                                StringUtils.showLongToast(context,context.getResources().getString(R.string.fkui_susses));
                            }
                        }
                    });
        }

    }
}
