/*
 * Feeds a ViewPager from two parallel lists: addFragment appends a fragment and its title at the
 * same index, getItem and getCount read the fragment list, and getPageTitle reads the matching
 * title. Fragments must be added before the pager asks for the count.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;

import com.prirator.yohobuy.newproduct.ui.NewListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 上新列表-viewpager-Adapter
 */
public class NewListPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<CharSequence> titles = new ArrayList<CharSequence>();
	private Context context;

	public NewListPagerAdapter(FragmentManager fm,Context context) {
		super(fm);
		this.context = context;
	}

	/**
	 * 获取fragment
	 */
	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	/**
	 * 获取fragment总数
	 */
	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * 添加fragment
	 * 
	 * @param fragment
	 * @param sort_name 分类title
	 */
	public void addFragment(NewListFragment fragment,CharSequence sort_name,String sortid) {
		//适配listId
		fragment.setTabKey(sortid);		
		// Both lists grow together, so index i names fragment i; adding to only one would misalign
		// the titles.
		this.fragments.add(fragment);
		this.titles.add(sort_name);
	}
	
	/**
	 * 获取title
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// Pads the title with two trailing spaces; a null title becomes "null  " through string
		// concatenation.
		SpannableString ss = new SpannableString(String.valueOf(titles.get(position) + "  "));
		return ss;
	}
	
}
