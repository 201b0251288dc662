/*
 * Shows one forum article with its paged comments and lets the user comment, reply or delete. The
 * article arrives as an Intent extra, is replaced by a cached full copy, and then a request for
 * the fresh copy is sent. Comments load page by page, and a cached page is shown while the list is
 * still empty. One editor serves both the article and replies: setReplyTarget swaps drafts per
 * target, and a layout listener returns an empty reply to article mode when the keyboard hides.
 * Paging state in pageNo and totalCount is shared by loadComments, onCommentsLoaded and
 * finishLoading.
 */
package com.zenvolio.app.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.adapter.ForumArticleItemView;
import com.zenvolio.app.adapter.ForumCommentListAdapter;
import com.zenvolio.app.adapter.ItemClickListener;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.entity.ForumEntity.ForumArticleEntity;
import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.entity.ForumEntity.ForumCommentEntity;
import com.zenvolio.app.entity.ForumEntity.ForumCommentListEntity;
import com.zenvolio.app.navigation.Navigator;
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

import java.util.HashMap;

/**
 * 心事详情：帖子内容、评论列表、发表和回复评论
 */
public class ForumDetailActivity extends BaseLoginActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ItemClickListener, XListViewListener {

	// 标题栏控件
	ImageButton backButton = null;
	TextView titleView = null;
	// 删除帖子按钮，只对自己的帖子显示
	ImageButton moreButton = null;

	// 评论列表
	XListView listView;
	ForumCommentListAdapter adapter = null;
	// 列表头部的帖子内容
	ForumArticleItemView articleView = null;

	// 评论输入框
	EditText contentEdit = null;
	ImageButton sendButton = null;

	// 帖子编号和内容，内容先取列表传来的，再由接口取完整的
	int artId = 0;
	ForumBaseArticleEntity article = null;

	// 当前回复的评论，null表示评论帖子
	ForumCommentEntity replyComment = null;
	// 各回复对象未发出的草稿，键为被回复的评论编号，0为帖子本身
	final HashMap<Integer, String> replyDrafts = new HashMap<Integer, String>();
	// 上次布局时软键盘是否弹出
	private boolean keyboardShown = false;

	/**
	 * Pages are numbered from 1. totalCount holds totals from the latest comment response and
	 * drives the load-more checks.
	 */
	private int pageNo = 1;
	private int totalCount = 0;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_detail);

		// 0 when the extra is missing, and it is still used in the cache keys and the requests.
		artId = getIntent().getIntExtra("artid", 0);
		// May be null, in which case showArticle is skipped below.
		article = (ForumBaseArticleEntity) getIntent().getSerializableExtra("article");

		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText("心事详情");
		backButton = (ImageButton) findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);
		moreButton = (ImageButton) findViewById(R.id.actionbar_more);
		moreButton.setOnClickListener(this);
		// Hidden until showArticle finds that the article belongs to the logged-in user.
		moreButton.setVisibility(View.GONE);

		contentEdit = (EditText) findViewById(R.id.edit_content);
		sendButton = (ImageButton) findViewById(R.id.btn_submit);
		sendButton.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.list_xlist);
		listView.setPullRefreshEnabled(true);
		// Load more starts off and is switched on by finishLoading once totals show that another
		// page exists.
		listView.setLoadMoreEnabled(false);
		listView.resetLoadingMore(false);
		listView.setXListViewListener(this);
		listView.setHeaderHint(DateUtil.formatNow());
		listView.setOnItemClickListener(this);

		// 帖子内容作为列表头部
		View header = LayoutInflater.from(context).inflate(R.layout.layout_forum_detail_header, null);
		articleView = new ForumArticleItemView(context);
		articleView.avatar = (ImageView) header.findViewById(R.id.img_avatar);
		articleView.avatar.setOnClickListener(this);
		articleView.nickname = (TextView) header.findViewById(R.id.txt_nickname);
		articleView.role = (TextView) header.findViewById(R.id.txt_role);
		articleView.sex = (ImageView) header.findViewById(R.id.img_sex);
		articleView.age = (TextView) header.findViewById(R.id.txt_age);
		articleView.constellation = (TextView) header.findViewById(R.id.txt_constellation);
		articleView.area = (TextView) header.findViewById(R.id.txt_area);
		articleView.title = (TextView) header.findViewById(R.id.txt_title);
		articleView.summary = (TextView) header.findViewById(R.id.txt_content);
		articleView.topic = (TextView) header.findViewById(R.id.txt_topic);
		articleView.likes = (TextView) header.findViewById(R.id.txt_likes);
		articleView.comments = (TextView) header.findViewById(R.id.txt_comments);
		// Added before setAdapter, because older Android versions reject header views added after
		// the adapter is set.
		listView.addHeaderView(header);

		adapter = new ForumCommentListAdapter(context, listView);
		adapter.setClickListener(this);
		listView.setAdapter(adapter);

		// 软键盘收起时，没有内容的回复回到评论帖子
		contentEdit.getRootView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new LayoutReadyListener(this));

		// Shows the list's copy at once, so the header isn't empty while the full article loads.
		if (article != null) {
			showArticle();
		}
		loadArticle();
		listView.startRefresh();
	}

	/** 读取帖子全文，先显示缓存 */
	private void loadArticle() {
		// Example: article 7 uses the key api_forum_art_info_7.
		String cacheKey = "api_forum_art_info_" + artId;
		try {
			String cacheJson = CacheUtil.loadString(context, cacheKey);
			if (cacheJson != null) {
				// The cache holds the full form with content. Any exception is printed and
				// ignored, so the network request below still runs.
				ForumArticleEntity entity = JsonUtil.fromJson(cacheJson, ForumArticleEntity.class);
				if (entity != null) {
					article = entity;
					showArticle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.put("artid", artId);
		ApiClient.getWithSharedClient(context, "http://app.example/api/forum/artinfo", params,
				new ForumArticleCallback(this, context, cacheKey));
	}

	/** 显示帖子，自己的帖子显示删除按钮 */
	final void showArticle() {
		articleView.bindArticle(article);
		// Without an author or a logged-in user, the button stays hidden.
		if (article.user != null && loginUser != null && article.user.userid == loginUser.userid) {
			moreButton.setVisibility(View.VISIBLE);
		} else {
			moreButton.setVisibility(View.GONE);
		}
	}

	/** 装载评论
	 * @param refresh 是否从第一页刷新 **/
	final void loadComments(boolean refresh) {
		if (refresh) {
			pageNo = 1;
			totalCount = 0;
		} else {
			// Example with 45 comments and 20 per page: at page 1, 20 < 45, so page 2 loads; at
			// page 2, 40 < 45, so page 3 loads; at page 3, 60 >= 45, so loading stops with a
			// toast.
			if (pageNo * pageSize >= totalCount) {
				ViewUtil.showToast(context, R.string.list_no_more);
				finishLoading();
				return;
			}
			pageNo++;
		}

		// Article 5, page 2, 20 per page gives "api_forum_comment_list_5$2$20".
		String cacheKey = "api_forum_comment_list_" + artId + "$" + pageNo + "$" + pageSize;
		try {
			// The cache is used only when the list is empty, so cached rows never mix with rows
			// already shown; the request still follows.
			if (adapter.getCount() == 0) {
				String cacheJson = CacheUtil.loadString(context, cacheKey);
				if (cacheJson != null) {
					ForumCommentListEntity entity = JsonUtil.fromJson(cacheJson, ForumCommentListEntity.class);
					if (entity != null && entity.list != null) {
						onCommentsLoaded(refresh, entity);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When offline, the list stops its spinner at once, and any cached page stays on screen.
		if (!DeviceInfo.isNetworkAvailable(context)) {
			ViewUtil.showToast(context, R.string.network_error);
			finishLoading();
		} else {
			RequestParams params = new RequestParams();
			params.put("artid", artId);
			params.put("pageno", pageNo);
			params.put("pagesize", pageSize);
			// The callback receives refresh and the cache key built for this page.
			ApiClient.getWithSharedClient(context, "http://app.example/api/forum/commentlist", params,
					new ForumCommentListCallback(this, context, refresh, cacheKey));
		}
	}

	/** 评论数据绑定 */
	final void onCommentsLoaded(boolean refresh, ForumCommentListEntity entity) {
		if (refresh) {
			// Only a refresh clears the list; load more appends after the rows already there.
			adapter.clear();
		}
		// Every page overwrites totalCount, so the latest totals decide paging.
		totalCount = entity.totals;
		for (ForumCommentEntity comment : entity.list) {
			adapter.addComment(comment);
		}
	}

	/** 更新列表状态 */
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setHeaderHint(DateUtil.formatNow("H:m:s"));
		// Example: with totals 45 and 20 per page, page 2 gives 45 > 40, so more is enabled; page
		// 3 gives 45 > 60, which is false, so it is disabled.
		if (totalCount > pageNo * pageSize) {
			listView.setLoadMoreEnabled(true);
		} else {
			listView.setLoadMoreEnabled(false);
		}
	}

	/** 设置回复对象，保存原对象的草稿并取出新对象的草稿 */
	final void setReplyTarget(ForumCommentEntity comment) {
		// Example: typing hi while replying to comment 12 and then choosing the article stores
		// {12: hi}, and fills the editor with the draft under 0, or with empty text.
		int oldId = replyComment == null ? 0 : replyComment.commentid;
		String text = contentEdit.getText().toString();
		if (StringUtils.isEmpty(text)) {
			// An empty editor removes the old draft, so a cleared reply doesn't come back later.
			replyDrafts.remove(Integer.valueOf(oldId));
		} else {
			replyDrafts.put(oldId, text);
		}

		replyComment = comment;
		int newId = comment == null ? 0 : comment.commentid;
		String draft = replyDrafts.get(newId);
		contentEdit.setText(draft == null ? "" : draft);
		// Moves the cursor to the end of the restored draft.
		contentEdit.setSelection(contentEdit.length());
		if (comment == null) {
			contentEdit.setHint("发表评论");
		} else {
			contentEdit.setHint("回复 第" + comment.floor + "楼");
		}
	}

	/** 每次布局时检查软键盘：收起且输入为空时取消回复 */
	final void checkKeyboard() {
		View root = contentEdit.getRootView();
		Rect rect = new Rect();
		// rect.bottom is where the visible area ends. For example, a root height of 1920 and a
		// bottom of 1100 give 820 > 480, so the keyboard counts as shown.
		root.getWindowVisibleDisplayFrame(rect);
		// 可见区域比窗口矮四分之一以上时认为软键盘弹出
		boolean shown = root.getHeight() - rect.bottom > root.getHeight() / 4;
		// Acts only on the change from shown to hidden, so a reply chosen while the keyboard is
		// still opening isn't cancelled, and typed text keeps the target.
		if (keyboardShown && !shown && replyComment != null && contentEdit.length() == 0) {
			setReplyTarget(null);
		}
		// Updated on every layout, so the next call can see the change.
		keyboardShown = shown;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				this.finish();
				break;
			case R.id.actionbar_more:
				ViewUtil.showDialog(context, "删除心事", "确定删除这条心事吗？", new DeleteArticleClickListener(this));
				break;
			case R.id.img_avatar:
				// Anonymous articles don't open the author's profile.
				if (article != null && !article.isAnonym() && article.user != null) {
					Navigator.openUserDetail(context, article.user.userid, article.user, true);
				}
				break;
			case R.id.btn_submit:
				String content = contentEdit.getText().toString();
				if (StringUtils.isEmpty(content)) {
					ViewUtil.showToast(context, "评论内容不能为空");
					break;
				}
				// 0 posts a comment on the article; any other value sends the post as a reply to
				// this comment.
				int commentId = replyComment == null ? 0 : replyComment.commentid;
				RequestParams params = new RequestParams();
				params.put("artid", artId);
				params.put("content", content);
				params.put("commentid", commentId);
				// The callback is given the comment id that was sent.
				ApiClient.post(context, "http://app.example/api/forum/commentsave", params,
						new ForumCommentPostCallback(this, context, commentId));
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header rows and the footer give null, so only comments are handled.
		ForumCommentEntity comment = (ForumCommentEntity) parent.getAdapter().getItem(position);
		if (comment == null) {
			return;
		}
		// The author and login checks send a comment with no user, or a page with no login, down
		// the reply path.
		if (comment.user != null && loginUser != null && comment.user.userid == loginUser.userid) {
			// 自己的评论：删除
			ViewUtil.showDialog(context, "删除评论", "确定删除这条评论吗？", new CommentDeleteListener(this, comment.commentid));
		} else {
			// 别人的评论：回复
			setReplyTarget(comment);
			// Focus comes before showing the keyboard, so the soft keyboard targets the editor.
			contentEdit.requestFocus();
			ViewUtil.showKeyboard(context, contentEdit);
		}
	}

	@Override
	public void onItemChildClick(int position, View v) {
		// Anonymous comments, and comments without a user, open nothing.
		ForumCommentEntity comment = (ForumCommentEntity) adapter.getItem(position);
		if (comment != null && !comment.isAnonym() && comment.user != null) {
			Navigator.openUserDetail(context, comment.user.userid, comment.user, true);
		}
	}

	@Override
	public final void onRefresh() {
		// Pull to refresh reloads from page 1.
		loadComments(true);
	}

	@Override
	public final void onLoadMore() {
		// Load more asks for the next page, or stops when none remains.
		loadComments(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The TCAgent calls are paired across onResume and onPause for analytics.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
