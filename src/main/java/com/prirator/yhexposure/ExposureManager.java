/*
 * Tracks views that implement IExposureView and queues each view's exposure info once, when the
 * view is at least half visible in both width and height. A background thread started by
 * startExposed drains that queue every exposeInterval seconds and sends it to Tracker as one
 * batch. All three queues are static and shared, and scans and removals lock on lstExposureView.
 * Every public method does nothing while exposeInterval is 0 or less, so it must be set positive
 * before views are added or the thread is started.
 */
package com.prirator.yhexposure;

import android.graphics.Rect;
import android.view.View;

import cn.prirator.analytics.trackers.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ExposureManager {

    /**
     * 多长时间上传一组曝光数据（秒）
     */
    public static int exposeInterval = 0;

    /**
     * 需要上传的信息
     */
    private static ConcurrentLinkedQueue<Object[]> lstExposure = new ConcurrentLinkedQueue<>();
    /**
     * 控件的集合
     */
    private static ConcurrentLinkedQueue<View> lstExposureView = new ConcurrentLinkedQueue<>();
    /**
     * 已上传过的控件集合
     */
    private static ConcurrentLinkedQueue<View> lstExposedView = new ConcurrentLinkedQueue<>();


    /**
     * 添加view到曝光列表,继而进行曝光判断
     * @param view
     */
    public static void addView(View view) {
		// Duplicates are allowed, but a second copy of a view is skipped during the scan because
		// the view is already in lstExposedView.
		if (exposeInterval > 0) {
			lstExposureView.add(view);
			exposeView();
		}
    }

    /**
     * 清空所有曝光数据
     */
    private static void clear() {
        lstExposure.clear();
        lstExposureView.clear();
        lstExposedView.clear();
    }

    /**
     * 开始对曝光进行扫描
     */
    public static void exposeView() {
		if (exposeInterval > 0) {
			synchronized (lstExposureView) { //加锁防止报错
				for (View view : lstExposureView) {
					// Views with null info are not marked as exposed, so they are checked again on
					// later scans.
					if (view instanceof IExposureView &&
							!isCover(view) &&
							!lstExposedView.contains(view) &&
							((IExposureView) view).getExposureInfo() != null) {
						lstExposedView.add(view);
						lstExposure.add(((IExposureView) view).getExposureInfo());
					}
				}
				//移出所有已曝光且被覆盖的控件
				removeAllExposedConveredView();
			}
		}
    }

    /**
     * 判断控件是否已被覆盖
     *
     * @param view 需要判断的控件
     * @return true为覆盖，false为未覆盖
     */
    private static boolean isCover(View view) {
        if (view != null) {
            Rect rect = new Rect();
            // This returns false when no part of the view is on screen, and the rect is then not
            // used.
            boolean visible = view.getGlobalVisibleRect(rect);
            // Integer halves apply: at a measured width of 201, a visible width of 99 counts as
            // covered and 100 does not.
            if (!visible
                    || rect.width() < view.getMeasuredWidth()/2
                    || rect.height() < view.getMeasuredHeight()/2
                    || !visible) {
                return true;
            }
            return false;
        }
        // A null view counts as covered.
        return true;
    }

    /**
     * 清除当前已经不在界面上的View
     */
    public static void removeAllExposedConveredView() {
		if (exposeInterval > 0) {
			synchronized (lstExposureView) {
				if (lstExposedView.size() > 0) {
					List<View> viewsToRemove = new ArrayList<>();
					for (View view : lstExposedView) {
						// A covered view is dropped from both lists. It is reported again only if
						// addView is called for it again.
						if (isCover(view) && lstExposedView.contains(view)) {
							viewsToRemove.add(view);
						}
					}
					if (viewsToRemove.size() > 0) {
						lstExposureView.removeAll(viewsToRemove);
						lstExposedView.removeAll(viewsToRemove);
						viewsToRemove.clear();
					}
				}
			}
		}
    }

    /**
     * 将指定控件从曝光列表中移出，例如商品列表删除指定商品
     * @param view 要删除的控件
     */
    public static void removeExposedView(View view) {
		if (exposeInterval > 0) {
			synchronized (lstExposureView) {
				lstExposureView.remove(view);
				lstExposedView.remove(view);
			}
		}
    }

    /**
     * 独立线程按照定时时间上传数据
     */
    public static void startExposed() {
		if (exposeInterval > 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							// The interval is read again on each cycle, so a change takes effect
							// at the next sleep.
							Thread.sleep(exposeInterval * 1000);
							ConcurrentLinkedQueue<Object[]> lstTemp = new ConcurrentLinkedQueue<>();
							Object[] item;
							// Items are moved out one at a time, so an item added during the drain
							// ends up in this batch or in the next one.
							while ((item = lstExposure.poll()) != null) {
								lstTemp.add(item);
							}
							// Cycles with no new exposures send nothing.
							if (lstTemp != null && lstTemp.size() != 0) {
								Tracker.onEventsOnly(Tracker.CONTEXT, "YB_SHOW_EVENT", lstTemp);
							}
						} catch (InterruptedException e) {
						}
						// Only the exposure data taken for this cycle is removed; tracked views
						// are kept across cycles.
					}
				}
			}).start();
		}
    }

}
