/*
 * Binds main menu rows, each with an icon, Chinese and English names, dividers and an optional
 * arrow. A row whose separator flag is "Y" gets the compact style: visible top line, 14/13sp text,
 * 48dp height, small icon and an indented divider. Any other row gets the normal style: 16/15sp
 * text, 60dp height, large icon and a full-width divider. The row whose id equals genderId is
 * highlighted with a local drawable; the rest load a remote icon and an optional text color.
 * initView caches the child views in a ViewHolder tag that bindView reads back.
 */
package com.prirator.yohobuy.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.main.model.TabMainMenuList;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import cn.yohoutils.EfficientAdapter;
import unnamed.StringUtil;

public class TabMenuAdapter extends EfficientAdapter<TabMainMenuList.TabMainMenuInfo> {

	private Context mContext;
	/**
	 * Separator flag of the row being bound. It is set at the start of every bindView and read
	 * again when picking the bottom dividers, so it carries nothing from row to row.
	 */
	private boolean isShowed = false;
	private RelativeLayout.LayoutParams rlParams ;
	private RelativeLayout.LayoutParams lineParams;
	private RelativeLayout.LayoutParams imageParams;
	/**
	 * Id of the highlighted row; while it is null, equals returns false for every row, so no row
	 * is highlighted.
	 */
	private String genderId;

	public TabMenuAdapter(Context context, List<TabMainMenuList.TabMainMenuInfo> dataList) {
		super(context, dataList);
		mContext = context;
	}

	@Override
    protected void bindView(View view, TabMainMenuList.TabMainMenuInfo data, int position){
		if (null != mDataList) {
			final ViewHolder holder = (ViewHolder) view.getTag();//把view与ViewHolder绑定
			// Compared case-insensitively, so "y" also selects the compact style.
			if ("Y".equalsIgnoreCase(data.getSeparative_sign())) {
				holder.vTop_line.setVisibility(View.VISIBLE);
				isShowed = true;
			} else {
				isShowed = false;
				holder.vTop_line.setVisibility(View.GONE);
			}
			if (!isShowed) {
				holder.vName_zh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.vName_cn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				//view的布局样式
				rlParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						Utils.dp2px(mContext, 60F));
				rlParams.addRule(RelativeLayout.BELOW, holder.vTop_line.getId());
				holder.rel_Layout.setLayoutParams(rlParams);
				//分割线的布局样式
				lineParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						Utils.dp2px(mContext, 1F));
				lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				holder.vLine.setLayoutParams(lineParams);
				// Reuses the icon's existing params object so its other layout rules survive; only
				// the size changes, and it stays square.
				imageParams = (RelativeLayout.LayoutParams) holder.vImage_Icon.getLayoutParams();
				imageParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.home_icon_width);
				imageParams.height = imageParams.width;
				holder.vImage_Icon.setLayoutParams(imageParams);
			} else {
				holder.vName_zh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				holder.vName_cn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				rlParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						Utils.dp2px(mContext, 48F));
				rlParams.addRule(RelativeLayout.BELOW, holder.vTop_line.getId());
				holder.rel_Layout.setLayoutParams(rlParams);

				lineParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						Utils.dp2px(mContext, 1F));
				lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Unlike the normal style, this divider starts at the Chinese name's left edge
				// instead of spanning the row.
				lineParams.addRule(RelativeLayout.ALIGN_LEFT, holder.vName_zh.getId());
				holder.vLine.setLayoutParams(lineParams);

				imageParams = (RelativeLayout.LayoutParams) holder.vImage_Icon.getLayoutParams();
				imageParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.home_icon_small_width);
				imageParams.height = imageParams.width;
				holder.vImage_Icon.setLayoutParams(imageParams);
			}
			// Highlighted row: grey background and divider, white text, and a local drawable
			// chosen by comparing genderId with the four channel constants. The icon is only
			// replaced when one of those constants matches.
			if (data.getId().equals(genderId)) {
				holder.rel_Layout.setBackgroundColor(mContext.getResources().getColor(R.color.grey_background));
				holder.vLine.setBackgroundColor(mContext.getResources().getColor(R.color.grey_background));

				if(genderId.equals(ConfigManager.CHANNEL_BOY)){
					holder.vImage_Icon.requestResDrawable(R.drawable.boy_ic_h_2x);
				}
				if(genderId.equals(ConfigManager.CHANNEL_GIRL)){
					holder.vImage_Icon.requestResDrawable(R.drawable.girl_ic_h_2x);
				}
				if(genderId.equals(ConfigManager.CHANNEL_KID)){
					holder.vImage_Icon.requestResDrawable(R.drawable.kis_ic_h_2x);
				}
				if(genderId.equals(ConfigManager.CHANNEL_LIFESTYLE)){
					holder.vImage_Icon.requestResDrawable(R.drawable.life_ic_h_2x);
				}
				holder.vName_zh.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.vName_cn.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				holder.rel_Layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				holder.vLine.setBackgroundColor(mContext.getResources().getColor(R.color.divide));
				// The icon is requested at 70dp square converted to pixels; for example, DENSITY
				// 3.0 gives 210 by 210.
				holder.vImage_Icon.requestImageURI(ImageUrlUtil.getImageUrl(data.getSort_ico(),(int)(70 * YohoBuyApplicationLike.DENSITY) ,(int)(70 * YohoBuyApplicationLike.DENSITY)));
				if (!StringUtil.isEmpty(data.getSort_name_color())) {
					// Color.parseColor throws IllegalArgumentException on a string it can't parse,
					// so a bad color value falls back to black, the same as an empty one.
					try {
						holder.vName_zh.setTextColor(Color.parseColor(data.getSort_name_color()));
						holder.vName_cn.setTextColor(Color.parseColor(data.getSort_name_color()));
					}catch (IllegalArgumentException e){
						holder.vName_zh.setTextColor(mContext.getResources().getColor(R.color.black));
						holder.vName_cn.setTextColor(mContext.getResources().getColor(R.color.black));
					}
				} else {
					holder.vName_zh.setTextColor(mContext.getResources().getColor(R.color.black));
					holder.vName_cn.setTextColor(mContext.getResources().getColor(R.color.black));
				}
			}
			holder.vName_zh.setText(data.getSort_name());
			holder.vName_cn.setText(data.getSort_name_en());

			//控制一级菜单上右边的图标显示与隐藏
			if (mDataList.size() > position && mDataList.get(position).getSub() != null) {
				holder.vArrow_Icon.setVisibility(View.VISIBLE);
			} else {
				holder.vArrow_Icon.setVisibility(View.GONE);
			}

			//控制每个菜单底部的横向的分割线
			holder.vBottom_Line.setVisibility(View.GONE);
			// Hidden when the next row starts a section, because that row's top line already
			// separates them. On the last row, the normal style swaps it for the full bottom line
			// while the compact style keeps it. For example, with rows A, B("Y"), C("Y"): A and B
			// hide vLine, and C, being last and compact, shows it.
			if (mDataList.size() > position + 1 &&
					"Y".equalsIgnoreCase(mDataList.get(position + 1).getSeparative_sign())) {
				holder.vLine.setVisibility(View.GONE);
			} else if (mDataList.size() == position + 1) {
				if (!isShowed) {
					holder.vLine.setVisibility(View.GONE);
					holder.vBottom_Line.setVisibility(View.VISIBLE);
				} else {
					holder.vLine.setVisibility(View.VISIBLE);
					holder.vBottom_Line.setVisibility(View.GONE);
				}
			} else {
				holder.vLine.setVisibility(View.VISIBLE);
			}
		}

    }

	@Override
	public List<TabMainMenuList.TabMainMenuInfo> getDataSource() {
		return super.getDataSource();
	}

	@Override
	protected int getItemLayout() {
		return R.layout.item_tabmain_menu;
	}

	@Override
	protected void initView(View view) {
		// Runs once per inflated view; bindView casts the tag back, so the tag has to be this
		// holder.
		ViewHolder holder = new ViewHolder();
		holder.vTop_line = view.findViewById(R.id.top_line);
		holder.vImage_Icon = (YohobuyImageView) view.findViewById(R.id.imageView_img);
		// Icons fit inside the view and show no placeholder while loading.
		holder.vImage_Icon.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
		holder.vImage_Icon.setPlaceHolderImage(null);
		holder.vName_zh = (TextView) view.findViewById(R.id.fragment_zh_boy);
		holder.vName_cn = (TextView) view.findViewById(R.id.fragment_en_boy);
		holder.vLine = view.findViewById(R.id.menu_line);
		holder.vBottom_Line = view.findViewById(R.id.bottom_line);
		holder.vArrow_Icon = (ImageView) view.findViewById(R.id.menu_left_arrow);
		holder.rel_Layout = (RelativeLayout) view.findViewById(R.id.rel_Layout);
		view.setTag(holder);//将ViewHolder与view绑定
	}

	@Override
    public void setDataSource(List<TabMainMenuList.TabMainMenuInfo> dataSource) {
         mDataList = dataSource;
	    isShowed = false;
		super.setDataSource(dataSource);
    }

	class ViewHolder {
		View vTop_line;
		YohobuyImageView vImage_Icon;
		TextView vName_zh;
		TextView vName_cn;
		View vLine;
		View vBottom_Line;
		ImageView vArrow_Icon;
		RelativeLayout rel_Layout;
	}

	/**
	 * Does not refresh the list itself; only rows bound afterwards reflect the new id.
	 */
	public void setGenderId(String genderId){
		this.genderId = genderId;
	}

}
