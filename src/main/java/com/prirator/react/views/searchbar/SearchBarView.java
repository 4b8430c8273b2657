/*
 * A native search bar for React Native that inflates the rn_searchbar layout and reports user
 * actions to JavaScript. Focus changes, text edits and cancel clicks all end in sendEvent, which
 * posts a map holding the current text under this view's id. setText puts new text into the field
 * without raising a text-change event. setEditable switches between the live input field and a
 * static label that mirrors the placeholder or the text.
 */
package com.prirator.react.views.searchbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.prirator.R;

public class SearchBarView extends LinearLayout {

    private EditText editText;
    private TextView placeholderView;
    private ImageView clearButton;
    private Button cancelButton;
    private InputMethodManager inputMethodManager;

    private ThemedReactContext context;

    public SearchBarView(ThemedReactContext context) {
        super(context);
        this.context=context;
        // The layout is inflated without a parent, so it only becomes part of this layout through
        // addView at the end of the constructor.
        View view= LayoutInflater.from(context).inflate(R.layout.rn_searchbar, null);
        inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        editText=view.findViewById(R.id.et_search);

        placeholderView=view.findViewWithTag("SearchTextView");

        clearButton=view.findViewById(R.id.btn_clear);

        cancelButton=view.findViewById(R.id.btn_cancel);

        setupListeners();

        addView(view);
    }
    private void setupListeners(){
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Gaining focus opens the soft keyboard and then reports onBeginEditing with
                    // the current text; losing focus reports topEndEditing instead.
                    inputMethodManager.showSoftInput(editText,0);
                    emitBeginEditing(editText.getText().toString());
                } else {
                    emitEndEditing(editText.getText().toString());
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden only when the input method reports itself active, but the
                // cancel event is sent in both cases with the text as typed.
                if(inputMethodManager.isActive()){
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
                }
                emitClickCancel(editText.getText().toString());
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text runs the watcher, which hides this button too. The watcher
                // sends onTextChange with the empty text.
                editText.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
    }
    public void setPlaceholder(String placeholder){
        editText.setHint(placeholder);
        placeholderView.setText(placeholder);
    }
    public void setText(String text){
        // The watcher is detached while the text is set, so a prop-driven change sends no
        // onTextChange and leaves the clear button as it was; the caret then moves to the end,
        // e.g. "abc" puts it at 3.
        editText.removeTextChangedListener(textWatcher);
        editText.setText(text);
        editText.setSelection(text.length());
        editText.addTextChangedListener(textWatcher);
        placeholderView.setText(text);
    }
    public void setEditable(boolean editable){
        // Editable shows the field and the cancel button and hides the label; read-only does the
        // reverse, so after this call only one of field or label is visible.
        if (editable){
            editText.setVisibility(VISIBLE);
            placeholderView.setVisibility(View.GONE);
            cancelButton.setVisibility(VISIBLE);
        }else {
            editText.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
    }
    public void focus(){
        // Focus is cleared before it is requested, so a field that already has focus loses it and
        // gains it again, and the focus listener runs for both changes.
        editText.clearFocus();
        editText.requestFocus();
    }
    public void blur(){
        editText.clearFocus();
    }

    private void sendEvent(String name,String text){
        WritableMap event= Arguments.createMap();
        event.putString("text",text);
        // The event is addressed to this view's id; the manager's direct event table maps each
        // native name to a JS prop.
        context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(),name,event);
    }

    public void emitBeginEditing(String text){
        sendEvent("onBeginEditing",text);
    }

    public void emitEndEditing(String text){
        // The native name is topEndEditing; the manager registers it under the JS prop
        // onEndEditing.
        sendEvent("topEndEditing",text);
    }

    public void emitTextChange(String text){
        sendEvent("onTextChange",text);
    }

    public void emitClickCancel(String text){
        sendEvent("onClickCancel",text);
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text hides the clear button. Deleting down to empty is reported as
            // onTextChange with the empty text.
            if (editable == null || "".equals(editable.toString())) {
                clearButton.setVisibility(View.GONE);
                emitTextChange("");
            } else {
                clearButton.setVisibility(View.VISIBLE);
                // Every non-empty change moves the caret to the end, e.g. typing "ab" leaves it at
                // 2, even when the edit happened in the middle of the text.
                editText.setSelection(editable.length());

                emitTextChange(editable.toString());
            }
        }
    };
}
