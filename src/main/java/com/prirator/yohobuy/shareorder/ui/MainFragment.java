/*
 * Declares callbacks for moving forward or back between fragments.
 */
package com.prirator.yohobuy.shareorder.ui;

public interface MainFragment {
    void next(AbstractFragment fragment);
    
    void previous(AbstractFragment fragment);
}
