/*
 * Lists the areas of one picker level and marks in red the area whose id equals selectedId. The
 * owner supplies position, listener and data through the setters, and showAddresses or
 * setSelectedId may run before the view exists: refresh notifies the adapter only after
 * onCreateView has made it, and the adapter reads the current list whenever the list view draws. A
 * tap records the tapped id, redraws the list and reports this page's position and the area to the
 * listener.
 */
package com.prirator.yohobuy.addressmanager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.addressmanager.model.AddressInfoNew;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListDataResponse;

/**
 * One level (province, city, district or street) of the area picker of AddressEditDialog: the
 * areas under the chosen parent, the one with the selected id marked. Tapping an area tells the
 * listener with this page's position.
 */
public class AddressDetailFragment extends Fragment {

    public interface OnAddressSelectedListener {
        void onAddressSelected(int level, AddressInfoNew selectedAddress);
    }

    /**
     * The level of this page, passed back unchanged to onAddressSelected so the owner knows which
     * level was picked.
     */
    private int position;
    private String selectedId;
    private OnAddressSelectedListener selectListener;
    /**
     * showAddresses replaces this list object rather than filling it. A list got earlier from
     * getAddresses therefore does not see the new data.
     */
    private List<AddressInfoNew> addresses = new ArrayList<>();
    private ListView listView;
    private AreaAdapter adapter;

    public static AddressDetailFragment newInstance() {
        return new AddressDetailFragment();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectListener(OnAddressSelectedListener listener) {
        this.selectListener = listener;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        refresh();
    }

    public List<AddressInfoNew> getAddresses() {
        return addresses;
    }

    /**
     * Shows the areas of the response; null (or a response without data) empties the page.
     */
    public void showAddresses(ListDataResponse response) {
        // Building a new list first means a null response leaves the page empty instead of showing
        // the previous level's areas.
        addresses = new ArrayList<>();
        if (response != null && response.getData() != null) {
            addresses.addAll(response.getData());
        }
        refresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_detail, container, false);
        listView = (ListView) view.findViewById(R.id.address_detail_list);
        adapter = new AreaAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // pos indexes addresses directly, because the adapter maps list positions one to
                // one onto this list.
                AddressInfoNew address = addresses.get(pos);
                // The selection is updated and redrawn before the listener runs, so the red mark
                // is already set when the owner reacts.
                selectedId = address.getId();
                refresh();
                if (selectListener != null) {
                    selectListener.onAddressSelected(position, address);
                }
            }
        });
        return view;
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class AreaAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        AreaAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int pos) {
            return addresses.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // A recycled row is rebound completely, colour included, so a red mark from an earlier
            // area does not stay on a reused row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_address_detail, parent, false);
            }
            TextView caption = (TextView) convertView.findViewById(R.id.address_detail_caption);
            AddressInfoNew address = addresses.get(pos);
            caption.setText(address.getCaption());
            // A null selectedId marks nothing. Ids compare as exact text, so "12" and "012" do not
            // match.
            boolean selected = selectedId != null && selectedId.equals(address.getId());
            caption.setTextColor(selected ? Color.RED : Color.BLACK);
            return convertView;
        }
    }
}
