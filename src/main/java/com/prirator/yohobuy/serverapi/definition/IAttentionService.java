/*
 * Declares one call mapping an int index to an AttentionList.
 */
package com.prirator.yohobuy.serverapi.definition;

import com.prirator.yohobuy.main.model.AttentionList;

public interface IAttentionService {

    public AttentionList getAttentionList(int index);
}
