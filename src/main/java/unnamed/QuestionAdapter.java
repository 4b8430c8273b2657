/*
 * Adapter for a product's question list that draws each Consult in one of two modes and lets
 * logged-in users like an answer or mark it useful. Rows whose like count is null show the plain
 * question, with an optional common-question label. Other rows show the asked text, the ask time
 * and like and useful counters. A tap updates the held Consult and the row at once, then passes
 * the item id to the AnswerListener, which must already be set. setShowHelpful affects only the
 * common label and icon.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.publicmodel.Consult;

public class QuestionAdapter extends BaseListAdapter<Consult> {
	/**
	 * Defaults to true. When false, common questions in plain mode show neither the label nor the
	 * helpful icon.
	 */
	private boolean showHelpful = true;
	private AnswerListener listener;
	public QuestionAdapter(Context context) {
		super(context);
	}
	/**
	 * @param showHelpful the showHelpful to set
	 */
	public void setShowHelpful(boolean showHelpful) {
		this.showHelpful = showHelpful;
	}
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// All child views are looked up once per inflated row and kept in the tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pd_item_question, null);
			holder.question = (TextView) convertView.findViewById(R.id.question_text);
			holder.askTime = (TextView) convertView.findViewById(R.id.ask_time_text);
			holder.answer = (TextView) convertView.findViewById(R.id.answer_text);
			holder.commonLabel = (TextView) convertView.findViewById(R.id.common_label_text);
			holder.likeRow = (LinearLayout) convertView.findViewById(R.id.like_row);
			holder.likeIcon = (ImageView) convertView.findViewById(R.id.like_icon_image);
			holder.usefulIcon = (ImageView) convertView.findViewById(R.id.find_useful_icon_image);
			holder.commonMark = (ImageView) convertView.findViewById(R.id.common_mark_image);
			holder.helpfulIcon = (ImageView) convertView.findViewById(R.id.helpful_icon_image);
			holder.likeAnim = (ImageView) convertView.findViewById(R.id.like_anim_image);
			holder.usefulAnim = (ImageView) convertView.findViewById(R.id.useful_anim_image);
			holder.likeCount = (TextView) convertView.findViewById(R.id.like_text);
			holder.usefulCount = (TextView) convertView.findViewById(R.id.find_useful_text);
			holder.likeButton = (LinearLayout) convertView.findViewById(R.id.like_con);
			holder.usefulButton = (LinearLayout) convertView.findViewById(R.id.find_useful_con);
			holder.usefulCount = (TextView) convertView.findViewById(R.id.find_useful_text);
			holder.divider = convertView.findViewById(R.id.bottom_div);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Consult item = items.get(position);
		// The divider and common mark under a row depend on the next row: both are hidden when the
		// next item is a common question and shown otherwise. The last row has no next item, so it
		// always shows both.
		if(position < items.size()-1){
			final Consult nextItem = items.get(position+1);
			if(nextItem.isCommon()){//属于常见问题
				holder.divider.setVisibility(View.GONE);
				holder.commonMark.setVisibility(View.GONE);
			}else{
				holder.divider.setVisibility(View.VISIBLE);
				holder.commonMark.setVisibility(View.VISIBLE);
			}
		}else{
			holder.divider.setVisibility(View.VISIBLE);
			holder.commonMark.setVisibility(View.VISIBLE);
		}
		// A null like count selects plain mode: the question text with no like row and no ask
		// time, plus the common label and icon only for common items while showHelpful is on.
		if(item.getLike() == null){
			holder.question.setText(item.getQuestion());
			if(item.isCommon() && showHelpful){
				holder.commonLabel.setVisibility(View.VISIBLE);
				holder.helpfulIcon.setVisibility(View.VISIBLE);
			}else{
				holder.commonLabel.setVisibility(View.GONE);
				holder.helpfulIcon.setVisibility(View.GONE);
			}
			holder.likeRow.setVisibility(View.GONE);
			holder.askTime.setVisibility(View.GONE);
		}else{
			holder.question.setText(item.getAsk());
			holder.askTime.setVisibility(View.VISIBLE);
			holder.commonLabel.setVisibility(View.GONE);
			holder.helpfulIcon.setVisibility(View.GONE);
			holder.likeRow.setVisibility(View.VISIBLE);
			// Only an is_like of exactly N counts as not liked. Any other value, including null,
			// shows the pressed icon and the highlight colour.
			if("N".equals(item.getIs_like())){
				holder.likeIcon.setBackgroundResource(R.drawable.icon_pd_like_normal);
				holder.likeCount.setTextColor(context.getResources().getColor(R.color.color_999999));
				// The count string is shown as given, not parsed, after the tip text. A count of
				// 12 shows the tip followed by 12, while a count of 0 shows the tip alone.
				holder.likeCount.setText(context.getResources().getString(R.string.pd_question_like_tip) + ("0".equals(item.getLike()) ? "" : item.getLike()));
			}else {
				holder.likeIcon.setBackgroundResource(R.drawable.icon_pd_like_pressed);
				holder.likeCount.setTextColor(context.getResources().getColor(R.color.color_ea445d));
				holder.likeCount.setText(context.getResources().getString(R.string.pd_question_like_tip) + ("0".equals(item.getLike()) ? "" : item.getLike()));
			}
			if("N".equals(item.getIs_useful())){
				holder.usefulIcon.setBackgroundResource(R.drawable.icon_pd_useful_normal);
				holder.usefulCount.setTextColor(context.getResources().getColor(R.color.color_999999));
				holder.usefulCount.setText(context.getResources().getString(R.string.pd_question_useful_tip) + ("0".equals(item.getUseful()) ? "" : item.getUseful()));
			}else {
				holder.usefulIcon.setBackgroundResource(R.drawable.icon_pd_useful_pressed);
				holder.usefulCount.setTextColor(context.getResources().getColor(R.color.color_ea445d));
				holder.usefulCount.setText(context.getResources().getString(R.string.pd_question_useful_tip) + ("0".equals(item.getUseful()) ? "" : item.getUseful()));
			}
		}
		// Set in both modes, but only visible in counter mode, since plain mode hides the ask time
		// view.
		holder.askTime.setText(item.getAsk_time());
		holder.answer.setText(item.getAnswer());
		// Listeners are replaced on every bind, so a recycled row acts on its current item and
		// position.
		holder.likeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to the login screen, and nothing in the item
				// or row changes on this tap.
				if (!AppConfig.isLoggedIn()) {
					Intent intent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
					context.startActivity(intent);
				} else {
					// Only an item not yet liked reacts. Once is_like becomes Y, further taps do
					// nothing.
					if("N".equals(item.getIs_like())){
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_big_small);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								holder.likeAnim.setVisibility(View.GONE);
							}
						});
						// The overlay image is shown only for the scale animation and is hidden
						// again when the animation ends.
						holder.likeAnim.setVisibility(View.VISIBLE);
						holder.likeAnim.startAnimation(animation);
						// The list item is updated along with the row, so a rebind after scrolling
						// keeps the pressed state and the new count.
						items.get(position).setIs_like("Y");
						holder.likeIcon.setBackgroundResource(R.drawable.icon_pd_like_pressed);
						holder.likeCount.setTextColor(context.getResources().getColor(R.color.color_ea445d));
						// The count is parsed here, so it must be an integer string, or parseInt
						// throws. A count of 4 becomes 5 on screen and in the item. Unlike
						// binding, this path always shows the number, so a count of 0 becomes a
						// visible 1.
						holder.likeCount.setText(context.getResources().getString(R.string.pd_question_like_tip) + (Integer.parseInt(item.getLike()) + 1));
						items.get(position).setLike("" + (Integer.parseInt(item.getLike()) + 1));
						
						// Called after the local update, so the screen already shows the like
						// whatever the listener then does with the id.
						listener.onLike(item.getId());
					}
				}
			}
		});
		holder.usefulButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!AppConfig.isLoggedIn()) {
					Intent intent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
					context.startActivity(intent);
				} else {
					// Same one-time flow as the like button, driven by is_useful and the useful
					// count instead.
					if("N".equals(item.getIs_useful())){
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_big_small);
						animation.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationRepeat(Animation animation) {
								
							}

							public void onAnimationEnd(Animation animation) {
								holder.usefulAnim.setVisibility(View.GONE);
							}
						});
						holder.usefulAnim.setVisibility(View.VISIBLE);
						holder.usefulAnim.startAnimation(animation);
						items.get(position).setIs_useful("Y");
						holder.usefulIcon.setBackgroundResource(R.drawable.icon_pd_useful_pressed);
						holder.usefulCount.setTextColor(context.getResources().getColor(R.color.color_ea445d));
						holder.usefulCount.setText(context.getResources().getString(R.string.pd_question_useful_tip) + (Integer.parseInt(item.getUseful()) + 1));
						items.get(position).setUseful("" + (Integer.parseInt(item.getUseful()) + 1));
						listener.onUseful(item.getId());
					}
				}
			}
		});
		return convertView;
	}
	/**
	 * Must be called before a logged-in user taps like or useful, because the click handlers call
	 * the listener without checking it.
	 */
	public void setAnswerListener(AnswerListener l){
		listener = l;
	}
	/**
	 * Receives the Consult id after the local state has changed; nothing in this adapter reverts
	 * that change afterwards.
	 */
	public interface AnswerListener{
		public void onLike(String id);
		public void onUseful(String id);
	}
	private static class ViewHolder {
		TextView question;
		TextView askTime;
		TextView answer;
		TextView commonLabel;
		LinearLayout likeRow;
		ImageView likeIcon;
		ImageView usefulIcon;
		ImageView commonMark;
		ImageView helpfulIcon;
		TextView likeCount;
		TextView usefulCount;
		View divider;
		ImageView likeAnim;
		ImageView usefulAnim;
		LinearLayout likeButton;
		LinearLayout usefulButton;
	}

}
