/*
 * Drives the Already tab's look and fragment visibility. modify picks the _p or _n already
 * drawable and a grey_background or dark_gray label color by selection. showRestrictedChannel
 * shows or hides the fragment in one committed transaction per call.
 */
package com.prirator.yohobuy.restrictedchannel.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;

import cn.cyretix.util.Logger;

public class AlreadyRestrictedChannelImpl implements AlreadyRestrictedChannel {

	private static final String TAG = "AlreadyRestrictedChannelImpl";

	@Override
	public void modify(ImageView icon, TextView txt, boolean isSelected) {
		// Any failure, such as a null icon or label, is swallowed without logging, which can leave
		// the icon changed but the color not.
		try {
			if (isSelected) {
				icon.setImageResource(R.drawable.restricted_main_tab_already_p);
				txt.setTextColor(YohoBuyApplicationLike.getContext()
						.getResources()
						.getColor(R.color.grey_background));
			} else {
				icon.setImageResource(R.drawable.restricted_main_tab_already_n);
				txt.setTextColor(YohoBuyApplicationLike.getContext()
						.getResources()
						.getColor(R.color.dark_gray));
			}
		} catch (Throwable e) {
		}

	}

	@Override
	public void showIndicator(ImageView img, boolean show) {
		if (null != img) {
			// A null image is ignored. GONE also frees the indicator's layout space.
			img.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void showRestrictedChannel(FragmentManager mFragmentManager,
			Fragment target, boolean show) {
		try {
			FragmentTransaction fragmentTransaction = mFragmentManager
					.beginTransaction();
			if (show) {
				fragmentTransaction.show(target);
			} else {
				fragmentTransaction.hide(target);
			}
			// commit schedules the change rather than running it at once. Errors such as a null
			// manager are caught and logged under TAG without the exception.
			fragmentTransaction.commit();
		} catch (Throwable e) {
			Logger.log(TAG, "showRestrictedChannel error");
		}

	}

}
