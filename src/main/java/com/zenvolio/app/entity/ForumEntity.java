/*
 * Groups the forum record classes as nested static types. Articles come in a base form used in
 * lists and a full form that adds content. The base form is Serializable, as is its
 * FriendUserEntity author, so it can be passed in Intent extras. A comment can point at another
 * comment through replyid, replynickname and replyquote, and each list wrapper pairs a list with
 * its total.
 */
package com.zenvolio.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Forum entities. isanonym 1 hides the author; a comment's status 0 is normal.
 */
public class ForumEntity {

	public static class ForumBaseArticleEntity implements Serializable {

		public int artid;
		public String title;
		public String summary;
		public String topic;
		public int likes;
		public int comments;
		public int isanonym;
		public FriendUserEntity user;

		public boolean isAnonym() {
			return isanonym == 1;
		}
	}

	public static class ForumArticleEntity extends ForumBaseArticleEntity {

		public String content;
	}

	public static class ArtListEntity {

		public int totals;
		public List<ForumBaseArticleEntity> list;
	}

	public static class ForumCommentEntity {

		public int commentid;
		public int floor;
		public String content;
		public int status;
		public int isanonym;
		public FriendUserEntity user;
		public int replyid;
		public String replynickname;
		public String replyquote;

		public boolean isAnonym() {
			return isanonym == 1;
		}

		public boolean isStatusNormal() {
			return status == 0;
		}
	}

	public static class ForumCommentListEntity {

		public int totals;
		public List<ForumCommentEntity> list;
	}

	public static class TopicEntity {

		public String topic;
	}

	public static class TopicListEntity {

		public int totals;
		public List<TopicEntity> list;
	}
}
