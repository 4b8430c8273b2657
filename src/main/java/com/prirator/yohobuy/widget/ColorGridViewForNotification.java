/*
 * Shows a product's goods as a grid of selectable cells and reports the picked good to a
 * registered ColorItemClickListener. setSource loads the goods into an inner adapter. setSizeInfo,
 * setIsVirtual and setColorPos change state that the adapter reads when it binds each cell, then
 * refresh it. A tap goes through the item click listener to setColorPos, which toggles the
 * selection and notifies the listener. Each cell's text color and image background depend on
 * whether it is selected and on its stock, either for the chosen size or, with no size chosen, for
 * any size of that good.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

public class ColorGridViewForNotification extends YohoGridView {

    private List<ProductDetailInfo.Good> dataList;

    private int mSelectIndex = -1;

    private GirdAdapter mAdapter = null;

    private Context mContext;

    private List<ProductDetailInfo.Good> mGoodsList = null;

    private ColorItemClickListener mItemClickListener = null;

    /**
     * Index of the selected cell, or -1 when nothing is selected; it is compared with each
     * position during binding to pick the selected look.
     */
    private int colorPos = -1;

    /**
     * Size chosen elsewhere; when non-null, cells show stock for this size only, otherwise stock
     * over all of a good's sizes.
     */
    private ProductDetailInfo.Size info;

    /**
     * Index handled by the previous setColorPos call; it starts at -2 so the first selection is
     * never taken as a repeat tap.
     */
    private int currentPage = -2;

    private boolean isReplenish=false;
    private boolean isOnly=false;
    private boolean isVirtual=false;

    /**
     * Receives the chosen good and its index, or null and -1 when a tap clears the selection.
     */
    public interface ColorItemClickListener {
        public void itemSelected(ProductDetailInfo.Good good, int position);
    }


    public ColorGridViewForNotification(Context context) {
        super(context);
        init(context, null);
    }

    public ColorGridViewForNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public ColorGridViewForNotification(Context context, List<ProductDetailInfo.Good> list) {
        super(context);
        init(context, list);
    }

    private void init(Context context, List<ProductDetailInfo.Good> list) {
        // AUTO_FIT lets the grid fit as many columns as the column width set in setIsVirtual
        // allows, with 5dp gaps between cells.
        setNumColumns(GridView.AUTO_FIT);
        setHorizontalSpacing(SystemUtils.dpToPx(context, 5.0f));
        setVerticalSpacing(SystemUtils.dpToPx(context, 5.0f));
        mContext = context;
        // The adapter starts with no data; setSource supplies the goods later.
        mAdapter = new GirdAdapter(mContext, null);
        this.setAdapter(mAdapter);
        this.setOnItemClickListener(mOnItemClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
            // When only one choice is offered the tap is ignored, so the selection can be neither
            // changed nor cleared.
            if (isOnly){
                return;
            }
            setColorPos(position);
        }
    };

    public void setIsOnly(boolean isOnly){
        this.isOnly=isOnly;
    }

    public void setIsVirtual(boolean isVirtual){
        this.isVirtual=isVirtual;
        // Non-virtual goods use a fixed 66dp column. Virtual goods switch to one column when the
        // first good's name exceeds 20 characters; for example, a 25-character name gives a single
        // full-width column. This check only runs once setSource has loaded goods.
        if (isVirtual==false){
            setColumnWidth( SystemUtils.dpToPx(mContext, 66.0f));
        }else{

            if(mGoodsList!=null&&mGoodsList.size()>0){
                int length=mGoodsList.get(0).getFactory_goods_name().length();
                if(length>20){
                    setNumColumns(1);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Needs both setItemSelectListener and setSource to have run, since it calls the listener and
     * indexes mGoodsList. Example: tapping 2 with currentPage -2 selects goods[2] and sets
     * currentPage to 2. Tapping 2 again clears to -1 and reports (null, -1). A third tap on 2
     * selects it again.
     */
    public void setColorPos(int position){
        this.colorPos = position;
        // Selecting the current item again clears the selection
        if(currentPage==colorPos){
            colorPos=-1;
            mItemClickListener.itemSelected(null,-1);

        }else{
            mItemClickListener.itemSelected(mGoodsList.get(colorPos), colorPos);
        }
        // Remembering the resulting index, which is -1 after a clear, is what makes the next tap
        // on the same cell select rather than clear.
        currentPage=colorPos;
        mAdapter.notifyDataSetChanged();
    }
    public void setItemSelectListener(ColorItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setSizeInfo(ProductDetailInfo.Size info) {
        this.info = info;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored, keeping the previous goods on screen.
     */
    public void setSource(List<ProductDetailInfo.Good> list) {
        if (list == null || list.size() == 0)
            return;
        mGoodsList = list;
        if (mAdapter == null) {
            mAdapter = new GirdAdapter(mContext, list);
        } else {
            mAdapter.setDataSource(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same as the one-argument form, but also records isReplenish.
     */
    public void setSource(List<ProductDetailInfo.Good> list,boolean isReplenish) {
        if (list == null || list.size() == 0)
            return;
        this.isReplenish=isReplenish;
        mGoodsList = list;
        if (mAdapter == null) {
            mAdapter = new GirdAdapter(mContext, list);
        } else {
            mAdapter.setDataSource(list);
        }

        mAdapter.notifyDataSetChanged();
    }

    class GirdAdapter extends EfficientAdapter<ProductDetailInfo.Good> {

        public GirdAdapter(Context context, List<ProductDetailInfo.Good> list) {
            super(context, list);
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
            ViewHolder viewHholder = new ViewHolder();
            viewHholder.vRadioButton = (ImageView) view.findViewById(R.id.radio);
            viewHholder.vIxtView = (TextView) view.findViewById(R.id.txt);
            // isVirtual is read when a cell's holder is set up: virtual cells get wrap-content
            // text width, while others get a fixed 66dp by 40dp cell.
            if (isVirtual){
                viewHholder.vIxtView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dpToPx(mContext, 40.0f)));
            }else{
                view.setLayoutParams(new AbsListView.LayoutParams(SystemUtils.dpToPx(mContext, 66.0f),SystemUtils.dpToPx(mContext, 40.0f)));
                viewHholder.vIxtView.setLayoutParams(new RelativeLayout.LayoutParams(SystemUtils.dpToPx(mContext, 66.0f), SystemUtils.dpToPx(mContext, 40.0f)));
            }
            view.setTag(viewHholder);
        }

        @Override
        protected void bindView(View view, ProductDetailInfo.Good data, int position) {
            ViewHolder viewHholder = (ViewHolder) view.getTag();
            if (data == null)
                return;
            viewHholder.vIxtView.setText(data.getFactory_goods_name());
            // With a size chosen, the cell reflects that size's stock; without one, it reflects
            // whether any size of the good has stock.
            if (info != null) {
                setItem(data, info, viewHholder.vIxtView, viewHholder.vRadioButton, position);
            } else {
                setItemIfSizeNull(data, info, viewHholder.vIxtView, viewHholder.vRadioButton, position);
            }

        }

        class ViewHolder {
            ImageView vRadioButton;
            TextView vIxtView;
        }
    }


    /**
     * Returns the good's first size entry that equals info, or null when the good has no such
     * size.
     */
    private ProductDetailInfo.Size getSize(ProductDetailInfo.Good data, ProductDetailInfo.Size info) {
        List<ProductDetailInfo.Size> sizeList = data.getSize_list();
        for (ProductDetailInfo.Size sizeInfo : sizeList) {
            if (sizeInfo.equals(info))
                return sizeInfo;
        }
        return null;
    }

    private void setItem(ProductDetailInfo.Good data, ProductDetailInfo.Size info, TextView vTextView, ImageView vImageView, int position) {
        ProductDetailInfo.Size sizeInfo = getSize(data, info);
        // A good lacking the chosen size is drawn like an out-of-stock one: white text on the grey
        // outline when selected, light grey otherwise.
        if (sizeInfo == null) {
            if (this.colorPos == position) {
                vTextView.setTextColor(Color.WHITE);
                vImageView.setBackgroundResource(R.drawable.grey_outline_bg);
            } else {
                vTextView.setTextColor(0xffd6d6d6);
                vImageView.setBackgroundResource(R.drawable.shangpin_gray);
            }
        } else {
            // Stock is held as a string, so only the exact text "0" counts as empty. Any other
            // value shows black text, with a red background when selected and a black one
            // otherwise.
            if (!sizeInfo.getStorage_number().equals("0")) {
                vTextView.setTextColor(Color.BLACK);
                if (this.colorPos == position) {
                    vImageView.setBackgroundResource(R.drawable.shangpin_red);
                } else {
                    vImageView.setBackgroundResource(R.drawable.shangpin_black);
                }
            } else {
                if (this.colorPos == position) {
                    vTextView.setTextColor(Color.WHITE);
                    vImageView.setBackgroundResource(R.drawable.grey_outline_bg);
                } else {
                    vTextView.setTextColor(0xffd6d6d6);
                    vImageView.setBackgroundResource(R.drawable.shangpin_gray);
                }
            }
        }
    }

    private void setItemIfSizeNull(ProductDetailInfo.Good data, ProductDetailInfo.Size info, TextView vTextView, ImageView vImageView, int position) {
        // Out-of-stock goods stay grey even when selected, unlike setItem, which gives a selected
        // empty cell the grey outline.
        if (storageNull(data)) {
            vTextView.setTextColor(0xffd6d6d6);
            vImageView.setBackgroundResource(R.drawable.shangpin_gray);
        } else {
            vTextView.setTextColor(Color.BLACK);
            if (this.colorPos == position) {
                vImageView.setBackgroundResource(R.drawable.shangpin_red);
            } else {
                vImageView.setBackgroundResource(R.drawable.shangpin_black);
            }

        }
    }

    /**
     * True only when every size's storage text is "0"; for example, storages "0" and "3" give
     * false. An empty size list also gives true.
     */
    private boolean storageNull(ProductDetailInfo.Good data) {
        List<ProductDetailInfo.Size> sizeList = data.getSize_list();
        for (ProductDetailInfo.Size sizeInfo : sizeList) {
            if (!sizeInfo.getStorage_number().equals("0")) {
                return false;
            }
        }
        return true;
    }
}
