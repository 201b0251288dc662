/*
 * Hosts the main screen: five bottom tabs, each tied to a content view that holds a fragment, with
 * unread badges on the chat, friend and discover icons. selectTab marks the chosen tab, hides the
 * previous content view, shows the chosen one and refreshes its fragment. Badges are cached per
 * icon id in badgeViews and refreshed on resume and whenever a message, friend-request or
 * new-visit broadcast arrives. onCreate also starts AppService and schedules it every ten minutes
 * through AlarmManager; the receiver registered there is unregistered in onDestroy. A second back
 * press within two seconds finishes all activities and exits.
 */
package com.zenvolio.app.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.badge.view.BadgeView;
import com.zenvolio.app.ActivityStack;
import com.zenvolio.app.fragment.BaseFragment;
import com.zenvolio.app.navigation.AppUpdater;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.orm.FriendRequest;
import com.zenvolio.app.orm.Summary;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.app.service.AppService;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends BaseLoginActivity implements View.OnClickListener {

    View indexTab = null;
    View chatTab = null;
    View discoverTab = null;
    View friendTab = null;
    View mineTab = null;

    View indexView = null;
    View chatView = null;
    View discoverView = null;
    View friendView = null;
    View mineView = null;

    /**
     * currentTab and currentView record the last selection, so selectTab can undo it and onResume
     * can select it again.
     */
    View currentTab = null;
    View currentView = null;

    /**
     * Time in milliseconds of the back press that showed the exit toast; 0 until the first press.
     */
    private long lastBackTime = 0;

    Map<Integer, BadgeView> badgeViews = new HashMap<Integer, BadgeView>();

    /**
     * Returns the cached badge for an icon id, creating it on first use with gravity 2 and zero
     * margins. Each icon therefore keeps a single badge however often it is refreshed.
     */
    private BadgeView getBadge(int resId) {
        BadgeView bv = null;
        if (badgeViews.containsKey(resId)) {
            bv = badgeViews.get(resId);
        }
        if (bv == null) {
            View anchor = findViewById(resId);
            bv = new BadgeView(this, anchor);
            bv.setBadgeGravity(2);
            bv.setBadgeMargin(0, 0);
            badgeViews.put(resId, bv);
        }
        return bv;
    }

    private void refreshBadges() {
        refreshMessageBadge();
        refreshFriendBadge();
        refreshDiscoverBadge();
    }

    /**
     * The previous tab is deselected and its view hidden before the new view is chosen, so only
     * the new view is left visible.
     */
    private void selectTab(View tab) {
        if (currentTab != null) {
            currentTab.setSelected(false);
        }
        tab.setSelected(true);
        currentTab = tab;
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }
        switch (tab.getId()) {
            case R.id.bottom_index:
                currentView = indexView;
                break;
            case R.id.bottom_chat:
                currentView = chatView;
                break;
            case R.id.bottom_friend:
                currentView = friendView;
                break;
            case R.id.bottom_discover:
                currentView = discoverView;
                break;
            case R.id.bottom_more:
                currentView = mineView;
                break;
            default:
                ViewUtil.showToast(context, "未知模块");
                break;
        }
        if (currentView != null) {
            currentView.setVisibility(View.VISIBLE);
            // The fragment is found by the content view's id as its container. refreshData runs on
            // every selection, including a reselect of the same tab.
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentById(currentView.getId());
            if (fragment != null) {
                fragment.refreshData();
            }
            // Opening the friend tab also recounts unread friend requests for its badge.
            if (currentView.getId() == R.id.view_friend) {
                refreshFriendBadge();
            }
        }
    }

    /**
     * The badge text is the unread count from Summary: 3 unread shows "3", while 0 clears the text
     * and hides the badge.
     */
    final void refreshMessageBadge() {
        int num = Summary.countUnread(context);
        BadgeView bv = getBadge(R.id.img_chat);
        if (num > 0) {
            bv.setText(String.valueOf(num));
            bv.show();
        } else {
            bv.setText("");
            bv.hide();
        }
    }

    final void refreshFriendBadge() {
        int num = FriendRequest.countUnread(context);
        BadgeView bv = getBadge(R.id.img_friend);
        if (num > 0) {
            bv.setText(String.valueOf(num));
            bv.show();
        } else {
            bv.setText("");
            bv.hide();
        }
    }

    /**
     * This badge is built here rather than through getBadge because it is a 1x1 dot with no text,
     * using the indicate background and margin 13, 0. It still shares the badgeViews cache, keyed
     * by the discover icon id.
     */
    final void refreshDiscoverBadge() {
        BadgeView bv = null;
        if (badgeViews.containsKey(R.id.img_discover)) {
            bv = badgeViews.get(R.id.img_discover);
        }
        if (bv == null) {
            View anchor = findViewById(R.id.img_discover);
            bv = new BadgeView(this, anchor);
            bv.setBadgeGravity(2);
            bv.setBadgeMargin(13, 0);
            bv.setBackgroundResource(R.drawable.indicate);
            bv.setText("");
            bv.setWidth(1);
            bv.setHeight(1);
            badgeViews.put(R.id.img_discover, bv);
        }
        // The dot shows only whether getVisitCount is above zero; the count itself is never
        // displayed.
        if (SessionManager.getVisitCount() > 0) {
            bv.show();
        } else {
            bv.hide();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_index:
            case R.id.bottom_chat:
            case R.id.bottom_discover:
            case R.id.bottom_friend:
            case R.id.bottom_more:
                selectTab(view);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        indexTab = findViewById(R.id.bottom_index);
        indexTab.setOnClickListener(this);
        chatTab = findViewById(R.id.bottom_chat);
        chatTab.setOnClickListener(this);
        discoverTab = findViewById(R.id.bottom_discover);
        discoverTab.setOnClickListener(this);
        friendTab = findViewById(R.id.bottom_friend);
        friendTab.setOnClickListener(this);
        mineTab = findViewById(R.id.bottom_more);
        mineTab.setOnClickListener(this);
        indexView = findViewById(R.id.view_index);
        indexView.setVisibility(View.GONE);
        chatView = findViewById(R.id.view_chat);
        chatView.setVisibility(View.GONE);
        discoverView = findViewById(R.id.view_discover);
        discoverView.setVisibility(View.GONE);
        friendView = findViewById(R.id.view_friend);
        friendView.setVisibility(View.GONE);
        mineView = findViewById(R.id.view_mine);
        mineView.setVisibility(View.GONE);

        // The service is started at once and also scheduled below, so it runs now and then again
        // at each interval.
        startService(new Intent(HomeActivity.this, AppService.class));
        try {
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // 10 * 60 * 1000 = 600000 ms, the repeat interval for the alarm below.
            int delay = 10 * 60 * 1000;// 每10分钟唤醒一次服务
            Intent intent = new Intent(HomeActivity.this, AppService.class);
            intent.setAction("com.zenvolio.app.service.AppService");
            // Request code 0 with FLAG_UPDATE_CURRENT gives a matching PendingIntent each time
            // this screen is created. setRepeating then replaces the earlier alarm instead of
            // adding another one.
            PendingIntent pending = PendingIntent.getService(HomeActivity.this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // ELAPSED_REALTIME counts from boot and does not wake a sleeping device. The first
            // trigger is now.
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME,//开机计时
                    SystemClock.elapsedRealtime(), delay, pending);
            Log.i("AlarmHelper", "startPollingService ok!");
        } catch (Exception e) {
            // A scheduling failure is only logged, so the home screen still opens.
            Log.e("AlarmHelper", "startPollingService error!", e);
        }

        // 消息广播注册
        String[] actions = {
                "com.zenvolio.receiver.message",
                "com.zenvolio.receiver.friend_request",
                "com.zenvolio.receiver.new_visit"
        };
        // The receiver field is set by its initializer before onCreate runs. The same instance is
        // unregistered in onDestroy.
        AppBroadcasts.registerActions(context, receiver, actions);
        // 默认首页
        selectTab(indexTab);
        refreshBadges();
        // 自动检测版本更新
        AppUpdater.checkVersion(context, false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除广播
        context.unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consume = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at time T, more than 2000 ms after the recorded one, shows the
            // toast and records T. A press at T+1500 then exits, while one at T+2500 shows the
            // toast again. The very first press always shows the toast, because lastBackTime
            // starts at 0.
            if (currentTime - lastBackTime > 2000) {
                ViewUtil.showToast(context, "再按一次退出程序");
                lastBackTime = currentTime;
            } else {
                ActivityStack.finishAll();
                ActivityStack.exitApp();
                finish();
                // After the exit calls, returning false reports the key as not handled.
                consume = false;
            }
        } else {
            // Keys other than back get the default handling.
            consume = super.onKeyUp(keyCode, event);
        }
        return consume;
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Selecting the current tab again on resume reruns the fragment refresh for the visible
        // tab.
        if (currentTab != null) {
            selectTab(currentTab);
        }
        refreshBadges();
        TCAgent.onResume(this);

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is checked separately and refreshes only its own badge.
            String action = intent.getAction();
            if (action.equals("com.zenvolio.receiver.message")) {
                refreshMessageBadge();
            }
            if (action.equals("com.zenvolio.receiver.friend_request")) {
                refreshFriendBadge();
            }
            if (action.equals("com.zenvolio.receiver.new_visit")) {
                refreshDiscoverBadge();
            }
        }
    };
}
