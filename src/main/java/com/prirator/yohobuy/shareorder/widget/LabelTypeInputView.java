/*
 * Text field with an icon and a clear button that enforces a maximum length. The constructor reads
 * inputMaxLength (50 if absent) from the SearchInputTextView attributes, inflates
 * widget_label_type_input, then binds views and listeners in that order. After each edit, the
 * watcher cuts text that is too long, shows the clear button only when there is text, and passes
 * the text to TextChangeListener. The clear button empties the field through the same watcher.
 */
package com.prirator.yohobuy.shareorder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.widget.ToastHelper;

import cn.cyretix.util.Logger;

public class LabelTypeInputView extends RelativeLayout {

    /**
     * Stored after init; the watcher reads it only when the text changes, which happens after
     * construction.
     */
    private Context context;

    private View rootView;
    private ImageView icon;
    private EditText input;
    private ImageView clearButton;

    private int maxLength;
    private TextChangeListener textChangedListener;

    public LabelTypeInputView(Context context) {
        this(context, null);
    }

    public LabelTypeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTypeInputView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context, attrs);
        this.context = context;
    }

    private void init(Context context, AttributeSet attrs) {
        initAttrs(context, attrs);

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout root's layout_ attributes are dropped, and
        // addView supplies default params.
        rootView = inflate.inflate(R.layout.widget_label_type_input, null);
        addView(rootView);

        bindViews();
        // Must follow bindViews, because the listeners use clearButton and input.
        bindListeners();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray arr = null;
        try {
            arr = context.obtainStyledAttributes(attrs, R.styleable.SearchInputTextView);
            maxLength = arr.getInteger(R.styleable.SearchInputTextView_inputMaxLength, 50);
        } catch (Throwable e) {
            Logger.error("LabelSingleTypeInputView", "initAttrs error");
        } finally {
            arr.recycle();
        }
    }

    private void bindViews() {
        if (rootView == null)
            return;

        icon = (ImageView) rootView.findViewById(R.id.lsti_name_icon);
        clearButton = (ImageView) rootView.findViewById(R.id.lsti_name_clear);
        input = (EditText) rootView.findViewById(R.id.lsti_name_input);
    }

    public void setOnTextChangedListener(TextChangeListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    private void bindListeners() {
        clearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText("");
            }
        });

        input.addTextChangedListener(textWatcher);
    }

    /**
     * Field initializers run before the constructor body, so this watcher already exists when init
     * attaches it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        int selectionStart;
        int selectionEnd;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = input.getSelectionStart();
            selectionEnd = input.getSelectionEnd();
            // Example: with maxLength 5, typing "f" after "abcde" gives length 6 with the cursor
            // at 6, so delete(5,6) removes it. The delete itself starts the watcher again, and
            // that second pass finds the length within the limit.
            if (s.length() > maxLength) {
                ToastHelper.makeText(context, "最多只能输入20个字符", Toast.LENGTH_SHORT).show();
                // Deletes the character just before the cursor, plus any selection, to roll back
                // the last typed input; with the cursor at 0 or unset, the text is cut to maxLength.
                if (selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                } else {
                    s.delete(maxLength, s.length());
                }
            }
            // Runs on every edit, including setContent and the clear button, so the clear button's
            // visibility always follows the text.
            setClearVisible(hasContent());
            notifyTextChanged(s);
        }
    };

    private void notifyTextChanged(Editable s) {
        if (textChangedListener != null) {
            textChangedListener.onContentChanged(s.toString());
        }
    }

    public void setIcon(int resId) {
        try {
            icon.setImageResource(resId);
        } catch (Throwable e) {
            Logger.warn("LabelSingleTypeInputView", "set icon error");
        }
    }

    public boolean hasContent() {
        return !TextUtils.isEmpty(input.getText());
    }

    private void setClearVisible(boolean visible) {
        clearButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Takes a string resource id; like every setText here, it goes through the watcher and reaches
     * the listener.
     */
    public void setContent(int resId) {
        input.setText(resId);
    }

    public void setContent(String content) {
        input.setText(content);
    }

    public String getContent() {
        return input.getText().toString();
    }

    public void setHint(int resId) {
        input.setHint(resId);
    }

    public EditText getInput() {
        return input;
    }

    public interface TextChangeListener {
        void onContentChanged(String content);
    }
}
