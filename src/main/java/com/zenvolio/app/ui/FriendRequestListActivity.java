/*
 * Lists the pending friend requests stored on the device and offers an action menu to find new
 * friends or ignore all requests. Each resume reloads the list through loadRequests, marks every
 * request read, sends the friend-request broadcast and cancels notification 2, in that order.
 * Pull-to-refresh and load-more are turned off, so the XListView callbacks do nothing and the list
 * changes only on resume. Tapping a row opens that requester's detail screen.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvolio.app.adapter.FriendRequestAdapter;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.orm.FriendRequest;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.app.widget.ActionMenu;
import com.zenvolio.app.widget.MenuActionListener;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.app.widget.XListView;
import com.zenvolio.app.widget.XListViewListener;
import com.zenvolio.atils.NotificationUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.util.DateUtil;
import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class FriendRequestListActivity extends BaseLoginActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MenuActionListener, XListViewListener {

    ImageButton backButton = null;
    TextView titleView = null;
    View moreButton = null;

    private XListView listView;
    private FriendRequestAdapter adapter = null;

    ActionMenu actionMenu = null;
    private TipsView tipsView;

    /**
     * The adapter is rebuilt from scratch on each call, so repeated resumes do not duplicate rows.
     * With no requests, the tips message shows instead of the list.
     */
    protected final void loadRequests() {
        if (loginUser == null) {
            ViewUtil.showToast(context, R.string.unlogin_error);
        } else {
            adapter.clear();
            List<FriendRequest> friendRequests = FriendRequest.listRequests(context);
            if (friendRequests != null && friendRequests.size() > 0) {
                tipsView.hide();
                for (FriendRequest item : friendRequests) {
                    adapter.add(item);
                }
            } else {
                tipsView.showMessage("暂无好友请求！");
            }
        }
    }

    @Override
    public final void onMenuItemSelected(int menuId) {
        switch (menuId) {
            case 1:
                Navigator.openFriendFind(context, true);
                break;
            case 2:
                // The menu is built once, so item 2 can still be listed after the list has
                // emptied. The count is therefore checked again here before the confirm dialog
                // opens.
                if (adapter.getCount() == 0) {
                    ViewUtil.showToast(context, "列表已经空空的！");
                    actionMenu.dismiss();
                    return;
                }
                // The ignore-all work is handed to FriendRequestDeleteListener through this
                // dialog.
                ViewUtil.showDialog(context, "操作确认", "确定忽略所有请求？", new FriendRequestDeleteListener(this));
                actionMenu.dismiss();
                break;
            default:
                break;
        }
        actionMenu.dismiss();
    }

    /**
     * Left empty because onCreate turns off both pull-to-refresh and load-more.
     */
    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_more:
                // The menu is created on the first tap and then reused. Whether it holds item 2
                // depends on whether the list had rows at that first tap.
                if (actionMenu == null) {
                    actionMenu = new ActionMenu(context);
                    actionMenu.setAnchor(moreButton);
                    actionMenu.setActionListener(this);
                    actionMenu.addItem(1, "查找新朋友");
                    if (adapter.getCount() > 0) {
                        actionMenu.addItem(2, "忽略全部");
                    }
                }
                actionMenu.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_request_list);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText("新朋友");
        backButton = (ImageButton) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        moreButton = findViewById(R.id.actionbar_more);
        moreButton.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.list_notifylist);
        listView.setPullRefreshEnabled(false);//下拉刷新
        listView.setLoadMoreEnabled(false);//上翻加载更多
        listView.resetLoadingMore(false);//完成加载
        listView.setXListViewListener(this);
        listView.setHeaderHint(DateUtil.formatNow());
        listView.setOnItemClickListener(this);
        tipsView = (TipsView) findViewById(R.id.xtips);
        tipsView.setOnClickListener(this);
        adapter = new FriendRequestAdapter(context, listView);
        listView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 turns the list row into the adapter index, so the first adapter item sits
        // at position 1.
        FriendRequest item = (FriendRequest) adapter.getItem(position - 1);
        if (item != null) {
            Navigator.openUserDetail(context, item.userid, null, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is read before markAllRead flags the stored requests. The broadcast and the
        // cancel of notification 2 come after both steps.
        loadRequests();
        FriendRequest.markAllRead(context);
        AppBroadcasts.sendFriendRequest(context);
        NotificationUtil.cancelNotification(context, 2);
        TCAgent.onResume(this);
    }

}
