package cn.cyretix.basetask.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;

import com.prirator.R;
import com.prirator.yohobuy.start.Launcher;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The loading view shows the animation of the channel the home screen set on the pull-to-refresh views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingViewTest {

    @After
    public void backToDefaultChannel() {
        PullToRefreshBase.setGender(PullToRefreshBase.Gender.boy);
    }

    @Test
    public void loadingAnimationFollowsTheChannelSetByTheHomeScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As HomeFragment does for the girls' channel (AppConfig.getPullToRefreshModeByFragment).
        PullToRefreshBase.setGender(PullToRefreshBase.ChannelStyle.girl);

        LoadingView view = new LoadingView(activity);
        activity.setContentView(view);
        Launcher.idle(java.time.Duration.ofMillis(100));

        ImageView image = (ImageView) view.findViewById(R.id.loadingView_imageView_progress);
        assertNotNull(Launcher.viewTree(view), Launcher.onScreen(image));
        assertEquals(R.drawable.loading_anim_gril, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
