/*
 * Widget that inflates the loading-item layout into itself and looks up its title text and
 * progress bar. Every constructor runs the same init().
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirator.R;

public class LoadingView extends ABaseHomeWidgetView {
    private TextView mLoadText;
    private ProgressBar mPGBar;
    private ImageView imgView;
    public LoadingView(Context context) {
        super(context);
        init(context);
    }
    public LoadingView(Context context , AttributeSet attr) {
        super(context , attr);
        init(context);
    }
    public LoadingView(Context context , AttributeSet attr , int defStyle) {
        super(context , attr , defStyle);
        init(context);
    }
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_loading_view , this);
        mLoadText = (TextView)findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mPGBar = (ProgressBar)findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
    }
}
