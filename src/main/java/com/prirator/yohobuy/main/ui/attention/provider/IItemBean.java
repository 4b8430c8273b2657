/*
 * List item that names the provider class rendering it and accepts a favorite flag.
 */
package com.prirator.yohobuy.main.ui.attention.provider;

public interface IItemBean {
    public Class<? extends IViewProvider> getViewProviderClass();
    
    public void setFav(String isFav);
}
