/*
 * Callback interface with one method for a fragment being attached and one for it being detached.
 */
package com.prirator.yohobuy.shareorder.ui;

public interface FragmentLifecycleListener {
  void onFragmentAttached(AbstractFragment fragment);

  void onFragmentDetached(AbstractFragment fragment);
}
