/*
 * Contract for one restricted-channel tab. It sets the icon and label style by selection, shows or
 * hides an indicator image, and toggles a target fragment's visibility.
 */
package com.prirator.yohobuy.restrictedchannel.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.TextView;

public interface HotRestrictedChannel {

	void modify(ImageView icon, TextView txt, boolean isSelected);
	
	void showIndicator(ImageView img, boolean show);
	
	void showRestrictedChannel(FragmentManager mFragmentManager,Fragment target, boolean show);
}
