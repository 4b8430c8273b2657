/*
 * Renders each ShoppingPackage as a row holding a title, an optional price line and a horizontal
 * RecyclerView of that package's goods, driven by a fresh GoodsListAdapter2. The row's recycler
 * height is set from the same width formula GoodsListAdapter2 uses for its images, so each strip
 * fits its tiles. The shared item click listener is forwarded to each inner adapter along with the
 * group position, so a click reports both the group and the goods index.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.ShoppingPackage;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.widget.SpaceItemDecoration;

import java.util.List;

public class GoodsGroupAdapter extends BaseAdapter{
  private Context context;
  private List<ShoppingPackage> goodsList;
  /**
   * Holds only the inner adapter created by the most recent getView call.
   */
  private GoodsListAdapter2 goodsAdapter;
  private int itemHeight;
  private float itemWidth;
  private String discountRate;
  private GoodsListAdapter2.OnGoodsItemClickListener itemClickListener;

  public GoodsGroupAdapter(Context context, List<ShoppingPackage> goodsList, String discountRate) {
    this.context = context;
    this.goodsList = goodsList;
    // Example: SCREEN_W 1080 and DENSITY 3 give (1080 - 135) / 7 = 135, so itemHeight is (int)(2 *
    // 135 * 1.3421) = 362.
    itemWidth = (YohoBuyApplicationLike.SCREEN_W - (int)(45* YohoBuyApplicationLike.DENSITY))/7;
    itemHeight = (int)(2* itemWidth *1.3421);
    this.discountRate = discountRate;
  }

  @Override
  public int getCount() {
    return goodsList == null? 0 : goodsList.size();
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
    GoodsGroupHolder holder;
    if(convertView == null){
      holder = new GoodsGroupHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.goods_group_row, null);
      holder.title = (TextView)convertView.findViewById(R.id.group_title);
      holder.priceText = (TextView)convertView.findViewById(R.id.price_txt);
      holder.goodsRecycler = (RecyclerView)convertView.findViewById(R.id.goods_recycler);
      // Added only when the row is first inflated; adding it on each rebind would stack extra
      // spacing on the same recycler.
      holder.goodsRecycler.addItemDecoration(new SpaceItemDecoration(DeviceUtils.dpToPx(context, 10.0f)));
      convertView.setTag(holder);
    }else{
      holder = (GoodsGroupHolder)convertView.getTag();
    }
    final ShoppingPackage group = goodsList.get(position);
    // Built on every bind so a recycled row shows the goods of its current package.
    goodsAdapter = new GoodsListAdapter2(context, group.getGoods_list(), position);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    holder.goodsRecycler.setLayoutManager(layoutManager);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.goodsRecycler.getLayoutParams();
    layoutParams.height = itemHeight;
    holder.goodsRecycler.setLayoutParams(layoutParams);
    holder.goodsRecycler.setAdapter(goodsAdapter);

    if(itemClickListener != null)
      goodsAdapter.setOnItemClickListener(itemClickListener);

    try{
      holder.title.setText(group.getTitle());
      // Double.parseDouble throws NumberFormatException on non-numeric text, which lands in the
      // catch below; a rate of 0 or less hides the price.
      if(discountRate != null && Double.parseDouble(discountRate) > 0){
        holder.priceText.setText(context.getResources().getString(R.string.popup_price, group.getShopping_cost(),
                group.getShopping_cut_cost()));
      }else{
        holder.priceText.setVisibility(View.GONE);
      }
    }catch (Exception e){
      // The fallback title uses the one-based group number, so position 0 shows 1.
      holder.title.setText(context.getResources().getString(R.string.buy_group_title, position + 1)+
              context.getResources().getString(R.string.string_space));
      holder.priceText.setVisibility(View.GONE);
    }
    return convertView;
  }

  public void setItemClickListener(GoodsListAdapter2.OnGoodsItemClickListener listener){
    this.itemClickListener = listener;
  }

  class GoodsGroupHolder{
    TextView title, priceText;
    RecyclerView goodsRecycler;
  }
}
