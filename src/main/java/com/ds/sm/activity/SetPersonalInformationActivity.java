/*
 * Shows and edits the user's profile: nickname, sex, height, weight, birthday and avatar.
 * initViews loads the values from Prefs, and onResume reloads the nickname. Height and weight
 * picker results change only the text views, while a picked birthday also stores the age worked
 * out from it. An avatar comes from the camera or the gallery, chosen in an action sheet. Camera
 * shots go to photoFile and then through a crop activity, and both paths end in onActivityResult,
 * which shows the returned bitmap and starts an upload task on TaskExecutor with a URL signed for
 * the stored userId.
 */
package com.ds.sm.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.util.AgeCalculator;
import com.ds.sm.util.DateUtil;
import com.ds.sm.util.IntParser;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.TaskExecutor;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.Mine;
import com.ds.sm.view.ActionSheet;
import com.ds.sm.view.ActionSheetListener;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HandyTextView;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.NumberPickerDialog;
import com.ds.sm.view.PickerListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SetPersonalInformationActivity extends BaseActivity implements
		View.OnClickListener, PickerListener, ActionSheetListener {

	/**
	 * Request code shared by the gallery pick and the crop step, so onActivityResult handles both
	 * results in the same branch.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Request code for the camera; its result is sent on to startCrop rather than shown.
	 */
	private static final int PHOTO_PICKED_WITH_CAMERA = 3023;

	/**
	 * Picker kinds passed to NumberPickerDialog and passed back as which in onPickerResult.
	 */
	private static final int PICKER_HEIGHT = 2;
	private static final int PICKER_WEIGHT = 3;
	private static final int PICKER_BIRTHDAY = 4;

	/**
	 * Camera output folder on external storage; takePhoto creates it if missing, which is why the
	 * camera option requires mounted storage.
	 */
	private static final File cameraDir = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	private RelativeLayout personalRoot;
	private HeaderLayout header;

	private LinearLayout birthdayLayout;
	private LinearLayout sexLayout;
	private LinearLayout heightLayout;
	private LinearLayout weightLayout;
	private LinearLayout nameLayout;

	private TextView manText;
	private TextView womanText;
	private TextView bindText;
	EditText nameEdit;
	HandyTextView heightText;
	HandyTextView weightText;
	HandyTextView birthdayText;

	private NumberPickerDialog pickerDialog;
	private CircleImageView pictureView;
	private Bitmap pickedBitmap;
	String nicknameCache = "";
	/**
	 * Current sex code: "0" for the woman option and "1" for the man option; it starts at "1" and
	 * initViews sets it from the stored sex.
	 */
	String sexValue = "1";
	String unusedValueA = "";
	String unusedValueB = "";
	String unusedValueC = "";

	/**
	 * Set in takePhoto before the camera launches and read again when the camera result arrives,
	 * so it must still hold the same file for startCrop.
	 */
	File photoFile;
	private RelativeLayout bindLayout;

	/**
	 * Builds a square 1:1 crop request at 500 by 500 that asks for the cropped bitmap to be
	 * returned inline in the result's data extra.
	 */
	public static Intent createCropIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Asks the camera to write the full image to the given file through a file URI.
	 */
	public static Intent createCaptureIntent(File photoFile) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		return intent;
	}

	/**
	 * Gallery request with the same crop extras as createCropIntent, so a picker that honours them
	 * returns the cropped bitmap under data directly.
	 */
	public static Intent createPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra("return-data", true);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_infomation);
		initViews();
		// Views must be looked up first, because bindListeners uses personalRoot and header.
		bindListeners();

	}

	protected void initViews() {
		personalRoot = (RelativeLayout) findViewById(R.id.pson_relative);
		header = (HeaderLayout) findViewById(R.id.personal_title);
		header.setTitle("个人信息", 2);
		header.leftView.setOnClickListener(new HeaderBackListener(this));

		birthdayLayout = (LinearLayout) findViewById(R.id.linear_birthday);
		sexLayout = (LinearLayout) findViewById(R.id.linear_sex);
		heightLayout = (LinearLayout) findViewById(R.id.linear_height);
		weightLayout = (LinearLayout) findViewById(R.id.linear_weight);
		nameLayout = (LinearLayout) findViewById(R.id.linear_name);

		birthdayLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.edit_uesr_name);

		bindLayout = (RelativeLayout) findViewById(R.id.rl_about_bind);

		heightText = (HandyTextView) findViewById(R.id.edit_uesr_height1);
		weightText = (HandyTextView) findViewById(R.id.edit_uesr_weight);
		birthdayText = (HandyTextView) findViewById(R.id.edit_uesr_birthday);

		pictureView = (CircleImageView) findViewById(R.id.user_picture);

		womanText = (TextView) findViewById(R.id.uesr_woman);
		manText = (TextView) findViewById(R.id.uesr_man);

		bindText = (TextView) findViewById(R.id.tv_bind);
		String str = (String) Prefs.get(this, "Bind", "");
		// The bind entry is shown and marked as bound only when the stored value is exactly
		// "bind"; an empty or any other value leaves the layout's default visibility.
		if (!str.equals(""))
			if (str.equals("bind")) {
				bindText.setText("已绑定");
				bindLayout.setVisibility(View.VISIBLE);
			}

		nameEdit.setText(Prefs.get(this, "nickname", "").toString());
		String str1 = Prefs.get(this, "height", "").toString();
		String str2 = Prefs.get(this, "weight", "").toString();

		// Units are appended only to non-empty stored values, so an unset height or weight shows
		// blank rather than a bare "cm" or "kg".
		if (str1.equals("")) {
			heightText.setText("");
		} else {
			heightText.setText(Prefs.get(this, "height", "").toString() + "cm");
		}

		if (str2.equals("")) {
			weightText.setText("");
		} else {
			weightText.setText(Prefs.get(this, "weight", "").toString() + "kg");
		}

		birthdayText.setText(Prefs.get(this, "birthday", "").toString());

		// A stored sex of "0" selects the woman option; any other value, including an unset one,
		// falls back to "1" (man), and the two text colors are swapped between the options.
		if (Prefs.get(this, "sex", "").toString().equals("0")) {
			womanText.setTextColor(Color.parseColor("#969696"));
			manText.setTextColor(Color.parseColor("#505050"));
			sexValue = "0";
		} else {
			manText.setTextColor(Color.parseColor("#969696"));
			womanText.setTextColor(Color.parseColor("#505050"));
			sexValue = "1";
		}

		String picture = (String) Prefs.get(this, "picture", "");
		// A path containing img_interim is decoded as a local file; anything else is handed to
		// ImageLoader to load and display.
		if (picture.contains("img_interim")) {
			Bitmap bitmap = BitmapFactory.decodeFile(picture);
			pictureView.setImageBitmap(bitmap);
		} else {
			ImageLoader.getInstance().displayImage(picture, pictureView);

		}
		// The sex options are looked up again by the same ids before their click listeners are
		// attached.
		manText = (TextView) findViewById(R.id.uesr_man);
		manText.setOnClickListener(this);
		womanText = (TextView) findViewById(R.id.uesr_woman);
		womanText.setOnClickListener(this);
	}

	protected void bindListeners() {
		// Clicks on the root layout and on the header's right button go to separate listener
		// objects that hold this activity.
		personalRoot.setOnClickListener(new PersonalRootClickListener(this));
		header.rightView.setOnClickListener(new HeaderRightClickListener(this));
	}

	// 头像
	public void showAvatarSheet() {
		// The theme is switched before the sheet is built so it uses that style; item 0 is the
		// camera and item 1 the gallery, handled in onSheetItemSelected.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet
				.createBuilder(this, getSupportFragmentManager()).setCancelTitle("Cancel")
				.setItems("拍照", "从相册中选取").setCancelable(true)
				.setListener(this).show();
	}

	// 拍照
	protected void takePhoto() {
		try {
			// mkdirs does nothing when the folder already exists; the file name is fixed before
			// the launch so the result handler can find the photo.
			cameraDir.mkdirs();
			photoFile = new File(cameraDir, createPhotoFileName());
			startActivityForResult(createCaptureIntent(photoFile),
					PHOTO_PICKED_WITH_CAMERA);
		} catch (ActivityNotFoundException e) {
			showToast("photoPickerNotFound");
		}
	}

	// 相册
	protected void pickFromGallery() {
		try {
			startActivityForResult(createPickIntent(), PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			showToast("photoPickerNotFound");
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH-mm-ss");
		return dateFormat.format(date) + ".png";
	}

	protected void startCrop(File photoFile) {
		try {
			// The crop reuses PHOTO_PICKED_WITH_DATA so its bitmap is handled by the gallery
			// branch; any exception, not only a missing activity, shows the same toast.
			startActivityForResult(createCropIntent(Uri.fromFile(photoFile)),
					PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			showToast("photoPickerNotFound");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. A camera result leads to a crop of photoFile; a
		// crop or gallery result reads the bitmap from the data extra, shows it at once and
		// uploads it, which depends on return-data having been requested.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_CAMERA:
				startCrop(photoFile);
				break;
			case PHOTO_PICKED_WITH_DATA:
				pickedBitmap = (Bitmap) data.getParcelableExtra("data");
				pictureView.setImageBitmap(pickedBitmap);
				uploadPicture(pickedBitmap);
			default:
				break;
			}
		}

	}

	protected void uploadPicture(Bitmap bitmap) {
		// Signs the endpoint with the stored userId ("0" when none is stored) and runs the upload
		// as a task on the shared TaskExecutor.
		String url = UrlSigner
				.buildUrl("http://i.sportapp.example:81/index.php/i/user/editUserPicture/",
						Prefs.get(this, "userId", "0"));
		PictureUploadTask task = new PictureUploadTask(this, bitmap, url);
		TaskExecutor.getInstance().execute(task);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new SetInfoHandler(this);

	/**
	 * 修改上传个人信息
	 */
	final void uploadInfo() {
		// Same signed-URL pattern as uploadPicture; the upload itself is done by InfoUploadTask.
		String url = UrlSigner
				.buildUrl("http://i.sportapp.example:81/index.php/i/user/editUserInfo/",
						Prefs.get(this, "userId", "0"));
		TaskExecutor.getInstance().execute(new InfoUploadTask(this, url));
	}

	/**
	 * 此处从网络获取相关个人信息
	 */
	final void fetchUserInfo() {
		// Same pattern again, with the fetch done by InfoFetchTask.
		String url = UrlSigner
				.buildUrl("http://i.sportapp.example:81/index.php/i/user/userInfo/", Prefs.get(this, "userId", "0"));
		TaskExecutor.getInstance().execute(new InfoFetchTask(this, url));
	}

	// 保存个人信息到本地
	void saveUserInfo(Mine mine) {
		// Writes the fields under the keys that initViews and onResume read back, so the next view
		// of this screen shows them; huolivalue is stored but not displayed here.
		Prefs.put(this, "huolivalue", mine.vigor_value);
		Prefs.put(this, "sex", mine.gender);
		Prefs.put(this, "birthday", mine.birthday);
		Prefs.put(this, "weight", mine.weight);
		Prefs.put(this, "height", mine.height);
		Prefs.put(this, "nickname", mine.nickname);
	}

	// 拍照界面
	@Override
	public void onSheetItemSelected(ActionSheet actionSheet, int index) {
		// The camera path needs mounted external storage because the photo is written under
		// DCIM/Camera; otherwise a toast is shown, and indices other than 0 and 1 are ignored.
		if (index == 0) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				takePhoto();
			} else {
				showToast("没有SD卡");
			}
		} else if (index == 1) {
			pickFromGallery();
		}

	}

	@Override
	public void onSheetDismissed(ActionSheet actionSheet, boolean isCancel) {

	}

	private void showPicker(int which) {
		// A new dialog is made for each tap; the field keeps it so onPickerResult and
		// onPickerDismissed can dismiss the current one.
		pickerDialog = new NumberPickerDialog(this, which);
		pickerDialog.setListener(this);
		pickerDialog.show();
	}

	@Override
	public void onClick(View v) {
		// A tap on a sex option swaps the two colors and updates sexValue; the height, weight and
		// birthday rows each open their own picker kind.
		switch (v.getId()) {
		case R.id.uesr_man:
			manText.setTextColor(Color.parseColor("#969696"));
			womanText.setTextColor(Color.parseColor("#505050"));
			sexValue = "1";
			Prefs.get(this, "sex", sexValue);
			break;
		case R.id.uesr_woman:
			womanText.setTextColor(Color.parseColor("#969696"));
			manText.setTextColor(Color.parseColor("#505050"));
			sexValue = "0";
			Prefs.get(this, "sex", sexValue);
			break;
		// 身高
		case R.id.linear_height:
			showPicker(PICKER_HEIGHT);
			break;
		// 体重
		case R.id.linear_weight:
			showPicker(PICKER_WEIGHT);
			break;
		// 生日
		case R.id.linear_birthday:
			showPicker(PICKER_BIRTHDAY);
			break;

		default:
			break;
		}

	}

	@Override
	public void onPickerResult(int which, String result) {
		switch (which) {
		case PICKER_HEIGHT:
			// Height and weight are shown as returned, without the cm or kg suffix that initViews
			// adds.
			heightText.setText(result);
			break;
		case PICKER_WEIGHT:
			weightText.setText(result);
			break;
		case PICKER_BIRTHDAY:
			// The formatted date is read as yyyyMMdd, for example "19900512" splits into "1990",
			// "05" and "12" for AgeCalculator, and the age is stored as text; a string shorter
			// than eight characters throws StringIndexOutOfBoundsException.
			birthdayText.setText(DateUtil.format(result));
			// 按年、月、日计算年龄并保存
			int age = AgeCalculator.getAge(IntParser.parse(DateUtil
					.format(result).substring(0, 4)), IntParser
					.parse(DateUtil.format(result)
							.substring(4, 6)), IntParser
					.parse(DateUtil
							.format(result).substring(6, 8)));
			Prefs.put(this, "age", age + "");
			break;
		default:
			break;
		}
		// The dialog is dismissed for every value of which, including unknown ones.
		pickerDialog.dismiss();
	}

	@Override
	public void onPickerDismissed() {
		pickerDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the nickname on every resume, replacing any unsaved text in the field.
		nameEdit.setText(Prefs.get(this, "nickname", "").toString());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
