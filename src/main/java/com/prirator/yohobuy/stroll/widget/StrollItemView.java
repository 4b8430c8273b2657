/*
 * Renders one article card and handles its actions: initData binds an AdItem to the image, title,
 * intro, time, views, author, category icon, praise and favorite widgets. Praise state merges the
 * server flag with a local preferences file that maps article id to praise count, and an entry
 * there overrides the server flag. Clicks on the card open the article and send a tracking event;
 * the label and icon open the category list; praise and favorite run HttpTaskRequest calls whose
 * success callbacks update both the widgets and the AdItem fields. initData must run before any
 * click, and setIndex, setTrackerParam and setFromPage supply the tracking and request values.
 */
package com.prirator.yohobuy.stroll.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.publicmodel.StrollGetPraiseNum;
import com.prirator.yohobuy.publicmodel.ArticleTab;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.stroll.ui.StrollCollectActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.YohoBuyConst;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohobuyImageView;
import cn.cyretix.basetask.widget.LoadingDialog;

public class StrollItemView extends LinearLayout implements View.OnClickListener {
    private ArticleTab.AdItem data;
    private YohobuyImageView img;
    private TextView label;
    private ImageView recommend;
    private TextView name;
    private TextView content;
    private TextView time;
    private TextView visitor;
    private ImageView praise;
    private ImageView share;
    private ImageView favorite;
    private TextView praiseNum;
    private int WindowWidth;
    private int imgHeight;
    /**
     * Sent as the last argument of every praise and favorite request; setFromPage replaces it.
     */
    private String fromPage = "aFP_Stroll";
    /**
     * Created lazily by showLoadingDialog and reused; the favorite callbacks dismiss it.
     */
    public LoadingDialog mProgressDialog;
    /**
     * Preferences file "PraiseState" keyed by article id; the stored value is the praise count,
     * and an entry's presence marks the article as praised.
     */
    private SharedPrefUtil state;
    private static final String PRAISE_STATE = "PraiseState";
    /**
     * Sent as F_INDEX in the card click event.
     */
    private int pos;

    private Context mContext;
    private YohobuyImageView authorImg;
    private TextView authorName;
    private View authorView;
    /**
     * mType and mName are sent as CAT_NUM and CAT_NAM in the card click event.
     */
    private String mType;
    private String mName;

    public StrollItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public StrollItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Created here because initData reads this cache on every bind.
        state = new SharedPrefUtil(mContext, PRAISE_STATE);
        WindowWidth = YohoBuyApplicationLike.SCREEN_W;
        // With this view as root, inflate returns this view, so the listener covers the whole
        // card; child views with their own listeners take their clicks instead.
        inflate(getContext(), R.layout.item_stroll, this)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts the praise flag in the app-wide map before the jump, so the opened
                        // page can read it.
                        YohoBuyApplicationLike.mHashMap.put("praiseStatus", data.getIsPraise());
                        ActionIntentUtil.getInstance().jumpToTarget(mContext, data.getUrl());
                        Tracker.onEvent(mContext, "YB_STROLL_FLR_C", new Object[]{
                                "F_ID", data.getId(),
                                "F_NAME", data.getTitle(),
                                "F_URL", data.getUrl(),
                                "F_INDEX", pos,
                                "I_INDEX", 1,
                                "CAT_NUM", mType,
                                "CAT_NAM", mName
                        });
                    }
                });
        img = (YohobuyImageView) findViewById(R.id.stroll_item__img);
        label = (TextView) findViewById(R.id.stroll_item_label);
        recommend = (ImageView) findViewById(R.id.stroll_item_recommend);
        name = (TextView) findViewById(R.id.stroll_item_name);
        content = (TextView) findViewById(R.id.stroll_item_content);
        time = (TextView) findViewById(R.id.stroll_item_time);
        visitor = (TextView) findViewById(R.id.stroll_item_visitor);
        praise = (ImageView) findViewById(R.id.strollitem_img_praise);
        share = (ImageView) findViewById(R.id.strollitem_img_share);
        praiseNum = (TextView) findViewById(R.id.strollitem_txt_praiseb);
        favorite = (ImageView) findViewById(R.id.strollitem_img_fav);
        authorImg = (YohobuyImageView) findViewById(R.id.stroll_author_avatar);
        authorImg.roundAsCircle();
        authorImg.setPlaceHolderImage(R.drawable.mine_default_head);
        authorImg.setFailureImage((R.drawable.mine_default_head));
        authorName = (TextView) findViewById(R.id.stroll_author_name);
        authorView = findViewById(R.id.stroll_author_view);
        setListener();
    }

    private void setListener() {
        praise.setOnClickListener(this);
        share.setOnClickListener(this);
        favorite.setOnClickListener(this);
        authorView.setOnClickListener(this);
        label.setOnClickListener(this);
        recommend.setOnClickListener(this);
    }

    public void initData(ArticleTab.AdItem data) {
        this.data = data;
        String picType = data.getConver_image_type();
        // Cover type "1" makes the image square; any other value, including null, gives 3/5 of the
        // width, e.g. 1080 wide gives 648 high.
        if (picType!=null && picType.equals("1")) {
            imgHeight = WindowWidth;
        } else {
            imgHeight = WindowWidth * 3 / 5;
        }
        // "-1" is the default returned when the id has no cached entry.
        String praiseCnt = state.getString(data.getId(), "-1");
        // A cached entry wins over the server flag: the card shows as praised with the cached
        // count even if the server says otherwise.
        if (!praiseCnt.equals("-1")) {
            data.setPraise(true);
            praise.setImageResource(R.drawable.good1);
            praiseNum.setText(praiseCnt);
            praiseNum.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            // The server marked it praised, so its count is cached and later binds take the branch
            // above.
            if (!TextUtils.isEmpty(data.getIsPraise()) && "Y".equals(data.getIsPraise())) {
                data.setPraise(true);
                praise.setImageResource(R.drawable.good1);
                praiseNum.setTextColor(mContext.getResources().getColor(R.color.black));
                state.putString(data.getId(), data.getPraise_num());
            } else {
                data.setPraise(false);
                praise.setImageResource(R.drawable.good2);
                praiseNum.setTextColor(mContext.getResources().getColor(R.color.tab_normal));
            }
            // Both server-driven branches show the server's praise count.
            praiseNum.setText("" + data.getPraise_num());
        }
        img.setLayoutParams(new RelativeLayout.LayoutParams(WindowWidth, imgHeight));
        img.requestImageURI(ImageUrlUtil.getImageUrl(data.getSrc(), WindowWidth, imgHeight, "1"));
        label.setText(data.getCategory_name());
        // A null author makes this throw; the author block is then hidden. It is shown again when
        // the article has an author.
        try {
            authorImg.requestImageURI(ImageUrlUtil.getImageUrl(data.getAuthor().getAvatar(), 45, 45));
            authorName.setText(data.getAuthor().getName());
            authorView.setVisibility(VISIBLE);
        } catch (Exception e) {
            authorView.setVisibility(GONE);
        }
        // Made visible on every bind; showPics then decides which icon, if any, it carries.
        recommend.setVisibility(View.VISIBLE);
        // trim throws if the title or intro is null.
        name.setText(data.getTitle().trim());
        content.setText(data.getIntro().trim());
        time.setText(data.getPublish_time());
        // Only an inited item has usable favor and view values; otherwise the card shows 0 views
        // and the unfavored icon. Any flag other than "N" shows the pressed icon.
        if (data.isInited()) {
            if (data.getIsFavor().equals("N")) {
                favorite.setImageResource(R.drawable.product_fav_normal);
            } else {
                favorite.setImageResource(R.drawable.product_fav_press);
            }
            visitor.setText("" + data.getViews_num());
        } else {
            visitor.setText("0");
            favorite.setImageResource(R.drawable.product_fav_normal);
        }
        showPics();
    }

    /**
     * Chooses the category icon. Category "0" and unknown ids clear the drawable; a null id throws.
     */
    private void showPics() {
        String type_id = data.getCategory_id();
        // Cleared first so a reused view never keeps the previous article's icon when the new id
        // matches no branch.
        recommend.setImageDrawable(null);
        boolean show = !type_id.equals("0");
        if (show) {
            if (type_id.equals("1")) {
                recommend.setImageResource(R.drawable.huati_icon);
            } else if (type_id.equals("2")) {
                recommend.setImageResource(R.drawable.dapei_icon);
            } else if (type_id.equals("3")) {
                recommend.setImageResource(R.drawable.fashion);
            } else if (type_id.equals("4")) {
                recommend.setImageResource(R.drawable.chaopin_icon);
            } else if (type_id.equals("5")) {
                recommend.setImageResource(R.drawable.icon_zt);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Label and category icon share one case and open the category list with its id and name.
        switch (view.getId()) {
            case R.id.stroll_item_label:
            case R.id.stroll_item_recommend:
                Intent intent = new Intent(mContext, StrollCollectActivity.class);
                intent.putExtra("stroll_type", data.getCategory_id());
                intent.putExtra("stroll_name", data.getCategory_name());
                mContext.startActivity(intent);
                break;
            case R.id.strollitem_img_praise:
                addPraise();
                break;
            case R.id.strollitem_img_fav:
                doFav();
                break;
            //分享
            case R.id.strollitem_img_share:
                // Opens the share URL, records "gl" as the share origin in the app-wide map and
                // sends a share event.
                ActionIntentUtil.getInstance().jumpToTarget(mContext, data.getShare().getUrl());
                YohoBuyApplicationLike.mHashMap.put(YohoBuyConst.ShareFromType.WHERE_FROM, "gl");
                Tracker.onEvent(mContext, "YB_SHARE_H5", new Object[]{
                        "ART_URL", data.getUrl(),
                        "FROM", "gl"
                });
                break;
            case R.id.stroll_author_view:
                try {
                    // Adds "type" = "11" to the author's action URL before jumping; a null author
                    // or bad URL is caught and only logged.
                    String url = ActionIntentUtil.getInstance().addActionJsonKey(data.getAuthor().getUrl(), "type", "11");
                    ActionIntentUtil.getInstance().jumpToTarget(mContext, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Sends the event before the login check, so it is logged even for users who are sent to log
     * in. A flag of "N" adds a favorite; any other value cancels one. No loading dialog is shown
     * here, so the callbacks' dismissLoading calls do nothing.
     */
    private void doFav() {
        Tracker.onEvent(mContext, "YB_STROLL_FAV", new Object[]{
                "ART_URL", data.getUrl()
        });
        if (!ConfigManager.isLogined()) {
            CustomToast.makeText(mContext, R.string.login_first, Toast.LENGTH_SHORT).show();
            mContext.startActivity(new Intent(mContext, LoginAndRegisterActivity.class));
        } else {
            if (data.getIsFavor().equals("N")) { // 加入收藏
                addFav(data, favorite);
            } else { // 取消收藏
                cancelFav(data, favorite);
            }
        }
    }

    /**
     * Asks for confirmation first; only the yes button shows the loading dialog and runs the same
     * add-or-cancel choice as doFav, while no just closes it.
     */
    private void showFavDialog(String msg) {
        new AlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.stroll_remind))
                .setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingDialog(R.string.loading_normal_tips);
                        if (data.getIsFavor().equals("N")) { // 加入收藏
                            addFav(data, favorite);
                        } else { // 取消收藏
                            cancelFav(data, favorite);
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.no), null).show();
    }

    /**
     * Toggles praise from the isPraise field: a praised item calls cancelFavorite, otherwise
     * doFavorite. Both replies are cast to StrollGetPraiseNum, whose getData is the new count. On
     * success the count, color, icon, both praise fields and the cache entry are updated together
     * so a rebind shows the same state. On failure only a toast with the server message appears
     * and nothing local changes.
     */
    private void addPraise() {
        if (data.isPraise()) {
            new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
                @Override
                public RrtMsg onInBackground(Object... params) {
                    return ServerApiProvider.getStrollService().cancelFavorite("" + data.getId(), fromPage);
                }

                @Override
                public void onResultSuccess(RrtMsg t) {
                    StrollGetPraiseNum strollGetPraiseNum = (StrollGetPraiseNum) t;
                    praiseNum.setText("" + strollGetPraiseNum.getData());
                    praiseNum.setTextColor(mContext.getResources().getColor(R.color.tab_normal));
                    data.setPraise(false);
                    data.setIsPraise("N");
                    data.setPraise_num("" + strollGetPraiseNum.getData());
                    praise.setImageResource(R.drawable.good2);
                    // Removing the entry lets the next initData fall back to the server flag.
                    state.remove(data.getId());
                }

                @Override
                public void onResultFail(RrtMsg t) {
                    CustomToast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }).build().execute();
        } else {
            new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
                @Override
                public RrtMsg onInBackground(Object... params) {
                    return ServerApiProvider.getStrollService().doFavorite("" + data.getId(), fromPage);
                }

                @Override
                public void onResultSuccess(RrtMsg t) {
                    StrollGetPraiseNum strollGetPraiseNum = (StrollGetPraiseNum) t;
                    praiseNum.setText("" + strollGetPraiseNum.getData());
                    praiseNum.setTextColor(mContext.getResources().getColor(R.color.black));
                    data.setPraise(true);
                    data.setIsPraise("Y");
                    data.setPraise_num("" + strollGetPraiseNum.getData());
                    praise.setImageResource(R.drawable.good1);
                    // Caches the returned count so later binds show the card as praised even
                    // before the server flag reflects it.
                    state.putString(data.getId(), strollGetPraiseNum.getData() + "");
                }

                @Override
                public void onResultFail(RrtMsg t) {
                    CustomToast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }).build().execute();
        }
    }

    /**
     * Works on the passed item and icon; on success sets the flag to "Y" and the pressed icon.
     * Every outcome, including an exception, dismisses the loading dialog.
     */
    private void addFav(final ArticleTab.AdItem data, final ImageView fav) {
        new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getStrollService().addFavorite("" + data.getId(), fromPage);
            }

            @Override
            public void onResultSuccess(RrtMsg t) {
                dismissLoading();
                CustomToast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                data.setIsFavor("Y");
                fav.setImageResource(R.drawable.product_fav_press);
            }

            @Override
            public void onResultFail(RrtMsg t) {
                dismissLoading();
                CustomToast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                dismissLoading();
            }
        }).build().execute();
    }

    /**
     * Needs a logged-in user, since the request carries ConfigManager.getUser().getUid(); doFav
     * checks login before reaching here. On success sets the flag to "N" and the normal icon.
     */
    private void cancelFav(final ArticleTab.AdItem data,
                           final ImageView fav) {
        new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getStrollService().cancelFav(ConfigManager.getUser().getUid(), "" + data.getId(), fromPage);
            }

            @Override
            public void onResultSuccess(RrtMsg t) {
                CustomToast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                data.setIsFavor("N");
                fav.setImageResource(R.drawable.product_fav_normal);
                dismissLoading();
            }

            @Override
            public void onResultFail(RrtMsg t) {
                CustomToast.makeText(mContext, t.getMessage(), Toast.LENGTH_LONG).show();
                dismissLoading();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                dismissLoading();
            }
        }).build().execute();
    }

    /**
     * Does nothing without a context; otherwise builds the dialog once, keeps it cancelable and
     * shows it only if it is not already showing.
     */
    private void showLoadingDialog(int content_id) {
        if (mContext != null) {
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(mContext);
            }
            mProgressDialog.setCancelable(true);
            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is not showing, so callbacks can call it
     * whatever path led to the request.
     */
    private void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Position of this card, sent as F_INDEX when the card is clicked.
     */
    public void setIndex(int i) {
        pos = i;
    }

    public void setTrackerParam(String mType, String mName) {
        this.mType = mType;
        this.mName = mName;
    }

    /**
     * The category id strings that showPics compares against: "0" shows no icon and "1" to "5"
     * each select an icon.
     */
    public class Category {
        public static final String Latest = "0";
        public static final String Topic = "1";
        public static final String Match = "2";
        public static final String Trend = "3";
        public static final String Fashions = "4";
        public static final String Tips = "5";
    }
}
