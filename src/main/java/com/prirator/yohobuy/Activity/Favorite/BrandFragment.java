/*
 * Shows the signed-in user's favorite brands in a three-column grid. Pages are fetched from the
 * favorites request manager on a background task and merged into one list that backs the adapter.
 * A load starts from onCreateView and again on each onResume, and scrolling to the end raises
 * mCurrentPage and fetches the next page, with the load-more footer doubling as a busy flag. A
 * blank layout switches among loading, retry and empty states. When the host activity's isChoose
 * flag is set, taps toggle brands into chooseBrands, which the host reads through getDeleteBrand
 * or removes through deleteFavBrand; otherwise a tap opens that brand's products.
 */
package com.prirator.yohobuy.Activity.Favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.cyretix.util.Logger;

import com.prirator.R;
import com.prirator.yohobuy.Activity.Index.NewProductActivity;
import com.prirator.yohobuy.Activity.Sort.SortActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Brand;
import com.prirator.yohobuy.Model.BrandPage;
import com.prirator.yohobuy.Model.User;
import com.prirator.yohobuy.Request.FavoriteManager;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BrandFragment extends Fragment {
	
	/**
	 * Host activity; its isChoose flag decides whether taps select or open a brand, and each
	 * finished load shows or hides its delete button.
	 */
	private FavActivity favActivity;

	private GridView mGridView;
	private BrandsAdapter brandsAdapter;

	private User user;

	/**
	 * Backing list shared with the adapter; it grows by appending each loaded page, skipping
	 * brands already present by equals, and shrinks only when a delete succeeds.
	 */
	private List<Brand> brandList;
	/**
	 * Brands selected in choose mode; the delete request sends their favorite IDs, and it is
	 * cleared after every delete attempt that reaches the request manager.
	 */
	private List<Brand> chooseBrands;
	
	/**
	 * Footer shown while a page loads; the scroll listener reads its visibility so a second load
	 * is not started for the same page.
	 */
	private LinearLayout loadMore;
	
	/** 空白布局 */
	private LinearLayout vBlankLayout;
	/** 空白布局图片 **/
	private ImageView vBlankImage;
	/** 网络数据重新刷新按钮 **/
	private Button vTryRefresh;
	
	/**
	 * 1-based page last requested; raised before a next-page load and lowered again when that page
	 * does not exist or fails.
	 */
	private int mCurrentPage = 1;
	private final  int num = 12;
	/**
	 * Latest parsed response, written on the background thread; its totalPageNum bounds next-page
	 * loads.
	 */
	private BrandPage brandPage;
	/**
	 * Cell side length, refreshed before each draw and applied to every cell in bindView, so cells
	 * are square.
	 */
	private int width = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		favActivity = (FavActivity)getActivity();
		brandList = new ArrayList<Brand>();
		chooseBrands = new ArrayList<Brand>();
		brandsAdapter = new BrandsAdapter(getActivity(), brandList);
		View view = inflater.inflate(R.layout.fragment_brand, container, false);
		loadMore = (LinearLayout) view.findViewById(R.id.view_load_more);
		mGridView = (GridView) view.findViewById(R.id.gridView_brand);
		vBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
		vBlankImage = (ImageView) view.findViewById(R.id.image_blank);
		vTryRefresh = (Button) view.findViewById(R.id.tryrefreshbtn);
		mGridView.setAdapter(brandsAdapter);
		
		user = ConfigManager.getUser();
		// With a network but no signed-in user nothing is requested and the blank layout keeps its
		// inflated state.
		if (Utils.isNetworkAvailable(getActivity())) {
			if(user!=null){
				setBlakLayoutStatus(2);
				setResource();
			}
		} else {
			setBlakLayoutStatus(1);
			Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
		}
		
		ViewTreeObserver vto = mGridView.getViewTreeObserver(); 
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onPreDraw() {
				// For example a 720-pixel-wide grid gives 240-pixel cells; returning true lets the
				// draw go ahead.
				width = mGridView.getWidth()/3;
				return true;
			}
		});
        
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Loads the next page when the last loaded item becomes visible and no page load
				// is in progress.
				if((firstVisibleItem + visibleItemCount)==totalItemCount && loadMore.getVisibility()!=View.VISIBLE){
					// With totalPageNum 3 and mCurrentPage 3, the increment to 4 fails the check
					// below and the else branch restores 3, so no request is sent.
					mCurrentPage++;
					if(brandPage!=null && brandPage.totalPageNum >= mCurrentPage){
						loadMore.setVisibility(View.VISIBLE);
						String[] params = {user.getmUserID(),mCurrentPage+"",num+""};
						new getBrandsAsy().execute(params);
					}else{
						mCurrentPage--;
					}
				}
			}
		});
        
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// In choose mode the tapped cell's marks are toggled directly; bindView redraws
				// the same marks from chooseBrands when cells are recycled.
				if(favActivity.isChoose){
					View chooseIco = view.findViewById(R.id.chooseIco);
					View hyaline = view.findViewById(R.id.hyaline);
					if(chooseIco.getVisibility()==View.VISIBLE){
						chooseIco.setVisibility(View.INVISIBLE);
						hyaline.setVisibility(View.INVISIBLE);
						chooseBrands.remove(brandList.get(position));
					}else{
						chooseBrands.add(brandList.get(position));
						chooseIco.setVisibility(View.VISIBLE);
						hyaline.setVisibility(View.VISIBLE);
					}
					mGridView.invalidate();
				}else{
					// The brand's id and name go to the sort screen with isbrand set, so it lists
					// that brand's products.
					Bundle bundle = new Bundle();
					bundle.putString("brandId", brandList.get(position).getmBrandID()+"");
					bundle.putString("brandName", brandList.get(position).getmBrandName());
					bundle.putBoolean("isbrand", true);
					Intent intent = new Intent(getActivity(),SortActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
        
        vTryRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(getActivity())) {
					// The button carries the look-around label only in the empty state, where it
					// opens the new-products screen instead of reloading.
					String text=vTryRefresh.getText().toString();
					if(text!=null&&text.equals(getResources().getText(R.string.look_around))){
						startActivity(new Intent(getActivity(),NewProductActivity.class));
						return;
					}
					setBlakLayoutStatus(2);
					setResource();
				} else {
					setBlakLayoutStatus(1);
					Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/** 设置显示状态 0:不显示 1:重试 2:加载中 3:无收藏品牌 */
	private void setBlakLayoutStatus(int mode) {
		// A mode outside 0 to 3 leaves every view unchanged.
		switch (mode) {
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
			vBlankImage.setBackgroundResource(R.drawable.saved_brand_null);
			vTryRefresh.setText(R.string.look_around);
			vTryRefresh.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * 异步请求收藏品牌
	 */
	class getBrandsAsy extends AsyncTask<String, Void, List<Brand>> {

		@Override
		protected List<Brand> doInBackground(String... params) {
			// Runs off the main thread; params are user ID, page number and page size as strings,
			// in that order.
			JSONObject jsonObject = getBrands(params[0], params[1], params[2]);
			List<Brand> braList = new ArrayList<Brand>();
			if (jsonObject != null) {
				// Kept on the fragment so later scrolls can compare against its page count; null
				// entries in its brands are dropped.
				brandPage = new BrandPage(jsonObject);
				for(Brand band:brandPage.brands){
					if(band!=null){
						braList.add(band);
					}
				}
				return braList;

			} else {
				// null marks a failed request, while an empty list means the page had no brands.
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<Brand> result) {
			super.onPostExecute(result);
			if(result==null){
				// The retry state appears only when nothing has loaded yet, so a failed later page
				// leaves the grid as it was.
				if(brandList.size()==0){
					setBlakLayoutStatus(1);
				}
				// The page that failed is asked for again by the next scroll.
				if(mCurrentPage > 1){
					mCurrentPage--;
				}
				loadMore.setVisibility(View.GONE);
				return;
			}
			
			// contains relies on Brand.equals, so a brand already shown, such as after onResume
			// reloads the current page, is not added twice.
			for(int i=0;i<result.size();i++){
				if(!brandList.contains(result.get(i))){
					brandList.add(result.get(i));
				}
			}
			// An empty merged list after a successful request means the user has no favorite
			// brands, so the empty state shows and the host hides its delete button.
			if (brandList!= null && brandList.size() > 0) {
				brandsAdapter.setDataSource(brandList);
				setBlakLayoutStatus(0);
				favActivity.showOrGoneDeleteButton(true);
			}else{
				setBlakLayoutStatus(3);
				favActivity.showOrGoneDeleteButton(false);
			}
			loadMore.setVisibility(View.GONE);
		}
	}
	
	
	
	/** 根据页数获取该页收藏品牌 **/
	private JSONObject getBrands(String uid, String pageNum,String num) {
		// Runs on the worker thread; a null response is what doInBackground treats as failure.
		FavoriteManager favoriteManager = (FavoriteManager) Manager.get("FavoriteManager");
		JSONObject jsonObject = favoriteManager.getBrandForFavorite(uid,pageNum,num);
		return jsonObject;
	}

	/**
	 * Returns a new list with the chosen brands, or null when none are chosen, so callers must
	 * test for null rather than emptiness.
	 */
	public List<Brand> getDeleteBrand(){
		List<Brand> brands=null;
		if(chooseBrands!=null&&chooseBrands.size()>0){
			brands= new ArrayList<Brand>();
			for(Brand brand:chooseBrands){
				brands.add(brand);
			}
			return brands;
		}
		return brands;
	}
	
	/**
	 * Returns 2 when nothing is chosen, 1 when the deletion succeeds and 0 when it fails; the
	 * request runs on the calling thread.
	 */
	public int deleteFavBrand(){
		int result = 0;
		FavoriteManager favoriteManager = (FavoriteManager) Manager.get("FavoriteManager");
		StringBuffer paramid = null;
		if(chooseBrands!=null&&chooseBrands.size()>0){
			paramid = new StringBuffer();
			for(Brand brand:chooseBrands){
				// For favorite IDs 5 and 9 this builds "5,9,", and the trailing comma is cut
				// before sending.
				paramid.append(brand.getmFavID()+",");
			}
		}
		if(paramid == null || paramid.length() == 0){
			result = 2;
		}else{
			boolean isSuccess = favoriteManager.deleteFav(user.getmUserID(),paramid.substring(0,paramid.length()-1), "brand");
			if(isSuccess){
				// The adapter is not notified here; refreshView re-attaches it and shows the empty
				// state if no brand is left.
				brandList.removeAll(chooseBrands);
				chooseBrands.clear();
				result = 1;
			}else{
				// On failure the selection is dropped while the list stays as it was.
				chooseBrands.clear();
			}
		}
		return result;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume with a user shows the loading state and reloads page mCurrentPage. Brands
		// already in the list are kept because the merge skips duplicates.
		if (Utils.isNetworkAvailable(getActivity())) {
			if(user!=null){
				setBlakLayoutStatus(2);
				setResource();
			}
		} else {
			setBlakLayoutStatus(1);
			Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Requests page mCurrentPage for the current user, so user must be non-null.
	 */
	public void setResource(){
		String[] params = {user.getmUserID(),mCurrentPage+"",num+""};
		new getBrandsAsy().execute(params);
	}
	
	public void refreshView(){
		// Setting the adapter again makes the grid rebuild every cell from brandList.
		mGridView.setAdapter(brandsAdapter);
		if(brandList.size()==0){
			setBlakLayoutStatus(3);
		}
	}

	/**
	 * Only the selection list is cleared; marks already drawn stay until their cells are bound
	 * again.
	 */
	public void clearChoose(){
		chooseBrands.clear();
	}
	
	/**
	 * Grid adapter; initView stores a HolderView in each cell's tag and bindView reads it back
	 * through the shared holder field.
	 */
	public class BrandsAdapter extends EfficientAdapter<Brand> {

		public BrandsAdapter(Context context, List<Brand> datas) {
			super(context, datas);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.item_brand_layout;
		}

		@Override
		protected void initView(View view) {
			holder = new HolderView();
			holder.asyncImageView = (AsyncImageView) view
					.findViewById(R.id.showimage);
			holder.ChooseIco = (ImageView) view.findViewById(R.id.chooseIco);
			holder.hyaline = (ImageView) view.findViewById(R.id.hyaline);
			view.setTag(holder);
		}

		@Override
		protected void bindView(View view, Brand data, int position) {
			view.setLayoutParams(new AbsListView.LayoutParams(width,width));
			holder = (HolderView)view.getTag();
			if (data != null) {
				String imageUrl = data.getmBrandIco();
				if(imageUrl!=null){
					// Rewrites the 0080x0050 token in the icon URL to 0160x0100; a URL without the
					// token is used unchanged.
					imageUrl = imageUrl.replaceAll("0080x0050", "0160x0100");
					cn.cyretix.util.Logger.v("", "=====data.getmBrandIco()===imageUrl=="+imageUrl);
					holder.asyncImageView.setSource(imageUrl, R.drawable.saved_brand_loading, false);
				}
				// Selection marks are shown only in choose mode and only for selected brands.
				boolean chosen = favActivity.isChoose && chooseBrands.contains(data);
				holder.ChooseIco.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
				holder.hyaline.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
			}
		}

		/**
		 * Holder of the cell currently being set up or bound, shared by initView and bindView.
		 */
		HolderView holder;
	}
	
	class HolderView {
		AsyncImageView asyncImageView;
		ImageView ChooseIco;
		ImageView hyaline;
	}
}
