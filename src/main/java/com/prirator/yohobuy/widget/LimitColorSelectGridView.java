/*
 * Shows a single-choice grid of product colors. A click reports the chosen Good and its position
 * to the ColorItemClickListener and redraws the items. setSelectedPos switches the grid into a
 * locked mode: later clicks are ignored, the chosen item is drawn red (or grey if sold out), and
 * the other items are greyed. setSource must supply the list and setItemSelectListener must
 * register a listener before any selection, since both selection paths index the list and call the
 * listener.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo;

import java.util.List;

import cn.yohoutils.EfficientAdapter;
import unnamed.SystemUtils;

public class LimitColorSelectGridView extends YohoGridView{
    private Context mContext;
    private int mSelectIndex = -1;
    private List<ProductDetailInfo.Good> mGoodsList = null;
    private GirdAdapter mAdapter = null;
    private ColorItemClickListener mItemClickListener = null;
    /**
     * Set only by setSelectedPos and never reset. Once true, clicks no longer change the selection
     * and bindView uses its greyed layout.
     */
    private boolean isSelected = false;
    private boolean soldOut = false;

    public LimitColorSelectGridView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Columns fit as many 66dp cells as the width allows, with 5dp gaps. The adapter starts with a
     * null list until setSource supplies one.
     */
    private void init(Context context){
        setNumColumns(GridView.AUTO_FIT);
        setHorizontalSpacing(SystemUtils.dip2px(context, 5));
        setVerticalSpacing(SystemUtils.dip2px(context, 5));
        setColumnWidth(SystemUtils.dip2px(context, 66f));
        setChoiceMode(CHOICE_MODE_SINGLE);
        mContext = context;
        mAdapter = new GirdAdapter(mContext, null);
        setAdapter(mAdapter);
        setOnItemClickListener(mOnItemClickListener);
    }


    public LimitColorSelectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The click path: it reports the selection and redraws, but leaves the locked mode untouched.
     */
    private void setSelectedPostion(int position){
        mSelectIndex = position;
        mItemClickListener.itemSelected(mGoodsList.get(mSelectIndex), position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 添加item 点击事件
     */
    public void setItemSelectListener(ColorItemClickListener listener){
        mItemClickListener = listener;
    }

    /**
     * Unlike a click, this locks the grid and records whether the chosen color is sold out; the
     * listener still fires. position must lie within the current list.
     */
    public void setSelectedPos(int position , boolean soldOut){
        this.isSelected = true;
        this.soldOut = soldOut;
        mSelectIndex = position;
        mItemClickListener.itemSelected(mGoodsList.get(mSelectIndex), position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored, so the previous list and adapter data stay in place.
     */
    public void setSource(List<ProductDetailInfo.Good> sources){

        if(sources == null || sources.size() == 0 )
            return;
        mGoodsList = sources;
        mAdapter.setDataSource(sources);

    }

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Clicks count only while the grid is not locked by setSelectedPos.
            if (!isSelected) {
                setSelectedPostion(position);
            }
        }
    };


    class GirdAdapter extends EfficientAdapter<ProductDetailInfo.Good> {

        public GirdAdapter(Context context, List<ProductDetailInfo.Good> datas) {
            super(context, datas);
        }

        private boolean isNull(){
            return false;
        }


        class ViewHolder{
            ImageView vRadioButton;
            TextView vIxtView;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected int getItemLayout() {
            return R.layout.widget_colorselect_item;
        }

        @Override
        protected void initView(View view) {
            ViewHolder holder = new ViewHolder();
            holder.vRadioButton = (ImageView) view.findViewById(R.id.radio);
            holder.vIxtView = (TextView) view.findViewById(R.id.txt);
            // Forces each label to 66x40 dp so it matches the column width set in init.
            holder.vIxtView.setLayoutParams(new RelativeLayout.LayoutParams(SystemUtils.dip2px(mContext, 66f), SystemUtils.dip2px(mContext, 40f)));
            view.setTag(holder);
        }

        @Override
        protected void bindView(View view, ProductDetailInfo.Good data,
                                int position) {


            // There are two drawing modes. Unlocked, every label is black and only the chosen item
            // gets the red mark. Locked, the chosen item is red or sold-out grey and all others
            // are grey.
            ViewHolder holder = (ViewHolder) view.getTag();
            if(data != null ){
                holder.vIxtView.setText(data.getFactory_goods_name());
                if (!isSelected){
                    holder.vIxtView.setTextColor(mContext.getResources().getColor(R.color.black));
                    if(position == mSelectIndex ){
                        holder.vRadioButton.setBackgroundResource(R.drawable.shangpin_red);
                    }else{
                        holder.vRadioButton.setBackgroundResource(R.drawable.shangpin_black);
                    }
                } else {
                    if(position == mSelectIndex ){
                        if (soldOut){
                            holder.vIxtView.setTextColor(mContext.getResources().getColor(R.color.white));
                            holder.vRadioButton.setBackgroundResource(R.drawable.grey_outline_bg);
                        }else {
                            holder.vIxtView.setTextColor(mContext.getResources().getColor(R.color.black));
                            holder.vRadioButton.setBackgroundResource(R.drawable.shangpin_red);
                        }
                    }else{
                        holder.vIxtView.setTextColor(mContext.getResources().getColor(R.color.select_gray));
                        holder.vRadioButton.setBackgroundResource(R.drawable.shangpin_gray);
                    }
                }

            }

        }
    }

    /**
     * Item点击事件;
     */
    public interface ColorItemClickListener{
        void itemSelected(ProductDetailInfo.Good source, int position);
    }
}
