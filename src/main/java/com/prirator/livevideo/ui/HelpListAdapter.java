/*
 * Turns the help text entries of a HelpInfo into list rows of one text view each. The constructor
 * copies every entry once into a private list of HelpItem holders, so getCount and getView read
 * that copy and do not see later changes to the HelpInfo.
 */
package com.prirator.livevideo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.livevideo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.HelpInfo;

/**
 * 弹框帮助文字列表适配器<br>
 *
 */
public class HelpListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HelpItem> items;

    private HelpInfo helpData;

    public HelpListAdapter(Context context, HelpInfo helpData) {
        this.helpData = helpData;
        inflater = LayoutInflater.from(context);
        loadItems();
    }

    private void loadItems() {
        items = new ArrayList<HelpItem>();
        if (items.size() > 0)
            items.clear();
        // The size is read through helpData on each pass, and getString(i) takes entry i as text,
        // so an empty help array leaves the list empty.
        for (int i = 0; i < helpData.getHelp_txt().size(); i++) {
            HelpItem item = new HelpItem();
            item.setText(helpData.getHelp_txt().getString(i));
            items.add(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which stays stable because the list is fixed after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.live_ticket_dialog_item, null);
        TextView item = (TextView) view.findViewById(R.id.live_dialog_item);

        item.setText(items.get(position).getText());
        return view;
    }

    class HelpItem {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
