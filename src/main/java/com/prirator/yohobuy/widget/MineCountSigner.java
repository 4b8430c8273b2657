/*
 * A compound view holding a title label and a count label, each able to show a drawable above its
 * text. The constructors chain to the three-argument one, which inflates the layout first and then
 * reads the XML attributes. That order means the child views exist when initAttrs applies the
 * title drawable, count drawable, title text and count visibility through the public setters. A
 * later call to setCount makes the count label visible and sets its text.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;

/**
 * 数量标记
 * 
 */
public class MineCountSigner extends LinearLayout {
    private TextView titleView, countView;
    private Drawable titleBg = null, countBg = null;
    private String title = null, count = null;
    private boolean countVisible = false;

    public MineCountSigner(Context context) {
        this(context, null);
    }

    public MineCountSigner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineCountSigner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // initViews must run first, because initAttrs ends by calling setters that use titleView
        // and countView.
        initViews();
        initAttrs(context, attrs, defStyle);
    }

    /**
     * 初始化属性
     * 
     * @param context
     *  上下文环境
     * @param attrs
     * @param defStyle
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        // With no attributes every value keeps its field default: null drawables and title, and
        // the count hidden.
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs,
                        R.styleable.MineCountSigner, 0, 0);

                // getIndexCount covers only the attributes actually set, so unset ones keep their
                // field defaults.
                int count = a.getIndexCount();
                for (int i = 0; i < count; ++i) {
                    int attr = a.getIndex(i);

                    // The indices refer to positions in R.styleable.MineCountSigner, not to
                    // attribute ids.
                    if (attr == 0) {
                        titleBg = a.getDrawable(attr);
                    } else if (attr == 2) {
                        title = a.getString(attr);
                    } else if (attr == 1) {
                        countBg = a.getDrawable(attr);
                    } else if (attr == 3) {
                        countVisible = a.getBoolean(attr, countVisible);
                    }
                }
            } catch (Throwable e) {
            } finally {
                // Recycled in finally so the TypedArray is released even when reading fails.
                if (a != null) {
                    a.recycle();
                }
            }
        }

        // These run even when attrs is null, so a view created in code still gets its count
        // hidden.
        setBg(titleBg);
        setCountBg(countBg);
        setTitle(title);
        setCountBgVisibility(countVisible);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        View.inflate(getContext(), 2130969562, this);

        titleView = (TextView) findViewById(2131759391);
        countView = (TextView) findViewById(2131759393);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Returns the count TextView itself, not a drawable.
     */
    public TextView getCountBg() {
        return countView;
    }

    /**
     * 小标题
     * 
     * @param title
     */
    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    /**
     * 小图表
     * 
     * @param titleBg
     */
    public void setBg(Drawable titleBg) {
        this.titleBg = titleBg;

        // A null drawable is stored but leaves the title's current compound drawable in place.
        if (this.titleBg != null) {
            // Bounds are set to the minimum size because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws with whatever bounds the drawable already has.
            this.titleBg.setBounds(0, 0, this.titleBg.getMinimumWidth(),
                    this.titleBg.getMinimumHeight());

            // The drawable goes in the top slot, above the title text.
            titleView.setCompoundDrawables(null, this.titleBg, null, null);
        }
    }

    /**
     * 设置计数图表
     * 
     * @param countBg
     */
    public void setCountBg(Drawable countBg) {
        this.countBg = countBg;

        if (this.countBg != null) {
            this.countBg.setBounds(0, 0, this.countBg.getMinimumWidth(),
                    this.countBg.getMinimumHeight());

            countView.setCompoundDrawables(null, this.countBg, null, null);
        }
    }

    /**
     * 设置计数显示是否可见
     * 
     * @param visible
     */
    public void setCountBgVisibility(boolean visible) {
        if (countView != null) {
            this.countVisible = visible;

            // GONE rather than INVISIBLE, so a hidden count takes up no space.
            countView.setVisibility(this.countVisible ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * 设置计数
     * 
     * @param count
     */
    public void setCount(String count) {
        if (countView != null) {
            this.count = count;

            // Setting a count always shows the count label, even when the text is null or empty.
            setCountBgVisibility(true);

            countView.setText(count);
        }
    }
}
