package com.prirator.im.ui.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the IM screens that host a fragment; the subclass sets its own content view.
 */
public abstract class TTBaseFragmentActivity extends FragmentActivity {
}
