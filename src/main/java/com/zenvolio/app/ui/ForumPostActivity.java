/*
 * Builds a new forum post from a title, content, a topic chosen in ForumTopicActivity (request
 * code 2), an anonymous switch, up to eight photos picked in MultiImageSelectorActivity (request
 * code 1), and the device location. A location client started in onCreate writes latitude and
 * longitude in onReceiveLocation and is stopped after its first non-null fix or in onDestroy.
 * Submit validates the text, then either uploads the first photo still lacking a server fileid and
 * returns, or posts everything to the artsave endpoint with a ForumPostCallback. onPostPublished
 * broadcasts the new post, sets RESULT_OK and closes the page. Taps and long presses on the photo
 * grid record currentPhoto and open the viewer, the picker or the context menu.
 */
package com.zenvolio.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.kyleduo.switchbutton.SwitchButton;
import com.loopj.android.http.RequestParams;
import com.zenvolio.app.adapter.PhotoGridAdapter;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.api.UploadApi;
import com.zenvolio.app.entity.PhotoEntity;
import com.zenvolio.app.form.FormEntry;
import com.zenvolio.app.form.FormException;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.app.widget.ImageViewItem;
import com.zenvolio.app.widget.PhotoGridView;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 发布心事
 *
 */
public class ForumPostActivity extends BaseLoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BDLocationListener {

    // 标题栏控件
	//后退按钮
    ImageButton backButton = null;
    //标题
    TextView titleView = null;
    //发布按钮
    Button submitButton = null;
    
    // 图片列表
    PhotoGridView photoGrid = null;
    // 适配器
    PhotoGridAdapter photoAdapter = null;
    
    // 标题输入框
    EditText titleEdit = null;
    // 内容输入框
    EditText contentEdit = null;
    // 话题
    TextView topicView = null;
    // 是否匿名
    SwitchButton anonymSwitch = null;

    // 定位功能
    private LocationClient locationClient = null;
    // 纬度
    private double latitude = 0;
    // 经度
    private double longitude = 0;
    //用户当前选中的照片
    PhotoEntity currentPhoto = null;

    /**
     * 初始化参数和控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forum_post);

        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText("发布心事");
        // 返回按钮
        backButton = (ImageButton) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        // 发布按钮
        submitButton = (Button) findViewById(R.id.actionbar_submit);
        submitButton.setOnClickListener(this);
        
        // 创建标题输入框
        titleEdit = (EditText) findViewById(R.id.edit_title);
        // 创建内容输入框
        contentEdit = (EditText) findViewById(R.id.edit_content);
        // 话题显示控件
        topicView = (TextView) findViewById(R.id.topic_value);
        // 是否匿名开关
        anonymSwitch = (SwitchButton) findViewById(R.id.anonym_value);
        
        // 适配器设置
        photoGrid = (PhotoGridView) findViewById(R.id.photo_box);
        // The grid reports taps and long presses to this activity, and its context menu is created
        // by this activity too.
        photoAdapter = new PhotoGridAdapter(context, photoGrid, true);
        photoGrid.setAdapter(photoAdapter);
        // 事件设置
        photoGrid.setOnItemClickListener(this);
        photoGrid.setOnItemLongClickListener(this);
        photoGrid.setOnCreateContextMenuListener(this);
        
        //设置话题选择
        findViewById(R.id.topic_box).setOnClickListener(this);

        // 创建定位服务
        locationClient = new LocationClient(context);
        // Fixes are delivered to onReceiveLocation on this activity.
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        // Coordinates come back in the "bd09ll" system, and they are sent to the server unchanged.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // Requests repeat every 5000 ms until onReceiveLocation stops the client after the first
        // non-null result, or onDestroy stops it.
        option.setScanSpan(5000);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setNeedDeviceDirect(false);//不需要设备方向结果
        locationClient.setLocOption(option);
        
        // 初始状态输入法为隐藏状态
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // 开始定位
        locationClient.start();
        // start() begins the repeating scan, and requestLocation() asks for a fix right away.
        locationClient.requestLocation();
        Log.i("ForumPostActivity", "Baidu location 正在定位...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// 选择本地照片
    	if(requestCode == 1 && resultCode == RESULT_OK) {
    		// 选择照片列表
    		List<String> photoLocalUrlList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            Log.i("FORUM_POST", photoLocalUrlList.size() +  "张图片");
    		for(String photoUrl : photoLocalUrlList) {
    			Log.i("FORUM_POST", "图片路径：" + photoUrl);
    			PhotoEntity photoEntity = new PhotoEntity();
    			photoEntity.fileid = 0;
    			// Local picks have no server file until submit uploads it: fileid is 0, sizes are
    			// fixed at 200, and the local path serves as both full and thumbnail url.
    			photoEntity.height = 200;
    			photoEntity.width = 200;
    			photoEntity.url = photoUrl;
    			photoEntity.thumbwidth = 200;
    			photoEntity.thumbheight = 200;
    			photoEntity.thumburl = photoUrl;
    			// id 1 marks the entry as a chosen photo. Submit, tap and long press test this
    			// with id > 0 or id != 0.
    			photoEntity.id = 1;
    			photoAdapter.addPhoto(photoEntity);
    		}
    	}
    	// 选择话题
    	if(requestCode == 2 && resultCode == RESULT_OK) {
    		// The topic picker returns its choice in the "topic" extra. This replaces the
    		// displayed topic, and submit later reads it from the same view.
    		String topic = data.getStringExtra("topic");
    		topicView.setText(topic);
    	}
    }

    // 控件点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                this.finish();
            	break;
            case R.id.actionbar_submit:
            	// input 对象
                FormEntry entry = new FormEntry();
                // FormEntry fields are reused for the post: description holds the content, name
                // the title, type the anonymous flag, and imageUrl the topic text.
                entry.description = contentEdit.getText().toString();
                entry.name = titleEdit.getText().toString();
                entry.tagIds = null; 
                // 是否匿名，0不是，1是
                entry.type = anonymSwitch.isChecked() ? 1 : 0;
                entry.imageUrl = topicView.getText().toString();
                // 当前定位经纬度
                entry.longitude = longitude;
                entry.latitude = latitude;
            	
                try {
                    // 输入框验证
                    if(StringUtils.isEmpty(entry.name)) throw new FormException("标题不能为空");
                    // The limit of 40 is as counted by StringUtils.getCharCount.
                    if(StringUtils.getCharCount(entry.name) > 40) throw new FormException("标题太长了");
                    if(StringUtils.isEmpty(entry.description)) throw new FormException("内容不能为空");
                    // Each chosen photo (id > 0) without a fileid is uploaded first. Its callback
                    // keeps the fileid and submits again, until every photo has one. The ids are
                    // sent as repeated fileids[] values, in grid order; the upload tile has none.
                    Set<Integer> fileids = new LinkedHashSet<Integer>();
                    for (int i = 0; i < photoAdapter.getCount(); i++) {
                        PhotoEntity photo = (PhotoEntity) photoAdapter.getItem(i);
                        if (photo.id > 0 && photo.fileid == 0) {
                            // The file is built from the local path stored at pick time. If it
                            // cannot be opened, the FileNotFoundException catch shows an
                            // upload-failed toast.
                            UploadApi.uploadImage(context, new File(photo.url), 0, new ForumPhotoUploadCallback(this, context, photo));
                            return;
                        }
                        if (photo.fileid > 0) fileids.add(photo.fileid);
                    }
                    //发布心事到服务器
                    RequestParams params = new RequestParams();
                    params.put("title", entry.name);
                    params.put("content", entry.description);
                    params.put("fileids[]", fileids);
                    params.put("topic", entry.imageUrl);
                    params.put("isanonym", entry.type);
                    // Coordinates are 0 when no fix has arrived before submit.
                    params.put("longitude", Double.valueOf(entry.longitude));
                    params.put("latitude", Double.valueOf(entry.latitude));
                    ApiClient.post(context, "http://api.example/api/forum/artsave", params, new ForumPostCallback(this, context));
                }catch (FormException e){
                    ViewUtil.showToast(this.context, e.getMessage());
                    
                }catch (FileNotFoundException e){
                    ViewUtil.showToast(this.context, "上传失败：" + e.getMessage());
                }
                break;
            case R.id.topic_box:
            	// 打开话题选择页面，返回码为2
            	Intent intent = new Intent(context, ForumTopicActivity.class);
            	Bundle bundle = new Bundle();
            	bundle.putString("topic", topicView.getText().toString());
            	intent.putExtras(bundle);
        		startActivityForResult(intent, 2);
            	break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// 离开页面时停止定位（定位结果未返回时仍在定时请求）
    	locationClient.stop();
    }

    // 发布成功后通知并返回
    protected final void onPostPublished(){
    	// 广播新发布的心事
        AppBroadcasts.sendForumArticle(context, "new", null);
        // 发送返回消息
        setResult(Activity.RESULT_OK, new Intent());
        // 完成，退出当前页
        this.finish();
    }

	@Override
	public void onReceiveLocation(BDLocation location) {
        Log.i("ForumPostActivity", "-------------------- baidu location result ---------------");
        // A null result leaves the client running, so the 5000 ms scan tries again.
        if (location == null) {
            Log.e("ForumPostActivity", "Baidu location return null!");
        } else {
        	// 获取定位经纬度
        	longitude = location.getLongitude();
        	latitude = location.getLatitude();
        	
	        // The buffer only feeds the log line. GPS fixes add speed and satellites, and network
	        // fixes add the address.
	        StringBuffer sb = new StringBuffer(256);
	        sb.append("time : ");
	        sb.append(location.getTime());
	        sb.append("\nerror code : ");
	        sb.append(location.getLocType());
	        sb.append("\nlatitude : ");
	        sb.append(location.getLatitude());
	        sb.append("\nlontitude : ");
	        sb.append(location.getLongitude());
	        sb.append("\nradius : ");
	        sb.append(location.getRadius());
	        sb.append("\nprovince : ");
	        sb.append(location.getProvince());
	        sb.append("\ncity : ");
	        sb.append(location.getCity());
	        sb.append("\ncitycode : ");
	        sb.append(location.getCityCode());
	        if (location.getLocType() == BDLocation.TypeGpsLocation){
	            sb.append("\nspeed : ");
	            sb.append(location.getSpeed());
	            sb.append("\nsatellite : ");
	            sb.append(location.getSatelliteNumber());
	        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
	            sb.append("\naddr : ");
	            sb.append(location.getAddrStr());
	        } 
	        Log.i("ForumPostActivity", sb.toString());
	        // Stops after the first usable fix, so one post carries one position.
	        locationClient.stop();
        }
	}
	
	/**
	 * 列表项短按事件
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a chosen photo that has a thumbnail opens the viewer over all such photos. Any
		// other tile opens the picker.
		currentPhoto = (PhotoEntity) photoAdapter.getItem(position);
        if (currentPhoto.id > 0 && !StringUtils.isEmpty(currentPhoto.thumburl)) {
			// 已选择的照片
        	List<ImageViewItem> items = new ArrayList<ImageViewItem>();

    		for(int i = 0; i < photoAdapter.getCount(); i++) {
    			PhotoEntity  photoEntity = (PhotoEntity) photoAdapter.getItem(i);
    			if (photoEntity.id > 0 && !StringUtils.isEmpty(photoEntity.thumburl)) {
	    			items.add( new ImageViewItem(photoEntity.thumburl, photoEntity.url));
    			}
    		}
    		//打开图片查看器
        	Navigator.openImagePager(context, items, position, true);
        } else {
        	//打开图片选择列表
    		Intent intent = new Intent(context, MultiImageSelectorActivity.class);
    		// 是否显示照相
    		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
    		// 选择照片数量
    		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 8 - photoAdapter.getCount() + 1);
    		// 多选模式
    		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
    		// 请求码为1
    		startActivityForResult(intent, 1);
        }
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only chosen photos get the context menu. Returning true consumes the long press, so no
		// short-click follows.
		currentPhoto = (PhotoEntity) photoAdapter.getItem(position);
		if (currentPhoto.id != 0) {
			photoGrid.showContextMenu();
		}
		return true;
	}

}
