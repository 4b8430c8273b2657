/*
 * Lists a user's limited-purchase codes and their products, with two row kinds chosen by each
 * item's type. Type 1 inflates a divider layout with no holder; any other type inflates a product
 * row whose holder is kept in the view tag. setDataSource copies the incoming list and notifies
 * the list view. getView fills product rows with image, code, name, price, sale status and
 * optional color and size. The image size in mWidth and mHeight is derived when a product row is
 * inflated and is reused for every later image request.
 */
package com.prirator.yohobuy.restrictedchannel.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.restrictedchannel.model.RestrictedCode;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;

public class RestrictedCodeListAdpter extends BaseAdapter{

	private Context mContext;

	private LayoutInflater mInflater;
	/**
	 * Shared across calls. It holds the holder of whichever product row getView handled last and
	 * is left unchanged for divider rows.
	 */
	private ViewHolder holder;

	/**商品再url链接宽度*/
	private int mWidth;

	/**商品在url链接高度*/
	private int mHeight;

	/**显示的数据集合*/
	protected ArrayList<RestrictedCode.LimitCodeProductVo> mDataList;
	
	
	public RestrictedCodeListAdpter(Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Null data counts as empty, so no rows are requested before setDataSource.
		return mDataList==null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Item types must lie in 0..2 to fit getViewTypeCount. The list view offers a convertView only
	 * from a row of the same type, which is why the type 1 branch can skip the holder.
	 */
	@Override
    public int getItemViewType(int position) {
		return mDataList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			// Divider rows are returned as inflated, with no tag and no bound data.
			if (type ==1){
                convertView = mInflater.inflate(R.layout.mine_restriction_div, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.item_minerestriction_list, parent, false);
                holder = new ViewHolder();

                holder.vLimitCode = (TextView) convertView.findViewById(R.id.xgm_value);
                holder.vLimitProductName = (TextView) convertView.findViewById(R.id.xgm_product_name);
                holder.vLimitColorAndSizeLayout = (LinearLayout)convertView.findViewById(R.id.limit_color_and_size_layout);
                holder.vLimitColorView = (TextView) convertView.findViewById(R.id.limit_color_view);
                holder.vLimitSizeView = (TextView) convertView.findViewById(R.id.limit_size_view);
                holder.vLimitProductPrice = (TextView) convertView.findViewById(R.id.xgm_product_price);
                holder.vDisableText = (TextView) convertView.findViewById(R.id.xgm_disable);//加上未售资源位
                holder.vLimitProductImg = (YohobuyImageView) convertView.findViewById(R.id.xgm_product_img);
                //重新计算cell中imageView的实际宽高
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)holder.vLimitProductImg.getLayoutParams(); //取图片控件当前的布局参数
                // Takes the width declared in the layout and sets the height to 0.624 of it; for
                // example, 500 px gives 312 px. The pair is kept in fields and also sizes the
                // image URL request.
                mWidth = linearParams.width;
                mHeight = (int)(mWidth * 0.624);
                linearParams.height = mHeight;
                linearParams.width = mWidth;
                holder.vLimitProductImg.setLayoutParams(linearParams);
                convertView.setTag(holder);
            }
		} else {
            // Only product rows carry a ViewHolder tag, so divider views are not cast.
            if (type !=1){
                holder = (ViewHolder) convertView.getTag();
            }
		}
        if (type != 1){
            holder.vLimitProductImg.requestImageURI(ImageUrlUtil.getImageUrl
                    (mDataList.get(position).getDefaultUrl(),mWidth, mHeight));
            holder.vLimitCode.setText(mDataList.get(position).getLimitCode());
            // Items without an SKN show the price in dark gray instead of the usual color.
            if (StringUtil.isEmpty(mDataList.get(position).getProductSkn())){
                holder.vLimitProductPrice.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            }else{
                holder.vLimitProductPrice.setTextColor(mContext.getResources().getColor(R.color.grey_background));
            }
            holder.vLimitProductPrice.setText(mDataList.get(position).getPrice());
            holder.vLimitProductName.setText(mDataList.get(position).getProductName());
            // A status of "1" hides the not-on-sale label. Any other value, including null, shows
            // it.
            if ("1".equals(mDataList.get(position).getStatus())) {
            	holder.vDisableText.setVisibility(View.GONE);
    		}else{
    			holder.vDisableText.setVisibility(View.VISIBLE);
    		}

            // The color and size lines appear only when the item has a SKU, and each one fills a
            // format string resource with its name.
            if (StringUtil.isEmpty(mDataList.get(position).getProductSku())){
                holder.vLimitColorAndSizeLayout.setVisibility(View.GONE);
            }else{
                holder.vLimitColorAndSizeLayout.setVisibility(View.VISIBLE);
                holder.vLimitColorView.setText(String.format(mContext.getString(R.string.limit_code_color),
                        mDataList.get(position).getColor_name()));
                holder.vLimitSizeView.setText(String.format(mContext.getString(R.string.limit_code_size),
                        mDataList.get(position).getSize_name()));
            }
		}
		return convertView;
	}
	
	class ViewHolder {
		private TextView vLimitCode;
		private TextView vLimitProductName;
		private TextView vLimitProductPrice;
		private YohobuyImageView vLimitProductImg;
		private TextView vDisableText;
        private LinearLayout vLimitColorAndSizeLayout;
        private TextView vLimitColorView;
        private TextView vLimitSizeView;
	}
	

	public void setDataSource(ArrayList<RestrictedCode.LimitCodeProductVo> dataList) {
		// Works on a shallow copy, so later changes to the caller's list do not reach the adapter
		// until it is set again. An empty list invalidates the list view instead of only reporting
		// a change.
		this.mDataList = (ArrayList<RestrictedCode.LimitCodeProductVo>) dataList.clone();
		if (null != mDataList && 0 < getCount()) {
			notifyDataSetChanged();
		} else {
			notifyDataSetInvalidated();
		}
	}
}
