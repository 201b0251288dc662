/*
 * Shows the users found by a shake. On every resume it reads the cached list through
 * SharkActivity.loadCachedList and refills the adapter, or shows a toast and finishes when the
 * cache holds no users. Pull-to-refresh and load-more are turned off and their listener methods do
 * nothing, so the list changes only on resume. Tapping a row opens that user's detail screen.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvolio.app.adapter.UserListAdapter;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.entity.UserListEntity;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.app.widget.XListView;
import com.zenvolio.app.widget.XListViewListener;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;
import com.tendcloud.tenddata.TCAgent;

public class SharkListActivity extends BaseLoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {
    /** 标题 */
    TextView titleText = null;
    private XListView listView;
    private TipsView tipsView;
    private int page = 1;
    /**
     * Set from the cached totals on each resume.
     */
    private int total = 0;
    private int pageSize = 20;
    private UserListAdapter adapter = null;
    private boolean isLoading = false;

    /** 后退 */
    ImageButton backButton = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_back:
            this.finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_list);
        titleText = (TextView) this.findViewById(R.id.actionbar_title);
        titleText.setText("勾搭结果");
        backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.list_xlist);
        listView.setPullRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);
        listView.resetLoadingMore(false);
        listView.setXListViewListener(this);
        listView.setHeaderHint(DateUtil.formatNow());
        listView.setOnItemClickListener(this);
        tipsView = (TipsView) findViewById(R.id.xtips);
        tipsView.setOnClickListener(this);
        // The adapter starts empty here and is filled in onResume.
        adapter = new UserListAdapter(context, listView);
        listView.setAdapter(adapter);
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracts one from the list position before reading the adapter, so position 1 maps to
        // adapter item 0. A null item is skipped rather than opened.
        BaseUserEntity user = (BaseUserEntity) adapter.getItem(position - 1);
        if (user != null) {
            Navigator.openUserDetail(context, user.userid, user, true);
        }
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserListEntity listEntity = SharkActivity.loadCachedList(context);
        // A null entity, a null list and an empty list are all handled the same way.
        // TCAgent.onResume is still called before returning, so the resume is reported on this
        // early exit too.
        if (listEntity == null || listEntity.list == null || listEntity.list.size() <= 0) {
            ViewUtil.showToast(context, "哎呀，勾搭不上耶！");
            this.finish();
            TCAgent.onResume(this);
            return;
        }
        // Clearing first means each resume replaces the shown users instead of appending to
        // earlier results.
        adapter.clear();
        this.total = listEntity.totals;
        for (BaseUserEntity user : listEntity.list) {
            this.adapter.addEntity(user);
        }

        tipsView.hide();
        listView.stopRefresh();
        listView.stopLoadMore();

        // The header hint shows the time of this reload, formatted with the H:m:s pattern.
        listView.setHeaderHint(DateUtil.formatNow("H:m:s"));

        TCAgent.onResume(this);
    }

}
