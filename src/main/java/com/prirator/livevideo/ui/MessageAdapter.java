/*
 * Renders live-room chat rows in a ListView, reusing rows through a tag-stored holder. Each
 * message falls into one of three forms, checked in order. Type 1 is a purchase notice with a
 * fixed cart icon. A message with a new user is an entry notice. Any other message is a normal
 * chat line showing either an avatar image or a coloured block. Because rows are recycled, every
 * branch sets the visibility of the views it shares with the others.
 */
package com.prirator.livevideo.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.livevideo.R;
import com.prirator.livevideo.model.LiveMessage;
import unnamed.CommonUtils2;
import unnamed.ImageUrlUtil;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	/**
	 * Must equal the length of mBlockArray, which holds five drawables, since it bounds the random
	 * index.
	 */
	static final int MAX_BLOCK_COLOR = 5;
	static int[] mBlockArray = {R.drawable.block_color, R.drawable.block_color1, R.drawable.block_color2, R.drawable.block_color3, R.drawable.block_color4,};
	private Context mContext;
	private List<LiveMessage> mDirectSeedingCommentList;

	public MessageAdapter(Context mContext, List<LiveMessage> mDirectSeedingCommentList) {
		this.mContext = mContext;
		this.mDirectSeedingCommentList = mDirectSeedingCommentList;
	}

	@Override
	public int getCount() {
		return mDirectSeedingCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDirectSeedingCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LiveMessage cr = mDirectSeedingCommentList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment, null);
			holder.mUserImg = (SimpleImageView) convertView.findViewById(R.id.user_img);
			holder.vVname = (TextView) convertView.findViewById(R.id.v_name);
			holder.vVcontent = (TextView) convertView.findViewById(R.id.v_content);
			holder.vComer = (TextView) convertView.findViewById(R.id.comer);
			holder.vUserImgBlock = (TextView) convertView.findViewById(R.id.user_img_block);
			holder.vNotifyComer = (LinearLayout) convertView.findViewById(R.id.notify_comer);
			holder.vNotifyComerParent = (LinearLayout) convertView.findViewById(R.id.parent);

			holder.vBuyLinear = (LinearLayout) convertView.findViewById(R.id.live_go_buy);
			holder.vBuyName = (TextView) convertView.findViewById(R.id.live_buy_name);
			holder.vBuyImageView = (SimpleImageView) convertView.findViewById(R.id.live_buy_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setMessage(holder, cr);
		return convertView;
	}

	private void setMessage(ViewHolder holder, LiveMessage cr) {
		// The purchase layout is hidden up front, so a recycled row that last showed a purchase
		// does not keep it; only the type 1 branch turns it back on.
		holder.vBuyLinear.setVisibility(View.GONE);

		if (1 == cr.getType()) {//购买消息
			holder.vNotifyComer.setVisibility(View.GONE);
			holder.vNotifyComerParent.setVisibility(View.GONE);
			holder.vBuyLinear.setVisibility(View.VISIBLE);
			// Purchase rows read the name from the message body, not from a new-user field.
			holder.vBuyName.setText(" " + cr.getNewMsg().name + " " + "正在去购买的路上");
			holder.vBuyImageView.setImageResource(R.drawable.live_che_icon2x);
			return;
		}

		// Entry notices hide the chat layout but leave the avatar views as they were.
		if (cr.getNewUser() != null) {
			//有newUser说明是新进入直播间消息
			holder.vComer.setText("@" + cr.getNewUser().name + " 进入直播间");
			holder.vNotifyComer.setVisibility(View.VISIBLE);
			holder.vNotifyComerParent.setVisibility(View.GONE);

		} else {
			// Both avatar views are hidden first; the branches below show the one that applies.
			holder.mUserImg.setVisibility(View.GONE);
			holder.vUserImgBlock.setVisibility(View.GONE);
			holder.vNotifyComerParent.setVisibility(View.VISIBLE);
			holder.vNotifyComer.setVisibility(View.GONE);
			holder.vVname.setText("@" + cr.getNewMsg().name + " " + cr.getNewMsg().msg);
			if (TextUtils.isEmpty(cr.getNewMsg().avatar)) {//没有用户头像的情况
				// A block colour of 0 means none is assigned yet. The chosen drawable is saved on
				// the message, so the same message keeps one colour across rebinds and scrolling.
				if (cr.getBlockColor() == 0) {
					//获取一个随机颜色
					int color = CommonUtils2.randomInt(MAX_BLOCK_COLOR);
					// Guards the array index: only 0 to 4 pick a drawable. Any other value leaves
					// the colour at 0 for this bind, and a new pick is made next time.
					if (color >= 0 && color < MAX_BLOCK_COLOR) {
						cr.setBlockColor(mBlockArray[color]);
					}
				}
				holder.vUserImgBlock.setBackgroundResource(cr.getBlockColor());
				holder.vUserImgBlock.setVisibility(View.VISIBLE);
			} else {//有用户头像的情况
				holder.vUserImgBlock.setVisibility(View.GONE);
				holder.mUserImg.setVisibility(View.VISIBLE);
				// For the avatar "local" the image view is made visible but no URL is loaded.
				if (!"local".equals(cr.getNewMsg().avatar)) {
					String url = ImageUrlUtil.getImageUrl(cr.getNewMsg().avatar);
					holder.mUserImg.setImageURI(url);
				}
			}
		}
	}

	/**
	 * Holds the looked-up child views of one inflated row; it is stored as the row's tag.
	 */
	class ViewHolder {
		SimpleImageView mUserImg;
		TextView vVname;
		TextView vVcontent;
		TextView vComer;
		TextView vUserImgBlock;
		LinearLayout vNotifyComer;
		LinearLayout vNotifyComerParent;
		LinearLayout vBuyLinear;//购买消息
		TextView vBuyName;
		SimpleImageView vBuyImageView;
	}

}
