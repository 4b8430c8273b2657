/*
 * Shows the user's favorite products as a paged list. GetGoodsAsy fetches a page of JSON in the
 * background, parses it into Products and stores totalPageNum. Its onPostExecute then merges new
 * items into productList, the list handed to GoodsAdapter. Reaching the end of the list requests
 * the next page while loadMore is hidden, so loadMore acts as the flag for a load in flight. A
 * long press confirms and deletes one favorite in another task, and a tap opens the product detail
 * screen. setBlakLayoutStatus switches a blank overlay among hidden, offline, loading and empty
 * states.
 */
package com.prirator.yohobuy.Activity.Favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Activity.Index.NewProductActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Price;
import com.prirator.yohobuy.Model.Product;
import com.prirator.yohobuy.Model.User;
import com.prirator.yohobuy.Request.FavoriteManager;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品Fragment
 * 
 */
public class GoodsFragment extends Fragment {

	/**
	 * Page size sent with every request; the local num inside GetGoodsAsy hides this field there.
	 */
	private static final int num = 10;
	/**
	 * One-based index of the page last requested. It rises before each scroll load and drops back
	 * when it passes totalPageNum or the load fails.
	 */
	private int mCurrentPage = 1;
	private List<Product> productList;
	/**
	 * Written from each response; it is 0 until the first one arrives, so scroll loads are refused
	 * until then.
	 */
	private int totalPageNum;
	private ListView productListView;
	private Button vTryRefresh;
	private LinearLayout vBlankLayout;
	private ImageView vBlankImage;
	/**
	 * Its visibility doubles as the in-flight flag for scroll loads.
	 */
	private LinearLayout loadMore;

	private Activity mActivity;
	private User user;

	private GoodsAdapter mGoodsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Read once per view creation; with a null user, onResume and setResource request nothing.
		user = ConfigManager.getUser();
		productList = new ArrayList<Product>();
		// productList goes to the adapter here and again through setDataSource after each change,
		// which is how the rows pick up edits.
		mGoodsAdapter = new GoodsAdapter(getActivity(), productList);

		View view = inflater.inflate(R.layout.fragment_goods, container, false);

		loadMore = (LinearLayout) view.findViewById(R.id.view_load_more);

		productListView = (ListView) view.findViewById(R.id.lvProduct);
		productListView.setAdapter(mGoodsAdapter);
		vBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
		vBlankImage = (ImageView) view.findViewById(R.id.image_blank);
		vTryRefresh = (Button) view.findViewById(R.id.tryrefreshbtn);

		setListener();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume with a user shows the loading state and re-requests the current page.
		// Products already in productList are skipped when results merge.
		if (Utils.isNetworkAvailable(getActivity())) {
			if (user != null) {
				setBlakLayoutStatus(2);
				setResource();
			}
		} else {
			// Status 1 shows the offline image with the retry button.
			setBlakLayoutStatus(1);
			Toast.makeText(getActivity(), R.string.net_work_error,
					 Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 创建对话框
	 * 
	 */
	protected void creatDialog(final int position) {
		// The spinner is built before the confirm dialog so the task callbacks show and dismiss
		// this same instance.
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("删除中..."); // 让用户知道我们正在做什么
		progressDialog.setIndeterminate(true);// 设置进度条是否为不明确
		progressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确定要删除收藏");
		builder.setTitle(R.string.remind);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is the long-pressed row. The task reads
						// productList.get(position) in the background and onPostExecute removes
						// that index, so the list must not change in between.
						new AsyncTask<Void, Boolean, Boolean>() {

							@Override
							protected Boolean doInBackground(Void... params) {
								boolean isSuccess = deleteFavProduct(productList
										.get(position));
								return isSuccess;
							}

							@Override
							protected void onPostExecute(Boolean isSuccess) {
								super.onPostExecute(isSuccess);
								if (isSuccess) {
									// The product is removed from productList here, on the UI
									// thread and only once the delete succeeded, and rebinding the
									// same list drops its row.
									productList.remove(position);
									mGoodsAdapter.setDataSource(productList);
									Toast.makeText(getActivity(),
											R.string.delfavsuccess,
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getActivity(),
											R.string.delfavfailed,
											Toast.LENGTH_SHORT).show();
								}
								// Deleting the last item switches the overlay to status 3, the
								// empty state with the look-around button.
								if (productList.size() == 0) {
									setBlakLayoutStatus(3);
								}

								progressDialog.dismiss();
							}

							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								progressDialog.show();
							}
						}.execute();
						// The confirm dialog closes at once while the delete goes on behind the
						// progress dialog.
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the long-press handler, which uses mActivity for its network check and toast.
		mActivity = activity;
	}

	private void setListener() {

		vTryRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(getActivity()) ) {
					// The button has two roles set by setBlakLayoutStatus. With the look_around
					// text from status 3 it opens NewProductActivity; otherwise, as after status
					// 1, it reloads the current page.
					String tryRefreshBtn = vTryRefresh.getText().toString();
					if (tryRefreshBtn != null
							&& tryRefreshBtn.equals(getResources().getText(
									R.string.look_around))) {
						startActivity(new Intent(getActivity(),
								NewProductActivity.class));
					} else {
						setBlakLayoutStatus(2);
						setResource();
					}
				} else {
					setBlakLayoutStatus(1);
					Toast.makeText(getActivity(), R.string.net_work_error,
							 Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		productListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						if (Utils.isNetworkAvailable(mActivity) ) {
							creatDialog(position);
						} else {
							Toast.makeText(mActivity, R.string.net_work_error,
									 Toast.LENGTH_SHORT).show();
						}
						// Returning true consumes the long press, so the item click does not fire too.
						return true;
					}
				});

		productListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The product id is passed to the detail screen under the extra key
						// ProductID.
						String productId = productList.get(position)
								.getmProductID();

						Intent intent = new Intent(getActivity(),
								ProductDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ProductID", productId);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		productListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

						// More items are fetched when the last loaded row becomes visible and no
						// page load is in progress. For example, on page 1 with 10 items, rows 0
						// to 9 visible triggers a request for page 2.
						if (firstVisibleItem + visibleItemCount == totalItemCount
								&& loadMore.getVisibility() != View.VISIBLE) {
							// The page is advanced first and undone if it passes totalPageNum. For
							// example, with totalPageNum 3 and page 3 loaded, it goes to 4, the
							// test 3 >= 4 fails, and it returns to 3 with no request.
							mCurrentPage++;
							if (totalPageNum >= mCurrentPage) {
								GetGoodsAsy getGoodsAsy = new GetGoodsAsy();
								getGoodsAsy.execute(user.getmUserID(),
										mCurrentPage + "", num + "");
								// Shown right after execute so later scroll callbacks skip loading
								// until onPostExecute hides it.
								loadMore.setVisibility(View.VISIBLE);
							} else {
								mCurrentPage--;
							}
						}
					}
				});
	}

	/**
	 * Codes: 0 hides the overlay, 1 is offline with retry, 2 is loading with no button, and 3 is
	 * empty with look-around; any other value changes nothing.
	 */
	private void setBlakLayoutStatus(int caseSort) {
		switch (caseSort) {
		case 0:
			vBlankLayout.setVisibility(View.GONE);
			break;
		case 1:
			vBlankLayout.setVisibility(View.VISIBLE);
			vBlankImage.setBackgroundResource(R.drawable.share_unlink);
			vTryRefresh.setText(R.string.try_refresh);
			vTryRefresh.setVisibility(View.VISIBLE);
			break;
		case 2:
			vBlankLayout.setVisibility(View.VISIBLE);
			vBlankImage.setBackgroundResource(R.drawable.share_loading);
			vTryRefresh.setVisibility(View.GONE);
			break;
		case 3:
			vBlankLayout.setVisibility(View.VISIBLE);
			vBlankImage.setBackgroundResource(R.drawable.saved_goods_null);
			vTryRefresh.setText(R.string.look_around);
			vTryRefresh.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public boolean deleteFavProduct(Product product) {
		FavoriteManager manager = (FavoriteManager) Manager.get("FavoriteManager");
		// This runs on the AsyncTask's background thread; productList is left to onPostExecute.
		boolean isSuccess = manager.deleteFav(user.getmUserID(),
				product.getmFavID(), "product");
		return isSuccess;
	}

	private JSONObject getGoods(String userID, String startPageIndex,
			String itemsNum) {
		FavoriteManager manager = (FavoriteManager) Manager.get("FavoriteManager");
		// The page index and count arrive as strings, built by the callers from mCurrentPage and
		// num.
		JSONObject js = manager.getGoodsForFavorite(userID, startPageIndex,
				itemsNum);
		return js;
	}

	public void refreshView() {
		// Only refreshes the list's drawable state; it fetches no data.
		productListView.refreshDrawableState();
	}

	public void setResource() {
		if (user != null) {
			// Requests mCurrentPage, not page 1, so a later resume asks again for the page reached
			// by scrolling.
			GetGoodsAsy getGoodsAsy = new GetGoodsAsy();
			getGoodsAsy
					.execute(user.getmUserID(), mCurrentPage + "", num + "");
		}
	}

	class GetGoodsAsy extends AsyncTask<String, Void, List<Product>> {

		@Override
		protected List<Product> doInBackground(String... params) {

			// params are userID, page index and item count, in the order execute receives them.
			JSONObject json = getGoods(params[0], params[1], params[2]);
			Product product;
			JSONObject productJsonObject;
			List<Product> proList = new ArrayList<Product>();
			JSONArray products;
			try {
				if (json != null) {
					products = json.getJSONArray("data");
					// totalPageNum is written here on the background thread and read by the scroll
					// listener on the UI thread.
					totalPageNum = json.getInt("totalPageNum");
					if (products != null) {
						int num = products.length();
						for (int i = 0; i < num; i++) {
							productJsonObject = products.getJSONObject(i);
							// A JSONException ends with whatever products were parsed so far,
							// possibly an empty list; a null response gives null.
							product = new Product(productJsonObject);
							if (product != null) {
								proList.add(product);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json == null ? null : proList;
		}

		@Override
		protected void onPostExecute(List<Product> result) {
			// null means the request returned no JSON. The overlay switches to offline only if
			// nothing is listed yet, and loadMore is hidden so scrolling can retry.
			if (result == null) {
				if (productList.size() == 0) {
					setBlakLayoutStatus(1);
				}
				// The page that failed is asked for again by the next scroll.
				if (mCurrentPage > 1) {
					mCurrentPage--;
				}
				loadMore.setVisibility(View.GONE);
				return;
			}
			for (int i = 0; i < result.size(); i++) {
				// Products equal by Product.equals to one already listed are skipped, so
				// re-requesting a page on resume does not double its rows.
				if (!productList.contains(result.get(i)))
					productList.add(result.get(i));
			}
			// A successful load that still leaves the list empty shows status 3, the empty
			// favorites state.
			if (productList != null && productList.size() > 0) {
				
				mGoodsAdapter.setDataSource(productList);
				setBlakLayoutStatus(0);
			} else {
				setBlakLayoutStatus(3);
			}

			loadMore.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 
	 * @ClassName: GoodsAdapter
	 * @Description:商品收藏页面的商品ListView 的适配器
	 * 
	 */
	public class GoodsAdapter extends EfficientAdapter<Product> {

		/**
		 * A single field shared by initView and bindView; each row keeps its own instance through
		 * setTag, which bindView reads back.
		 */
		HolderView holder;

		public GoodsAdapter(Context context, List<Product> dataList) {
			super(context, dataList);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.prirator.yohobuy.Widget.EfficientAdapter#getItemLayout()
		 */
		@Override
		protected int getItemLayout() {
			return R.layout.item_goods_layout;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.prirator.yohobuy.Widget.EfficientAdapter#initView(android.view.View)
		 */
		@Override
		protected void initView(View item) {
			holder = new HolderView();

			holder.asyncImageView = (AsyncImageView) item
					.findViewById(R.id.ivIcon);
			holder.productName = (TextView) item.findViewById(R.id.tvName);
			holder.productCurrentPrice = (TextView) item
					.findViewById(R.id.tvPrice_current);
			holder.productCostPrice = (TextView) item
					.findViewById(R.id.tvPrice_cost);
			item.setTag(holder);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.prirator.yohobuy.Widget.EfficientAdapter#bindView(android.view.View,
		 * java.lang.Object, int)
		 */
		@Override
		protected void bindView(View view, Product data, int pos) {

			holder = (HolderView) view.getTag();
			if (data != null) {
				Log.v("", "=====data.getmDefaultPic()====="
						+ data.getmDefaultPic());
				holder.asyncImageView.setSource(data.getmDefaultPic(),
						R.drawable.default_loading, false);
				// A missing name or the literal text null is shown as empty.
				if (data.getmProductName() == null
						|| "null".equals(data.getmProductName())) {
					holder.productName.setText("");
				} else {
					holder.productName.setText(data.getmProductName());
				}
				Price price = data.getmPrice();
				if (price != null) {
					if (price.getmSalesPrice() == null) {
						holder.productCurrentPrice.setText("");
					} else {
						String tmpString = price.getmSalesPrice();
						// A ￥ sign is added unless the price already starts with one; for example,
						// 199 becomes ￥199.
						if (!tmpString.startsWith("￥")) {
							tmpString = "￥" + tmpString;
						}
						holder.productCurrentPrice.setText(tmpString);
					}
					// The market price stays blank when it is missing or equals the sales price,
					// so a struck-through price appears only when the two differ.
					if (price.getmMarketPrice() == null || price != null
							&& price.getmMarketPrice().equals(price.getmSalesPrice())) {
						holder.productCostPrice.setText("");
					} else {
						String tmpString = price.getmMarketPrice();
						if (!tmpString.startsWith("￥")) {
							tmpString = "￥" + tmpString;
						}
						holder.productCostPrice.setText(tmpString);
					}
					// The strike-through flag is set on the cost view's paint at every bind,
					// whatever text it holds.
					holder.productCostPrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
				}
			}
		}
	}

	/**
	 * 
	 * @ClassName: HolderView
	 * @Description:商品收藏Fragment中的ListView的ViewHolder
	 */
	class HolderView {
		AsyncImageView asyncImageView;
		TextView productName;
		TextView productCurrentPrice;
		TextView productCostPrice;
	}
}
