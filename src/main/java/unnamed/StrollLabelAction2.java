/*
 * Shows a single-choice dialog of labels and reports the tapped label to the hosting
 * StrollLabelActivity. prepare copies the inherited type and parses the labels from params, and
 * execute opens the dialog. The adapter preselects the row whose position equals a stored
 * AppConfig value, and on a tap it writes the new position back. Type "1" is tied to
 * AppConfig.pageSize and "2" to AppConfig.networkType. Any other type shows the list with nothing
 * preselected and stores nothing.
 */
package unnamed;

import cn.cyretix.util.Logger;

import com.prirator.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StrollLabelAction2 extends BaseAction2 {
    /**
     * Starts empty, so the dialog shows no rows if prepare never ran or parsing failed.
     */
    private List<String>  labels = new ArrayList<String>();
    private String  type2;

    public StrollLabelAction2(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        type2 = type;
        try {
            // the list arrives as a JSON array string, e.g. ["a","b"]
            String listString = params.optString("list");
            // Drops the first and last characters, removes every double quote, then splits on
            // commas: ["a","b"] becomes "a","b", then a,b, then [a, b]. A string shorter than two
            // characters makes substring throw, and the catch leaves labels unchanged.
            listString=listString.substring(1,listString.length()-1);
            listString=listString.replaceAll("\"","");
            labels = Arrays.asList(listString.split(","));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void execute(boolean flag) {
        showLabelDialog();
    }

    public AlertDialog showLabelDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setWindowAnimations(R.style.profile_dialog_bottom_anim);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window gets the content view. Only then is the width
        // widened to the screen width held by the application class.
        dialog.show();
        window.setContentView(R.layout.dialog_stroll_label);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(p);
        ListView lv_list = (ListView) window.findViewById(R.id.lv_list);
        LabelAdapter adapter = new LabelAdapter(dialog);
        lv_list.setAdapter(adapter);
        return dialog;
    }

    /**
     * Accepts null so the click handler needs no check.
     */
    private static void dismissDialog(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    class LabelAdapter extends BaseAdapter {
        /**
         * Holds the last tapped position; it is -1 until the first tap.
         */
        public int index = -1;
        AlertDialog dialog;

        public LabelAdapter(AlertDialog dialog) {
            this.dialog = dialog;
            Logger.log("devone", "index" + index);
        }
        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {
            // A new row is inflated on every call and arg1 is not reused, so each row's checked
            // state comes only from the AppConfig comparison below.
            View view = LayoutInflater.from(context).inflate(R.layout.item_stroll_label, null);
            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            final RadioButton rb_label = (RadioButton) view.findViewById(R.id.rb_label);
            tv_label.setText(labels.get(position));
            if ("1".equals(type2)) {
                int pageSize = AppConfig.pageSize;
                // The stored value is read as a row position: with pageSize 2, the third row
                // starts checked.
                if (position == pageSize) {
                    rb_label.setChecked(true);
                }
            } else if ("2".equals(type2)) {
                int networkType = AppConfig.networkType;
                if (position == networkType) {
                    rb_label.setChecked(true);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // position is final and captured per row, so each listener reports its own
                    // row.
                    index = position;
                    ((StrollLabelActivity) context).passSelectValue(type2, labels.get(index));
                    if (index == position) {
                        rb_label.setChecked(true);
                    } else {
                        rb_label.setChecked(false);
                    }
                    // Saving the position back means the next dialog of the same type preselects
                    // this row.
                    if ("1".equals(type2)) {
                        AppConfig.pageSize = index;
                    }
                    if ("2".equals(type2)) {
                        AppConfig.networkType = index;
                    }
                    dismissDialog(dialog);
                    LabelAdapter.this.notifyDataSetChanged();
                }
            });
            return view;
        }

    }
}
