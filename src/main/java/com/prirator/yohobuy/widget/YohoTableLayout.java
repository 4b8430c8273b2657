/*
 * Builds a table of centered black TextView cells from a two-dimensional string array, with all
 * columns stretched. Data comes from the array constructor or from setSource, and both go through
 * initView. initView clears the existing rows first, so each call replaces the whole table.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.prirator.R;

public class YohoTableLayout extends TableLayout {
    
    private Context mContext;
    
    public YohoTableLayout(Context context) {
        super(context);
        init(context, (String[][])null);
    }

    public YohoTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, (String[][])null);
    }
    
    public YohoTableLayout(Context context, String[][] data){
        super(context);
        init(context, data);
    }

    private void init(Context context, String[][] content) {
        mContext = context;
        setStretchAllColumns(true);
        // A null or empty array leaves the table with no rows.
        if(content == null || content.length == 0)
            return;
        initView(content);
    }
    
    private void initView(String[][] content){
        // Clearing first makes setSource replace the rows instead of appending below them.
        removeAllViews();
        int rowCount = content.length;
        // The first row sets the column count. Every row must have at least that many entries;
        // extra entries in longer rows are not shown.
        int columnCount = rowCount > 0 ? content[0].length : 0;
        for(int index = 0; index < rowCount; index++){
            TableRow newTableRow = new TableRow(mContext);
            for(int subIndex = 0; subIndex < columnCount; subIndex++){
                TextView contentView = new TextView(mContext);
                String contentStr = content[index][subIndex];
                // Null or empty entries are shown as "/" so the cell keeps a visible value.
                contentStr = contentStr == null || contentStr.length() <= 0 ? "/" : contentStr;
                contentView.setGravity(Gravity.CENTER_HORIZONTAL
                        |Gravity.CENTER_VERTICAL);
                contentView.setText(contentStr);
                contentView.setTextColor(Color.BLACK);
                contentView.setBackgroundResource(R.drawable.shapee);
                newTableRow.addView(contentView);
            }
            addView(newTableRow);
        }
    }
    
    public void setSource(String[][] data){
        // Null or empty data is ignored, so the table cannot be cleared through this method and
        // the previous rows stay.
        if(data == null || data.length == 0)
            return;
        initView(data);
    }
}
