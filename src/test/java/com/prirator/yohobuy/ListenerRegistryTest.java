package com.prirator.yohobuy;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A notice posted through ListenerRegistry (an order cancelled: "mine.info.num") reaches the
 * observers registered with NotificationObserver, and only those of that key.
 */
public class ListenerRegistryTest {

    @After
    public void tearDown() {
        NotificationObserver.getInstance().removeAll();
    }

    @Test
    public void noticeReachesObserverOfItsKeyOnly() {
        final List<String> mineNotices = new ArrayList<String>();
        final List<String> loginNotices = new ArrayList<String>();
        NotificationObserver.getInstance().addObserver(NotificationConstant.MINE_INFO_NUM, new IUIObserver() {
            @Override
            public void update(String observerID, Object observerData) {
                mineNotices.add(observerID);
            }
        });
        NotificationObserver.getInstance().addObserver(NotificationConstant.USER_LOGINED, new IUIObserver() {
            @Override
            public void update(String observerID, Object observerData) {
                loginNotices.add(observerID);
            }
        });

        ListenerRegistry.getInstance().notifyListeners("mine.info.num");

        assertEquals(1, mineNotices.size());
        assertEquals(0, loginNotices.size());

        ListenerRegistry.getInstance().clear();
        ListenerRegistry.getInstance().dispatch("userLogined");
        assertEquals(0, loginNotices.size());
    }
}
