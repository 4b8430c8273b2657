/*
 * Lets the user pick a sort category and, optionally, one of its subcategories, then returns the
 * choice as an activity result. The result carries msorId, and a pick from the sub list also
 * carries misortId, msortName and relation_parameter. initData reads the title, options and
 * preselected ids from the launching intent and, for the sort title, prepends an all entry to the
 * category list. Main-list taps and the tag-bound callback set selectedPosition and selecting.
 * SortAdapter reads selectedPosition to choose which subcategories it lists, startSlideAnimation
 * slides that sub list over the main list, and onPageShown clears check indicators on the rows
 * collected in selectedViews.
 */
package com.prirator.yohobuy.search.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.CategoryItem;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FilterTagAdapter;

public class SelectSortActivity extends BaseActivity{

	private String selectedItemName;
	private FilterOptions conditionList;
	/**
	 * -1 means no category is open; SortAdapter then looks up index -1, the lookup throws and
	 * getCount catches it, so the sub list shows no rows.
	 */
	private int selectedPosition = -1;
	private ValueAnimator slideAnimator;
	private RelativeLayout rootLayout;
	private ListView mainListView;
	private ListView subListView;
	private SortAdapter subAdapter;
	private FilterTagAdapter<Object> mainAdapter;
	private ImageButton backButton;
	private TextView titleView;
	private String conditionTitle;
	private Resources resources;
	/**
	 * True while the sub list is open or sliding open; clicks and back presses read it to choose
	 * between opening, closing and returning a result, and it sets the target of a slide that
	 * replaces a running one.
	 */
	public boolean selecting;
	/**
	 * Rows whose check indicator onPageShown hides; each onPageShown call drops only the oldest
	 * entry, and only once the list holds more than three.
	 */
	private List<View> selectedViews = new ArrayList<View>();
	private String selectedSortId;
	/**
	 * Passed to SortAdapter, where it becomes the adapter's own selectedSortId and marks the
	 * matching subcategory row.
	 */
	private String selectedSubSortId;

	public SelectSortActivity() {
		super(R.layout.activity_select_sort);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * initData reads rootLayout, subListView and titleView, so these lookups must already have run
	 * when it is called.
	 */
	@Override
	protected void initViews() {
		mainListView = (ListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(2131756583);
		backButton = (ImageButton) findViewById(R.id.back);
		subListView = (ListView) findViewById(R.id.sub_listview);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
	}

	@Override
	protected void bindListeners() {
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Recording the row lets a later onPageShown hide its indicator again.
				selectedViews.add(view);
				Intent intent = new Intent();
				subAdapter.notifyDataSetChanged();
				ImageView checkView = (ImageView) view.findViewById(R.id.selected_indicator);
				// Row 0 is the all entry that initData prepends, so msorId here is -1; with the
				// panel closed it is returned at once, and with the panel open the tap only closes
				// it.
				if(position == 0){
					intent.putExtra("msorId", conditionList.getSortList().get(position).getId());
					if(selecting){
						selecting = false;
						startSlideAnimation(350, checkView);
						onPageShown();
					}else{
						setResult(RESULT_OK, intent);
						finish();
					}
				}else{
					if (getResources().getString(R.string.search_conditon_sort).equals(conditionTitle)) {
						if(selecting){//如果动画正在显示,且点击何当前动画位置不同的 选项,则不播放动画
							// Tapping the category that is already open closes the panel; the
							// slide gets no check view, so nothing is toggled when it ends.
							if(selectedPosition == position){
								selecting = false;
								onPageShown();
								startSlideAnimation(350, null);
							}else{
								selecting = true;
								onPageShown();
								checkView.setVisibility(View.VISIBLE);
							}
						}else{
							// From closed, the panel slides in, and this row's check, just hidden
							// by onPageShown, becomes visible when the slide ends.
							selecting = true;
							onPageShown();
							startSlideAnimation(350, checkView);
						}
						// Must be set before the notify so that SortAdapter lists the
						// subcategories of the tapped row.
						selectedPosition = position;
						subAdapter.notifyDataSetChanged();
						intent.putExtra("msorId", conditionList.getSortList().get(position).getId());
					}
				}

			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Hides selected_indicator in every recorded row, so only a check that a caller shows
	 * afterwards stays visible.
	 */
	private void onPageShown(){
		if(selectedViews != null){
			int size = selectedViews.size();
			for(int i = 0; i < size; i++){
				selectedViews.get(i).findViewById(R.id.selected_indicator).setVisibility(View.GONE);
			}
			if(selectedViews.size() > 3)
				selectedViews.remove(0);
		}
	}
	/**
	 * 设置筛选的数据结构
	 */
	@Override
	protected void initData() {
		resources = getResources();
		rootLayout.setBackgroundResource(Utils.getChannelIconRes());
		Bundle extras = getIntent().getExtras();
		// The width is the screen minus 150dp, which is the panel's resting offset, so the open
		// panel reaches the right edge; for SCREEN_W 1080 and DENSITY 3 that gives 1080 - 450 =
		// 630.
		subListView.getLayoutParams().width=YohoBuyApplicationLike.SCREEN_W - (int)(150*YohoBuyApplicationLike.DENSITY);
		if(extras != null){
			conditionTitle = extras.getString("SelectConditionTitle");
			selectedItemName = extras.getString("SelectedItemName");
			conditionList = (FilterOptions) extras.getSerializable("SelectConditionList");
			selectedSortId = extras.getString("Selected_Msort");
			selectedSubSortId = extras.getString("Selected_Misort");
			titleView.setText(conditionTitle);

			if(conditionList!=null){
				List<CategoryItem> sortList = null;
				// Only the sort title builds the list and the sub adapter; for any other title
				// sortList stays null and subAdapter is never created.
				if(resources.getString(R.string.search_conditon_sort).equals(conditionTitle) && conditionList.getSortList() != null){
				   sortList = conditionList.getSortList();
					// A synthetic first entry with id -1, whose relation_parameter maps sort to an
					// empty string, so that main row 0 means all categories.
					CategoryItem all = new CategoryItem();
					all.setSort_name(resources.getString(R.string.all));
					HashMap<String, String> relation_parameter = new HashMap<String, String>();
					relation_parameter.put("sort", "");
					all.setRelation_parameter(relation_parameter);
					all.setId("-1");
					if(sortList != null)
						sortList.add(0, all);
					subAdapter = new SortAdapter(conditionList.getSortList(),selectedSubSortId);
					subListView.setAdapter(subAdapter);
				}
				mainAdapter = new FilterTagAdapter<Object>(getApplicationContext(), (List) sortList, selectedItemName, conditionTitle, selectedSortId, itemSelectListener);
				mainListView.setAdapter(mainAdapter);
			}else{
				showShortToastRes(R.string.error_sort);
				finish();
			}
		}else{
			showShortToastRes(R.string.error_sort);
			finish();
		}
	}


	/**
	 * For any position but 0 (the all entry), it opens that category's panel with a zero-length
	 * slide, so the panel appears already in place; subAdapter is null-checked because only the
	 * sort title creates it.
	 */
	private FilterTagAdapter.OnTagBoundListener itemSelectListener  = new FilterTagAdapter.OnTagBoundListener() {
		@Override
		public void onTagBound(View view, int position) {
			if(position != 0){
				selectedPosition = position;
				selectedViews.add(view);
				selecting = true;
				onPageShown();
				view.setVisibility(View.VISIBLE);
				startSlideAnimation(0, null);
				if(subAdapter != null)
				subAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Toggles the sub list: when it sits at exactly 150dp it slides out to SCREEN_W, otherwise it
	 * slides in from SCREEN_W to 150dp. The exact float match depends on an earlier animation
	 * having ended at that value. A slide still running is cancelled and the panel moves from
	 * where it is toward the side that selecting names.
	 */
	private void startSlideAnimation(int duration, final ImageView checkImageView){
		if(slideAnimator != null && slideAnimator.isRunning()){
			// cancel() also fires onAnimationEnd on the old listener, so its onPageShown and check
			// toggle still run before the new slide starts.
			slideAnimator.cancel();
			slideAnimator = ValueAnimator.ofFloat(subListView.getTranslationX(), selecting ? 150*YohoBuyApplicationLike.DENSITY : YohoBuyApplicationLike.SCREEN_W);
		}else if(subListView.getTranslationX() == 150*YohoBuyApplicationLike.DENSITY){
			slideAnimator = ValueAnimator.ofFloat(150*YohoBuyApplicationLike.DENSITY, YohoBuyApplicationLike.SCREEN_W );
		}else{
			slideAnimator = ValueAnimator.ofFloat(YohoBuyApplicationLike.SCREEN_W,  150*YohoBuyApplicationLike.DENSITY);
		}
		slideAnimator.setInterpolator(new LinearInterpolator());
		slideAnimator.setDuration(duration);
		slideAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Main-list taps are blocked while the panel moves so they cannot start another
				// slide; onAnimationEnd turns them back on.
				mainListView.setEnabled(false);
				if(subListView.getVisibility() == RelativeLayout.GONE){
					subListView.setVisibility(RelativeLayout.VISIBLE);
				}
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mainListView.setEnabled(true);
				// Indicators are cleared first, so a check view that belongs to a recorded row is
				// hidden at this point and the toggle below shows it.
				onPageShown();
				if(checkImageView != null){
					if(checkImageView.isShown()){
						checkImageView.setVisibility(View.GONE);
					}else{
						checkImageView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float val = (Float) animation.getAnimatedValue();
				subListView.setTranslationX(val);
			}
		});
		slideAnimator.start();

	}

	@Override
	public void onBackPressed() {
		// While the panel is open, back closes it; only a second back leaves the screen.
		if(selecting){
			selecting = false;
			onPageShown();
			startSlideAnimation(350, null);
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Lists the subcategories of sortItems at selectedPosition, with one extra first row that
	 * stands for the whole category.
	 */
	private class SortAdapter extends BaseAdapter{

		private List<CategoryItem> sortItems;
		private LayoutInflater inflater;
		private String selectedSortId;

		public SortAdapter(List<CategoryItem> sort,String selectedSortId){
			sortItems = sort;
			inflater = LayoutInflater.from(SelectSortActivity.this);
			this.selectedSortId = selectedSortId;
		}
		
		@Override
		public int getCount() {
			int count = 0;
			try {
				// One row per subcategory plus the whole-category row, so four subcategories give
				// 5; any failure, such as selectedPosition -1 or a null sub list, leaves 0.
				count = 1+sortItems.get(selectedPosition).getSub().size();
			} catch (Throwable e) {
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fixed prefix plus the category name; it titles row 0 and is returned as msortName
			// when that row is picked.
			final String name= "全部"+sortItems.get(selectedPosition).getSort_name();
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.order_select_subcondition_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
				holder.checkView = (ImageView) convertView.findViewById(R.id.iv_selected);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Set on every bind because the listener captures position, and position changes when
			// a row view is recycled.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Row p maps to subcategory p - 1, since row 0 is the whole-category entry.
					if (position != 0) {
						CategoryItem.SubCategory subCategory= 	sortItems.get(selectedPosition).getSub().get(position-1);
						intent.putExtra("msortName",
								subCategory.getSort_name());
						intent.putExtra("msorId",
								sortItems.get(selectedPosition).getId());
						intent.putExtra("misortId",
								subCategory.getId());
						intent.putExtra("relation_parameter",
								subCategory.getRelation_parameter());
					} else {
						intent.putExtra("msortName", name);
						intent.putExtra("msorId",
								sortItems.get(selectedPosition).getId());
						// An empty misortId marks a pick of the whole category.
						intent.putExtra("misortId",
								"");
						intent.putExtra("relation_parameter",
								sortItems.get(selectedPosition).getRelation_parameter());
					}
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			if (position == 0) {
				holder.titleView.setText(name);
			} else {
				holder.titleView.setText(sortItems.get(selectedPosition).getSub()
						.get(position-1).getSort_name());
			}
			if((selectedSortId != null )&& (position !=0) && selectedSortId.equals(sortItems.get(selectedPosition).getSub().get(position-1).getId())){
				holder.checkView.setVisibility(View.VISIBLE);
			}else{
				// Row 0 is checked only when the activity's selectedSortId names this category and
				// the adapter's previous sub id is empty.
				if(position ==0 && SelectSortActivity.this.selectedSortId != null && SelectSortActivity.this.selectedSortId.equals(sortItems.get(selectedPosition).getId())&&"".equals(selectedSortId)){
					holder.checkView.setVisibility(View.VISIBLE);
				}else{
					holder.checkView.setVisibility(View.GONE);
				}
				
			}
			return convertView;
		}
		/**
		 * Caches the row's child views in its tag so that recycled rows skip the findViewById
		 * calls.
		 */
		class ViewHolder{
			ImageView checkView;
			TextView titleView;
			TextView subtitleView;
		}
	}
}
