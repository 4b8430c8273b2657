/*
 * Lists the products of an order with an editable review box under each one, and collects the
 * typed reviews for the caller through getEvaluationMap. Every getView call inflates a new row,
 * fills a fresh ViewHolder in initView, and then bindView fills the views and attaches listeners.
 * Two pieces of state outlive the rows. The map of product id to review text lets a row rebuilt
 * during scrolling show its text again. The index of the last touched box lets that box take focus
 * again after the rebuild.
 */
package com.prirator.yohobuy.mine.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.mine.model.CommentProduct;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.List;

public class EvaluationAdapter extends BaseAdapter {

    private List<CommentProduct.CommentProductData> mdataList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Keyed by product id, with the review text as the value. It holds only non-empty text,
     * because afterTextChanged removes the key when the box becomes empty.
     */
    private HashMap<String, String> evaluationHashMap = new HashMap<String, String>();

    /**
     * A value of -1 means no review box has been touched yet. Otherwise it is the list position of
     * the box last released by a touch.
     */
    private int index = -1;

    public HashMap<String, String> getEvaluationMap() {
        return evaluationHashMap;
    }

    public EvaluationAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Passing a different list empties the old list object itself, not just this reference, so
     * anyone else holding that list sees it cleared. Passing the same list again keeps its
     * contents.
     */
    public void setDataSource(List<CommentProduct.CommentProductData> datas) {
        if (mdataList != null && mdataList != datas) {
            mdataList.clear();
        }
        mdataList = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never reached before
        // setDataSource.
        return (mdataList == null) ? 0 : mdataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mdataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected void bindView(View convertView, final CommentProduct.CommentProductData data, final int position) {
        if (data == null) {
            return;
        }
        ((ViewGroup) (convertView)).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        ViewHolder itemView = (ViewHolder) convertView.getTag();
        // Swaps the size token in the image URL, so "a_0060x0060.jpg" becomes "a_0090x00120.jpg".
        // A URL without that token passes through unchanged.
        String image = data.getGoods_image().replaceAll("0060x0060", "0090x00120");
        itemView.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(image,80,120));

        itemView.vTextPromotionFlag.setVisibility(View.GONE);
        itemView.vTextGoodsName.setText(data.getProduct_name());
        itemView.vTextGoodsCurrentPrice.setText(data.getSales_price());
        itemView.vTextGoodsOldPrice.setVisibility(View.GONE);
        
        itemView.vTextAmountLabel.setVisibility(View.GONE);
        // The box is filled from the map before the watcher below is attached. Because of that
        // order, this setText does not write back into the map.
        if(evaluationHashMap.containsKey(data.getProduct_id())){
            itemView.vEvluationEdit.setText(evaluationHashMap.get(data.getProduct_id()));
        } else{
            itemView.vEvluationEdit.setText("");
        }
        
        // Only the row at the position last touched asks for focus. The keyboard target therefore
        // follows the user's box when the list rebuilds rows.
        if(index != -1 && index == position){
            itemView.vEvluationEdit.requestFocus();
        }
        
        // A watcher is added on every bind. Each row is freshly inflated in getView, so every
        // EditText carries exactly one watcher, tied to its own product.
        itemView.vEvluationEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text is stored under the product id. Clearing the box deletes the
                // entry, so an empty review never appears in getEvaluationMap.
                if (!TextUtils.isEmpty(s.toString())) {
                    evaluationHashMap.put(data.getProduct_id(), s.toString());
                } else if (evaluationHashMap.containsKey(data.getProduct_id())) {
                    evaluationHashMap.remove(data.getProduct_id());
                }
            }
        });
        
        itemView.vEvluationEdit.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The position is recorded on ACTION_UP. Returning false leaves the touch for the
                // EditText to handle, so it still places the cursor and opens the keyboard.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    index = position;
                }
                return false;
            }
        });
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no row ever carries a
        // watcher or holder left over from another position.
        contentView = mInflater.inflate(R.layout.item_evaluation_info, parent, false);
        initView(contentView);
        CommentProduct.CommentProductData data = (CommentProduct.CommentProductData) getItem(position);
        bindView(contentView, data, position);
        return contentView;
    }

    /**
     * Looks up every view of the row once and keeps them on the row's tag, where bindView reads
     * them. This must run before bindView, which casts the tag to ViewHolder.
     */
    protected void initView(View view) {
        ViewHolder viewHolder = new ViewHolder();

        // 商品详请
        viewHolder.vImageGoods = (YohobuyImageView) view.findViewById(R.id.evaluation_goods_image);// 图片
        viewHolder.vTextPromotionFlag = (TextView) view.findViewById(R.id.evaluation_promotion_flag);// 折、降的添加标记
        viewHolder.vTextGoodsName = (TextView) view.findViewById(R.id.evaluation_goods_name);// 品名称
        viewHolder.vTextGoodsColor = (TextView) view.findViewById(R.id.evaluation_text_color);// 品颜色
        viewHolder.vTextGoodsSize = (TextView) view.findViewById(R.id.evaluation_text_size);// 品尺码
        viewHolder.vTextGoodsAmount = (TextView) view.findViewById(R.id.evaluation_text_amount);// 品数量
        viewHolder.vTextGoodsCurrentPrice = (TextView) view.findViewById(R.id.evaluation_text_current_price);// 品当前价格
        viewHolder.vTextGoodsOldPrice = (TextView) view.findViewById(R.id.evaluation_text_old_price);// 品原价
        viewHolder.vIpImageview = (ImageView) view.findViewById(R.id.evaluation_vip_imageview);// VIP标记
        viewHolder.vTextColorLabel = (TextView) view.findViewById(R.id.evaluation_text_color_label);// 颜色文本
        viewHolder.vTextSizeLabel = (TextView) view.findViewById(R.id.evaluation_text_size_label);// 尺码文本
        viewHolder.vTextAmountLabel = (TextView) view.findViewById(R.id.evaluation_text_amount_label);// 数量文本
        viewHolder.vLowStorage = (TextView) view.findViewById(R.id.evaluation_low_storage);// 面板上面库存告警
        viewHolder.vYohoodIcon = (ImageView) view.findViewById(R.id.evaluation_yohood_icon);// yohood标签
        viewHolder.vEvluationEdit = (EditText) view.findViewById(R.id.evaluation_edit);// 品评价

        view.setTag(viewHolder);
    }

    private class ViewHolder {
        private YohobuyImageView vImageGoods;
        private TextView vTextPromotionFlag;
        private TextView vTextGoodsName;
        private TextView vTextGoodsColor;
        private TextView vTextGoodsSize;
        private TextView vTextGoodsAmount;
        private TextView vTextGoodsCurrentPrice;
        private TextView vTextGoodsOldPrice;
        private ImageView vIpImageview;
        private TextView vTextColorLabel;
        private TextView vTextSizeLabel;
        private TextView vTextAmountLabel;
        private TextView vLowStorage;
        private ImageView vYohoodIcon;
        private EditText vEvluationEdit;
    }

}
