/*
 * List adapter for editable product rows where the user types a quantity for each product. getView
 * inflates a fresh row each time, initViewHolder caches its children in the row's tag, and
 * bindView fills them and restores any quantity typed earlier for that product. Typed quantities
 * live in inputValues keyed by product id, so they survive scrolling and can be read back through
 * getInputValues. focusedPosition remembers the last input touched so that focus returns to it on
 * rebind.
 */
package unnamed;

import com.prirator.R;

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

import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.List;

public class ProductInputAdapter extends BaseAdapter {

    private class ProductInputViewHolder {

        private YohobuyImageView image;

        private TextView badge;

        private TextView productName;
        private TextView originalPrice;
        private TextView discount;
        private TextView label;
        private TextView salePrice;
        private TextView stockTag;

        private ImageView removeIcon;

        private TextView colorText;
        private TextView sizeText;
        private TextView soldOutTag;
        private TextView statusText;
        private ImageView favIcon;

        private EditText quantityInput;
    }


    private List<ProductListData.Item> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Maps a product id to the raw text typed for it; only non-empty text is kept.
     */
    private HashMap<String, String> inputValues = new HashMap<String, String>();

    /**
     * Position of the last quantity field touched, or -1 when none has been.
     */
    private int focusedPosition = -1;

    public ProductInputAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected void bindView(View view, final ProductListData.Item item, final int position) {
        if (item == null) {
            return;
        }
        ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        ProductInputViewHolder holder = (ProductInputViewHolder) view.getTag();
        // Swaps one size token in the image address for another, then builds the scaled url at 80
        // by 120.
        String imgUrl = item.getGoods_image().replaceAll("0060x0060","0090x00120");
        holder.image.setImageUrl(ImageUrlUtil.getImageUrl(imgUrl, 80, 120));
        holder.badge.setVisibility(View.GONE);
        holder.productName.setText(item.getProduct_name());
        holder.salePrice.setText(item.getSales_price());
        holder.stockTag.setVisibility(View.GONE);
        holder.soldOutTag.setVisibility(View.GONE);


        // The saved text is restored before the watcher below is attached, so this setText does
        // not write back into inputValues.
        if (inputValues.containsKey(item.getProduct_id())) {
            holder.quantityInput.setText(inputValues.get(item.getProduct_id()));
        } else {
            holder.quantityInput.setText("");
        }

        // Rebinding the touched row hands focus back to its input, because getView replaces the
        // row view each time.
        if (focusedPosition != -1 && focusedPosition == position) {
            holder.quantityInput.requestFocus();
        }

        // Each call gets a new EditText from getView, so each field carries exactly one watcher,
        // bound to this item's product id.
        holder.quantityInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing 3 stores the product id with "3"; clearing the field removes the
                // entry rather than storing an empty value.
                if (!TextUtils.isEmpty(s.toString())) {
                    inputValues.put(item.getProduct_id(), s.toString());
                } else if (inputValues.containsKey(item.getProduct_id())) {
                    inputValues.remove(item.getProduct_id());
                }
            }
        });

        holder.quantityInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the position on finger-up and returns false, so the EditText still
                // handles the touch normally.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusedPosition = position;
                }
                return false;
            }
        });
    }

    public void setItems(List<ProductListData.Item> items) {
        // Clears the previous list object before replacing it, unless the caller passes that same
        // list back in.
        if (this.items != null && this.items != items) {
            this.items.clear();
        }
        // The adapter keeps the caller's list itself, and a later call with a different list
        // clears this one in place, emptying it for its owner too.
        this.items = items;
    }

    public HashMap<String, String> getInputValues() {
        // Returns the live map, so callers see later edits and their changes affect the adapter.
        return inputValues;
    }

    protected void initViewHolder(View view) {
        ProductInputViewHolder holder = new ProductInputViewHolder();
        holder.image = (YohobuyImageView) view.findViewById(R.id.user_product_product_image);
        holder.badge = (TextView) view.findViewById(R.id.user_product_product_image_badge);
        holder.productName = (TextView) view.findViewById(R.id.user_product_product_name);
        holder.originalPrice = (TextView) view.findViewById(R.id.user_product_product_original_price);
        holder.discount = (TextView) view.findViewById(R.id.user_product_product_discount);
        holder.label = (TextView) view.findViewById(R.id.user_product_label);
        holder.salePrice = (TextView) view.findViewById(R.id.user_product_product_sale_price);
        holder.stockTag = (TextView) view.findViewById(R.id.user_order_product_item_stock_tag);
        holder.removeIcon = (ImageView) view.findViewById(R.id.user_product_remove_fav_product_icon);
        holder.colorText = (TextView) view.findViewById(R.id.user_product_product_color_text);
        holder.sizeText = (TextView) view.findViewById(R.id.user_product_product_size_text);
        holder.soldOutTag = (TextView) view.findViewById(R.id.user_product_sold_out_tag);
        holder.statusText = (TextView) view.findViewById(R.id.user_product_item_status_text);
        holder.favIcon = (ImageView) view.findViewById(R.id.user_product_add_fav_product_icon);
        holder.quantityInput = (EditText) view.findViewById(R.id.user_product_item_quantity_input);
        view.setTag(holder);
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws if no items were set; getCount reports 0 in that case, so a list view does not
        // ask.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call inflates and binds a new row.
        View view = inflater.inflate(
                R.layout.user_product_fragment_list_item_editable, parent, false);
        initViewHolder(view);
        bindView(view, (ProductListData.Item) getItem(position), position);
        return view;
    }
}
