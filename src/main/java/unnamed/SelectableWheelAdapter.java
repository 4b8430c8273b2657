/*
 * Integer range wheel adapter that draws one row in black and the rest in the base colour, at size
 * 20 and not bold.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SelectableWheelAdapter extends IntRangeAdapter{

    int selectedValue;
    int position;
    public SelectableWheelAdapter(Context context, int minValue, int maxValue,int selectedValue,String postfix) {
        super(context, minValue, maxValue, postfix);
        this.selectedValue = selectedValue;
        setTextSize(20);
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
        // Notifies observers so the wheel redraws with the new highlight.
        notifyObservers();
    }

    @Override
    protected void styleTextView(TextView tv) {
        super.styleTextView(tv);
        if (position == selectedValue){
            tv.setTextColor(Color.BLACK);
        }
        tv.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // Stores the index so that styleTextView, which the base getView calls only for rows built
        // in code, can compare it with selectedValue.
        position = index;
        return super.getView(index, convertView, parent);
    }
}
