/*
 * Profile editing screen for the logged-in user. Each time the screen resumes it fills its rows
 * from the user record and shows the photo wall, first from the local cache and then from the
 * network. Tapping a row either opens an editor, opens a picker that returns a result here, or
 * shows a toast for fields that cannot be changed. Avatar and photo changes share one chain of
 * activity results: the camera (10) or gallery pick (11) leads to a square crop (12), and the crop
 * leads to an upload. Context menus connect the avatar, the photo grid and the sex row to these
 * actions. The photo last tapped or long-pressed is kept in `selectedPhoto`.
 */
package com.zenvolio.app.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.adapter.PhotoGridAdapter;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.api.PhotoApi;
import com.zenvolio.app.api.UploadApi;
import com.zenvolio.app.api.UserApi;
import com.zenvolio.app.entity.PhotoEntity;
import com.zenvolio.app.entity.PhotoListEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.widget.ImageViewItem;
import com.zenvolio.app.widget.PhotoGridView;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.UriUtils;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProfileActivity extends BaseLoginActivity implements
		DatePickerDialog.OnDateSetListener, View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	ImageButton backButton = null;
	TextView titleView = null;

	PhotoGridView photoGrid = null;
	PhotoGridAdapter photoAdapter = null;
	
	ImageView avatarView = null;
	TextView nicknameView = null;
	TextView roleView = null;
	TextView usernameView = null;
	TextView emailView = null;
	TextView mobileView = null;
	TextView sexView = null;
	TextView ageView = null;
	TextView areaView = null;
	TextView signView = null;

	// 裁剪前的图
	Uri tempAvatarUri = null;
	// 裁剪后的图
	Uri lastAvatarUri = null;
	
	/**
	 * Set to 1 when the avatar menu opens and to 2 when the photo-grid menu opens; nothing in this
	 * class reads it.
	 */
	int pendingUploadType = 0;
	
	/**
	 * The grid item last tapped or long-pressed. The context menu, `savePhoto` and the
	 * set-as-avatar action all read it, so a grid click must happen before any of them.
	 */
	PhotoEntity selectedPhoto = null;

	// 调用系统程序裁剪图片
	private void startCrop(Uri uri, Uri outUri, int outputX, int outputY, int requestCode) {
		// Asks the system crop activity for a 1:1 square, 500 by 500 JPEG written to `outUri`. The
		// result comes back under request code 12. If no crop activity is available, the error is
		// logged and the flow stops with no result.
		try {
			// 裁剪图
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 500);
			intent.putExtra("outputY", 500);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // disable face detection
			startActivityForResult(intent, 12);
		} catch (Exception e) {
			AppLogger.error("裁剪图片异常", e);
		}
	}
	
	/**
	 * Every profile change goes through this call. The changed keys alone are sent to the user
	 * update API, and the callback is given this activity.
	 */
	private void saveProfile(RequestParams params) {
		UserApi.updateUser(context, params, new ProfileSaveCallback(this, context));
	}

	// 保存选中照片对应的文件
	void savePhoto(int fileId) {
		// Assumes `selectedPhoto` is not null. The grid click or long-press handlers must have set
		// it first.
		int photoId = selectedPhoto.id;
		PhotoSaveCallback callback = new PhotoSaveCallback(this, context);
		RequestParams params = new RequestParams();
		params.put("fileid", fileId);
		params.put("id", photoId);
		ApiClient.post(context, "http://app.example/api/photo/save", params, callback);
	}

	/**
	 * Sends a single key/value pair as a partial profile update. For example, `saveField("birth",
	 * "1990-05-20")` posts only the birth field.
	 */
	void saveField(String paramKey, String paramValue) {
		RequestParams params = new RequestParams();
		params.put(paramKey, paramValue);
		saveProfile(params);
	}

	protected final void showProfile() {
		// A user without an account is sent to quick account creation, and this screen closes.
		// This runs from `onResume`, so it is checked each time the screen becomes visible.
		if (!loginUser.isNotAccount()) {
			ImageLoader.displayImage(context, avatarView, loginUser.getAvatarUrl());
			nicknameView.setText(loginUser.nickname);
			// An empty role or username is shown as the "not set" placeholder, not left blank.
			if (!StringUtils.isEmpty(loginUser.role)) {
				roleView.setText(loginUser.role);
			} else {
				roleView.setText("（未设置）");
			}
			if (!StringUtils.isEmpty(loginUser.username)) {
				usernameView.setText(loginUser.username);
			} else {
				usernameView.setText("（未设置）");
			}
			emailView.setText(loginUser.email);
			mobileView.setText(loginUser.mobile);
			sexView.setText(loginUser.isMale() ? "帅哥" : "美女");
			signView.setText(loginUser.sign);
			
			// Age is filled only when a birth date exists. Otherwise the row keeps its previous
			// text.
			if(!StringUtils.isEmpty(loginUser.birth)){
				ageView.setText(loginUser.getHumanBirth());
			}

			areaView.setText(loginUser.getArea());
			
			// Each user has a separate cache key. The network callback gets the same key, so the
			// network result can be stored where this cached read looks next time.
			String cacheKey = "api_photo_list_" + loginUser.userid;
			// Load cache
			try {
				String jsonString = CacheUtil.loadString(context, cacheKey);
				// Cached photos are shown first so the grid fills before the network reply. A
				// broken cache entry is printed and skipped, and the network load still runs.
				if (jsonString != null) {
					showPhotos(JsonUtil.fromJson(jsonString, PhotoListEntity.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Load network
			PhotoApi.loadPhotos(context, loginUser.userid,
					new ProfileLoadCallback(this, context, cacheKey));
		} else {
			Navigator.openQuickAccount(context);
			finish();
		}
	}

	protected final void showPhotos(PhotoListEntity photoList) {
		// add image
		if (photoList != null && photoList.list != null && photoList.list.size() > 0) {
			photoAdapter.clear();
			for (PhotoEntity photo : photoList.list) {
				photoAdapter.addPhoto(photo);
			}
		}
	}

	public final void reloadProfile() {
		UserApi.loadMyUser(context, new UserRefreshCallback(this, context));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled. A cancelled camera, gallery or crop result just logs
		// the codes and ends the chain.
		switch (resultCode) {
		case RESULT_OK: {

			switch (requestCode) {
			case 11: {
				Log.d("ProfileActivity", "CHOOSE_BIG_PICTURE: data = " + data);
				// Code 11 is a gallery pick. The chosen image URI is cropped into the fixed
				// `lastAvatarUri` file.
				startCrop(data.getData(), lastAvatarUri, 500, 500, 12);
				break;
			}

			case 10: {
				// 由摄像机裁剪
				startCrop(tempAvatarUri, lastAvatarUri, 500, 500, 12);
				break;
			}

			case 12: {
				// 上传图片
				Log.d("ProfileActivity", "CROP_BIG_PICTURE: data = " + data);

				try {
					// Code 12 means the crop finished. The cropped image is read from
					// `lastAvatarUri`, not from `data`, because the crop was started with
					// return-data false.
					if (lastAvatarUri != null) {
						//上传图片
						try {
							File file = new File(UriUtils.decodeUri(context, lastAvatarUri));
							if(file.exists()){
								UploadApi.uploadImage(context, file, 0, new AvatarUploadCallback(ProfileActivity.this, context));
							}else{
								// A missing crop file is turned into an exception so it ends in
								// the same catch as an upload error. That catch logs it and shows
								// the "upload failed" toast with the message.
								throw new Exception("文件不存在");
							}
						} catch (Exception e) {
							AppLogger.error("上传失败", e);
							ViewUtil.showToast(context, "上传失败：" + e.getMessage());
						}
					} else {
						ViewUtil.showToast(context, "上传图片出错");
					}
				} catch (Exception e) {
					AppLogger.error("上传图片出错日志", e);
					ViewUtil.showToast(context, "上传图片出错:"+e.getMessage());
				}
				
				break;
			}

			// Code 20 returns from the area picker. Province and city are saved together in one
			// update.
			case 20: {
				RequestParams params = new RequestParams();
				params.put("province", data.getStringExtra("province"));
				params.put("city", data.getStringExtra("city"));

				saveProfile(params);

				break;
			}

			// Code 21 returns from the role picker with the chosen role.
			case 21: {
				RequestParams params = new RequestParams();
				params.put("role", data.getStringExtra("role"));
				
				saveProfile(params);
				break;
			}
			}
			break;
		}

		default:
			Log.e("ProfileActivity", "requestCode = " + requestCode);
			Log.e("ProfileActivity", "resultCode = " + resultCode);
			Log.e("ProfileActivity", "data = " + data);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		Intent intent = null;

		switch (view.getId()) {
		case R.id.avatar_box:
			// Tapping the avatar row opens the avatar context menu (gallery or camera). Tapping
			// the avatar image itself opens the full-size viewer.
			avatarView.showContextMenu();
			break;
			
			//查看大图
		case R.id.avatar_value:
			if (loginUser.avatar != null)
				Navigator.openImageView(context, loginUser.avatar, loginUser.avatarbig, true);
			break;
			
		case R.id.nickname_box:
			Navigator.openProfileEdit(context, 1, true);
			break;

		case R.id.role_box:
			intent = new Intent(context, ProfileRoleActivity.class);
			intent.putExtra("role", loginUser.role);
			startActivityForResult(intent, 21);
			break;
			
		case R.id.username_box:
			// A username can be set only once. Once it is non-empty, tapping the row shows a toast
			// and no editor opens.
			if (!StringUtils.isEmpty(loginUser.username)) {
				ViewUtil.showToast(context, "用户名不可以再修改");
			} else {
				Navigator.openProfileEdit(context, 3, true);
			}
			break;

		case R.id.password_box:
			Navigator.openProfileEdit(context, 2, true);
			break;

		case R.id.email_box:
			// Email can be entered only while empty. A filled email cannot be edited from here.
			if (!StringUtils.isEmpty(loginUser.email)) {
				ViewUtil.showToast(context, "邮箱暂不支持修改");
			} else {
				Navigator.openProfileEdit(context, 4, true);
			}
			break;

		case R.id.mobile_box:
			Navigator.openProfileEdit(context, 5, true);
			break;

		case R.id.sex_box:
			ViewUtil.showToast(context, "性别不能修改！");
			break;

		case R.id.age_box:
			// Get active date
			Calendar c = Calendar.getInstance(Locale.CHINA);
			Date activeDate = DateUtil.addField(DateUtil.getNow(), Calendar.YEAR, -18);
			if(!StringUtils.isEmpty(loginUser.birth)){
				try {
					activeDate = DateUtil.parseDate(loginUser.birth, "yyyy-MM-dd");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			c.setTime(activeDate);
			
			int year = c.get(Calendar.YEAR);
			// `Calendar.MONTH` is zero-based, and the dialog and `onDateSet` use the same base, so
			// no offset is needed. For example, a birth of 1990-05-20 gives month 4, and the
			// dialog shows May 20, 1990.
			int month = c.get(Calendar.MONTH);
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

			// Show dialog
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, year, month,
					dayOfMonth);

			datePickerDialog.show();
			break;

		case R.id.area_box:
			intent = new Intent(context, AreaProvinceActivity.class);
			intent.putExtra("province", loginUser.province);
			intent.putExtra("city", loginUser.city);
			startActivityForResult(intent, 20);
			break;

		case R.id.sign_box:
			Navigator.openProfileEdit(context, 6, true);
			break;
		}
	}

	// Context menu，right click
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		menuItem.getMenuInfo();

		switch (menuItem.getItemId()) {
		case 10:
			// 如果存在则先删掉
			try {
				// Deletes the last cropped avatar before picking from the gallery, so an old file
				// is not mistaken for a new crop. A failure is printed and the pick still starts.
				File file = new File(lastAvatarUri.getPath());
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 从相册里面取图片
			Intent chooseIntent = new Intent();
			chooseIntent.setAction(Intent.ACTION_PICK);
			chooseIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(chooseIntent, 11);
			break;

		case 11:
			// 调用摄像机
			Intent shotIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full image to `tempAvatarUri`. Result code 10 then crops that
			// file.
			shotIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempAvatarUri);
			startActivityForResult(shotIntent, 10);
			break;
			
		case 31:
			//设置相册中的图片为头像
			if(selectedPhoto != null){
				if(selectedPhoto.fileid > 0){
					saveField("avatarfileid", String.valueOf(selectedPhoto.fileid));
				}
			}			
			break;
			
		case 30:
			// Deletion is offered only while the adapter holds more than two items. With exactly
			// two, the "too few photos" toast is shown.
			if(photoAdapter.getCount() > 2){
				ViewUtil.showDialog(context, "删除照片", "确定删除此照片吗？", new PhotoDeleteClickListener(this));
			}else{
				ViewUtil.showToast(context, "照片太少，不允许删除了哦！");
			}
			
			break;

		case 20:
		case 21:
			// 性别菜单项不处理
			break;

		default:
			// Unknown item ids go to the superclass. Every id handled here returns true, which
			// marks the item as consumed.
			return super.onContextItemSelected(menuItem);
		}

		return true;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		
		// 标题栏
		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText("编辑个人资料");

		// 返回键
		backButton = (ImageButton) findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(new ProfileCloseListener(this));	

		findViewById(R.id.avatar_box).setOnClickListener(this);
		findViewById(R.id.nickname_box).setOnClickListener(this);
		findViewById(R.id.role_box).setOnClickListener(this);
		findViewById(R.id.password_box).setOnClickListener(this);
		findViewById(R.id.username_box).setOnClickListener(this);
		findViewById(R.id.email_box).setOnClickListener(this);
		findViewById(R.id.mobile_box).setOnClickListener(this);
		findViewById(R.id.sex_box).setOnClickListener(this);
		findViewById(R.id.sign_box).setOnClickListener(this);
		findViewById(R.id.age_box).setOnClickListener(this);
		findViewById(R.id.area_box).setOnClickListener(this);

		PhotoGridView photoBox = (PhotoGridView) findViewById(R.id.photo_box);
		photoGrid = photoBox;
		photoAdapter = new PhotoGridAdapter(context, photoBox, true);
		photoBox.setAdapter(photoAdapter);
		photoBox.setOnItemClickListener(this);
		photoBox.setOnItemLongClickListener(this);
		// This activity creates the context menus for the grid, the avatar and the sex view.
		// `onCreateContextMenu` tells them apart by view id.
		photoBox.setOnCreateContextMenuListener(this);

		avatarView = (ImageView) findViewById(R.id.avatar_value);
		avatarView.setOnCreateContextMenuListener(this);
		avatarView.setOnClickListener(this);

		nicknameView = (TextView) findViewById(R.id.nickname_value);
		roleView = (TextView) findViewById(R.id.role_value);
		usernameView = (TextView) findViewById(R.id.username_value);
		emailView = (TextView) findViewById(R.id.email_value);
		mobileView = (TextView) findViewById(R.id.mobile_value);
		sexView = (TextView) findViewById(R.id.sex_value);
		sexView.setOnCreateContextMenuListener(this);
		ageView = (TextView) findViewById(R.id.age_value);
		areaView = (TextView) findViewById(R.id.area_value);
		signView = (TextView) findViewById(R.id.sign_value);

		// The two fixed file URIs live under the device storage root. Each new camera shot or crop
		// overwrites the same file, so only one pending avatar image exists at a time.
		tempAvatarUri = Uri.parse("file://" + DeviceInfo.getStorageRoot(context) + "/temp_avatar.jpg");
		lastAvatarUri = Uri.parse("file://" + DeviceInfo.getStorageRoot(context) + "/last_avatar.jpg");		
	}


	// 创建右键菜单
	@Override
	public void onCreateContextMenu(ContextMenu menu, View menuView, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, menuView, menuInfo);

		// 照片墙
		if (menuView.getId() == photoGrid.getId()) {
			menu.setHeaderTitle("上传照片");
			
			// With no selected photo, a toast is shown and the menu is left with only its header
			// and no items.
			if(this.selectedPhoto == null){
				ViewUtil.showToast(context, "请选择要操作项");	
				return;	
			}
			
			// A saved photo (positive id) also gets "set as avatar" and "delete". Any other item
			// only offers the two upload sources.
			if (this.selectedPhoto.id > 0) {
				menu.setHeaderTitle("管理照片");
				menu.add(ContextMenu.NONE, 31, 0, "设为头像");
				menu.add(ContextMenu.NONE, 30, 0, "删除照片");
				menu.add(ContextMenu.NONE, 10, 0, "从手机相册选择");
				menu.add(ContextMenu.NONE, 11, 0, "拍照上传");
			} else {				
				menu.add(ContextMenu.NONE, 10, 0, "从手机相册选择");
				menu.add(ContextMenu.NONE, 11, 0, "拍照上传");
			}
			
			this.pendingUploadType = 2;
		}

		// 头像
		if (menuView.getId() == avatarView.getId()) {
			menu.setHeaderTitle("上传头像");
			menu.add(ContextMenu.NONE, 10, 0, "从手机相册选择");
			menu.add(ContextMenu.NONE, 11, 0, "拍照上传");
			this.pendingUploadType = 1;
		}

		// The two sex items (20 and 21) are ignored by `onContextItemSelected`, so this menu
		// changes nothing.
		if (menuView.getId() == sexView.getId()) {
			menu.setHeaderTitle("选择性别");
			menu.add(ContextMenu.NONE, 20, 0, "帅哥");
			menu.add(ContextMenu.NONE, 21, 0, "美女");
		}
	}


	// 日期
	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		Calendar selectedDate = Calendar.getInstance(Locale.CHINA);
		// `month` is zero-based, the same as `Calendar`, so it is stored unchanged and formatted
		// back as yyyy-MM-dd.
		selectedDate.set(year, month, day);

		// Set birth field
		saveField("birth", DateUtil.formatNow(selectedDate.getTime(), "yyyy-MM-dd"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPhoto = (PhotoEntity)photoAdapter.getItem(position);
		
		// A saved photo with a thumbnail opens the image pager. Any other item, such as an
		// add-photo slot, opens the upload menu.
		if(selectedPhoto.id > 0 && !StringUtils.isEmpty(selectedPhoto.thumburl)){
			// open image viewer activity
			List<ImageViewItem> bigImages = new ArrayList<ImageViewItem>();
			ImageViewItem bigImage = null;		
			int current = 0;
			for (int i = 0; i < photoAdapter.getCount(); i++) {
				PhotoEntity photoItem = (PhotoEntity)photoAdapter.getItem(i);
				if(photoItem.id > 0 && !StringUtils.isEmpty(photoItem.thumburl)){
					// `current` is the tapped photo's index within the filtered list, not its grid
					// position. Example: for grid items [slot id 0, A id 5, B id 7], tapping B at
					// position 2 gives current 1.
					if (i == position) current = bigImages.size();
					bigImage = new ImageViewItem(photoItem.thumburl, photoItem.url);
					bigImages.add(bigImage);
				}
			}
			
			Navigator.openImagePager(context, bigImages, current, true);
		}else{
			photoGrid.showContextMenu();
		}		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPhoto = (PhotoEntity)photoAdapter.getItem(position);
		// Long-press opens the menu for any item with a non-zero id. It always returns true, which
		// consumes the press so no click follows.
		if(selectedPhoto.id != 0){
			photoGrid.showContextMenu();
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The profile is redrawn on every resume. Values saved in editor screens appear when the
		// user returns, and the photo list is reloaded each time.
		showProfile();
		TCAgent.onResume(this);
	}
}
