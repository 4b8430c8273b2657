/*
 * Pull-to-refresh header that plays a frame animation while a refresh runs. The constructor
 * inflates the layout into this view and picks the animation drawable and padding from
 * AppConfig.FlagConfig.flagValue and the user's channel; the image then starts hidden. The refresh
 * frame calls the PtrUIHandler methods. Refresh prepare shows the image and starts the animation,
 * refresh complete hides it and stops it, and reset hides it again.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.R;
import com.prirator.app.community.util.UserSession;

public class LoadingHeader extends FrameLayout implements PtrUIHandler{
    private ImageView headerImage;
    private AnimationDrawable frameAnimation;

    public LoadingHeader(Context context) {
        super(context);
        initView();
    }

    /**
     * 准备显示，初始化
     *
     */
    private void initView() {
        headerImage = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.activity_person_center_header, this).findViewById(R.id.ptr_classic_header_rotate_view);
        setBgNyChannel(headerImage);
        // Must run after setBgNyChannel so it takes the drawable that was just set. The cast fails
        // unless that resource is an animation list.
        frameAnimation = (AnimationDrawable) headerImage.getBackground();
        resetHeader();
    }

    private void setBgNyChannel(ImageView headerImage) {
        // A flag value of 1 pads the top and bottom and picks frames by channel. Any other value
        // pads only the top and always uses the same frames.
        if (AppConfig.FlagConfig.flagValue == 1) {
            setPadding(0, getResources().getDimensionPixelSize(R.dimen.community_postlist_item_leftright), 0, getResources().getDimensionPixelSize(R.dimen.community_postlist_item_leftright));
            if(UserSession.getType() == UserSession.ChannelType.WOMAN){
                headerImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_girlimgframes);
            }else if(UserSession.getType() == UserSession.ChannelType.KID){
                headerImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_kidsimgframes);
            }else if(UserSession.getType() == UserSession.ChannelType.LIFE_STYLE){
                headerImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_lifestyleimgframes);
            }else if(UserSession.getType() == UserSession.ChannelType.MAN){
                // MAN and any other channel, null included, both use the boy frames.
                headerImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_boyimgframes);
            }else {
                headerImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_boyimgframes);
            }
        } else {
            setPadding(0, getResources().getDimensionPixelSize(R.dimen.community_postlist_item_leftright), 0, 0);
            headerImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_nowframes);
        }
    }

    /**
     * 重置Header
     */
    private void resetHeader() {
        hideHeader();
    }

    private void hideHeader() {
        // INVISIBLE, not GONE, so the header keeps its size while hidden.
        headerImage.setVisibility(INVISIBLE);
    }



    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetHeader();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        headerImage.setVisibility(VISIBLE);
        // 开始刷新
        frameAnimation.start();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Hides the image and stops the frames started in onUIRefreshPrepare.
        hideHeader();
        frameAnimation.stop();
    }
}
