/*
 * Builds a title bar by inflating a fixed layout into itself, looking up its child views, reading
 * XML attributes into fields, and pushing those fields through the public setters, then wiring the
 * two click handlers. The fields hold the current state so that switching title gravity can
 * reapply text, color and size to whichever title view is now active. The constructor's order
 * matters: the views must exist before any setter runs, because most setters write straight to
 * them. When no back listener is set, a back click finishes the context cast to an Activity.
 */
package com.prirator.yohoview.titlebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohoview.R;

public class Titlebar extends BaseBar {
    /**
     * Starting size for both the title and the menu text; setTextSize(int) treats it as scaled
     * pixels, so the default is 15sp.
     */
    private static final int defTextSize = 15;

    private RelativeLayout vTitlebarLayout;// 标题栏布局控件
    private RelativeLayout vBackLayout;// 返回按钮布局控件
    private RelativeLayout vMenuLayout;// 菜单布局控件
    private ImageView vBackImg;// 返回按钮图片控件
    private ImageView vTitleLogo;// 返回按钮logo图片控件
    private TextView vBackTitle;// 返回按钮标题文字控件
    private TextView vTitle;// 中间标题文字控件
    private ImageView vMenuImg;// 菜单图片控件
    private TextView vMenuName;// 菜单文字控件

    /**
     * Used whenever a title or menu color list is null.
     */
    private int defTextColor = Color.BLACK;// 标题默认字体颜色
    private Drawable mBackground = null;// 导航栏背景图片
    private String mTitle = null;// 标题文字
    /**
     * Stored as an ordinal, so LEFT is 0 and CENTER is 1; the integer from the titleGravity XML
     * attribute is compared against these same values.
     */
    private int mTitleGravity = TitleGravity.LEFT.ordinal();// 标题内容对齐方向
    private ColorStateList mTitleColor;// 标题文字颜色
    private int mTitleSize = defTextSize;// 标题文字大小
    private Drawable mBackImg = null;// 返回图片
    private boolean mShowBackImg = true;// 是否显示返回图片
    private Drawable mTitleLogo = null;// 返回按钮logo图片
    private boolean mShowTitleLogo = true;// 是否显示返回按钮logo图片
    private String mMenuName = null;// 菜单文字
    private ColorStateList mMenuNameColor;// 菜单文字颜色
    private int mMenuNameSize = defTextSize;// 菜单文字大小
    private Drawable mMenuImg = null;// 菜单图片
    private boolean mShowMenuImg = false;// 是否显示菜单图片
    private boolean mShowMenuName = true;// 是否显示菜单文字
    /**
     * Takes effect only when no clickSelector attribute was given.
     */
    private boolean mShowDefSelector = true;// 是否显示默认的选择图片
    private Drawable mBackClickSelector;// 点击选择图片
    private Drawable mMenuClickSelector;// 点击选择图片

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before initAttrs, because the setters called at the end of initAttrs
     * write to the child views it looks up.
     */
    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(context, attrs, defStyleAttr);
        initListener();
    }

    /**
     * 配置属性
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // attrs is null when the bar is built in code; the setters below still run, so the field
        // defaults are applied either way.
        if (attrs != null) {
            TypedArray ta = null;
            try {
                // Both the default style attribute and the default style resource are passed as 0
                // here.
                ta = context.obtainStyledAttributes(attrs, R.styleable.Titlebar, 0, 0);
                // getIndexCount only covers attributes that were actually set, so every absent
                // attribute keeps its field initializer value.
                int count = ta.getIndexCount();
                for (int i = 0; i < count; i++) {
                    int attr = ta.getIndex(i);

                    if (attr == R.styleable.Titlebar_titlebarBackground) {
                        mBackground = ta.getDrawable(attr);

                    } else if (attr == R.styleable.Titlebar_titlebarTitle) {
                        mTitle = ta.getString(attr);

                    } else if (attr == R.styleable.Titlebar_titleGravity) {
                        // Any value other than 0 later maps to CENTER; for example, 1 selects
                        // CENTER and so would 5.
                        mTitleGravity = ta.getInt(attr, mTitleGravity);

                    } else if (attr == R.styleable.Titlebar_titleColor) {
                        mTitleColor = ta.getColorStateList(attr);

                    } else if (attr == R.styleable.Titlebar_titleSize) {
                        // Read as a plain integer and later passed to setTextSize, so
                        // titleSize="18" gives 18sp.
                        mTitleSize = ta.getInteger(attr, mTitleSize);

                    } else if (attr == R.styleable.Titlebar_backImg) {
                        mBackImg = ta.getDrawable(attr);

                    } else if (attr == R.styleable.Titlebar_showBackImg) {
                        mShowBackImg = ta.getBoolean(attr, mShowBackImg);

                    } else if (attr == R.styleable.Titlebar_titleLogo) {
                        mTitleLogo = ta.getDrawable(attr);

                    } else if (attr == R.styleable.Titlebar_showTitleLogo) {
                        mShowTitleLogo = ta.getBoolean(attr, mShowTitleLogo);

                    } else if (attr == R.styleable.Titlebar_menuName) {
                        mMenuName = ta.getString(attr);

                    } else if (attr == R.styleable.Titlebar_menuNameColor) {
                        mMenuNameColor = ta.getColorStateList(attr);

                    } else if (attr == R.styleable.Titlebar_menuNameSize) {
                        mMenuNameSize = ta.getInteger(attr, mMenuNameSize);

                    } else if (attr == R.styleable.Titlebar_menuImg) {
                        mMenuImg = ta.getDrawable(attr);

                    } else if (attr == R.styleable.Titlebar_showMenuImg) {
                        mShowMenuImg = ta.getBoolean(attr, mShowMenuImg);

                    } else if (attr == R.styleable.Titlebar_showMenuName) {
                        mShowMenuName = ta.getBoolean(attr, mShowMenuName);

                    } else if (attr == R.styleable.Titlebar_showDefSelector) {
                        mShowDefSelector = ta.getBoolean(attr, mShowDefSelector);

                    } else if (attr == R.styleable.Titlebar_clickSelector) {
                        // One attribute supplies the selector for both the back area and the menu
                        // area.
                        mBackClickSelector = ta.getDrawable(attr);
                        mMenuClickSelector = ta.getDrawable(attr);
                    }
                }

            } catch (Throwable t) {
            } finally {
                // Recycling in finally returns the TypedArray even when reading an attribute
                // throws.
                if (ta != null) {
                    ta.recycle();
                }
            }
        }

        // A null background is ignored, so the layout's own background stays when no attribute is
        // given.
        setBackGround(mBackground);
        // setTitleGravity also pushes the stored title, color and size onto the view that becomes
        // active.
        setTitleGravity(mTitleGravity == TitleGravity.LEFT.ordinal() ? TitleGravity.LEFT : TitleGravity.CENTER);
        setBackImgVisibility(mShowBackImg);
        setTitleLogoVisibility(mShowTitleLogo);
        // When no backImg attribute is given, the image that the inflated layout defines is kept.
        if (mBackImg != null) {
            vBackImg.setBackgroundDrawable(mBackImg);
        }
        if (mTitleLogo != null) {
            vTitleLogo.setBackgroundDrawable(mTitleLogo);
        }
        // setMenuImg shows the menu image, so the XML setting is kept and applied after it.
        boolean showMenuImg = mShowMenuImg;
        setMenuImg(mMenuImg);
        // Example: with menuImg set and showMenuImg absent, the field keeps its default of false;
        // setMenuImg shows the image and this call then hides it again.
        setMenuImgVisibility(showMenuImg);
        setMenuNameVisibility(mShowMenuName);
        // A null name clears the menu text view, since TextView shows null as empty text.
        setMenuName(mMenuName);
        setMenuNameColor(mMenuNameColor);
        setMenuNameSize(mMenuNameSize);
        // Both layouts get the XML selector, or the default selector when none was given and
        // showDefSelector is true.
        setClickSelector(mBackClickSelector);
    }

    /**
     * 初始化点击监听事件
     */
    private void initListener() {
        // The listener receives the back layout view; with no listener set, the click finishes the
        // host screen instead.
        vBackLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mBackListener != null) {
                        mBackListener.onBack(vBackLayout);

                    } else {
                        ((Activity) getContext()).finish();
                    }

                } catch (Throwable t) {
                }
            }
        });
        // With no menu listener, a menu click does nothing.
        vMenuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mMenuListener != null) {
                        mMenuListener.onClick(vMenuLayout);
                    }

                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Inflating with this as the root attaches the layout's views as children, which lets the
        // findViewById calls below find them.
        inflate(getContext(), R.layout.view_base_titlebar, this);

        vTitlebarLayout = (RelativeLayout) findViewById(R.id.yoho_view_titlebar_bg);
        vBackLayout = (RelativeLayout) findViewById(R.id.yoho_view_titlebar_back_layout);
        vMenuLayout = (RelativeLayout) findViewById(R.id.yoho_view_titlebar_operate_layout);
        vBackImg = (ImageView) findViewById(R.id.yoho_view_titlebar_back);
        vTitleLogo = (ImageView) findViewById(R.id.yoho_view_titlebar_back_logo);
        vBackTitle = (TextView) findViewById(R.id.yoho_view_titlebar_back_title);
        vTitle = (TextView) findViewById(R.id.yoho_view_titlebar_title);
        vMenuImg = (ImageView) findViewById(R.id.yoho_view_titlebar_operate_img);
        vMenuName = (TextView) findViewById(R.id.yoho_view_titlebar_operate_txt);
    }

    /**
     * This private overload is picked for a Drawable argument; the public int overload sets a
     * resource without checking showDefSelector.
     */
    @SuppressLint("NewApi")
    private void setClickSelector(Drawable res) {
        // If only one of the two selectors is set, the other layout's background is set to null.
        if (mBackClickSelector != null || mMenuClickSelector != null) {
            if (VERSION.SDK_INT >= 16) {
                vBackLayout.setBackground(mBackClickSelector);
                vMenuLayout.setBackground(mMenuClickSelector);

            } else {
                vBackLayout.setBackgroundDrawable(mBackClickSelector);
                vMenuLayout.setBackgroundDrawable(mMenuClickSelector);
            }

        } else {
            // When showDefSelector is false, both layouts keep whatever background the inflated
            // layout gave them.
            if (mShowDefSelector) {
                vBackLayout.setBackgroundResource(R.drawable.yoho_view_titlebar_def_click_selector);
                vMenuLayout.setBackgroundResource(R.drawable.yoho_view_titlebar_def_click_selector);
            }
        }
    }

    /**
     * 获取返回图片是否显示
     *
     * @return
     */
    public boolean getBackImgVisibility() {
        // Reads the view's actual visibility rather than the field, so INVISIBLE counts as hidden,
        // and it returns false when the view is missing.
        if (vBackImg != null && vBackImg.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    /**
     * 获取菜单图片是否显示
     *
     * @return
     */
    public boolean getMenuImgVisibility() {
        if (vMenuImg != null && vMenuImg.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    /**
     * 获取返回按钮logo图片是否显示
     *
     * @return
     */
    public boolean getTitleLogoVisibility() {
        if (vTitleLogo != null && vTitleLogo.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    /**
     * 设置背景图片
     *
     * @param res
     */
    public void setBackGround(int res) {
        // Resolves the resource ID to a Drawable and hands it to the Drawable overload.
        setBackGround(getResources().getDrawable(res));
    }

    /**
     * 设置背景图片
     *
     * @param res
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void setBackGround(Drawable res) {
        // The field is updated even for null, but a null is not applied, so the previous
        // background stays on screen.
        mBackground = res;
        if (mBackground != null) {
            // View.setBackground was added in API 16; older releases need the deprecated
            // setBackgroundDrawable.
            if (VERSION.SDK_INT >= 16) {
                vTitlebarLayout.setBackground(mBackground);

            } else {
                vTitlebarLayout.setBackgroundDrawable(mBackground);
            }
        }
    }

    /**
     * 设置返回图片
     *
     * @param res
     */
    public void setBackImg(int res) {
        if (vBackImg != null) {
            // The field gets a resolved Drawable, while the view is set from the resource ID
            // separately.
            mBackImg = getResources().getDrawable(res);
            // Setting an image also forces the back image to be visible.
            if (!getBackImgVisibility()) {
                setBackImgVisibility(true);
            }
            vBackImg.setBackgroundResource(res);
        }
    }

    /**
     * 设置返回图片是否显示
     *
     * @param visibility
     */
    public void setBackImgVisibility(boolean visibility) {
        if (vBackImg != null) {
            // GONE rather than INVISIBLE, so a hidden image takes no space in the layout.
            mShowBackImg = visibility;

            if (mShowBackImg) {
                vBackImg.setVisibility(VISIBLE);
            } else {
                vBackImg.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置点击选择图片
     *
     * @param res
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void setClickSelector(int res) {
        // Applies the same resource to both layouts at once.
        vBackLayout.setBackgroundResource(res);
        vMenuLayout.setBackgroundResource(res);
    }

    /**
     * 设置菜单图片
     *
     * @param res
     */
    public void setMenuImg(int res) {
        // A resource resolved here is passed to the Drawable overload, which ignores null.
        setMenuImg(getResources().getDrawable(res));
    }

    /**
     * 设置菜单图片
     *
     * @param res
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void setMenuImg(Drawable res) {
        // A null image changes nothing: the field, the view and its visibility all stay as they
        // were.
        if (vMenuImg != null && res != null) {
            mMenuImg = res;
            // Setting an image also makes the menu image visible.
            if (!getMenuImgVisibility()) {
                setMenuImgVisibility(true);
            }
            if (VERSION.SDK_INT >= 16) {
                vMenuImg.setBackground(res);

            } else {
                vMenuImg.setBackgroundDrawable(res);
            }
        }
    }

    /**
     * 设置菜单图片是否显示
     *
     * @param visibility
     */
    public void setMenuImgVisibility(boolean visibility) {
        if (vMenuImg != null) {
            mShowMenuImg = visibility;

            if (mShowMenuImg) {
                vMenuImg.setVisibility(VISIBLE);
            } else {
                vMenuImg.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置菜单文字
     *
     * @param res
     */
    public void setMenuName(int res) {
        // Looks up the string resource, then stores and shows it through the String overload.
        setMenuName(getResources().getString(res));
    }

    /**
     * 设置菜单文字
     *
     * @param res
     */
    public void setMenuName(String res) {
        mMenuName = res;

        if (vMenuName != null) {
            vMenuName.setText(res);
        }
    }

    /**
     * 设置菜单文字的颜色
     *
     * @param res
     */
    public void setMenuNameColor(int res) {
        // Wraps a single color so it applies to every state; for example, Color.RED shows red
        // whether pressed or not.
        mMenuNameColor = ColorStateList.valueOf(res);
        setMenuNameColor(mMenuNameColor);
    }

    /**
     * 设置菜单文字的颜色
     *
     * @param colors
     */
    public void setMenuNameColor(ColorStateList colors) {
        mMenuNameColor = colors;
        if (vMenuName != null) {
            // A null list falls back to the default black.
            vMenuName.setTextColor(mMenuNameColor != null ? mMenuNameColor : ColorStateList.valueOf(defTextColor));
        }
    }

    /**
     * 设置菜单文字的大小
     *
     * @param size
     */
    public void setMenuNameSize(int size) {
        mMenuNameSize = size;
        if (vMenuName != null) {
            // The int goes to setTextSize, which treats it as scaled pixels.
            vMenuName.setTextSize(mMenuNameSize);
        }
    }

    /**
     * 设置菜单文字是否显示
     *
     * @param visibility
     */
    public void setMenuNameVisibility(boolean visibility) {
        if (vMenuName != null) {
            mShowMenuName = visibility;

            if (mShowMenuName) {
                vMenuName.setVisibility(VISIBLE);
            } else {
                vMenuName.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置返回按钮事件，如果不设置默认为当前页关闭
     *
     * @param backListener
     */
    public void setOnBackListener(BackListener backListener) {
        // Passing null restores the default of finishing the host screen on a back click.
        this.mBackListener = backListener;
    }

    /**
     * 设置菜单按钮事件，记住一定要设置该事件，否则该事件无效
     *
     * @param menuListener
     */
    public void setOnMenuListener(MenuListener menuListener) {
        // Passing null makes menu clicks do nothing again.
        this.mMenuListener = menuListener;
    }

    /**
     * 设置标题，根据gravity来选择显示的位置
     *
     * @param res
     */
    public void setTitle(int res) {
        setTitle(getResources().getString(res));
    }

    /**
     * 设置标题，根据gravity来选择显示的位置
     *
     * @param title
     */
    public void setTitle(String title) {
        mTitle = title;

        // Only the view that matches the current gravity is updated; the other title view keeps
        // its old text but stays hidden.
        if (mTitleGravity == TitleGravity.LEFT.ordinal()) {
            if (TextUtils.isEmpty(mTitle)) {
                // An empty or null title hides the view, and a non-empty title makes it visible
                // again.
                vBackTitle.setVisibility(GONE);
            } else {
                // Visibility is reset here because an earlier empty title may have hidden this
                // view.
                vBackTitle.setText(title);
                vBackTitle.setVisibility(VISIBLE);
            }

        } else if (mTitleGravity == TitleGravity.CENTER.ordinal()) {
            if (TextUtils.isEmpty(mTitle)) {
                vTitle.setVisibility(GONE);
            } else {
                vTitle.setText(title);
                vTitle.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置标题的颜色
     *
     * @param res
     */
    public void setTitleColor(int res) {
        mTitleColor = ColorStateList.valueOf(res);
        setTitleColor(mTitleColor);
    }

    /**
     * 设置标题的颜色
     *
     * @param colors
     */
    public void setTitleColor(ColorStateList colors) {
        // Like setTitle, this colors only the active title view, falling back to black when the
        // list is null.
        mTitleColor = colors;
        if (mTitleGravity == TitleGravity.LEFT.ordinal()) {
            if (vBackTitle != null) {
                vBackTitle.setTextColor(mTitleColor != null ? mTitleColor : ColorStateList.valueOf(defTextColor));
            }

        } else if (mTitleGravity == TitleGravity.CENTER.ordinal()) {
            if (vTitle != null) {
                vTitle.setTextColor(mTitleColor != null ? mTitleColor : ColorStateList.valueOf(defTextColor));
            }
        }
    }

    /**
     * 设置标题对齐方式
     *
     * @param gravity
     */
    public void setTitleGravity(TitleGravity gravity) {
        // Toggles which title view is shown first; setTitle below may then hide the active view
        // again if the stored title is empty.
        mTitleGravity = gravity.ordinal();

        if (mTitleGravity == TitleGravity.LEFT.ordinal()) {
            vBackTitle.setVisibility(VISIBLE);
            vTitle.setVisibility(GONE);
        } else if (mTitleGravity == TitleGravity.CENTER.ordinal()) {
            vBackTitle.setVisibility(GONE);
            vTitle.setVisibility(VISIBLE);
        }

        // Reapplying the stored title, color and size moves them onto the newly active view; for
        // example, switching from LEFT to CENTER without this would show an empty center title.
        setTitle(mTitle);
        setTitleColor(mTitleColor);
        setTitleSize(mTitleSize);
    }

    /**
     * 设置返回按钮logo图片
     *
     * @param res
     */
    public void setTitleLogo(int res) {
        // Works like setBackImg: it stores the resolved Drawable, forces the logo visible and sets
        // the view from the resource ID.
        if (vTitleLogo != null) {
            mTitleLogo = getResources().getDrawable(res);
            // Setting the logo also makes the logo visible.
            if (!getTitleLogoVisibility()) {
                setTitleLogoVisibility(true);
            }
            vTitleLogo.setBackgroundResource(res);
        }
    }

    /**
     * 设置返回按钮logo图片是否显示
     *
     * @param visibility
     */
    public void setTitleLogoVisibility(boolean visibility) {
        // The field is updated only when the logo view exists.
        if (vTitleLogo != null) {
            mShowTitleLogo = visibility;

            if (mShowTitleLogo) {
                vTitleLogo.setVisibility(VISIBLE);
            } else {
                vTitleLogo.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置标题的大小
     *
     * @param size
     */
    public void setTitleSize(int size) {
        // The size is stored for both views but applied only to the active one; the other view
        // gets it when setTitleGravity switches to it.
        mTitleSize = size;

        if (mTitleGravity == TitleGravity.LEFT.ordinal()) {
            if (vBackTitle != null) {
                vBackTitle.setTextSize(mTitleSize);
            }

        } else if (mTitleGravity == TitleGravity.CENTER.ordinal()) {
            if (vTitle != null) {
                vTitle.setTextSize(mTitleSize);
            }
        }
    }

    /**
     * Declaration order fixes the ordinals 0 and 1 that are compared with the stored integer
     * gravity, so reordering these constants would swap how XML values are read.
     */
    enum TitleGravity {
        LEFT, CENTER
    }
}
