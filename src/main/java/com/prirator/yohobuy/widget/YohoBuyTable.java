/*
 * Lays out a list of strings as a two-column table of text cells, filling each row left to right.
 * Each call appends new rows after any rows already present, and a null or empty list adds
 * nothing.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.prirator.R;

import java.util.List;

public class YohoBuyTable extends TableLayout{

	private Context mContext = null;
	private final int TABLE_COL_NUM = 2;
	
	public YohoBuyTable(Context context) {
		this(context,null);
	}
	
	public YohoBuyTable(Context context , AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	/** 设置数据源，并行列排列为textview视图 */
	public void setSource(List<String> sourceList)
	{
		if (sourceList == null || sourceList.size() == 0)
			return;

		final int iSize = sourceList.size();
		// Rounds up: 5 strings give (5-1)/2+1 = 3 rows, and the last row has one filled cell and
		// one empty one.
		final int iAllRow = (iSize - 1) / TABLE_COL_NUM + 1;// 计算一共要用几行
		for (int iRow = 0; iRow < iAllRow; iRow++)
		{
			this.setStretchAllColumns(true);// 自动延伸各单元格以填满TableLayout
			TableRow tableRow = new TableRow(mContext);
			for (int iCol = 0; iCol < TABLE_COL_NUM; iCol++)
			{
				final TextView tv = new TextView(mContext);
				int nIndex = iRow * TABLE_COL_NUM + iCol;
				// 最后一行可能会够不能填满，所以要进行此判断
				if (nIndex < iSize)
				{
					tv.setText(sourceList.get(nIndex));
				}
				// Empty trailing cells get the same background and text style, so the last row
				// keeps the grid's look.
				tv.setBackgroundResource(R.drawable.shapee);
				tv.setTextSize(15f);
				tv.setTextColor(getResources().getColor(R.color.product_table));
				tableRow.addView(tv);// 添加到表格中
			}
			TableLayout.LayoutParams linearParams = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			this.addView(tableRow, linearParams);// 添加至TableLayout
		}
	}
}
