/*
 * Shows a list of help topics and opens the chosen one in HelpInfoActivity. After a network check,
 * init starts HelpInfoTask, which fetches a Help object from MineManager off the main thread into
 * mHelp. onPostExecute then calls initData on the main thread. initData splits the Help map into
 * two lists filled in lockstep, titles in data and URLs in mListdata, so one list position indexes
 * both. The adapter shows the titles, and a tapped row sends the matching title and URL to the
 * detail screen.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Model.Help;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助列表
 *
 */
public class HelpActivity extends BaseActivity {

    /**
     * reference to mineManager
     */
    private MineManager mMineManager = null;

    /**
     * help
     */
    private Help mHelp = null;

    /**
     * adapter
     */
    private HelpAdapter mAdapter = null;

    /**
     * listview
     */
    private ListView mListHelp = null;

    /**
     * back button
     */
    private ImageButton mBack = null;

    /**
     * title content string
     */
    private String titleData = "";
    private String urlData = "";

    /**
     * list
     */
    private List<String> data = null;
    /**
     * Value added to mListdata for each entry. It is the map value, or the key when the value is
     * null, or the previous entry's value when both are null.
     */
    private String datas = "";
    /**
     * URLs at the same positions as the titles in data.
     */
    private List<String> mListdata = null;

    /***
     * create view with layout
     */
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the base onCreate runs, so the layout's views already
        // exist by then.
        super.setContentView(R.layout.activity_mine_help);

        super.onCreate(savedInstanceState);
    }

    /**
     * find view
     */
    @Override
    protected void findViews() {
        mListHelp = (ListView) findViewById(R.id.listhelp);
        mBack = (ImageButton) findViewById(R.id.backbtn);

        // Created with no data; initData supplies the titles through setDataSource once the help
        // info has loaded.
        mAdapter = new HelpAdapter(this, null);
    }

    /***
     * initial
     */
    @Override
    protected void init() {
        if (mMineManager == null)
            mMineManager = (MineManager) Manager.get("MineManager");

        mMineManager.setContext(getApplicationContext());

        // Without a network only the no-network dialog is shown and no fetch starts, so the list
        // stays empty.
        if (!yohoIsNetworkAvailable()) {
            yohoNoNetDialogShow();
        } else {
            new HelpInfoTask().execute();
        }
    }

    /**
     * set click listeners: back closes the screen, a list item opens its help page
     */
    @Override
    protected void setListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {

            /**
             * if button is clicked, close this screen
             */
            @Override
            public void onClick(View v) {
                HelpActivity.this.finish();
            }
        });

        mListHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!yohoIsNetworkAvailable()) {
                    yohoNoNetDialogShow();
                } else {
                    Bundle bundle = new Bundle();
                    // The adapter is attached only in initData, after both lists are filled, so
                    // any tappable position is valid in both data and mListdata. These keys must
                    // match the ones HelpInfoActivity reads.
                    bundle.putString("helpTitle", data.get(position));
                    bundle.putString("helpUrl", mListdata.get(position));
                    Intent intent = new Intent(HelpActivity.this, HelpInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * init data
     */
    private void initData() {
        data = new ArrayList<String>();
        mListdata = new ArrayList<String>();
        // Keys are titles and values are URLs. HashMap iteration order is unspecified, so the row
        // order does not follow insertion order.
        HashMap<String, String> helpMap = mHelp.getmContents();
        for (Map.Entry<String, String> entry : helpMap.entrySet()) {

            if (entry != null) {
                // A null key leaves titleData holding the previous entry's title. A null value
                // leaves datas holding the key.
                if (entry.getKey() != null) {
                    titleData = entry.getKey().toString();
                    datas = entry.getKey().toString();
                }
                if (entry.getValue() != null) {
                    urlData = entry.getValue().toString();
                    datas = entry.getValue().toString();
                }
                data.add(titleData);
                mListdata.add(datas);
            }
        }

        // The adapter is attached here rather than in findViews, so the list has no rows and
        // cannot be tapped before both lists exist.
        mListHelp.setAdapter(mAdapter);
        mAdapter.setDataSource(data);

    }

    /***
     * adapter
     */
    private class HelpAdapter extends EfficientAdapter<String> {

        public HelpAdapter(Context context, List<String> data) {
            super(context, data);
        }

        /***
         * initial item layout
         */
        @Override
        protected int getItemLayout() {
            return R.layout.activity_mine_helpinfo;
        }

        /***
         * initial view
         */
        protected void initView(View v) {
            // One holder per inflated row view, kept in its tag so that bindView finds the
            // TextView without another lookup.
            ViewHolder holder = new ViewHolder();

            holder.vTitle = (TextView) v.findViewById(R.id.help_info);

            v.setTag(holder);
        }

        @Override
        public int getCurrentPosition() {
            return super.getCurrentPosition();
        }

        @Override
        protected void bindView(View v, String data, int pos) {
            ViewHolder holder = (ViewHolder) v.getTag();

            String helpResult = data;
            // A null title leaves the row's text unchanged.
            if (helpResult != null) {
                holder.vTitle.setText(helpResult);
            }
        }
    }

    /***
     * view holder class
     */
    private class ViewHolder {
        TextView vTitle;
    }

    /**
     * async task help info
     */
    private class HelpInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * in background,get help info from service
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread. mHelp is read only in onPostExecute, which runs on the main
            // thread after this returns.
            mHelp = mMineManager.getHelpInfo();
            if (mHelp == null) {
            }

            return null;
        }

        /**
         * fill the list with the result
         */
        @Override
        protected void onPostExecute(Void result) {
            // A failed fetch that returns null leaves the screen with no adapter and no rows.
            if (mHelp != null) {
                initData();
            }
        }

    }
}
