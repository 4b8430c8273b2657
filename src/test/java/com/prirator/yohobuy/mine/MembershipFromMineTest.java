/*
 * Opens the membership page from the signed-in mine tab's level icon, then checks that its
 * privileges tab shows the Silver level's entries. The privilege title opens the members' list,
 * and the view-all entry opens the full privileges screen. Both are started from the membership
 * screen, and each next call takes what that screen started, so the taps must run in this order.
 */
package com.prirator.yohobuy.mine;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.tapInSight;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.mine.ui.NewMemberShipLevelActivity;
import com.prirator.yohobuy.mine.ui.VipDetailActivity;
import com.prirator.yohobuy.sale.ui.VipDetailListActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The mine tab's level icon opens the membership page with the privileges of the account's level;
 * a privilege (its title above its description) opens the members' list with the goods at the
 * level's price, and the entry under the privileges opens all of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class MembershipFromMineTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void levelPrivilegesShow() throws Exception {
        Activity main = openMineTab();
        // The nickname shows once the profile reply is in, so the level icon is tapped only after
        // that.
        waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        tapInSight(main.findViewById(R.id.mine_vip_level_icon));
        Activity membership = next(main);
        assertEquals(NewMemberShipLevelActivity.class, membership.getClass());
        Launcher.tap(membership.getWindow().getDecorView(), membership.getString(R.string.mine_row_privilege));
        waitForText(membership, "Birthday coupon for Silver");

        // waitForText matches any shown text that contains the words, so the exact check below
        // confirms that the first match in tree order is the bare title, not a description that
        // also holds them.
        TextView privilege = waitForText(membership, "Birthday coupon");
        assertEquals("Birthday coupon", privilege.getText().toString());
        Launcher.tap(privilege);
        Activity members = next(membership);
        assertEquals(VipDetailListActivity.class, members.getClass());
        waitForText(members, "Pine Logo Tee");

        // The membership screen stays up under the members' list, so its view-all entry can be
        // tapped without going back.
        Launcher.tap(membership.getWindow().getDecorView(), membership.getString(R.string.click_toview_all));
        Activity all = next(membership);
        assertEquals(VipDetailActivity.class, all.getClass());
        assertEquals("Free shipping", waitForText(all, "Free shipping").getText().toString());
    }
}
