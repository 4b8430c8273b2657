/*
 * Supplies a fixed array of fragments to a view pager, one page per array entry, and also keeps
 * the channel tab list it is given. The page count comes from the fragments array alone.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.prirator.yohobuy.publicmodel.StrollChannelResponse;

import java.util.List;

public class TabPagerAdapter3 extends FragmentPagerAdapter {

	private final Context context;
	private Fragment[] fragments;
	private List<StrollChannelResponse.StrollChannel> tabs;

	public TabPagerAdapter3(FragmentManager fm, Context context,
			Fragment[] fragments, List<StrollChannelResponse.StrollChannel> tabs) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		this.tabs = tabs;
	}
	
	@Override
	public Fragment getItem(int pos) {
		return fragments[pos];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		return super.instantiateItem(container, position);
	}

	
	
}
