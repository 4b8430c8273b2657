/*
 * Feeds a ListView of brands in one of two layouts, chosen from the element type of the list: one
 * brand or section title per row, or three brand icons per row. The constructor and setData both
 * choose the mode, getCount and getView read it, and a shared view holder records which layout a
 * recycled row holds. Taps go to onItemClick, which either hands the row position to a registered
 * callback or reports a tracking event and navigates with a parameter map built from the brand.
 */
package unnamed;

import cn.cyretix.util.Logger;

import com.prirator.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.publicmodel.BrandInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * layoutMode must stay in step with whichever list was last set, since getCount, getItem and
 * getView branch on it.
 */
public class BrandAdapter extends BaseAdapter {
	public enum LayoutMode {
		VERTICAL, HORIZONTAL
	};
	
	private Activity activity;
	private LayoutMode layoutMode = LayoutMode.VERTICAL;
	private List<BrandInfo> brandList;
	private List<BrandInfo3> brandNewList;
	
	private int brandCount;
	private int brandNewCount;
	
	public interface OnBrandClickListener {
		void onBrandSelected(int index);
	}
	
	private boolean useCallback = false;
	private OnBrandClickListener clickCallback;
	
	/**
	 * The mode comes from the runtime type of the first element only; a null or empty list leaves
	 * both lists null and the mode VERTICAL, so getCount returns 0.
	 */
	public BrandAdapter(Activity activity, List aList) {
		this.activity = activity;
		// 兼容没有加载到数据的情况
		if (aList != null && aList.size() > 0) {
			if (aList.get(0) instanceof BrandInfo) {
				this.brandList = aList;
				this.layoutMode = LayoutMode.VERTICAL;
				this.brandCount = brandList.size();
			} else if (aList.get(0) instanceof BrandInfo3) {
				this.brandNewList = aList;
				this.layoutMode = LayoutMode.HORIZONTAL;
				this.brandNewCount = brandNewList.size();
			}
		}
	}

	@Override
	public int getCount() {
		if (layoutMode == LayoutMode.VERTICAL) {
			return brandList == null ? 0 : brandList.size();
		} else {
			// Rows of three rounded up: 7 brands gives 7 % 3 = 1, so 7 / 3 + 1 = 3 rows, the last
			// holding one brand.
			return brandNewCount % 3 == 0 ? (brandNewCount / 3) : (brandNewCount/3 + 1);
		}
	}

	@Override
	public Object getItem(int position) {
		if (layoutMode == LayoutMode.VERTICAL) {
			if (brandList != null) {
				return brandList.get(position);
			} else {
				return null;
			}
		} else {
			if (brandNewList != null) {
				return brandNewList.get(position);
			} else {
				return null;
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder = null;
		
		if (layoutMode == LayoutMode.VERTICAL) {
			// A recycled view only counts as set up for this mode if its holder lacks the field
			// only the other layout fills.
			boolean hasInited = false;
			if (convertView != null) {
				BrandViewHolder temp = (BrandViewHolder)convertView.getTag();
				if (temp != null && temp.image1 == null) {
					hasInited = true;
				}
			}
			if (convertView == null || !hasInited) {
				holder = new BrandViewHolder();
				// A fresh view is inflated when none is recycled or the recycled one holds the
				// other layout.
				convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_all_brand, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.all_brand_item_title);
				holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.brand_item_layout);
				holder.hotText = (TextView) convertView.findViewById(R.id.brand_title_hot);
				holder.newText = (TextView) convertView.findViewById(R.id.brand_title_new);
				holder.brandNameText = (TextView) convertView.findViewById(R.id.brand_item_name);

				convertView.setTag(holder);

			} else {
				holder = (BrandViewHolder) convertView.getTag();
			}
		} else {
			// The horizontal holder never fills brandNameText, so a null brandNameText shows the
			// recycled view already has three-cell fields.
			boolean hasInited = false;
			if (convertView != null) {
				BrandViewHolder temp = (BrandViewHolder)convertView.getTag();
				if (temp != null && temp.brandNameText == null) {
					hasInited = true;
				}
			}
			if (convertView == null || !hasInited) {
				// 推荐和最新布局
				holder = new BrandViewHolder();
				convertView = LayoutInflater.from(this.activity).inflate(R.layout.candidacy_brand_item, null);
				holder.image1 = (YohobuyImageView) convertView.findViewById(R.id.brand_img_1);
				holder.image2 = (YohobuyImageView) convertView.findViewById(R.id.brand_img_2);
				holder.image3 = (YohobuyImageView) convertView.findViewById(R.id.brand_img_3);
				
				holder.name1Text = (TextView) convertView.findViewById(R.id.brand_name_1);
				holder.name2Text = (TextView) convertView.findViewById(R.id.brand_name_2);
				holder.name3Text = (TextView) convertView.findViewById(R.id.brand_name_3);
				
				holder.layout1 = (LinearLayout) convertView.findViewById(R.id.candidacy_layout_1);
				holder.layout2 = (LinearLayout) convertView.findViewById(R.id.candidacy_layout_2);
				holder.layout3 = (LinearLayout) convertView.findViewById(R.id.candidacy_layout_3);
				
				convertView.setTag(holder);
			} else {
				holder = (BrandViewHolder) convertView.getTag();
			}
		}
		
		try {
			if (layoutMode == LayoutMode.VERTICAL) {
				if (brandList != null) {
					final BrandInfo brandEntity = brandList.get(position);
					if (brandEntity != null) {
						String nameStr = brandEntity.getmBrandName();
						final String isHot = brandEntity.getmIsHot();
						final String isNew = brandEntity.getmIsNew();
		
						// Title rows show only the title text and hide the brand layout; brand
						// rows do the reverse, so both visibilities are set on every bind.
						if (brandEntity.isTitle()) {
							if ("morebrands".equals(nameStr)) {
								holder.titleText.setText(activity.getResources().getString(R.string.more));
							} else {
								holder.titleText.setText(nameStr);
							}
							holder.titleText.setVisibility(View.VISIBLE);
							holder.titleLayout.setVisibility(View.GONE);
						} else {
							// Both badges are hidden first because the view may be recycled from a
							// row that showed them; only a "Y" flag, in any case, shows one again.
							holder.hotText.setVisibility(View.GONE);
							holder.newText.setVisibility(View.GONE);
											
							if (isHot.equalsIgnoreCase("Y")) {
								holder.hotText.setVisibility(View.VISIBLE);
							}
							if (isNew.equalsIgnoreCase("Y")) {
								holder.newText.setVisibility(View.VISIBLE);
							}
		
							holder.brandNameText.setText(nameStr);
							
							holder.titleText.setVisibility(View.GONE);
							holder.titleLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onItemClick(LayoutMode.VERTICAL, position, 0);
					}
					
				});
			} else {
				if (brandNewList != null && brandNewCount > 0) {
					// Cell k of row p shows brand p * 3 + k when that index is below the count;
					// with 7 brands, row 2 fills only the first cell. Empty cells are INVISIBLE
					// rather than GONE, so the filled cells keep their width.
					if (position * 3 < brandNewCount) {
						holder.layout1.setVisibility(View.VISIBLE);
						holder.image1.setImageUrl(ImageUrlUtil.getImageUrl(brandNewList.get(position * 3).getBrand_ico(), 200, 200));
						holder.name1Text.setText(brandNewList.get(position * 3).getBrand_name());
					} else {
						holder.layout1.setVisibility(View.INVISIBLE);
					}
					
					if (position * 3 + 1 < brandNewCount) {
						holder.layout2.setVisibility(View.VISIBLE);
						holder.image2.setImageUrl(ImageUrlUtil.getImageUrl(brandNewList.get(position * 3 + 1).getBrand_ico(), 200, 200));
						holder.name2Text.setText(brandNewList.get(position * 3 + 1).getBrand_name());
					} else {
						holder.layout2.setVisibility(View.INVISIBLE);
					}
					
					if (position * 3 + 2 < brandNewCount) {
						holder.layout3.setVisibility(View.VISIBLE);
						holder.image3.setImageUrl(ImageUrlUtil.getImageUrl(brandNewList.get(position * 3 + 2).getBrand_ico(), 200, 200));
						holder.name3Text.setText(brandNewList.get(position * 3 + 2).getBrand_name());
					} else {
						holder.layout3.setVisibility(View.INVISIBLE);
					}
					
					// Each cell passes its slot 0, 1 or 2; onItemClick adds it to position * 3 to
					// find the brand.
					holder.layout1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							onItemClick(LayoutMode.HORIZONTAL, position, 0);
						}
						
					});
					
					holder.layout2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							onItemClick(LayoutMode.HORIZONTAL, position, 1);
						}
						
					});
					
					holder.layout3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							onItemClick(LayoutMode.HORIZONTAL, position, 2);
						}
						
					});
				}
			}
		} catch (Throwable ex) {
			// Any error while binding is printed and the view is still returned, possibly only
			// partly filled.
			ex.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Only position goes to the callback, so in the three-cell layout it gets the row index, not
	 * the brand index.
	 */
	private void onItemClick(LayoutMode mode, int position, int index) {
		String brandId;
		String brandName;
		String type;
		String shopId = null;
		String shopTemplateType = null;
		int isRedShop = 0;
		
		if (useCallback) {
			clickCallback.onBrandSelected(position);
		} else {
			if (mode == LayoutMode.VERTICAL) {
				BrandInfo brand = brandList.get(position);
				// The activity is cast to NewTabMainContainerActivity to read selectedTab; with
				// any other activity the cast throws ClassCastException.
				EventTracker.reportEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_TEXT", 
						new Object[]{"BR_ID", null,
						"GDER", ((NewTabMainContainerActivity)activity).selectedTab});
				
	
				if (brand != null) {
					Logger.d("BrandAdapter", "setOnItemClickListener Brand: " + position + " " + brand.getmBrandName() + " " + brand.getmBrandID());
	
					// Tapping a section title does nothing beyond the tracking event and log.
					if (brand.isTitle()) {
						return;
					}
					
					brandName = brand.getmBrandName();
					brandId = String.valueOf(brand.getmBrandID());
					type = brand.getmType();
					shopId = brand.getmShopId();
					shopTemplateType = brand.getShop_template_type();
					
					// For type "3" the navigation id becomes the global brand id instead of the
					// brand id.
					if ("3".equals(type)) {
						brandId = brand.getmGlobalBrandId();
					}
					
					isRedShop = brand.getIs_red_shop();
				} else {
					brandId = null;
					brandName = null;
					type = null;
				}
			} else {
				if (mode == LayoutMode.HORIZONTAL) {
					BrandInfo3 brand = brandNewList.get(position * 3 + index);
					EventTracker.reportEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_IMAGE", 
							new Object[]{"BR_ID", null,
							"GDER", ((NewTabMainContainerActivity)activity).selectedTab});
					
					if (brand != null) {
						Logger.d("BrandAdapter", "setOnItemClickListener BrandNewOrRmd " + position + " " + brand.getBrand_name() + " " +  brand.getId());
						
						brandName = brand.getBrand_name();
						brandId = brand.getId();
						type = brand.getType();
						if ("3".equals(type)) {
							brandId = brand.getGlobal_brand_id();
						}
						shopId = brand.getShop_id();
						shopTemplateType = brand.getShop_template_type();
						isRedShop = brand.getIs_red_shop();
					} else {
						brandId = null;
						brandName = null;
						type = null;
					}
				} else {
					brandId = null;
					brandName = null;
					type = null;
				}
			}
			
			// shopId, shopTemplateType and isRedShop keep null, null and 0 when no brand was
			// found.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", type);
			map.put("shop_id", shopId);
			map.put("brand_id", brandId);
			map.put("name", brandName);
			map.put("shop_template_type", shopTemplateType);
			map.put("is_red_shop", isRedShop);
			Utils.navigateByParams(activity, map);
		}
	}
	
	/**
	 * Empty or null input replaces both lists with empty ones but keeps the current mode; a first
	 * element of neither type leaves all data as it was, and the list is notified either way.
	 */
	public void setData(List aList) {
		try {
			if (aList != null && aList.size() > 0) {
				if (aList.get(0) instanceof BrandInfo) {
					this.layoutMode = LayoutMode.VERTICAL;
					this.brandList = aList;
					this.brandCount = brandList.size();
				} else if (aList.get(0) instanceof BrandInfo3) {
					this.layoutMode = LayoutMode.HORIZONTAL;
					this.brandNewList = aList;
					this.brandNewCount = brandNewList.size();
				}
			} else { // 避免空指针
				this.brandList = new ArrayList<BrandInfo>();
				this.brandCount = brandList.size();
				this.brandNewList = new ArrayList<BrandInfo3>();
				this.brandNewCount = brandNewList.size();
			}
			
			notifyDataSetChanged();
		} catch (Throwable ex) { }
		
	}
	
	/**
	 * When useCallback is true, clickCallback is called without a null check, so it must be set.
	 */
	public void setCallback(boolean useCallback, OnBrandClickListener clickCallback) {
		this.useCallback = useCallback;
		this.clickCallback = clickCallback;
	}
	
	/**
	 * One holder serves both layouts; only the fields of the inflated layout are filled and the
	 * rest stay null, which getView uses to tell the layouts apart.
	 */
	private class BrandViewHolder {
		private TextView titleText;
		private LinearLayout titleLayout;
		private TextView hotText;
		private TextView newText;
		private TextView brandNameText;
		
		private YohobuyImageView image1;
		private YohobuyImageView image2;
		private YohobuyImageView image3;
		private TextView name1Text;
		private TextView name2Text;
		private TextView name3Text;
		private LinearLayout layout1;
		private LinearLayout layout2;
		private LinearLayout layout3;
	}
}
