/*
 * Binds each ShoppingCartGoodsInfo entry into a cart row and turns row taps into callbacks on a
 * CartActionListener. initViewHolder looks up the row's child views once and stores them in a
 * ViewHolder kept as the view's tag, and bindView reads that tag back. bindView sets what the row
 * shows from the goods type, the cart quantity compared with live stock, the off-shelf and invalid
 * flags, and the shared editMode and showArrivalTime fields. bindView also stores the row's
 * Context in a field, and its click handlers use that context for toasts, event reports and
 * starting activities.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.R;
import com.prirator.yohobuy.product.ui.SimilarProductActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohoProductChangeView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * 购物车商品
 */
public class CartGoodsAdapter extends BaseListAdapter2<ShoppingCartGoodsInfo> {

    /**
     * Read both in bindView and, at click time, in the checkbox handler. Changing it affects only
     * rows bound afterwards.
     */
    private boolean editMode; // 当前是否是编辑状态

    /**
     * When false, the expected arrival time is hidden on every row, whatever the stock or time
     * value is.
     */
    private boolean showArrivalTime;

    /**
     * Gets select, property, increase and decrease events, each only after the row handler's own
     * checks pass.
     */
    private CartActionListener listener;

    /**
     * Overwritten with the row view's context on every bindView call.
     */
    private Context context;

    @Override
    public void setItems(List<ShoppingCartGoodsInfo> items) {
        // Keeps the caller's list reference rather than a copy, then asks the list to rebind every
        // visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        // Layout resource that initViewHolder and bindView expect, with all the ids looked up
        // below.
        return 2130969348;
    }

    @Override
    protected void initViewHolder(View convertView) {
        // Caching the lookups here means bindView never calls findViewById. bindView relies on the
        // tag set at the end of this method.
        ViewHolder holder = new ViewHolder();
        holder.flagLayout = (RelativeLayout) convertView.findViewById(R.id.flag_layout);
        holder.invalidText = (TextView) convertView.findViewById(R.id.invalid_text);
        holder.goodsImage = (YohobuyImageView) convertView.findViewById(R.id.goods_image);
        holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
        holder.productName = (TextView) convertView.findViewById(R.id.product_name);
        holder.colorName = (TextView) convertView.findViewById(R.id.color_name);
        holder.sizeName = (TextView) convertView.findViewById(R.id.size_name);
        holder.priceText = (TextView) convertView.findViewById(R.id.price_text);
        holder.originalPriceText = (TextView) convertView.findViewById(R.id.original_price_text);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
        holder.arrivalTimeText = (TextView) convertView.findViewById(R.id.time);
        holder.labelA = (TextView) convertView.findViewById(R.id.label_a);
        holder.labelB = (TextView) convertView.findViewById(R.id.label_b);
        holder.quantityText = (TextView) convertView.findViewById(R.id.quantity_text);
        holder.offShelfText = (TextView) convertView.findViewById(R.id.off_shelf_text);
        holder.activityTag = (ImageView) convertView.findViewById(R.id.activity_tag);
        holder.changeView = (YohoProductChangeView) convertView.findViewById(R.id
                .product_change_view);
        holder.discountTag = (TextView) convertView.findViewById(R.id.discount_tag);
        holder.installTag = (TextView) convertView.findViewById(R.id.install_tag);
        holder.similarLayout = (RelativeLayout) convertView.findViewById(R.id
                .activity_cart_similar_layout);
        holder.normalLayout = (RelativeLayout) convertView.findViewById(R.id
                .cart_item_activity_cart_comm_layout);
        convertView.setTag(holder);
    }

    @Override
    protected void bindView(View convertView, final ShoppingCartGoodsInfo goods, final int position) {
        // On a null entry nothing is bound, and the row keeps whatever it last showed.
        if (goods != null) {
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            context = convertView.getContext();
            // 设置商品图片
            String listimgurl = goods.getmGoodsImage().replaceAll("0060x0060", "0090x00120");
            holder.goodsImage.setImageUrl(ImageUrlUtil.getImageUrl(listimgurl, 150, 200));
            // 设置商品标签
            String mGoodsType = goods.getmGoodsType();

            // Chooses the status label and its colour by goods type. The stock block further down
            // sets the checkbox visibility again on every path, and the gift check near the end
            // has the last word for gifts.
            if ("ordinary".equals(mGoodsType)) {
                // 普通商品
                if (goods.getmOutlets()) {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(2131296793);
                    holder.statusText.setBackgroundColor(context.getResources().getColor(2131689794));
                } else {
                    holder.statusText.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
            } else if ("outlet".equals(mGoodsType)) {
                // 折扣商品
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(2131296793);
                holder.statusText.setBackgroundColor(context.getResources().getColor(2131689794));
                holder.checkBox.setVisibility(View.VISIBLE);
            } else if ("gift".equals(mGoodsType)) {
                // 满元赠
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(2131297065);
                holder.statusText.setBackgroundColor(context.getResources().getColor(2131689690));

                holder.checkBox.setVisibility(View.INVISIBLE);

            } else if ("price_gift".equals(mGoodsType)) {
                // 加元购
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(2131297626);
                holder.statusText.setBackgroundColor(context.getResources().getColor(2131689481));
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            // 设置商品名称，颜色和尺码
            holder.productName.setText(goods.getmProductName());

            holder.colorName.setText(goods.getmColorName());

            holder.sizeName.setText(goods.getmSizeName());

            // 设置数量
            holder.quantityText.setText("x " + goods.getmGoodsNum());

            // Gift rows show zero with the struck-through sales price. price_gift rows show
            // getmSale_price over the struck-through getmSales_price. Every other type shows the
            // lower of the last VIP price and the sales price, with no original price.
            if ("gift".equals(mGoodsType)) {
                // 满元赠 商品
                holder.priceText.setText("￥0.00");
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setText("￥" + goods.getmSales_price());
            } else if ("price_gift".equals(mGoodsType)) {
                // 加元购 商品
                holder.priceText.setText("￥" + goods.getmSale_price());
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setText("￥" + goods.getmSales_price());
            } else {
                // 其它类型 商品
                holder.originalPriceText.setVisibility(View.GONE);

                // Example: VIP "89.00" and sales "99.00" shows ￥89.00. A null or non-numeric VIP
                // price makes parseFloat throw, and the catch falls back to the sales price.
                try {
                    if (Float.parseFloat(goods.getmLastVipPrice()) < Float.parseFloat(goods
                            .getmSales_price())) {
                        holder.priceText.setText("￥" + goods.getmLastVipPrice());
                    } else {
                        holder.priceText.setText("￥" + goods.getmSales_price());
                    }

                } catch (Exception e) {
                    holder.priceText.setText("￥" + goods.getmSales_price());
                }

            }

            // setFlags replaces all paint flags with exactly these two, so the strike-through is
            // applied on every bind, even while the view is hidden.
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // 折扣标签
            try {
                if (Float.parseFloat(goods.getmLastVipPrice()) < Float.parseFloat(goods
                        .getmSales_price())) {
                    holder.discountTag.setVisibility(View.VISIBLE);
                } else {
                    holder.discountTag.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.discountTag.setVisibility(View.GONE);
            }

            // "S" and "V" each show a short label, and any other value, null included, hides the
            // tag.
            if ("S".equals(goods.getDiscount_tag())) {
                holder.discountTag.setText("学");
                holder.discountTag.setVisibility(View.VISIBLE);
            } else if ("V".equals(goods.getDiscount_tag())) {
                holder.discountTag.setText("VIP");
                holder.discountTag.setVisibility(View.VISIBLE);
            } else {
                holder.discountTag.setVisibility(View.GONE);
            }

            try {
                // Hidden first, so a recycled row never keeps an old tag. It is shown only when
                // the install tags exist, are non-empty and their first element reads "I"; any
                // exception also hides it.
                holder.installTag.setVisibility(View.GONE);
                if ((null != goods.getmInstallTags()) && (0 < goods.getmInstallTags().length())
                        && TextUtils.equals("I", goods.getmInstallTags().get(0).toString
                        ())) {
                    holder.installTag.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                holder.installTag.setVisibility(View.GONE);
            }

            // 设置数量控制器
            holder.changeView.getvChangeNumTv().setText(goods.getmGoodsNum());

            holder.changeView.getvChangeInfoTv().setText("颜色:" + goods.getmColorName() + "  " + "尺码:" + goods.getmSizeName());

            // Unparsable numbers count as 0, so a missing stock value sends every positive
            // quantity here. Example: quantity "3", stock "2" gives 3 > 2. flagLayout appears only
            // on the item marked as the first invalid one, so the header shows once.
            if (StringUtil.parseIntOrDefault(goods.getmGoodsNum(), 0) > StringUtil
                    .parseIntOrDefault(goods.getmCurStorageNum(), 0)) {
                // 实时同步的库存数小于购物车本地商品数量
                if (goods.isInValidation()) {
                    // 失效商品
                    if (goods.ismIsFirstValidationGoods()) {
                        holder.flagLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.flagLayout.setVisibility(View.GONE);
                    }
                    holder.invalidText.setVisibility(View.VISIBLE);
                    holder.similarLayout.setVisibility(View.VISIBLE);
                    holder.normalLayout.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    holder.offShelfText.setVisibility(View.GONE);
                } else {
                    // 商品状态修改
                    holder.flagLayout.setVisibility(View.GONE);
                    holder.invalidText.setVisibility(View.GONE);
                    holder.similarLayout.setVisibility(View.GONE);
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.offShelfText.setVisibility(View.VISIBLE);
                }

            } else {

                // With enough stock, off-shelf goods get the same invalid layout as invalid
                // short-stock goods, and all other goods get the normal layout.
                if (goods.ismIsOffShelvesGoods()) {
                    // 已经下架商品
                    if (goods.ismIsFirstValidationGoods()) {
                        holder.flagLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.flagLayout.setVisibility(View.GONE);
                    }
                    holder.invalidText.setVisibility(View.VISIBLE);
                    holder.similarLayout.setVisibility(View.VISIBLE);
                    holder.normalLayout.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    holder.offShelfText.setVisibility(View.GONE);
                } else {
                    holder.flagLayout.setVisibility(View.GONE);
                    holder.invalidText.setVisibility(View.GONE);
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    holder.similarLayout.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.offShelfText.setVisibility(View.GONE);
                    holder.quantityText.setVisibility(View.VISIBLE);

                }
            }

            // 设置预计到货时间
            if (showArrivalTime) {
                if (StringUtil.parseIntOrDefault(goods.getmGoodsNum(), 0) > StringUtil
                        .parseIntOrDefault(goods.getmCurStorageNum(), 0)) {
                    // 实时同步的库存数小于购物车本地商品数量
                    holder.arrivalTimeText.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(goods.getmExpectArrivalTime())) {
                        holder.arrivalTimeText.setVisibility(View.VISIBLE);
                        holder.arrivalTimeText.setText(context.getString(2131297938,
                                goods.getmExpectArrivalTime()));
                    } else {
                        holder.arrivalTimeText.setVisibility(View.GONE);
                    }

                }
            } else {
                holder.arrivalTimeText.setVisibility(View.GONE);
            }

            // setChecked does not fire the OnClickListener set below, so rebinding never triggers
            // onSelectChanged.
            if (goods.isBuy()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // Edit mode swaps the name and colour/size labels for the quantity stepper. Invalid
            // goods then get the normal layout and a visible checkbox, so they too can be selected
            // while editing.
            if (editMode) {
                holder.productName.setVisibility(View.GONE);
                holder.labelA.setVisibility(View.GONE);
                holder.colorName.setVisibility(View.GONE);
                holder.labelB.setVisibility(View.GONE);
                holder.sizeName.setVisibility(View.GONE);
                holder.changeView.setVisibility(View.VISIBLE);
                holder.activityTag.setVisibility(View.GONE);
                // 编辑状态 显示全部checkbox
                if (goods.isInValidation()) {
                    holder.invalidText.setVisibility(View.GONE);
                    holder.similarLayout.setVisibility(View.GONE);
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
            } else {
                holder.productName.setVisibility(View.VISIBLE);
                holder.labelA.setVisibility(View.VISIBLE);
                holder.colorName.setVisibility(View.VISIBLE);
                holder.labelB.setVisibility(View.VISIBLE);
                holder.sizeName.setVisibility(View.VISIBLE);
                holder.changeView.setVisibility(View.GONE);

                // 活动标志
                if (goods.getActivityGood() == 1) {
                    holder.activityTag.setVisibility(View.VISIBLE);
                } else {
                    holder.activityTag.setVisibility(View.GONE);
                }
            }

            // 非加元活动
            if (!"gift".equals(mGoodsType) && !"price_gift".equals(mGoodsType)) {
                holder.changeView.setEnable(true);

            } else {
                holder.changeView.setEnable(false);
            }

            // 满元赠商品不应该有勾选
            if ("gift".equals(mGoodsType)) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            // Set anew on each bind, so the callbacks capture this row's current goods and holder,
            // not those of a previous item in a recycled view.
            holder.changeView.setListener(new YohoProductChangeView.OnProductChangeListener() {
                @Override
                public void onInfoClick() {

                    EventTracker.reportEventWithParams(context, "YB_SC_PRD_PROP", new Object[]{
                            "PRD_SKU", goods.getmProductSku()

                    });

                    listener.onPropertyClick(goods);
                }

                @Override
                public void onAddClick() {
                    EventTracker.reportEventWithParams(context, "YB_SC_MOD_ADD", new Object[]{
                            "PRD_SKU", goods.getmProductSku()
                    });
                    // Re-enables minus, which the min-buy check in onSubClick may have disabled.
                    if (!holder.changeView.getvSubBtn().isClickable()) {
                        holder.changeView.getvSubBtn().setClickable(true);
                    }
                    // Defaults here are 1, not 0. Example: quantity "2", stock "2" gives 3 > 2, so
                    // a toast shows and onIncrease is not called. An unparsable stock counts as 1
                    // and blocks any quantity of 1 or more.
                    if (StringUtil.parseIntOrDefault(goods.getmGoodsNum(), 1) + 1 > StringUtil
                            .parseIntOrDefault(goods.getmCurStorageNum(), 1)) {
                        CustomToast.makeText(context, context.getResources().getString(2131297483),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        listener.onIncrease(goods);
                    }
                }

                @Override
                public void onSubClick() {
                    EventTracker.reportEventWithParams(context, "YB_SC_MOD_SUB", new Object[]{
                            "PRD_SKU", goods.getmProductSku()

                    });
                    // A quantity of exactly "1" only shows a toast, and onDecrease is never
                    // called.
                    if ("1".equals(goods.getmGoodsNum())) {
                        CustomToast.makeText(context, context.getResources().getString(2131297367),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Resets the minus button's background and clickability before the
                        // minimum-purchase check may disable it again.
                        holder.changeView.getvSubBtn().setBackgroundResource(2130841315);
                        holder.changeView.getvSubBtn().setClickable(true);
                        // A non-numeric minimum skips the check and goes straight to onDecrease.
                        if (StringUtil.isNumeric(goods.getMin_buy_number())) {

                            // Example: minimum "3", quantity "3" gives 3 <= 3, so minus is
                            // disabled, a toast is formatted with the minimum, and the method
                            // returns without calling onDecrease.
                            if (StringUtil.parseIntOrDefault(goods.getMin_buy_number(), 1) >= 2) {
                                if (StringUtil.parseIntOrDefault(goods.getmGoodsNum(), 1) <= StringUtil
                                        .parseIntOrDefault(goods.getMin_buy_number(), 1)) {
                                    holder.changeView.getvSubBtn().setClickable(false);
                                    CustomToast.makeText(context,
                                            String.format(context.getResources().getString(2131297526),
                                                    goods.getMin_buy_number()), Toast
                                                    .LENGTH_SHORT).show();
                                    return;
                                } else {
                                    holder.changeView.getvSubBtn().setClickable(true);
                                }
                            } else {
                                if ("1".equals(goods.getmGoodsNum())) {
                                    CustomToast.makeText(context, context.getResources().getString(2131297367),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        listener.onDecrease(goods);
                    }
                }
            });

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked already holds the state after the tap's toggle.
                    if (holder.checkBox.isChecked()) {
                        // 非编辑状态下库存不足的商品不能选中
                        if (!editMode && StringUtil.parseIntOrDefault(goods.getmGoodsNum(), 0)
                                > StringUtil.parseIntOrDefault(goods.getmCurStorageNum(), 0)) {
                            CustomToast.makeText(context, 2131298480, Toast.LENGTH_SHORT).show();

                            holder.checkBox.setChecked(false);

                            return;
                        } else {
                            goods.setBuy(true);
                        }
                    } else {
                        goods.setBuy(false);
                    }

                    // Reached only after goods.setBuy matches the box, so the listener sees the
                    // updated flag.
                    listener.onSelectChanged(goods);
                }
            });

            // 点击进入同类推荐
            holder.similarLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    // Passes the product SKN, product id and a fixed fromFlag to the started
                    // activity.
                    intent.setClass(context, SimilarProductActivity.class);
                    intent.putExtra("ProductSKN", goods.getmProductSkn());
                    intent.putExtra("ProductID", goods.getmProductId());
                    intent.putExtra("fromFlag", "100005");
                    context.startActivity(intent);
                }
            });

        }

    }

    /*
     * 当前是否为编辑模式
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        // Only stores the flag. Rows pick it up when they are next bound, for example after
        // setItems calls notifyDataSetChanged.
        this.editMode = editMode;
    }

    /**
     * Protected, so instances come from this package or from subclasses; the base constructor
     * receives null.
     */
    protected CartGoodsAdapter() {
        super(null);
    }

    /**
     * One per row view, created in initViewHolder and kept as the view's tag for bindView.
     */
    private class ViewHolder {
        private RelativeLayout flagLayout; // 失效商品特殊布局标题
        private TextView invalidText; // 标示失效商品
        private YohobuyImageView goodsImage; // 商品的图片
        private TextView statusText; // 商品类别的标记，文字
        private TextView productName; //商品名称
        private TextView colorName; //商品颜色
        private TextView sizeName; //商品尺码
        private TextView priceText; //商品销售价
        private TextView originalPriceText; //商品原价
        private CheckBox checkBox; //购物车商品的复选框
        private TextView arrivalTimeText; //商品预计到货时间

        /**
         * labelA and labelB are hidden and shown together with colorName and sizeName when
         * editMode changes.
         */
        private TextView labelA;
        private TextView labelB;

        /**
         * Made visible only on the in-stock, on-shelf path; other paths leave it as it was.
         */
        private TextView quantityText; //商品数量

        /**
         * Shown only for short-stock goods that are not marked invalid.
         */
        private TextView offShelfText; //下架文字提示区域

        /**
         * Visible only outside edit mode, when getActivityGood is 1.
         */
        private ImageView activityTag;

        /**
         * Quantity stepper, visible only in edit mode and disabled for gift and price_gift goods.
         */
        private YohoProductChangeView changeView;

        /**
         * Visibility ends up depending only on getDiscount_tag.
         */
        private TextView discountTag;

        /**
         * Shown only when the first install tag reads "I".
         */
        private TextView installTag;

        /**
         * Shown for invalid or off-shelf goods, with normalLayout hidden at the same time.
         */
        private RelativeLayout similarLayout;

        /**
         * Shown for goods still buyable, and for invalid goods while editing.
         */
        private RelativeLayout normalLayout;
    }

    /**
     * Each callback fires only after the row's checks pass; the adapter changes nothing but the
     * buy flag itself.
     */
    public interface CartActionListener {

        /**
         * Called after a checkbox tap, with goods.isBuy already matching the box.
         */
        void onSelectChanged(ShoppingCartGoodsInfo goods);

        /**
         * Called when the stepper's colour/size text is tapped.
         */
        void onPropertyClick(ShoppingCartGoodsInfo goods);

        /**
         * Called only when quantity plus one stays within the live stock.
         */
        void onIncrease(ShoppingCartGoodsInfo goods);

        /**
         * Called only when the quantity is not "1" and, where a numeric minimum of 2 or more
         * exists, is still above that minimum.
         */
        void onDecrease(ShoppingCartGoodsInfo goods);
    }

}
