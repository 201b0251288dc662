/*
 * Row type for the t_forumpost table, with columns for title, topic, content, file JSON, an
 * anonymous flag and coordinates. Saving and deleting come from BaseActive.
 */
package com.zenvolio.app.orm;

import com.zenvolio.atils.db.Column;
import com.zenvolio.atils.db.Table;

/**
 * 论坛帖子
 */
@Table(name = "t_forumpost")
public class ForumPost extends BaseActive {
    public static final String TAG = "FORUM_POST";
    public static final int FRIEND_TYPE_BLACK = 0;
    public static final int FRIEND_TYPE_FRIEND = 1;
    public static final int FRIEND_TYPE_STRANGER = 0;

    /**
     * autoIncrement leaves the database to assign id; a newly built object holds 0 here.
     */
    @Column(name = "id", primaryKey = true, autoIncrement = true)
    public int id;

    @Column(name = "content")
    public String content;

    @Column(name = "filejson")
    public String filejson;

    @Column(name = "isanonym")
    public int isanonym;

    @Column(name = "latitude")
    public double latitude;

    @Column(name = "longitude")
    public double longitude;

    @Column(name = "title")
    public String title;

    @Column(name = "topic")
    public String topic;

}
