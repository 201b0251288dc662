/*
 * Binds a forum article, in full or summary form, into header and body views. The inherited
 * user-info views get the author or an anonymous placeholder. The article's own views get the
 * title, body text, like and comment counts and an optional topic. All view fields are public and
 * must be assigned by the caller before bindArticle runs.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvolio.app.entity.ForumEntity.ForumArticleEntity;
import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.entity.FriendUserEntity;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;

public class ForumArticleItemView extends UserInfoView {

	public TextView title;
	public View topicArea;
	public TextView topic;
	public TextView summary;
	public View actionArea;
	public TextView likes;
	public TextView comments;
	public ImageButton likeButton;
	public ImageButton shareButton;
	public View footerArea;
	public ImageButton moreButton;
	
	public ForumArticleItemView(Context context) {
		super(context);
	}

	public final void bindArticle(ForumBaseArticleEntity article) {
		// A missing author also counts as anonymous, which keeps the named branch from reading a
		// null user.
		boolean isAnonymous = article.isAnonym() || article.user == null;

		//User info
		FriendUserEntity user = article.user;
		int id = article.artid;

		if (isAnonymous) {
			this.nickname.setText("匿名");
			// With anonym true, bindUser only sets the anonymous image and never reads user, so a
			// null user is fine here.
			this.bindUser(user, id, true);			
			this.role.setVisibility(View.INVISIBLE);
			this.sex.setVisibility(View.INVISIBLE);
			this.age.setVisibility(View.INVISIBLE);
			this.area.setVisibility(View.INVISIBLE);
			this.constellation.setVisibility(View.INVISIBLE);
		} else {
			this.nickname.setText("昵称");
			this.bindUser(user, id, false);
			this.role.setVisibility(View.VISIBLE);
			this.sex.setVisibility(View.VISIBLE);
			this.age.setVisibility(View.VISIBLE);
			this.area.setVisibility(View.VISIBLE);
			this.constellation.setVisibility(View.VISIBLE);
			
			this.nickname.setText(StringUtils.truncate(user.nickname, 20, "..."));
			this.role.setText(user.role);
			// Role is shown only when it is non-empty. GONE removes its space, unlike the
			// INVISIBLE used for anonymous rows.
			if (!StringUtils.isEmpty(user.role)) {
				this.role.setVisibility(View.VISIBLE);
			} else {
				this.role.setVisibility(View.GONE);
			}
			
			this.age.setText(user.getAge() + "岁");
			this.constellation.setText(user.constellation);
			this.area.setText(user.getArea());
			
			if (user.isMale()) {
				this.sex.setImageResource(R.drawable.ic_sex_male);
				this.role.setBackgroundResource(R.drawable.xml_role_male);
			} else {
				this.sex.setImageResource(R.drawable.ic_sex_female);
				this.role.setBackgroundResource(R.drawable.xml_role_female);
			}
		}

		//Article
		this.title.setText(article.title);
		// Full articles show their content in the summary view, and every other article type shows
		// its summary field.
		if (article instanceof ForumArticleEntity) {
			this.summary.setText(((ForumArticleEntity)article).content);
		} else {
			this.summary.setText(article.summary);
		}
		this.likes.setText(String.valueOf(article.likes));
		this.comments.setText(String.valueOf(article.comments));
		
		//Update topic
		if (!StringUtils.isEmpty(article.topic)) {
			topic.setVisibility(View.VISIBLE);
			topic.setText("#" + article.topic + "#");
		} else {
			topic.setVisibility(View.GONE);
			topic.setText("");
		}
	}
}
