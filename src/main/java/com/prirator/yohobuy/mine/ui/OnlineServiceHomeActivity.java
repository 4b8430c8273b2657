/*
 * Shows the online customer-service home screen, which has three tabs of help question categories
 * loaded from the server, a contact entry and a phone-dial row. init builds the shared display
 * options and starts a request whose listener fills the tab titles and the three question
 * containers through setData. A tab click stores the chosen index in mCurrentTabPosition, and
 * switchTab then recolours the titles and shows only the matching container. The contact entry
 * sends a logged-out user to login. For a logged-in user it asks the server which service type is
 * live and opens the matching screen, falling back to the contact screen when that request fails.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.ConfigManager;
import com.prirator.im.utils.IMUIHelper;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.mine.model.ServiceOnlineInfo;
import com.prirator.yohobuy.mine.model.ServiceOnlineInfo.ServiceOnlineType;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.OnlineServiceCategory;
import com.prirator.yohobuy.serverapi.model.OnlineServiceCategory.Question;
import com.prirator.yohobuy.widget.MineMenuItem;

import java.util.List;

import cn.cyretix.util.Logger;

/**
 * 在线客服
 * 
 */
public class OnlineServiceHomeActivity extends BaseActivity {

    /**
     * Log tag passed to every Logger.error call in this class.
     */
    private static final String TAG = "OnlineServiceActivity";

    /**
     * Dialled with a "tel:" prefix by the phone-row click handler.
     */
    private static final String PHONE_NUM = "4000000000";

    /**
     * Tab titles, which take their text from server categories 0, 1 and 2 in order;
     * modifySubTabTitleColor sets their colours.
     */
    TextView vTabOrderIssue;

    TextView vTabShopIssue;

    TextView vTabOtherIssue;

    /**
     * One row container per tab. setData appends question rows to them, and resetList keeps
     * exactly one of them visible.
     */
    private LinearLayout vQuestionListOrder;

    private LinearLayout vQuestionListShop;

    private LinearLayout vQuestionListOther;

    private MineMenuItem vContact;

    private RelativeLayout vPhoneLayout;

    /**
     * Built once in init and shared by both HTTP requests, so it must exist before either request
     * is built.
     */
    StateViewDisplayOptions mOptions;

    /**
     * Sub-question lists of categories 0, 1 and 2. They stay null until the category request
     * succeeds with at least three categories.
     */
    List<Question> mOrderQuestionList;

    List<Question> mShopQuestionList;

    List<Question> mOtherQuestionList;

    /**
     * Selected tab: 0 is orders, 1 is shop, and any other value is the third tab. It starts at 0
     * by the Java default, so tapping the first tab before any other does nothing.
     */
    int mCurrentTabPosition;

    /**
     * Maps the help categories by position onto the three tabs and their question containers.
     */
    private AHttpTaskListener<RrtMsg> getDefQuestionListListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public void onResultSuccess(RrtMsg rrtMsg) {
            OnlineServiceCategory model = (OnlineServiceCategory) rrtMsg;
            // With a null data list or fewer than three categories this block throws, and the
            // catch only logs. For example, with two categories the first two titles change,
            // get(2) throws, and no list is stored and no rows are built.
            try {
                vTabOrderIssue.setText(model.getData().get(0).getCategory_name());
                vTabShopIssue.setText(model.getData().get(1).getCategory_name());
                vTabOtherIssue.setText(model.getData().get(2).getCategory_name());
                mOrderQuestionList = model.getData().get(0).getSub();
                mShopQuestionList = model.getData().get(1).getSub();
                mOtherQuestionList = model.getData().get(2).getSub();
                // Rows are built only after all three lists have been read, so any failure above
                // leaves every container without new rows.
                setData(mOrderQuestionList, mShopQuestionList, mOtherQuestionList);
            } catch (Throwable e) {
                Logger.error(TAG, "get quesetion list error");
            }
        }

        // A failed category request leaves the screen unchanged.
        @Override
        public void onResultFail(RrtMsg rrtMsg) {
        }

        @Override
        public RrtMsg onInBackground(Object... arg0) {
            return ServerApiProvider.getMineService().getHelpCategory();
        }
    };

    /**
     * 获取当前客服状态回调监听
     */
    AHttpTaskListener<RrtMsg> getServiceOnlineListener = new AHttpTaskListener<RrtMsg>() {

        // Chooses the target screen by service type: the contact screen, in-app chat or a web
        // contact page. Any other type opens nothing.
        @Override
        public void onResultSuccess(RrtMsg rrtMsg) {
            ServiceOnlineInfo model = (ServiceOnlineInfo) rrtMsg;
            if (model.getData().getType() == ServiceOnlineType.TYPE_LIVE800) {
                Intent intent = new Intent(OnlineServiceHomeActivity.this, OnlineServiceContactActivity.class);
                startActivity(intent);
            } else if (model.getData().getType() == ServiceOnlineType.TYPE_APP) {
                // Opens chat with the logged-in user's id, nickname and avatar. Integer.parseInt
                // throws NumberFormatException if the stored uid is not a decimal integer.
                IMUIHelper.openChatActivity(OnlineServiceHomeActivity.this, "",
                        Integer.parseInt(ConfigManager.getUser().getUid()),
                        ConfigManager.getProfilesInfo().getData().getNickname(),
                        ConfigManager.getProfilesInfo().getData().getHead_ico());
            } else if (model.getData().getType() == ServiceOnlineType.TYPE_H5) {
                Intent intent = new Intent(OnlineServiceHomeActivity.this, H5ContactActivity.class);
                startActivity(intent);
            }
        }

        // An exception and a failed result both fall back to the contact screen, so the tap still
        // leads to a contact page when the status request does not succeed.
        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            Intent intent = new Intent(OnlineServiceHomeActivity.this, OnlineServiceContactActivity.class);
            startActivity(intent);
        }

        @Override
        public void onResultFail(RrtMsg rrtMsg) {
            Intent intent = new Intent(OnlineServiceHomeActivity.this, OnlineServiceContactActivity.class);
            startActivity(intent);
        }

        @Override
        public RrtMsg onInBackground(Object... arg0) {
            return ServerApiProvider.getMineService().getServiceOnline();
        }
    };

    public OnlineServiceHomeActivity() {
        super(2130968702);
    }

    /**
     * Starts the category request, whose result arrives in getDefQuestionListListener. It is
     * called only from init.
     */
    private void execute() {
        new HttpTaskRequest.Builder(this).setTaskListener(getDefQuestionListListener)
                .setDisplayOptions(mOptions)
                .build()
                .execute();
    }

    /**
     * Looks up every view that the listeners and callbacks use. Each cast requires the layout to
     * declare that id with the matching view type.
     */
    @Override
    protected void findViews() {
        vTabOrderIssue = (TextView) findView(R.id.title_order_issue);
        vTabShopIssue = (TextView) findView(R.id.title_shop_issue);
        vTabOtherIssue = (TextView) findView(R.id.title_other_issue);
        vQuestionListOrder = (LinearLayout) findView(R.id.question_list_order);
        vQuestionListShop = (LinearLayout) findView(R.id.question_list_shop);
        vQuestionListOther = (LinearLayout) findView(R.id.question_list_other);
        vContact = (MineMenuItem) findView(R.id.contact_service);
        vPhoneLayout = (RelativeLayout) findView(R.id.phone_layout);
    }

    @Override
    protected void init() {
        // Must run before execute, because the request builder reads mOptions.
        mOptions = new StateViewDisplayOptions.Builder().build();
        execute();
    }

    /**
     * Gives the selected tab one colour and the other two another colour; the arguments are colour
     * resource ids. Any position other than 0 or 1 highlights the third tab. If an exception is
     * thrown partway, it is logged and the colours set so far remain.
     */
    private void modifySubTabTitleColor(int currentPosition) {
        try {
            switch (currentPosition) {
                case 0:
                    vTabOrderIssue.setTextColor(getResources().getColor(2131689633));
                    vTabShopIssue.setTextColor(getResources().getColor(2131689562));
                    vTabOtherIssue.setTextColor(getResources().getColor(2131689562));
                    break;
                case 1:
                    vTabOrderIssue.setTextColor(getResources().getColor(2131689562));
                    vTabShopIssue.setTextColor(getResources().getColor(2131689633));
                    vTabOtherIssue.setTextColor(getResources().getColor(2131689562));
                    break;
                default:
                    vTabOrderIssue.setTextColor(getResources().getColor(2131689562));
                    vTabShopIssue.setTextColor(getResources().getColor(2131689562));
                    vTabOtherIssue.setTextColor(getResources().getColor(2131689633));
                    break;
            }
        } catch (Throwable e) {
            Logger.error(TAG, "modifySubTabTitleColor error");
        }
    }

    /**
     * Shows only the container for the given position. The other two are set to GONE, so they take
     * no layout space. Any position other than 0 or 1 shows the third container.
     */
    private void resetList(int position) {
        try {
            switch (position) {
                case 0:
                    vQuestionListOrder.setVisibility(View.VISIBLE);
                    vQuestionListShop.setVisibility(View.GONE);
                    vQuestionListOther.setVisibility(View.GONE);
                    break;
                case 1:
                    vQuestionListOrder.setVisibility(View.GONE);
                    vQuestionListShop.setVisibility(View.VISIBLE);
                    vQuestionListOther.setVisibility(View.GONE);
                    break;
                default:
                    vQuestionListOrder.setVisibility(View.GONE);
                    vQuestionListShop.setVisibility(View.GONE);
                    vQuestionListOther.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Throwable e) {
            Logger.error(TAG, "resetList error");
        }
    }

    /**
     * For each non-null list, appends one clickable row per question to that tab's container, with
     * a divider between rows but none after the last. For example, three questions give row, line,
     * row, line, row. Rows are appended to whatever the container already holds.
     */
    final void setData(List<Question> orderList, List<Question> shopList, List<Question> otherList) {
        try {
            int count;

            // One inflater is reused for every row in all three lists.
            LayoutInflater factory = (LayoutInflater) mContext
                    .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            if (orderList != null) {
                count = orderList.size();
                for (int i = 0; i < count; i++) {
                    // Inflated without a parent, so the LayoutParams given to addView set the
                    // row's width and height.
                    View convertView = factory.inflate(2130969431, null);
                    TextView vItemTitle = (TextView) convertView
                            .findViewById(R.id.item_online_service_question_title);
                    // Copied into final locals so that each click listener captures this
                    // question's own title and id.
                    final String category_name = orderList.get(i).getCategory_name();
                    final int id = orderList.get(i).getId();
                    vItemTitle.setText(category_name);
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the question list for this category, passing its title and id
                            // as extras.
                            Intent intent = new Intent(OnlineServiceHomeActivity.this,
                                    OnlineServiceQuestionListActivity.class);
                            intent.putExtra("question_title", category_name);
                            intent.putExtra("question_id", id);
                            startActivity(intent);
                        }
                    });
                    // Each row is full width, and its height comes from a dimension resource in
                    // pixels.
                    vQuestionListOrder.addView(convertView,
                            new LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                                    .getDimensionPixelSize(2131362058)));
                    // A divider is skipped after the last row; an empty list adds neither rows nor
                    // dividers.
                    if (i != count - 1) {
                        View mLine = new View(this);
                        mLine.setBackgroundResource(2131689698);
                        // The divider height of 1 is one raw pixel, because LayoutParams take
                        // pixels rather than dp.
                        mLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                        vQuestionListOrder.addView(mLine);
                    }
                }
            }
            // Same row building as above for the shop container. A null list leaves that container
            // as it was.
            if (shopList != null) {
                count = shopList.size();
                for (int i = 0; i < count; i++) {
                    View convertView = factory.inflate(2130969431, null);
                    TextView vItemTitle = (TextView) convertView
                            .findViewById(R.id.item_online_service_question_title);
                    final String category_name = shopList.get(i).getCategory_name();
                    final int id = shopList.get(i).getId();
                    vItemTitle.setText(category_name);
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OnlineServiceHomeActivity.this,
                                    OnlineServiceQuestionListActivity.class);
                            intent.putExtra("question_title", category_name);
                            intent.putExtra("question_id", id);
                            startActivity(intent);
                        }
                    });
                    vQuestionListShop.addView(convertView,
                            new LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                                    .getDimensionPixelSize(2131362058)));
                    if (i != count - 1) {
                        View mLine = new View(this);
                        mLine.setBackgroundResource(2131689698);
                        mLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                        vQuestionListShop.addView(mLine);
                    }
                }
            }
            // Same row building for the third container.
            if (otherList != null) {
                count = otherList.size();
                for (int i = 0; i < count; i++) {
                    View convertView = factory.inflate(2130969431, null);
                    TextView vItemTitle = (TextView) convertView
                            .findViewById(R.id.item_online_service_question_title);
                    final String category_name = otherList.get(i).getCategory_name();
                    final int id = otherList.get(i).getId();
                    vItemTitle.setText(category_name);
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OnlineServiceHomeActivity.this,
                                    OnlineServiceQuestionListActivity.class);
                            intent.putExtra("question_title", category_name);
                            intent.putExtra("question_id", id);
                            startActivity(intent);
                        }
                    });
                    vQuestionListOther.addView(convertView,
                            new LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                                    .getDimensionPixelSize(2131362058)));
                    if (i != count - 1) {
                        View mLine = new View(this);
                        mLine.setBackgroundResource(2131689698);
                        mLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                        vQuestionListOther.addView(mLine);
                    }
                }
            }
        } catch (Throwable e) {
            // An exception anywhere stops all remaining rows, including those for later tabs. Rows
            // already added stay in place.
            Logger.error(TAG, "setData error");
        }
    }

    @Override
    protected void setListeners() {
        vTabOrderIssue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the tab that is already selected is ignored, so it causes no redraw.
                if (mCurrentTabPosition != 0) {
                    mCurrentTabPosition = 0;
                    switchTab();
                }

            }
        });

        vTabShopIssue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentTabPosition != 1) {
                    mCurrentTabPosition = 1;
                    switchTab();
                }

            }
        });

        vTabOtherIssue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentTabPosition != 2) {
                    mCurrentTabPosition = 2;
                    switchTab();
                }
            }
        });
        vContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets the login screen instead, so the status request is sent
                // only when ConfigManager reports a login.
                if (!ConfigManager.isLogined()) {
                    Intent intent = new Intent(mContext, LoginAndRegisterActivity.class);
                    startActivity(intent);
                } else {
                    // Asks the server which service type is live; getServiceOnlineListener chooses
                    // the screen from the reply.
                    new HttpTaskRequest.Builder(OnlineServiceHomeActivity.this)
                            .setTaskListener(getServiceOnlineListener)
                            .setDisplayOptions(mOptions)
                            .build()
                            .execute();
                }
            }
        });
        // 客服电话
        vPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL opens the dialler with the number filled in and does not place
                    // the call itself, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + PHONE_NUM));
                    // Starts nothing when no installed app handles the dial intent; without this
                    // check startActivity would throw.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (Throwable e) {
                    Logger.error(TAG, "call phone error");
                }
            }
        });
    }

    /**
     * Applies mCurrentTabPosition to both the title colours and the visible container, so callers
     * must set the field first.
     */
    final void switchTab() {
        modifySubTabTitleColor(mCurrentTabPosition);
        resetList(mCurrentTabPosition);
    }

}
