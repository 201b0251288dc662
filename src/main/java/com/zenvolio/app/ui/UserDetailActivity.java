/*
 * Shows a user's profile and photo wall, whether the user's own or someone else's. Each onResume
 * reads the user id from the intent and draws any user JSON passed in, then any cached copy. It
 * then requests fresh data, with the cache key handed to the load callback; photos follow the same
 * cache-then-network pattern. showUserDetail fills the views and calls updateButtons, so
 * userDetail must be set before either runs. The more button builds an ActionMenu whose numeric
 * ids are dispatched in onMenuItemSelected to navigation, confirmation dialogs or the unblock
 * request.
 */
package com.zenvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.adapter.PhotoGridAdapter;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.api.FriendApi;
import com.zenvolio.app.api.PhotoApi;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.entity.PhotoEntity;
import com.zenvolio.app.entity.PhotoListEntity;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.widget.ActionMenu;
import com.zenvolio.app.widget.ImageViewItem;
import com.zenvolio.app.widget.MenuActionListener;
import com.zenvolio.app.widget.PhotoGridView;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserDetailActivity extends BaseLoginActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MenuActionListener {

    ImageButton backButton = null;

    TextView titleView = null;

    View moreButton = null;

    ScrollView scrollView = null;

    TipsView xLoadView = null;

    PhotoGridView photoGridView = null;

    PhotoGridAdapter gridAdapter = null;

    TextView txtUsername = null;

    TextView txtNickname = null;

    TextView txtRole = null;

    CircleImageView imgAvatar = null;

    ImageView imgSex = null;

    TextView txtArea = null;

    TextView txtConstellation = null;

    TextView txtAge = null;

    TextView txtSign = null;

    Button btnAddFriend = null;

    Button btnSendMsg = null;

    View blackTips = null;

    /**
     * Profile owner, read from the intent on every onResume; a value of 0 or less makes the
     * activity close.
     */
    int userId = 0;

    /**
     * Set from the intent JSON or the cache in onResume; null means nothing has loaded yet, which
     * the more-button and avatar clicks check before using it.
     */
    BaseUserEntity userDetail = null;

    /**
     * Built on the first more-button click and reused afterwards, with its items cleared each
     * time.
     */
    ActionMenu actionMenu = null;

    /**
     * Hides all three friendship controls, then shows one only for someone else's profile.
     * Friendship 0 shows add friend, 1 send message and 2 the blacklist tip. Any other value, or
     * one's own profile, leaves all three hidden. It dereferences userDetail, so it is called only
     * after showUserDetail's null check.
     */
    protected final void updateButtons() {
        btnSendMsg.setVisibility(View.GONE);
        btnAddFriend.setVisibility(View.GONE);
        blackTips.setVisibility(View.GONE);
        if (userId != loginUser.userid) {
            switch (userDetail.friendship) {
            case 0:
                btnAddFriend.setVisibility(View.VISIBLE);
                break;
            case 1:
                btnSendMsg.setVisibility(View.VISIBLE);
                break;
            case 2:
                blackTips.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Hides the grid, then shows and refills it only for a non-empty list; a null or empty list
     * leaves it hidden without clearing the adapter.
     */
    protected final void showPhotos(PhotoListEntity listEntity) {
        photoGridView.setVisibility(View.GONE);

        if (listEntity != null && listEntity.list != null && listEntity.list.size() > 0) {
            photoGridView.setVisibility(View.VISIBLE);
            gridAdapter.clear();
            for (PhotoEntity photoEntity : listEntity.list) {
                gridAdapter.addPhoto(photoEntity);
            }
        }
    }

    /**
     * A null userDetail here toasts and closes the activity; this includes the case where cached
     * JSON in onResume yields null.
     */
    public final void showUserDetail() {
        if (userDetail == null) {
            ViewUtil.showToast(context, "此帐号异常");
            this.finish();
            return;
        }
        txtNickname.setText(userDetail.nickname);
        if (!StringUtils.isEmpty(userDetail.username)) {
            txtUsername.setText("用户名：" + userDetail.username);
            txtUsername.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the username row's space, so the layout does not
            // shift when it is absent.
            txtUsername.setVisibility(View.INVISIBLE);
        }
        txtRole.setText(userDetail.role);
        // Any profile for which isMale is false gets the female icon.
        if (userDetail.isMale()) {
            imgSex.setImageResource(R.drawable.ic_sex_male);
        } else {
            imgSex.setImageResource(R.drawable.ic_sex_female);
        }

        if (!StringUtils.isEmpty(userDetail.getAvatarUrl())) {
            // 头像工具加载
            ImageLoader.loadImage(context, userDetail.getAvatarUrl(), new AvatarImageCallback(this));
        }

        txtArea.setText(userDetail.getArea());
        txtConstellation.setText(userDetail.constellation);
        txtAge.setText(userDetail.getAge() + "岁");
        if (StringUtils.isEmpty(userDetail.sign)) {
            txtSign.setText("暂无签名...");
        } else {
            txtSign.setText(userDetail.sign);
        }
        // Runs last so the friendship controls follow the userDetail just drawn.
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_more:
            // 资料未加载时没有可用的操作
            if (userDetail == null) {
                break;
            }
            // The first click creates the menu anchored to the more button; later clicks clear the
            // old items so entries from an earlier click are not duplicated.
            if (actionMenu == null) {
                actionMenu = new ActionMenu(context);
                actionMenu.setAnchor(moreButton);
                actionMenu.setActionListener(this);
            } else {
                actionMenu.clearItems();
            }
            // One's own profile offers only edit (id 4). Others get their topics (6), friendship
            // actions by state, and report (5). For state 0 that is blacklist (1); for 1, delete
            // friend (3) and blacklist (1); for 2, unblock (2). All ids are handled in
            // onMenuItemSelected.
            if (loginUser.userid == userDetail.userid) {
                actionMenu.addItem(4, "编辑资料");
            } else {
                actionMenu.addItem(6, "发表的主题");
                switch (userDetail.friendship) {
                case 0:
                    actionMenu.addItem(1, "加入黑名单");
                    break;
                case 1:
                    actionMenu.addItem(3, "删除好友");
                    actionMenu.addItem(1, "加入黑名单");
                    break;
                case 2:
                    actionMenu.addItem(2, "移出黑名单");
                    break;
                }
                actionMenu.addItem(5, "举报用户");
            }
            actionMenu.show();
            break;
        case R.id.img_avatar:
            // Opens the image viewer with both the avatar and avatarbig URLs, and only once the
            // profile has an avatar.
            if (userDetail != null && !StringUtils.isEmpty(userDetail.avatar)) {
                Navigator.openImageView(context, userDetail.avatar, userDetail.avatarbig, true);
            }
            break;
        case R.id.btn_add_friend:
            // Friend requests go through SessionManager.checkUsable before the add screen opens.
            if (SessionManager.checkUsable(context)) {
                Navigator.openFriendAdd(context, userId, true);
            }
            break;
        case R.id.btn_send_msg:
            // This button is made visible only by updateButtons, which runs after userDetail is
            // set, so the profile passed along is already loaded.
            Navigator.openMessage(context, userId, userDetail, true);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tapped cell without a positive id or a thumbnail URL opens the grid's context menu
        // instead of the image viewer.
        PhotoEntity photo = (PhotoEntity) gridAdapter.getItem(position);
        if (photo.id <= 0 || StringUtils.isEmpty(photo.thumburl)) {
            photoGridView.showContextMenu();
            return;
        }
        // Collects thumbnail and full URL for every valid cell, skipping the same cells the check
        // above rejects.
        List<ImageViewItem> urls = new ArrayList<ImageViewItem>();
        for (int i = 0; i < gridAdapter.getCount(); i++) {
            PhotoEntity item = (PhotoEntity) gridAdapter.getItem(i);
            if (item.id <= 0 || StringUtils.isEmpty(item.thumburl)) {
                continue;
            }
            urls.add(new ImageViewItem(item.thumburl, item.url));
        }
        Navigator.openImagePager(context, urls, position, true);
    }

    @Override
    public final void onMenuItemSelected(int actionId) {
        // Ids match those added in onClick. 4 edits the profile and 6 lists the user's topics. 1
        // blacklists and 3 deletes a friend, each after a confirmation dialog. 2 unblocks at once,
        // and 5 opens a report.
        switch (actionId) {
        case 4:
            Navigator.openProfile(context, true);
            break;
        case 6:
            Navigator.openUserForumList(context, userId, true);
            break;
        case 1:
            ViewUtil.showDialog(context, "加入黑名单", "加入黑名单，你将不再收到对方的消息", new BlockUserClickListener(this));
            break;
        case 3:
            ViewUtil.showDialog(context, "删除好友", "确定删除该好友吗？", new DeleteFriendClickListener(this));
            break;
        case 2:
            // Unblocking is sent straight away, with false as the blocked flag and no dialog;
            // RemoveBlockCallback receives this activity to handle the result.
            FriendApi.setUserBlocked(context, userId, false, new RemoveBlockCallback(this, context));
            break;
        case 5:
            if (userDetail != null) {
                Navigator.openReport(context, 1, userDetail.userid, userDetail.nickname, true);
            }
            break;
        }
        // actionMenu is non-null here because menu items exist only after onClick has created it.
        actionMenu.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText("用户资料");
        backButton = (ImageButton) findViewById(R.id.actionbar_back);
        // Back uses a dedicated listener, because this class's onClick has no back case.
        backButton.setOnClickListener(new UserDetailCloseListener(this));

        moreButton = findViewById(R.id.actionbar_more);
        moreButton.setOnClickListener(this);

        xLoadView = (TipsView) findViewById(R.id.xtips);
        xLoadView.setOnClickListener(this);
        xLoadView.setVisibility(View.GONE);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        photoGridView = (PhotoGridView) findViewById(R.id.photo_box);
        gridAdapter = new PhotoGridAdapter(context, photoGridView, false);
        photoGridView.setAdapter(gridAdapter);
        photoGridView.setOnItemClickListener(this);
        photoGridView.setOnCreateContextMenuListener(this);
        // The grid is kept non-focusable so it does not take focus inside the surrounding scroll
        // view.
        photoGridView.setFocusable(false);
        photoGridView.setFocusableInTouchMode(false);

        txtUsername = (TextView) findViewById(R.id.txt_username);
        txtNickname = (TextView) findViewById(R.id.txt_nickname);
        txtRole = (TextView) findViewById(R.id.txt_role);
        imgAvatar = (CircleImageView) findViewById(R.id.img_avatar);
        imgAvatar.setOnClickListener(this);
        imgSex = (ImageView) findViewById(R.id.img_sex);
        txtArea = (TextView) findViewById(R.id.txt_area);
        txtConstellation = (TextView) findViewById(R.id.txt_constellation);
        txtAge = (TextView) findViewById(R.id.txt_age);
        txtSign = (TextView) findViewById(R.id.txt_sign);

        btnAddFriend = (Button) findViewById(R.id.btn_add_friend);
        btnAddFriend.setOnClickListener(this);
        btnSendMsg = (Button) findViewById(R.id.btn_send_msg);
        btnSendMsg.setOnClickListener(this);

        blackTips = findViewById(R.id.black_tips);
        // The blacklist tip starts hidden until updateButtons decides.
        blackTips.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent data = getIntent();
        // The id is read on every resume rather than in onCreate, so the checks below run each
        // time the activity returns to the foreground.
        userId = data.getIntExtra("userid", 0);
        String userJson = data.getStringExtra("user");
        if (userId <= 0) {
            ViewUtil.showToast(context, "哎呀，程序开了个小差");
            this.finish();
            return;
        }
        // Intent JSON draws the profile at once; the cache below, when present, replaces it with
        // the last fetched copy.
        if (!StringUtils.isEmpty(userJson)) {
            userDetail = JsonUtil.fromJson(userJson, BaseUserEntity.class);
        }
        if (userDetail != null) {
            showUserDetail();
        }

        // 请求用户数据
        String userCacheKey = "api_user_info_" + userId;
        // The cache key is per user, e.g. user 42 uses api_user_info_42, and the same key is
        // handed to the load callback.
        try {
            String userCache = CacheUtil.loadString(context, userCacheKey);
            if (userCache != null) {
                userDetail = JsonUtil.fromJson(userCache, BaseUserEntity.class);
                showUserDetail();
            }
        } catch (Exception e) {
            // A bad cache entry is only printed; the network request below still runs.
            e.printStackTrace();
        }

        UserDetailLoadCallback loadCallback = new UserDetailLoadCallback(this, context, userCacheKey);
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        ApiClient.getWithSharedClient(context, "http://app.example/api/user/info", params, loadCallback);

        // 加载照片墙
        String photoCacheKey = "api_photo_list_" + userId;
        try {
            // Cached photos are bound only while the grid is empty, so a later resume does not
            // replace photos already shown.
            if (gridAdapter.getCount() == 0) {
                String photoCache = CacheUtil.loadString(context, photoCacheKey);
                if (photoCache != null) {
                    PhotoListEntity photoList = JsonUtil.fromJson(photoCache, PhotoListEntity.class);
                    showPhotos(photoList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The photo request always runs, with the cache key passed to its callback.
        PhotoApi.loadPhotos(context, userId, new PhotoListCallback(this, context, photoCacheKey));

        // TCAgent's resume call here pairs with its pause call in onPause.
        TCAgent.onResume(this);
    }
}
