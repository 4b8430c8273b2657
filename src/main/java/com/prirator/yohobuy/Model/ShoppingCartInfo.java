/*
 * Serializable holder for a total item count, a total cost, a key string and an error message,
 * read and written through plain accessors.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

public class ShoppingCartInfo implements Serializable{


    private static final long serialVersionUID = 7571998850429861646L;
    
    /**
     * Count and cost start at 0 and the key at null; mErrorMessage has no initializer, so it is
     * also null until set.
     */
    private int mToTalNum = 0;
    private float mToTalCost = 0;
    private String mShoppingKey = null;
    private String mErrorMessage;

    public int getmToTalNum() {
        return mToTalNum;
    }
    public void setmToTalNum(int mToTalNum) {
        this.mToTalNum = mToTalNum;
    }
    public float getmToTalCost() {
        return mToTalCost;
    }
    public void setmToTalCost(float mToTalCost) {
        this.mToTalCost = mToTalCost;
    }
    public String getmShoppingKey() {
        return mShoppingKey;
    }
    public void setmShoppingKey(String mShoppingKey) {
        this.mShoppingKey = mShoppingKey;
    }
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
	public String getmErrorMessage() {
		return mErrorMessage;
	}
	public void setmErrorMessage(String mErrorMessage) {
		this.mErrorMessage = mErrorMessage;
	}

    
}
