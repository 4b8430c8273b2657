/*
 * Overlay over a product list item that offers "find similar" and "dislike" actions. A click on
 * either button, the extra button or the backdrop hides it. The similar button opens
 * SimilarProductActivity for the current product and reports an event. The dislike button requests
 * a replacement product in the background and reports a dislike event. The listener then receives
 * the first returned product, or null on any failure. Product data and the rec code must be set
 * before a click, because the intent, request and events all read them.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.product.ui.SimilarProductActivity;
import com.prirator.yohobuy.publicmodel.Product;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.NotLikeResult;

public class FindSimilarView extends RelativeLayout implements View.OnClickListener {
    private TextView similarButton, dislikeButton, extraButton;
    /**
     * Static, so every instance shares one animation. Each show call replaces its listener, and
     * the listener then works on the most recently shown view.
     */
    static Animation fadeAnimation;
    private Context context;
    String productSkn;
    String productId;
    /**
     * Default rec code, sent as POS_ID and as the fromFlag extra until setRec_code replaces it.
     */
    String recCode = "100001";
    /**
     * 1-based position reported as MAIN_INDEX, 0 until setProductInfo runs.
     */
    private int mainIndex = 0;

    SimilarListener clickListener;

    public FindSimilarView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FindSimilarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FindSimilarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void setProductInfo(String skn, String id, int pos) {
        productSkn = skn;
        productId = id;
        // Stores the list position as 1-based: position 0 is reported as 1.
        mainIndex = pos + 1;
    }

    /**
     * As setProductInfo, for the lists that give no position: mainIndex keeps its value.
     */
    public void setInfo(String skn, String id) {
        productSkn = skn;
        productId = id;
    }

    public void setRec_code(String rec_code) {
        recCode = rec_code;
    }

    public void hideIfVisible() {
        // Hides only the dislike button; the overlay itself stays visible.
        if (dislikeButton.getVisibility() == View.VISIBLE) {
            dislikeButton.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        View.inflate(this.getContext(), R.layout.find_similar_view, this);

        // The lists' item layouts give this view itself the id similar_view (ProductViewHolder
        // finds it so), so the button of that id is looked up under the inflated content.
        similarButton = (TextView) getChildAt(0).findViewById(R.id.similar_view);
        dislikeButton = (TextView) findViewById(R.id.dislike_view);
        extraButton = (TextView) findViewById(R.id.extra_view);

        similarButton.setOnClickListener(this);
        dislikeButton.setOnClickListener(this);
        dislikeButton.setVisibility(View.VISIBLE);
        extraButton.setOnClickListener(this);

        // A tap on the backdrop, outside the buttons, hides the overlay and reports a dismiss.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FindSimilarView.this.setVisibility(View.GONE);
                if (clickListener != null) {
                    clickListener.onDismiss();
                }
            }
        });

        // Each new instance reloads the shared animation. Fill-after is off, so the view returns
        // to its untransformed state once the fade ends.
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.product_detail_fade_out);
        fadeAnimation.setFillAfter(false);
    }

    public void show() {
        // Shows the dimmed background during the fade; the end callback below swaps it for a
        // transparent one.
        setBackgroundResource(R.drawable.solid_blacktran10_bg);
        this.setVisibility(View.VISIBLE);
        this.startAnimation(fadeAnimation);

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the drawable first and then setting a transparent colour leaves no
                // background image behind.
                setBackgroundResource(0);
                setBackgroundColor(getResources().getColor(R.color.transparent));
                clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void hide() {
        this.setVisibility(View.GONE);
        this.clearAnimation();
    }

    /** Shows the overlay as show does. */
    public void showView() {
        show();
    }

    /** Hides the overlay as hide does. */
    public void dismissView() {
        hide();
    }

    public void setClickListener(SimilarListener l) {
        this.clickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Hides the overlay first for every clicked id, including the extra button.
        hide();

        switch (v.getId()) {
            case R.id.similar_view:
                openSimilarProducts();
                // Reports the main product's SKN, its 1-based index and the rec code, along with
                // the user type from ContentCodeStore.
                EventTracker.reportEventWithParams(context, "YB_SIMILAR_GDS_C", new Object[]{"AB_TYPE", ContentCodeStore.getInstance(context).getUserType(), "MAIN_PRD", productSkn, "MAIN_INDEX", mainIndex, "POS_ID", recCode });
                break;
            case R.id.dislike_view:
                // Only starts the request; the outcome arrives later through the callback below.
                loadSimilarProduct();
                reportDislike();
                break;
            case R.id.extra_view:
                // The extra button only hides the overlay.
                break;
        }
    }

    private void reportDislike() {
        EventTracker.reportEventWithParams(context, "YB_SIMILAR_DISLIKE_C", new Object[]{"AB_TYPE", ContentCodeStore.getInstance(context).getUserType(), "PRD_SKN", productSkn, "POS_ID", recCode});
    }

    private void openSimilarProducts() {
        // The listener hears onDismiss before the similar-products page is started.
        if (clickListener != null) {
            clickListener.onDismiss();
        }
        Intent intent = new Intent(context, SimilarProductActivity.class);
        intent.putExtra("ProductSKN", productSkn);
        intent.putExtra("ProductID", productId);
        // The rec code goes along as fromFlag so the opened page knows where the request came
        // from.
        intent.putExtra("fromFlag", recCode);
        context.startActivity(intent);
    }

    private void loadSimilarProduct() {
        AbstractTaskCallback callback = new AbstractTaskCallback() {

            @Override
            public void onResultSuccess(Object result) {
                showFirstProduct((ApiResult) result);
            }

            @Override
            public void onResultNoData(Object result) {
                handleNoData((ApiResult) result);
            }

            @Override
            public void onResultFail(Object result) {
                handleFailure((ApiResult) result);
            }

            @Override
            public void onInvalidNetWork() {
                // Network and exception failures both hand null to the listener and show the same
                // network error toast.
                if (clickListener != null)
                    clickListener.onSimilarLoaded(null);
                Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultExcepiton() {
                if (clickListener != null)
                    clickListener.onSimilarLoaded(null);
                Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public Object onInBackground(Object... params) {
                return fetchSimilarProduct(params);
            }

            public ApiResult fetchSimilarProduct(Object... params) {
                // Requests a replacement with the SKN and rec code held when the background step
                // runs.
                return ApiServiceFactory.getSearchApi().notLikeProduct(productSkn, recCode);
            }

            public void showFirstProduct(ApiResult result) {
                NotLikeResult data = (NotLikeResult) result;
                NotLikeResult.Data itemData = data.getData();
                // Only the first product of the returned list is used; an empty list is handed on
                // as null.
                if (itemData.getProduct_list().size() != 0) {
                    Product product = itemData.getProduct_list().get(0);
                    if (clickListener != null)
                        clickListener.onSimilarLoaded(product);
                } else if (clickListener != null) {
                    clickListener.onSimilarLoaded(null);
                }
            }

            public void handleFailure(ApiResult result) {
                if (clickListener != null)
                    clickListener.onSimilarLoaded(null);
            }

            public void handleNoData(ApiResult result) {
                if (clickListener != null)
                    clickListener.onSimilarLoaded(null);
            }
        };
        // Builds the task with this context and callback and starts it; results come back through
        // the methods above.
        new HttpStateTask.Builder(context).setListener(callback).build().start();
    }

    public interface SimilarListener {
        /**
         * onDismiss follows a backdrop tap or comes just before the similar page opens;
         * onSimilarLoaded follows a dislike, with a product or null.
         */
        public void onDismiss();
        public void onSimilarLoaded(Product product);
    }

    /**
     * Listener in the form the list adapters use: findSimilarClick when the similar-products page
     * opens, notLikeClick with the replacement product (or null) after a dislike. addToCart belongs
     * to the extra button, which reports nothing yet.
     */
    public interface ViewOnClickListener {
        void addToCart();

        void findSimilarClick();

        void notLikeClick(Product newProduct);
    }

    public void setClickListener(final ViewOnClickListener l) {
        // A null listener clears the stored one. Because onDismiss is mapped to findSimilarClick,
        // a backdrop tap also calls findSimilarClick.
        setClickListener(l == null ? null : new SimilarListener() {
            @Override
            public void onDismiss() {
                l.findSimilarClick();
            }

            @Override
            public void onSimilarLoaded(Product product) {
                l.notLikeClick(product);
            }
        });
    }
}
