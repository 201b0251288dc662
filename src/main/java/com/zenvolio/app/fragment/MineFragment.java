/*
 * Builds the "me" tab: a header with the session user's nickname, username and avatar, two
 * switches for message notifications and friend verification, and rows that open the profile, the
 * user's own posts, the block list, sharing, the app market, feedback, a version check, about and
 * logout. refreshData rebuilds the header from SessionManager. The notification switch is stored
 * locally, and turning it off goes through a confirm dialog first. The friend verification switch
 * is sent to the server with UserApi.updateUser and a SaveSettingCallback. Logout asks for
 * confirmation and hands off to MineLogoutListener.
 */
package com.zenvolio.app.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.loopj.android.http.RequestParams;
import com.zenvolio.app.AppConfig;
import com.zenvolio.app.api.UserApi;
import com.zenvolio.app.navigation.AppUpdater;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.ui.BlackListActivity;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;

public class MineFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    TextView titleView = null;

    TextView nicknameView = null;
    ImageView avatarView = null;
    TextView usernameView = null;

    /**
     * Its checked state is loaded from SessionManager.isNotifyEnabled.
     */
    SwitchButton notifySwitch = null;
    /**
     * Its checked state is loaded from loginUser.verifyfriend, where 1 means on.
     */
    SwitchButton verifyFriendSwitch = null;

    /**
     * Filled once in onCreateView with the version and channel text.
     */
    TextView versionView = null;

    @Override
    public final void refreshData() {
        updateUserInfo();
    }

    /**
     * Reads the session user again on every call, so the header follows the latest stored values.
     * An empty username or avatar URL leaves the view's previous text or image in place. With the
     * login cleared (as when the server ended the session) the header is left as it is, and the
     * home screen opens login.
     */
    protected final void updateUserInfo() {
        // Kept in the loginUser field, which onCheckedChanged and onClick read later.
        loginUser = SessionManager.getLoginUser();
        if (loginUser == null) {
            return;
        }
        nicknameView.setText(loginUser.nickname);

        if (!StringUtils.isEmpty(loginUser.username)) {
            usernameView.setText(loginUser.username);
        }

        if (!StringUtils.isEmpty(loginUser.getAvatarUrl())) {
            ImageLoader.displayImage(context, avatarView, loginUser.getAvatarUrl());
        }


        // setCheckedNoEvent moves the switch without calling onCheckedChanged, so loading stored
        // values neither saves a setting nor opens the confirm dialog.
        verifyFriendSwitch.setCheckedNoEvent(loginUser.verifyfriend == 1);
        notifySwitch.setCheckedNoEvent(SessionManager.isNotifyEnabled());

    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        // Turning notifications on is stored at once; turning them off only opens a confirm dialog
        // whose two listeners receive this fragment, and nothing is stored here.
        if (btn.getId() == R.id.notify_value) {
            if (isChecked) {
                SessionManager.setNotifyEnabled(isChecked);
            } else {
                ViewUtil.showDialog(context, "关闭消息通知", "关闭消息通知后，将不能及时收到好友发来的消息提醒，确定真的关闭吗？",
                        new ToggleClickListener(this, isChecked),
                        new ConfirmClickListener(this));
            }
        } else if (btn.getId() == R.id.verify_friend_value) {
            // nothing to save when the switch already matches the stored setting
            if ((loginUser.verifyfriend == 1 && isChecked)
                    || (loginUser.verifyfriend == 0 && !isChecked)) {
                return;
            }

            // Server flag: 1 turns verification on and 0 turns it off, the same values compared
            // above.
            int setValue = isChecked ? 1 : 0;

            RequestParams params = new RequestParams();
            params.add("verifyfriend", String.valueOf(setValue));

            // SaveSettingCallback receives the requested state; loginUser.verifyfriend itself is
            // not changed here.
            UserApi.updateUser(context, params, new SaveSettingCallback(this, context, isChecked));
        }

    }

    @Override
    public void onClick(View v) {
        // The header box, the avatar and the profile row all open the profile.
        switch (v.getId()) {
            case R.id.mine_box:
            case R.id.mine_avatar:
            case R.id.profile_box:
                Navigator.openProfile(context, true);
                break;
            case R.id.forum_list_box:
                // Reads loginUser from the last updateUserInfo, so a logged-in user must have been
                // loaded before this click.
                Navigator.openUserForumList(context, loginUser.userid, true);
                break;
            case R.id.black_box:
                Intent intent = new Intent(context, BlackListActivity.class);
                context.startActivity(intent);
                break;
            case R.id.invite_box:
                Navigator.shareText(context, ResourceUtil.getString(context, R.string.share_title), AppConfig.getShareText());
                break;
            case R.id.market_box: {
                try {
                    // Opens this app's own store page through the market: scheme; if no app can
                    // handle it, the exception message is shown in a toast.
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // The new-task flag lets the activity start even when context is not an
                    // Activity.
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    ViewUtil.showToast(context, "未能跳转到应用市场：" + e.getMessage());
                }
                break;
            }
            case R.id.feedback_box:
                Navigator.openFeedback(context);
                break;
            case R.id.version_box:
                AppUpdater.checkVersion(context, true);
                break;
            case R.id.about_box:
                Navigator.openAbout(context, true);
                break;
            case R.id.logout_box:
                // Logout happens only when the dialog is confirmed, in MineLogoutListener.
                ViewUtil.showDialog(context, "注销确认", "您确定是否注销登录？", new MineLogoutListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_mine, container, false);

        titleView = (TextView) contentView.findViewById(R.id.actionbar_title);
        titleView.setText("我");

        // A row reacts only if its listener is set here and its id has a case in onClick.
        contentView.findViewById(R.id.mine_box).setOnClickListener(this);

        nicknameView = (TextView) contentView.findViewById(R.id.mine_nickname);
        usernameView = (TextView) contentView.findViewById(R.id.mine_username);
        avatarView = (ImageView) contentView.findViewById(R.id.mine_avatar);
        avatarView.setOnClickListener(this);

        contentView.findViewById(R.id.forum_list_box).setOnClickListener(this);
        contentView.findViewById(R.id.forum_comment_list_box).setOnClickListener(this);

        contentView.findViewById(R.id.profile_box).setOnClickListener(this);
        contentView.findViewById(R.id.invite_box).setOnClickListener(this);
        contentView.findViewById(R.id.black_box).setOnClickListener(this);

        verifyFriendSwitch = (SwitchButton) contentView.findViewById(R.id.verify_friend_value);
        // Listeners are set before any value is loaded, which is why updateUserInfo uses
        // setCheckedNoEvent.
        verifyFriendSwitch.setOnCheckedChangeListener(this);
        notifySwitch = (SwitchButton) contentView.findViewById(R.id.notify_value);
        notifySwitch.setOnCheckedChangeListener(this);

        contentView.findViewById(R.id.market_box).setOnClickListener(this);
        contentView.findViewById(R.id.feedback_box).setOnClickListener(this);
        contentView.findViewById(R.id.version_box).setOnClickListener(this);
        contentView.findViewById(R.id.about_box).setOnClickListener(this);

        versionView = (TextView) contentView.findViewById(R.id.version_value);
        // Set once at view creation; refreshData does not update it.
        versionView.setText(DeviceInfo.getVersionWithChannel(context));

        contentView.findViewById(R.id.logout_box).setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onResume() {
        // Nothing is added on resume; the header changes only through refreshData.
        super.onResume();
    }
}
