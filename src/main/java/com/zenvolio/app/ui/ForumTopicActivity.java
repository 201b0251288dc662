/*
 * Lets the user pick a topic from a paged server list or type a custom one, and returns it in the
 * "topic" extra with RESULT_OK. The topic already chosen arrives in the same extra as
 * selectedTopic, and onLoadComplete scrolls the list to it when it appears. A refresh or a
 * load-more from the list goes to loadTopics. loadTopics moves page and totalCount, binds any
 * cached JSON page when the list is empty, and posts pageno and pagesize to the topiclist endpoint
 * with a ForumTopicCallback. bindTopics fills the adapter with topic strings, then onLoadComplete
 * updates load-more and the empty tips.
 */
package com.zenvolio.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.adapter.TextListAdapter;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.entity.ForumEntity.TopicEntity;
import com.zenvolio.app.entity.ForumEntity.TopicListEntity;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.app.widget.XListView;
import com.zenvolio.app.widget.XListViewListener;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

/**
 * 选择话题
 * 
 */
public class ForumTopicActivity extends BaseLoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {

    // 标题栏控件
	//后退按钮
    ImageButton backButton = null;
    //标题
    TextView titleView = null;
    
    // 当前页码
    int page = 1;
    
    // 总记录数
    private int totalCount = 0;
    
    // 每页记录数
    private int pageSize = 20;
    // 列表控件
    private XListView topicList;
    // 话题列表数据适配器
    private TextListAdapter adapter = null;
    // 列表无数据时的提示
    private TipsView tipsView;
    //输入框
    EditText topicEdit = null;
    //创建按钮
    Button createButton = null;
    //选择的话题的值
    String selectedTopic = null;

    /**
     * 初始化参数和控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forum_topic);

        // 当前选择的话题
        selectedTopic = getIntent().getStringExtra("topic");

        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(" 选择话题");
        backButton = (ImageButton) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);

        // 创建列表
        topicList = (XListView) findViewById(R.id.list_xlist);
        // 启用下拉刷新功能
        topicList.setPullRefreshEnabled(true);
        // 关闭上拉加载更多
        topicList.setLoadMoreEnabled(false);
        // Load-more stays off until onLoadComplete finds more records than the pages loaded so far.
        topicList.resetLoadingMore(false);
        // Pull-down and pull-up arrive as onRefresh and onLoadMore, which both call loadTopics.
        topicList.setXListViewListener(this);
        topicList.setHeaderHint(DateUtil.formatNow());
        topicList.setOnItemClickListener(this);

        // 提示框控件
        tipsView = (TipsView) findViewById(R.id.xtips);
        tipsView.setOnClickListener(this);
        tipsView.setVisibility(View.GONE);

        // 初始化信息列表适配器
        adapter = new TextListAdapter(context);
       	topicList.setAdapter(adapter); 
       	
       	//初始化信息输入框
       	topicEdit = (EditText) findViewById(R.id.edit_topic);
       	
       	createButton = (Button) findViewById(R.id.btn_create);
        createButton.setOnClickListener(this);
        // 重置列表
        resetList();

    }

    // 控件点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xtips:
                this.resetList();
            	break;
            case R.id.actionbar_back:
                this.finish();
            	break;
            case R.id.btn_create:
            	// Surrounding spaces and every '#' are removed before the checks. For example, "
            	// #travel# " becomes "travel", and an input of only '#' ends up empty.
            	String topic = topicEdit.getText().toString().trim().replaceAll("#", "");
        		if (topic.length() <= 0) {
        			ViewUtil.showToast(context, "自定义话题不能为空哦！");
        		} else if (StringUtils.getCharCount(topic) > 30) {
        			ViewUtil.showToast(context, "自定义话题不能超过15个汉字或者30个英文字母");
        		} else {
	            	selectedTopic = topic;
	            	returnResult();
        		}
            	break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The list position is shifted down by one before indexing the adapter, so position 1
        // selects adapter item 0.
        String topic = adapter.getItem(position-1).toString();
        
        selectedTopic = topic;
        
        this.returnResult();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	return super.onKeyUp(keyCode, event);
    }
    
    /**
     * Both the custom-topic button and a row tap end here. The page always closes with RESULT_OK
     * and the current selectedTopic.
     */
    private void returnResult() {
        // 返回当前选择的话题
		Intent intent = new Intent();
		intent.putExtra("topic", selectedTopic);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
  
    // 更新列表状态
    protected final void onLoadComplete(){
    	topicList.stopRefresh();
    	topicList.stopLoadMore();
    	topicList.setHeaderHint(DateUtil.formatNow("H:m:s"));
    	
    	if(!StringUtils.isEmpty(selectedTopic)) {
    		// 查找当前topic是否包括在列表中
    		int topicIndex = adapter.indexOf(selectedTopic);
    		if (topicIndex != -1) {
    			// 更新当前列表索引，以标识显示当前选中的话题
    			topicList.setSelection(topicIndex);
    		}
    	}
    	
    	// Same paging rule as the article list. With totalCount 25 and pageSize 20, page 1 keeps
    	// load-more on, and page 2 turns it off.
    	if(totalCount > page * pageSize){
    		topicList.setLoadMoreEnabled(true);
        }else{
            topicList.setLoadMoreEnabled(false);
        }        
        if (adapter.getCount() <= 0) {
        	tipsView.showMessage("暂无推荐话题呢");
        } else {
        	tipsView.hide();
        }
    }
    
    /** 重置翻页信息，并重新读取数据 **/
    private void resetList() {
    	// 隐藏提示信息框
    	tipsView.hide();
    	
    	if (topicList.getCount() > 0) {
    		topicList.setSelection(0);
    	}
    	
    	topicList.startRefresh();
    }
    
    /** 装载数据 
     * @param isRefresh 是否刷新操作，如果为否则表示部分数据更新操作**/
    private void loadTopics(boolean isRefresh){
    	if (isRefresh) {
    		page = 1;
    		totalCount = 0;
    	}
    	else {
    		// With no more records, the page stays unchanged and only the indicators are reset.
    		if(page * pageSize >= totalCount){
                // 已经没有更多数据
        		ViewUtil.showToast(context, R.string.list_no_more);
        		onLoadComplete();
        		return;
            }
    		page++;
    	}

    	// The key carries no topic filter, so all callers share it. For example, page 1 with size
    	// 20 gives "api_forum_topic_list_1$20".
    	String cacheKey = "api_forum_topic_list_"  + page + "$" + pageSize;
    	
    	try {
    		// Cached topics are shown only while the list is empty, and a failed parse is printed
    		// without stopping the network load below.
    		if (adapter.getCount() == 0) {
	    		// 从缓存中读取数据
	    		String cacheJson = CacheUtil.loadString(context, cacheKey);
		    	if (cacheJson != null) {
		    		TopicListEntity entity = JsonUtil.fromJson(cacheJson, TopicListEntity.class);
		    		if (entity != null && entity.list != null){
		    			bindTopics(isRefresh, entity);
		    		}
		    	}
    		}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	if (!DeviceInfo.isNetworkAvailable(context)){
    		// 未连接到网络
    		ViewUtil.showToast(context, R.string.network_error);
    		// 未加载的页码退回，下次加载更多仍读取该页
    		if (!isRefresh) page--;
    		onLoadComplete();
    	}
    	else {
    		// 读取服务器数据
    		ForumTopicCallback callback = new ForumTopicCallback(this, context, isRefresh, cacheKey);
    		RequestParams params = new RequestParams();
    		// The server is asked by page number and page size, and the callback gets the refresh
    		// flag and cache key for binding and caching.
    		params.put("pageno", page);
    		params.put("pagesize", pageSize);
	    	ApiClient.post(context, "http://api.example/api/forum/topiclist", params, callback);
    	}
    }
    
    
    // 数据绑定
    protected final void bindTopics(boolean isDataCleared, TopicListEntity entity){
        try {
            // 是否清空当前适配器数据
        	if(isDataCleared) adapter.clear();
        	
            if(entity != null){
                // 总记录数
                totalCount = entity.totals;
                if(entity.list != null && entity.list.size() > 0){
                    // 将列表数据依次加入到列表中
                    for(TopicEntity topic : entity.list) {
                        // Only each topic's text is stored, so row taps and the selected-topic
                        // lookup both work on plain strings.
                        adapter.addItem(topic.topic);
                    }
                    // The tips view is hidden as soon as rows arrive. onLoadComplete then decides
                    // it again from the adapter count.
                    tipsView.hide();
                }
            }
            // 更新列表状态
            onLoadComplete();
        }catch(Exception e){
            logError("绑定列表异常", e);
        }
    }

	@Override
	public final void onRefresh() {
        // 刷新数据
        loadTopics(true);
	}

	@Override
	public final void onLoadMore() {
        // 加载更多数据
        loadTopics(false);
	}

}
