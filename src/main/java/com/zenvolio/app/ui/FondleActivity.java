/*
 * Shows a large square photo and a profile card for one user, with a RubblerView over the photo.
 * On the first launch, the screen only shows a tips dialog and stores a flag. On later launches it
 * calls loadRandomPhoto. That method resets the rubbler and shows the logged-in user's own big
 * avatar and profile, then requests a random photo through RandomPhotoCallback. showUser renders
 * whatever bigAvatarUrl and user currently hold. Picking "换一张" from the action menu repeats
 * loadRandomPhoto, and tapping the panel opens the shown user's detail page.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.AppConfig;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.widget.ActionMenu;
import com.zenvolio.app.widget.MenuActionListener;
import com.zenvolio.app.widget.RubblerView;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;

public class FondleActivity extends BaseLoginActivity implements View.OnClickListener, MenuActionListener {

	ImageButton backButton = null;
	TextView titleView = null;
	View moreButton = null;
	ImageView photoView = null;
	public ImageView avatarView = null;
	public TextView nicknameView = null;
	public TextView roleView = null;
	public ImageView sexView = null;
	public TextView ageView = null;
	public TextView constellationView = null;
	public TextView areaView = null;
	public TextView signView = null;
	private View panelView = null;
	private RubblerView rubblerView = null;
	/**
	 * These are default sizes that onCreate replaces with values based on the screen width.
	 */
	int photoWidth = 200;
	int photoHeight = 200;
	/**
	 * bigAvatarUrl and user are the data showUser renders. The panel click also uses user.
	 */
	String bigAvatarUrl = null;
	BaseUserEntity user = null;
	
	ActionMenu moreMenu = null;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_fondle);     // 设置Activity布局
        
		titleView = (TextView)findViewById(R.id.actionbar_title);
		titleView.setText("摸摸搭");
		
		backButton = (ImageButton)findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(new FinishClickListener(this));
		
		moreButton = findViewById(R.id.actionbar_more);
		moreButton.setOnClickListener(this);
		
		panelView = findViewById(R.id.view_panel);
		panelView.setOnClickListener(this);
		
		photoView = (ImageView)findViewById(R.id.img_photo);
		avatarView = (ImageView)findViewById(R.id.img_avatar);
		nicknameView = (TextView)findViewById(R.id.txt_nickname);
		roleView = (TextView)findViewById(R.id.txt_role);
		sexView = (ImageView)findViewById(R.id.img_sex);
		ageView = (TextView)findViewById(R.id.txt_age);
		constellationView = (TextView)findViewById(R.id.txt_constellation);
		areaView = (TextView)findViewById(R.id.txt_area);
		signView = (TextView)findViewById(R.id.txt_sign);
		
		rubblerView = (RubblerView)findViewById(R.id.rubbler);
	
		// The photo is square, 100 px narrower than the screen. For example, a 1080 px wide screen
		// gives a 980×980 photo.
		photoWidth = DeviceInfo.getScreenWidth(context) - 100;
		photoHeight = photoWidth;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoWidth, photoHeight);
		photoView.setLayoutParams(params);
		
		// The flag is set as soon as the dialog is shown, so it appears only once. On that first
		// launch no photo is loaded here.
		if (false == AppConfig.getVersionConfig().getBoolean("FONDLE_TIPS_ONCE", false)) {
			ViewUtil.showDialog(context, 
					"温馨提示", 
					"摸摸搭需要上传照片功能才能使用，点击这里进入上传！",
					new FondleTipsListener(this),
					new FinishDialogClickListener(this));
			
			AppConfig.getVersionConfig().putBoolean("FONDLE_TIPS_ONCE", true);
		} else {
			loadRandomPhoto();
		}
	}
	
	private void loadRandomPhoto() {
		
		// The rubbler is reset before each new photo.
		rubblerView.reset();
		// The logged-in user's own big avatar and profile are shown until the random photo request
		// is answered.
		bigAvatarUrl = loginUser.avatarbig;
		user = loginUser;
		showUser();
		
		RandomPhotoCallback callback = new RandomPhotoCallback(this, context);
		ApiClient.request(context, "http://app-api.example/api/discover/randomphoto", new RequestParams(), callback);
	}
	
	protected final void showUser() {
		
		String url = bigAvatarUrl;
		BaseUserEntity user = this.user;
		
		if (!StringUtils.isEmpty(url)) {
	    	ImageLoader.loadImage(context, url, new ScaledImageCallback(this));
		}
		// A placeholder avatar is set first. It is replaced only when the user has a non-empty
		// avatar URL, so an earlier user's image is not left showing.
		avatarView.setImageResource(R.drawable.img_avatar);
		
		// 用户头像
		if (!StringUtils.isEmpty(user.getAvatarUrl())) {
			url = user.getAvatarUrl();
			ImageLoader.loadImage(context, url, new PlainImageCallback(this));
		}
		
		// 昵称
		nicknameView.setText(StringUtils.truncate(user.nickname, 20, "..."));
		
		roleView.setText(user.role);
		// The role badge is hidden when the role is empty.
		if (!StringUtils.isEmpty(user.role)) {
		    roleView.setVisibility(View.VISIBLE);
		} else {
			roleView.setVisibility(View.GONE);
		}
		
		// 年龄
		ageView.setText(user.getAge() + "岁");
		
		// 星座
		constellationView.setText(user.constellation);

		// 地点
		areaView.setText(user.getArea());
		
		if (user.isMale()) {
			sexView.setImageResource(R.drawable.ic_sex_male);
			roleView.setBackgroundResource(R.drawable.xml_role_male);
		} else {
			sexView.setImageResource(R.drawable.ic_sex_female);
			roleView.setBackgroundResource(R.drawable.xml_role_female);
		}
		
		// 签名
		if (loginUser.userid == user.userid) {
			signView.setText("冥冥中，发现原来还是自己最" + (loginUser.isMale() ? "帅" : "美") + "哒！");
		} else if (StringUtils.isEmpty(user.sign)) {
			signView.setText("暂无签名...");
		} else {
			signView.setText(StringUtils.truncate(user.sign, 50, "..."));
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.actionbar_more: {
			// The menu is built once and anchored to the more button. Later clicks dismiss it
			// before showing it again.
			if (moreMenu == null) {
				moreMenu = new ActionMenu(context);
				moreMenu.setAnchor(moreButton);
				moreMenu.setActionListener(this);
			} else {
				moreMenu.dismiss();
			}
			moreMenu.addItem(1, "换一张");
			moreMenu.show();
		}
		break;
		
		case R.id.view_panel: {
			// Guards against a click before any user has been set.
			if (user != null) {
				Navigator.openUserDetail(context, user.userid, user, true);
			}
		}
		break;
		
		default:
			break;
		}
	}

	@Override
	public final void onMenuItemSelected(int itemId) {
		
		// Only item 1 reloads a photo, but the menu is dismissed for any item.
		if (itemId == 1) {
			loadRandomPhoto();
		}
		moreMenu.dismiss();
	}
}
