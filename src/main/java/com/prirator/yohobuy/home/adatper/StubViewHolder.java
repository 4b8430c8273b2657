/*
 * Wraps an item view for a RecyclerView row and binds nothing to it.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StubViewHolder extends RecyclerView.ViewHolder {
    public StubViewHolder(View itemView) {
        super(itemView);
    }
}
