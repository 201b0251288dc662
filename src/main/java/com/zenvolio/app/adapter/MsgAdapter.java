/*
 * Feeds a ListView with chat messages, picking a row layout per message: multi-article cards,
 * system notices, and text rows drawn on the left or right. Messages are kept in arrival order,
 * and each add, remove or clear calls notifyDataSetChanged so the list redraws. getView reuses a
 * row's holder through the view tag, gives it a fresh MsgClickListener, and hides the time label
 * when a message follows the previous one within a minute. Images load asynchronously: each
 * request tags its target view with a hash of message id and URL, and the callback classes look
 * that tag up in listView before drawing.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.EmojiHelper;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.orm.Msg;
import com.zenvolio.app.orm.Summary;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.HashUtils;
import com.zenvolio.util.StringUtils;

import java.util.Date;
import java.util.LinkedList;

/**
 * 消息适配器
 */
public final class MsgAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	Context context =null;

	/**
	 * 消息列表
	 */
	private LinkedList<Msg> msgs = null;

	/**
	 * 渲染时候使用的主对象
	 */
	private Summary summary = null;

	private LayoutInflater inflater = null;

	/**
	 * 登录对象
	 */
	private LoginUserEntity loginUser = null;

	/**
	 * Listview
	 */
	ListView listView;

	private Date epochDate = DateUtil.parseDate("1970-1-1", "yyyy-MM-dd");

	/**
	 * @param context
	 *            上下文
	 */
	public MsgAdapter(Context context, ListView listView) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The login user is read once here, so own messages use this user's avatar URL for the
		// adapter's whole lifetime.
		this.loginUser = SessionManager.getLoginUser();
		// The load callbacks search this ListView for their tagged view, which is why the field is
		// package-visible.
		this.listView = listView;
	}

	/**
	 * The tag ties the view to this message and URL. The callback applies the image only to a view
	 * that still carries it, so a recycled row never gets another message's avatar. A recycled row
	 * first drops its old tag and picture; an empty URL starts no load.
	 */
	private void loadAvatar(final int msgid, final ImageView imageView, final String avatarurl) {
		imageView.setTag(null);
		imageView.setImageResource(R.drawable.img_avatar);
		if (!StringUtils.isEmpty(avatarurl)) {
			// Example: message 12 with URL u gets "img" plus the MD5 hash of "12_u", so the same
			// message and URL give the same tag on every bind.
			final String imgTag = "img" + HashUtils.hash(msgid + "_" + avatarurl, "MD5");
			imageView.setTag(imgTag);
			ImageLoader.loadImage(this.context, avatarurl, new MsgAvatarCallback(this, imgTag));
		}
	}

    /**
     * Shows the message's createtime text, then hides it when the previous message in the list was
     * created less than a minute earlier, so a burst of messages shares one label; position 0 has
     * no predecessor and keeps its label.
     */
    private void bindTime(final BaseMsgViewHolder holder, final Msg msg, final int position) {
        // 显示时间
        holder.timeView.setVisibility(View.VISIBLE);
        holder.timeView.setText(msg.createtime);

        // 60秒内不显示
        Date currDate = DateUtil.parseDate(msg.createtime);

        if (position > 0) {
            Msg preMsg = this.msgs.get(position - 1);
            Date preDate = DateUtil.parseDate(preMsg.createtime);

            // Example: previous at 10:00:00 and current at 10:00:45 differ by 45000 ms, under
            // 60000, so the label is hidden; a gap of 60000 ms or more keeps it, and a negative
            // gap also hides it.
            if (currDate.getTime() - preDate.getTime() < 1 * 60 * 1000) {
                holder.timeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a message to its view type: msgtype 2 gives 2, 1 gives 1, and 0 gives 0 unless
     * contenttype is 4, which gives 3; any other msgtype falls back to 0, so results stay below
     * getViewTypeCount's 4.
     */
    private static int getMessageType(Msg msg){
        int msgtype = 0;

        if (msg.msgtype == 2) {
            msgtype = 2;
        } else if (msg.msgtype == 1) {
            msgtype = 1;
        } else if (msg.msgtype == 0) {
            msgtype = 0;
            if (msg.contenttype == 4) {
                msgtype = 3;
            }
        }

        return msgtype;
    }
    
	/**
	 * 清空消息
	 */
	public final void clear() {
		// With no list created yet there is nothing to empty or redraw.
		if (this.msgs != null) {
			this.msgs.clear();

			this.notifyDataSetChanged();
		}
	}

	/**
	 * 添加新消息
	 */
	public final void addMessage(Msg msg) {
		// The list is created lazily on the first message.
		if (this.msgs == null) {
			this.msgs = new LinkedList<Msg>();
		}

		// Appending keeps position order equal to arrival order, which bindTime relies on when
		// comparing with position - 1.
		this.msgs.addLast(msg);
		this.notifyDataSetChanged();
	}

	/**
	 * 设置Summary
	 */
	public final void setSummary(Summary summary) {
		this.summary = summary;
	}

	/**
	 * @param msg 要删除的消息
	 */
	public final void removeMessage(Msg msg) {
		// LinkedList.remove drops the first element equal to msg by Msg.equals; other copies stay.
		this.msgs.remove(msg);
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.msgs == null ? 0 : this.msgs.size();
	}

	@Override
	public final Object getItem(final int location) {
		return this.msgs == null ? null : msgs.get(location);
	}

	@Override
	public final long getItemId(final int location) {
		// The id is just the position, so ids shift when an earlier message is removed.
		return location;
	}

	@Override
	public final int getViewTypeCount() {
		// 注意：如果有任何变化，需要修改getViewTypeCount的值
        // 默认为0：其它消息
        // 1：自己发送的消息
        // 2：系统消息
        // 3：图文消息
		return 4;
	}

	@Override
	public final int getItemViewType(final int position) {
        // Must agree with the branch getView takes, because the ListView only hands a row back as
        // convertView to an item of the same view type.
        Msg msg = msgs.get(position);

		return getMessageType(msg);
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		Msg msg = msgs.get(position);
		View view = null;
		// Branching on the same type as getItemViewType means any convertView reaching a branch
		// was built by it, so its tag holds the matching holder class.
		int msgtype = getMessageType(msg);
		
		switch (msgtype) {
		case 3: {
			view = convertView;

			MultiArtMsgViewHolder holder = null;
			
			if (view == null) {
				view = inflater.inflate(R.layout.layout_msg_mutiart, null);
				holder = new MultiArtMsgViewHolder(this, view);
				view.setTag(holder);

			} else {
				holder = (MultiArtMsgViewHolder) view.getTag();
			}
			
			// A new listener on each bind ties clicks to this message, since the holder outlives
			// the messages it shows.
			holder.clickListener = new MsgClickListener(this, msg);

            // 显示时间
            bindTime(holder, msg, position);

			final Msg.MutiArtData[] ars = msg.getMutiArtData();
			
			// The card has five fixed slots; slots past the article count are hidden with their
			// divider, and articles past the fifth are not shown. Example: three articles show
			// slots 0 to 2 and hide 3 and 4.
			for (int i=0; i<5; i++){
				if (ars != null && i < ars.length){
					holder.hrLines[i].setVisibility(View.VISIBLE);
					holder.panels[i].setVisibility(View.VISIBLE);
					holder.titles[i].setText(ars[i].title);
					
					//加载背景
					int msgid = msg.id;
					View v = holder.images[i];
					final String imgUrl = ars[i].imgurl;
					// A recycled slot drops the previous message's picture and tag.
					v.setTag(null);
					v.setBackgroundResource(0);
					
					if (!StringUtils.isEmpty(imgUrl)) {
						// The "bg" prefix keeps these tags apart from the "img" avatar and "tv"
						// thumbnail tags searched in the same ListView.
						final String imgTag = "bg" + HashUtils.hash(msgid + "_" + imgUrl, "MD5");
						v.setTag(imgTag);
						ImageLoader.loadImage(this.context, imgUrl, new BackgroundLoadCallback(this, imgTag));
					}
					
					holder.panels[i].setOnClickListener(holder.clickListener);
					
				}else{
					holder.hrLines[i].setVisibility(View.GONE);
					holder.panels[i].setVisibility(View.GONE);
				}
			}
			
			break;
		}

		case 2: {
			view = convertView;
			SysMsgViewHolder holder = null;

			if (view == null) {
				view = inflater.inflate(R.layout.layout_msg_sys, null);
				holder = new SysMsgViewHolder(this, view);
				view.setTag(holder);

			} else {
				holder = (SysMsgViewHolder) view.getTag();
			}
			
			holder.clickListener = new MsgClickListener(this, msg);

            // 显示时间
            bindTime(holder, msg, position);

			// 系统消息
			holder.contentText.setText(msg.content);

			break;
		}

		default: {
			view = convertView;
			TextMsgViewHolder holder = null;

            if (view == null) {
                // Types 0 and 1 share this branch but inflate different layouts; since they are
                // separate view types, a recycled row keeps the side it was built for.
                if (msg.msgtype == 1) {
                    view = inflater.inflate(R.layout.layout_msg_right, null);
                } else {
                    view = inflater.inflate(R.layout.layout_msg_left, null);
                }

                holder = new TextMsgViewHolder(this, view);
                view.setTag(holder);

            } else {
                holder = (TextMsgViewHolder) view.getTag();
            }

			holder.clickListener = new MsgClickListener(this, msg);

			// 默认全部不显示
			holder.errorIcon.setVisibility(View.GONE);
			// Together with the line above, clears send indicators a recycled row may carry from
			// an earlier message, so only the checks below turn one on.
			holder.progressBar.setVisibility(View.GONE);

			// 消息时间
			bindTime(holder, msg, position);

			// 是否是登录用户
			if (msg.msgtype == 1) {
				// Own messages show the avatar of the user read in the constructor.
				this.loadAvatar(msg.id, holder.avatarView, this.loginUser.getAvatarUrl());
				
				// A failed send shows the error icon, and sendstatus 1 shows the progress bar; if
				// both hold, only the error icon appears.
				if (msg.isSendFailed()){
					holder.errorIcon.setVisibility(View.VISIBLE);
				}else if (msg.sendstatus == 1){
					holder.progressBar.setVisibility(View.VISIBLE);
				}
				
				holder.avatarView.setOnClickListener(holder.clickListener);
			} else {
				// Other senders use the summary's avatar, so setSummary has to be called before
				// such rows are drawn.
				this.loadAvatar(msg.id, holder.avatarView, this.summary.avatar);
				holder.avatarView.setOnClickListener(holder.clickListener);
			}

			// 带图片的消息
			if (msg.contenttype == 1) {
				holder.contentText.setText(msg.content);
	            final Msg.ImageData image = msg.getImageData();
                
                // 加载图片
                if (image != null) {
                    final int msgid = msg.id;
                    final TextView v = holder.contentText;
                    final String weburl = image.thumburl;
                    final int imgwidth = image.thumbwidth;
                    final int imgheight = image.thumbheight;
                    int reWidth = 0;
                    int reHeight = 0;

                    // With an empty thumbnail URL the content text is shown without any picture
                    // span.
                    if (!StringUtils.isEmpty(weburl)) {
                        reWidth = ViewUtil.px2dp(context, imgwidth);
                        reHeight = ViewUtil.px2dp(context, imgheight);

                        // 最小宽度为屏幕宽度的五分之一
                        int width = DeviceInfo.getScreenWidth(this.context) / 5;

                        // A width of zero or less becomes 1 so the scaling below never divides by
                        // zero.
                        if (reWidth <= 0) {
                            reWidth = 1;
                        }

                        // Example: a 1080-pixel screen gives a minimum of 216; a 108 by 80 result
                        // becomes 216 by 160, keeping the aspect ratio.
                        if (reWidth < width) {
                            reHeight = reHeight * width / reWidth;
                            reWidth = width;
                        }

                        final String imgTag = "tv" + HashUtils.hash(msgid + "_" + weburl, "MD5");
                        v.setTag(imgTag);
                        // A placeholder bitmap of the target size is spanned over the whole text
                        // as an ImageSpan, so the row takes its final size before
                        // ThumbSpanLoadCallback swaps in the real thumbnail.
                        Bitmap bitmap = ImageLoader.createPlaceholder(-1714631476, reWidth, reHeight);
                        SpannableString spannableString = new SpannableString(v.getText());
                        ImageSpan span = new ImageSpan(this.context, bitmap);
                        spannableString.setSpan(span, 0, v.getText().length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        v.setText(spannableString);
                        // The callback gets the same width and height so the loaded bitmap is
                        // scaled to the placeholder's size.
                        ImageLoader.loadImage(this.context, weburl, new ThumbSpanLoadCallback(this, imgTag, reWidth, reHeight));
                    }
                }
			} else if (msg.contenttype == 3) {
				holder.contentText.setText(msg.content);
			} else if (msg.contenttype == 2) {
				holder.contentText.setText("暂不支持语音消息，请升级新版本");
			} else if (msg.contenttype == 0) {
                holder.contentText.setText(EmojiHelper.replaceEmojiText(this.context, msg.content));
				
				try{
					// 为了防止空指针
					LoginUserEntity loginUser = SessionManager.getLoginUser();
					
					// 如果是代理发送的消息
					if (loginUser != null){
						// An own-side message whose sender id differs from the logged-in user's
						// gets the sender appended. Example: content "hi" from user 7 while logged
						// in as 3 shows "hi(via 7) ".
						if (msg.msgtype == 1 && msg.senduserid != loginUser.userid){
							String text = msg.content + "(via " + msg.senduserid + ") ";
							holder.contentText.setText(EmojiHelper.replaceEmojiText(this.context, text));
						}
					}
				}catch (Exception ex){
					// A failure here is only logged; the emoji text set before the try stays in
					// place.
					Log.e("MsgAdapter", "Show Proxy msg error!", ex);
				}
			} else {
				holder.contentText.setText("暂不支持此类消息，请升级新版本");
			}
			
			// MsgClickListener opens the image viewer on a content click only for contenttype 1.
			holder.contentText.setOnClickListener(holder.clickListener);

			break;
		}
		}

		return view;
	}

}
