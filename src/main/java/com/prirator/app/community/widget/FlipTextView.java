/*
 * A TextSwitcher that rotates through the titles of a list of link items, sliding each new one in
 * from the bottom, and opens the link of the visible title when its container is clicked. bind
 * stores the container and listener, shows or hides the container by the open flag, parses the
 * interval, and then calls setItems. setItems copies the items, shows the first one and, when
 * there is more than one, starts a SCROLL loop on WeakHandler. Each SCROLL message schedules the
 * next one, shows items[currentIndex] and advances the index with wrap-around, so currentIndex
 * always points one past the visible title.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.prirator.app.community.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionRouter;
import unnamed.CommunityHomeResponse;
import unnamed.CommunityHomeResponse.LinkItem;
import unnamed.CommunityHomeResponse.TextNoticeList;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;

public class FlipTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * The message code of the self-rescheduling rotation loop.
     */
    private static final int SCROLL = 11;

    /**
     * The default of 3000 ms is replaced by the time in seconds from bind or setInterval_time.
     */
    private long intervalMillis = 3000;
    /**
     * The index of the next title to show, not of the one on screen. The click listener steps back
     * by one.
     */
    private int currentIndex;
    private View container;
    private ItemClickListener clickListener;
    private List<CommunityHomeResponse.LinkItem> items = new ArrayList<CommunityHomeResponse.LinkItem>();
    /**
     * Set by bind from the open flag. When it is false, setItems does nothing.
     */
    private boolean isOpen;


    public FlipTextView(Context context) {
        this(context, null);
    }

    public FlipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFactory(this);
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_in_fast);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_out_fast);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        // The view is inflated with no parent, so its layout params are set explicitly here.
        TextView t = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.flip_item_text_view, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        t.setLayoutParams(params);
        return t;
    }

    /**
     * The handler reaches the view only through a weak reference, so queued SCROLL messages
     * reference the view only weakly.
     */
    Handler handler = new WeakHandler(this);

    private static class WeakHandler extends Handler {
        private final WeakReference<FlipTextView> viewRef;

        public WeakHandler(FlipTextView view) {
            viewRef = new WeakReference<FlipTextView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            FlipTextView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case SCROLL:
                        if (view.items.size() > 0) {
                            // The next message is queued before the text changes, so the loop
                            // continues for as long as items is non-empty.
                            view.handler.sendEmptyMessageDelayed(SCROLL, view.intervalMillis);
                            view.setText(view.items.get(view.currentIndex).getTitle());
                        }
                        // Wrap-around example: with 3 items, after index 2 is shown the index
                        // becomes 3, which is greater than 2, so it resets to 0.
                        view.currentIndex++;
                        if (view.currentIndex > view.items.size() - 1) {
                            view.currentIndex = 0;
                        }
                        break;
                }
            }
        }
    }


    private void jumpPage(int index) {
        try {
            // 统计事件
            EventTracker.reportEvent(getContext(),"YB_COMMUNITY_NOTICE_C");
            // Errors from event reporting or from routing the URL are caught and only logged.
            // Items made by bindText carry an empty URL.
            ActionRouter.getInstance().handleActionWithFlag(getContext(), items.get(index).getUrl(), true);
        } catch (Throwable e) {
            Logger.d("FlipTextView", "jumpPage error");
        }
    }

    /**
     * Takes whole seconds. Empty, non-numeric, zero or negative input keeps the current interval;
     * "5" gives 5000 ms.
     */
    public void setInterval_time(String time) {
        if(!TextUtils.isEmpty(time)) {
            int tmp = 0;
            try {
                tmp = Integer.parseInt(time);
            } catch (Throwable e) {
            }
            if(tmp > 0) {
               this.intervalMillis = tmp * 1000;
            }
        }
    }


    /**
     * 绑定数据
     *
     * @param notice        数据
     * @param container     背景容器
     */
    public void bindNotice(TextNoticeList notice, View container) {
        bind(notice, null, container);
    }


    public void bindText(String text, View container) {
        // Wraps a single string as an open notice with a 3-second interval. With only one item, no
        // rotation starts, and a click routes an empty URL.
        TextNoticeList notice = new TextNoticeList();
        LinkItem linkItem = new LinkItem();
        List<LinkItem> list = new ArrayList<LinkItem>();

        notice.setTime("3");
        linkItem.setTitle(text);
        linkItem.setUrl("");
        list.add(linkItem);

        notice.setList(list);
        notice.setOpen("Y");

        bind(notice, null, container);
    }

    /**
     * 绑定数据
     *
     * @param notice        数据
     * @param clickListener 点击跳转监听(可为空)
     * @param container     背景容器
     */
    public void bind(TextNoticeList notice, ItemClickListener clickListener, View container) {
        // Both are replaced before the null check, so a null notice still swaps the container and
        // listener but leaves the visibility and the items untouched.
        this.container = container;
        this.clickListener = clickListener;
        if (notice == null)
            return;
        // 是否开启 [Y:开启]
        isOpen = (TextUtils.equals(notice.getOpen(), "Y")) ? true : false;
        // The container must be non-null, because setViewVisible dereferences it.
        setViewVisible(this.container, isOpen);
        // The interval must be set before setItems, which uses it to schedule the first SCROLL
        // message.
        setIntervalTime(notice.getTime());
        setItems(notice.getList());
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setIntervalTime(String time) {
        try {
            // The value is in seconds. Non-numeric text keeps the previous interval, and there is
            // no lower bound, so "0" gives back-to-back messages.
            final long interval = Long.parseLong(time); // 显示间隔时间(单位：秒)
            intervalMillis = interval * 1000;
        } catch (Throwable e) {
        }
    }



    /**
     * 设置数据
     */
    private void setItems(List<LinkItem> items) {
        // Null, empty or closed input returns early, so earlier items and any running loop stay as
        // they were.
        if (items == null || items.size() < 1 || !isOpen) return;
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        currentIndex = 0;
        // setCurrentText shows the first title without running the slide animation.
        setCurrentText(this.items.get(currentIndex).getTitle());
        if (this.items.size() > 1) {
            // The index moves to 1, so the first SCROLL shows the second item. removeMessages
            // keeps a rebind from starting a second loop.
            currentIndex++;
            handler.removeMessages(SCROLL);
            handler.sendEmptyMessageDelayed(SCROLL, intervalMillis);
        }

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Because currentIndex is one ahead, 0 means the last item is on screen. For
                    // example, with 3 items, index 0 maps to item 2 and index 2 maps to item 1;
                    // with a single item, the index stays 0 and maps to item 0.
                    if (currentIndex == 0) {
                        if (clickListener != null) clickListener.onItemClick(FlipTextView.this.items.size() - 1);
                        jumpPage(FlipTextView.this.items.size() - 1);
                    } else {
                        if (clickListener != null) clickListener.onItemClick(currentIndex - 1);
                        jumpPage(currentIndex - 1);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }


    public interface ItemClickListener {
        void onItemClick(int index);
    }

}
