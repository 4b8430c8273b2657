/*
 * Variant of the plain edit-text widget with the same inflate-and-configure constructor, but the
 * button that the other widget uses to clear text here opens a scan screen. Clicking it reports an
 * event, writes a flag into a shared application map and starts ScanCodeActivity. A separate hint
 * TextView can be swapped in place of the EditText by showHintView and setOnlyShowHintTv. The text
 * watcher only forwards callbacks to an optional user watcher, and the container background is set
 * only during construction.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.R;
import com.prirator.yohobuy.qrcode.ui.ScanCodeActivity;

import unnamed.EventTracker;

/**
 * 带扫一扫icon功能的
 *
 */
public class YohoBuyEditTextWrap extends FrameLayout {

    /**
     * Holds the background that the constructor sets when backgroundFixed is false.
     */
    private LinearLayout container;
    private EditText editText;
    private ImageView iconImage, passwordToggle;
    private TextWatcher userTextWatcher = null;
    /**
     * passwordVisible is read and flipped by passwordToggleListener; backgroundFixed only decides
     * the background in the constructor.
     */
    private boolean backgroundFixed = false, passwordVisible = false;
    private TextView headText;
    private ImageView clearButton;
    /**
     * A separate TextView from the inflated layout, shown instead of the EditText by the two hint
     * methods; it is unrelated to the EditText's own hint set from the attributes.
     */
    private TextView hintText;

    /**
     * GONE removes the EditText from layout entirely, so hintText takes its space; getText still
     * returns the hidden field's contents.
     */
    public void showHintView() {
        editText.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
    }

    /**
     * Same swap as showHintView, and it also replaces the hint label's text with str.
     */
    public void setOnlyShowHintTv(String str) {
        editText.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(str);
    }

    public YohoBuyEditTextWrap(Context context) {
        this(context, null);
    }

    public YohoBuyEditTextWrap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YohoBuyEditTextWrap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout resource differs from the plain widget's, but the child ids match, plus one
        // extra id for hintText.
        View view = LayoutInflater.from(context).inflate(2130969655, this);
        container = (LinearLayout) view.findViewById(2131759742);
        editText = (EditText) view.findViewById(2131759745);
        hintText = (TextView) view.findViewById(2131759747);
        iconImage = (ImageView) view.findViewById(2131759744);
        headText = (TextView) view.findViewById(2131759743);
        // Searched on this view, not on the inflated result; inflate with this as root returns
        // this, so both are the same tree.
        passwordToggle = (ImageView) findViewById(2131759746);
        clearButton = (ImageView) view.findViewById(2131756556);
        // The button's click starts the scan flow instead of clearing text; its image still comes
        // from attribute index 7.
        clearButton.setOnClickListener(scanClickListener);

        // Reads the same styleable as the plain widget, so the attribute indices below have the
        // same meaning in both.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YohoBuyEditText, defStyle,
                0);
        int textColor = typedArray.getColor(3, Color.BLACK);
        editText.setTextColor(textColor);
        // The dimension comes back in pixels and is applied as pixels; the fallback is 16 pixels.
        float textSize = typedArray.getDimension(4, 16.0F);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        String text = typedArray.getString(1);
        // Text is applied only when it is present and non-empty.
        if (text != null && !text.equals("")) editText.setText(text);
        String hintText = typedArray.getString(2);
        editText.setHint(hintText);
        // -100 stands for "not given", keeping the layout's own input type.
        int inputType = typedArray.getInt(0, -100);
        if (inputType != -100) editText.setInputType(inputType);
        // 0 or less means no length limit; a positive value replaces any filters from the layout
        // with a single length filter.
        int length = typedArray.getInt(13, 0);
        if (length > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }

        int clearIconId = typedArray.getResourceId(7, 0);
        // An id of 0 (no attribute) clears the button's background.
        clearButton.setBackgroundResource(clearIconId);

        boolean showIcon = typedArray.getBoolean(5, false);
        if (showIcon) {
            iconImage.setVisibility(VISIBLE);
            int res = typedArray.getResourceId(6, 0);
            iconImage.setBackgroundResource(res);
        } else {
            iconImage.setVisibility(GONE);
        }

        boolean showHead = typedArray.getBoolean(8, false);
        if (showHead) {
            headText.setVisibility(VISIBLE);
        } else {
            headText.setVisibility(GONE);
        }
        // Set regardless of visibility, so the label already has its text if it is shown later.
        headText.setText(typedArray.getString(9));

        boolean showPasswordIcon = typedArray.getBoolean(10, false);
        if (showPasswordIcon) {
            passwordToggle.setVisibility(VISIBLE);
            // Sets the starting image and passwordVisible value that the toggle listener reads on
            // its first click.
            boolean visible = typedArray.getBoolean(11, false);
            if (visible) {
                passwordToggle.setImageResource(2130840484);
                passwordVisible = false;
            } else {
                passwordToggle.setImageResource(2130840768);
                passwordVisible = true;
            }
        } else {
            passwordToggle.setVisibility(GONE);
        }

        backgroundFixed = typedArray.getBoolean(12, false);
        // Recycled after the final read; nothing may be read from typedArray after this.
        typedArray.recycle();
        // typedArray的资源释放shi!非常重要。
        if (!backgroundFixed) {
            // Only set here, since no listener attached below changes the container background.
            container.setBackgroundResource(2130840928);
        }
        // textWatcher is attached so the user watcher set below receives callbacks. Unlike
        // YohoBuyEditText, focusChangeListener is not attached and neither listener hides the
        // button, which here is the scanner, not a clear button.
        editText.addTextChangedListener(textWatcher);
        passwordToggle.setOnClickListener(passwordToggleListener);

    }

    /**
     * 设置一个接收editText文本变化回调的textwatcher
     *
     * @param textWatcher
     */
    public void setUserTextWatcher(TextWatcher textWatcher) {
        // Replaces any earlier watcher; passing null stops the forwarding.
        this.userTextWatcher = textWatcher;
    }

    public void setHeadTextClickListeener(OnClickListener l) {
        headText.setOnClickListener(l);
    }

    public void setIconImageClickListener(OnClickListener l) {
        iconImage.setOnClickListener(l);
    }

    /**
     * Never returns null: a missing field or missing text both give an empty string.
     */
    public String getText() {

        if (editText != null) {
            if (editText.getText() != null) {
                return editText.getText().toString();
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * The change reaches the user watcher through textWatcher; the scan button is not affected.
     */
    public void setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    /**
     * Changes the gravity of the inner EditText only.
     */
    public void setGravity(int gravity) {
        if (editText != null) {
            editText.setGravity(gravity);
        }
    }

    /**
     * Sets only the label text; whether the label is visible was fixed by the attributes.
     */
    public void setHeadText(String str) {
        if (headText != null) {
            headText.setText(str);
        }
    }

    /**
     * Swaps between masked and plain transformation methods, updates the icon and flips
     * passwordVisible, so each click reverses the previous one.
     */
    private OnClickListener passwordToggleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (passwordVisible) {// 当前密码可见
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggle.setImageResource(2130840484);
            } else {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggle.setImageResource(2130840483);
            }
            passwordVisible = !passwordVisible;// 变成反义
            // Moves the cursor to the end of the text after the transformation change; with
            // "hello" it lands at index 5.
            CharSequence text = editText.getText();
            if (text instanceof Spannable) {
                Spannable span = (Spannable) text;
                Selection.setSelection(span, text.length());
            }
        }
    };

    /**
     * The steps run in a fixed order: report the event, build the intent with extra "ishome" set
     * to true, store false under "finishActivity" in the application's static map, then start the
     * activity. The map entry is written before startActivity.
     */
    private OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            EventTracker.reportEvent(getContext(), "YB_MAIN_RT");
            Intent intent = new Intent(getContext(), ScanCodeActivity.class);
            intent.putExtra("ishome", true);
            YohoBuyApplicationLike.mHashMap.put("finishActivity", false);
            getContext().startActivity(intent);
        }
    };

    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus) {// gained the focus
                if (editText.getText().length() > 0) {
                    clearButton.setVisibility(VISIBLE);
                } else {
                    clearButton.setVisibility(GONE);
                }
                if (!backgroundFixed) {
                    container.setBackgroundResource(2130840929);
                }
            } else {// not focused
                clearButton.setVisibility(GONE);
                if (!backgroundFixed) {
                    container.setBackgroundResource(2130840928);
                }
            }
        }
    };

    /**
     * Unlike the plain widget's watcher, this one changes no view state and only relays the three
     * callbacks when a user watcher is set.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (userTextWatcher != null) {
                userTextWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (userTextWatcher != null) {
                userTextWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (userTextWatcher != null) {
                userTextWatcher.afterTextChanged(s);
            }
        }
    };

    /**
     * Editor actions such as the keyboard's action key are delivered by the inner EditText.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /**
     * The index must not exceed the text length, or EditText throws IndexOutOfBoundsException.
     */
    public void setSelection(int index) {
        editText.setSelection(index);
    }

    /**
     * Takes effect the next time the inner EditText gains focus.
     */
    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        editText.setSelectAllOnFocus(selectAllOnFocus);
    }

    /**
     * Clears focus from the inner EditText instead of from this container.
     */
    @Override
    public void clearFocus() {
        editText.clearFocus();
    }

    /**
     * Only hides or shows the cursor; the field still accepts input.
     */
    public void setCursorVisible(boolean cursorVisible) {
        editText.setCursorVisible(cursorVisible);
    }
}
