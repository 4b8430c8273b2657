/*
 * Composite text-input widget: it inflates a layout into this FrameLayout, finds an EditText plus
 * an icon, a head label, a password toggle and a clear button inside it, and sets them up from the
 * YohoBuyEditText styleable attributes. Three listeners tie the parts together. The text watcher
 * and the focus listener both decide whether the clear button is shown, and the focus listener
 * also swaps the container background unless backgroundFixed is set. The text watcher passes each
 * of its callbacks on to an optional user watcher, and most public methods delegate straight to
 * the inner EditText.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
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

import com.prirator.R;

public class YohoBuyEditText extends FrameLayout {
    private LinearLayout container;
    private EditText editText;
    private ImageView iconImage, passwordToggle;
    /**
     * Optional watcher set by setUserTextWatcher; while it is null, the internal watcher forwards
     * nothing.
     */
    private TextWatcher userTextWatcher = null;
    /**
     * backgroundFixed is read once from the attributes and stops the focus listener from changing
     * the container background; passwordVisible is the state the toggle listener reads and flips
     * on each click.
     */
    private boolean backgroundFixed = false,passwordVisible = false;
    private TextView headText;
    private ImageView clearButton;


    public YohoBuyEditText(Context context) {
        this(context, null);
    }

    public YohoBuyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: views are looked up first because attribute handling writes straight into
     * them, and the text and focus listeners are attached last, so initial text from the
     * attributes does not reach the text watcher.
     */
    public YohoBuyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(2130969654, this);
        container = (LinearLayout) view.findViewById(2131759742);
        editText = (EditText) view.findViewById(2131759745);
        iconImage = (ImageView) view.findViewById(2131759744);
        headText = (TextView) view.findViewById(2131759743);
        // This lookup runs on this view rather than on the inflated result, but inflate with this
        // as root returns this, so both search the same tree.
        passwordToggle = (ImageView)findViewById(2131759746);
        clearButton = (ImageView)view.findViewById(2131756556);
        clearButton.setOnClickListener(clearListener);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YohoBuyEditText, defStyle, 0);
        int textColor = typedArray.getColor(3, Color.BLACK);
        editText.setTextColor(textColor);
        // getDimension returns pixels, so the size is applied in pixel units; without the
        // attribute the fallback is 16 pixels, not 16 sp.
        float textSize = typedArray.getDimension(4, 16.0F);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        String text = typedArray.getString(1);
        // Absent or empty text leaves the EditText's layout text as it is.
        if(text != null && !text.equals(""))editText.setText(text);
        String hintText = typedArray.getString(2);
        editText.setHint(hintText);
        // -100 marks "not given", so the input type from the layout stays when index 0 is missing.
        int inputType = typedArray.getInt(0, -100);
        if (inputType != -100) editText.setInputType(inputType);
        // A length of 0 or less installs no filter; a value of 11 caps input at 11 characters.
        // setFilters replaces any filters the layout declared.
        int length = typedArray.getInt(13,0);
        if(length > 0){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }

        int clearIconId = typedArray.getResourceId(7, 0);
        // With no resource the id is 0, and setBackgroundResource(0) removes any background.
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
        // The head text is set even when the label is hidden.
        headText.setText(typedArray.getString(9));

        boolean showPasswordIcon = typedArray.getBoolean(10,false);
        if(showPasswordIcon){
            passwordToggle.setVisibility(VISIBLE);
            // Index 11 picks the starting toggle image and passwordVisible value; on the first
            // click, passwordToggleListener reads passwordVisible to choose which transformation
            // to apply.
            boolean visible = typedArray.getBoolean(11,false);
            if(visible){
                passwordToggle.setImageResource(2130840484);
                passwordVisible = false;
            }
            else{
                passwordToggle.setImageResource(2130840768);
                passwordVisible = true;
            }
        }
        else{
            passwordToggle.setVisibility(GONE);
        }

        backgroundFixed = typedArray.getBoolean(12, false);
        // Recycled after the last attribute read; no index may be read from typedArray after this
        // line.
        typedArray.recycle();
        //typedArray的资源释放shi!非常重要。
        if (!backgroundFixed) {
            // The initial, unfocused background is the same one the focus listener restores on
            // focus loss.
            container.setBackgroundResource(2130840928);
        }
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(focusChangeListener);
        passwordToggle.setOnClickListener(passwordToggleListener);

    }

    /**
     * 设置一个接收editText文本变化回调的textwatcher
     *
     * @param textWatcher
     */
    public void setUserTextWatcher(TextWatcher textWatcher) {
        this.userTextWatcher = textWatcher;
    }

    public void setHeadTextClickListeener(OnClickListener l) {
        headText.setOnClickListener(l);
    }

    public void setIconImageClickListener(OnClickListener l) {
        iconImage.setOnClickListener(l);
    }

    /**
     * Returns an empty string instead of null when the field or its text is missing, so callers
     * can use the result directly.
     */
    public String getText(){

        if (editText != null){
            if (editText.getText() != null){
                return editText.getText().toString();
            }else {
                return "";
            }
        }
        return "";
    }

    /**
     * Goes through the EditText, so textWatcher fires: the clear button's visibility is
     * re-evaluated and the user watcher is notified.
     */
    public void setText(String text){
        if (editText != null){
            editText.setText(text);
        }
    }

    /**
     * Applies only to the inner EditText, not to the layout of this container.
     */
    public void setGravity(int gravity){
        if (editText != null){
            editText.setGravity(gravity);
        }
    }

    public void setHeadText(String str)
    {
        if(headText != null)
        {
            headText.setText(str);
        }
    }

    /**
     * Each click switches between PasswordTransformationMethod (masked) and
     * HideReturnsTransformationMethod (plain), changes the toggle image to match and flips
     * passwordVisible.
     */
    private  OnClickListener passwordToggleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(passwordVisible){//当前密码可见
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggle.setImageResource(2130840484);
            }
            else{
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggle.setImageResource(2130840483);
            }
            passwordVisible = !passwordVisible;//变成反义
            // Puts the cursor after the last character so typing continues at the end; for "abc"
            // it lands at index 3.
            CharSequence text = editText.getText();
            if (text instanceof Spannable) {
                Spannable span = (Spannable) text;
                Selection.setSelection(span, text.length());
            }
        }
    };

    /**
     * The EditText treats null as empty text, so the resulting onTextChanged sees length 0 and
     * hides the clear button.
     */
    private OnClickListener clearListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            editText.setText(null);
        }
    };

    /**
     * Attached only to the inner EditText, so v is always that field; the local variable shadows
     * the field of the same name.
     */
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText)v;
            if(hasFocus){//gained the focus
                // On focus gain, the clear button shows only if text is already present; on focus
                // loss it is always hidden.
                if(editText.getText().length() > 0){
                    clearButton.setVisibility(VISIBLE);
                }
                else{
                    clearButton.setVisibility(GONE);
                }
                if (!backgroundFixed) {
                    container.setBackgroundResource(2130840929);
                }
            }
            else {//not focused
                clearButton.setVisibility(GONE);
                if (!backgroundFixed) {
                    container.setBackgroundResource(2130840928);
                }
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Focus is required as well as text, so setText on an unfocused field keeps the clear
            // button hidden.
            if(s.length() > 0 && editText.isFocused()){
                clearButton.setVisibility(VISIBLE);
            }
            else{
                clearButton.setVisibility(GONE);
            }
            // Forwarded after the clear button update, with the same arguments the EditText
            // supplied.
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

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener)
    {
        editText.setOnEditorActionListener(listener);
    }

    /**
     * The index must lie within the current text length; EditText throws IndexOutOfBoundsException
     * otherwise.
     */
    public void setSelection(int index)
    {
        editText.setSelection(index);
    }

    public void setSelectAllOnFocus(boolean selectAllOnFocus)
    {
        editText.setSelectAllOnFocus(selectAllOnFocus);
    }

    /**
     * Focusing the inner field runs focusChangeListener, which may show the clear button and swap
     * the background.
     */
    public void requestEditFocus(){
        editText.requestFocus();
    }

    /**
     * Redirects to the inner EditText, which runs the unfocused branch of the focus listener if
     * that field held focus.
     */
    @Override
    public void clearFocus(){
        editText.clearFocus();
    }

    public void setCursorVisible(boolean cursorVisible) {
        editText.setCursorVisible(cursorVisible);
    }
}
