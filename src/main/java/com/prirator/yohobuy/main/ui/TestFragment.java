/*
 * Declares no members, so it behaves exactly as BaseFragment.
 */
package com.prirator.yohobuy.main.ui;

import com.prirator.yohobuy.base.BaseFragment;

public class TestFragment extends BaseFragment {

}
