/*
 * Lets the user edit an order's invoice settings: the type (typeId "2" or "1"), a personal or
 * company title, a phone number, a company name and one content option. The content options are
 * built as radio buttons from the static orderInfo of one of three order screens, picked by the
 * "invoice_type" extra, and the form is then prefilled from the "invoice_info" extra. The
 * action-bar back, the system back and the save button all go through submit. If nothing differs
 * from the incoming InvoiceInfo, submit just finishes; otherwise it validates the form, builds a
 * new InvoiceInfo and asks for confirmation before returning it with result code 202. Touches
 * outside the focused EditText hide the soft keyboard.
 */
package com.prirator.yohobuy.order.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.InvoiceType;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.KeyboardUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.ViewUtil;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.ConfirmDialog5;

import java.util.List;

import unnamed.EventTracker;
import com.prirator.yohobuy.order.model.InvoiceInfo;
import cn.cyretix.util.Logger;

public class InvoiceActivity extends BaseActivity {
	private YohoBuyActionBar actionBar;
	private TextView invoiceTypeFirstView;
	private TextView invoiceTypeSecondView;
	private RadioGroup titleGroup;
	private RadioButton personalTitleButton;
	private RadioButton companyTitleButton;
	private EditText phoneEdit;
	private LinearLayout addressLayout;
	private LinearLayout companyNameLayout;
	private EditText companyNameEdit;
	private TextView contentText;
	private RadioGroup contentGroup;
	private TextView saveButton;
	private String title;
	private InvoiceInfo invoiceInfo;
	/** 2:电子发票，1：纸质发票  默认电子发票  */
	private String typeId = "2";
	private String content = null;
	private String phone ;
	private String expressPhone ;
	/**
	 * Only copied from the incoming InvoiceInfo into the result; nothing on this screen edits it.
	 */
	private String addressId = null;
	private String contentId = "1";
	/**
	 * Numeric code for the chosen content name, kept in step with content by setContentCode and
	 * sent only with the save-click event.
	 */
	private String contentCode = "1" ;
	private List<InvoiceType> invoiceTypes;
	/**
	 * Index of the checked content button, which equals its view id because loadInvoiceTypes gives
	 * each button its list index as id.
	 */
	private int contentCheckPosition;
	/**
	 * Allows one clear of the whole phone field on the first delete key; after that, deletes
	 * behave normally.
	 */
	private boolean canDelete = true;

	public InvoiceActivity() {
		super(R.layout.activity_invoice);
	}

	@Override
	protected void initViews() {
		actionBar = findView(R.id.invoice_actionbar);
		invoiceTypeFirstView = findView(R.id.invoice_type_first);
		invoiceTypeSecondView = findView(R.id.invoice_type_second);
		titleGroup = findView(R.id.title_group);
		personalTitleButton = findView(R.id.person_title);
		companyTitleButton = findView(R.id.company_title);
		phoneEdit = findView(R.id.phone_editer);
		addressLayout = findView(R.id.address_content);
		companyNameLayout = findView(R.id.company_edit_content);
		companyNameEdit = findView(R.id.company_edit);
		contentText = findView(R.id.invoice_content_text);
		contentGroup = findView(R.id.content_group);
		saveButton = findView(R.id.save_button);
	}

	@Override
	protected void bindListeners() {
		invoiceTypeFirstView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting the first view sets typeId "2" and shows the address layout; the
				// second view sets "1" and hides it.
				if( typeId != "2" ){
					ViewUtil.setVisible(addressLayout, true);
					updateTypeButtons(true);
				}
			}
		});
		invoiceTypeSecondView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( typeId != "1" ){
					ViewUtil.setVisible(addressLayout, false);
					updateTypeButtons(false);
				}
			}
		});
		titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The title is stored as the displayed resource string, and other methods
						// compare it against those same strings.
						if (checkedId == R.id.person_title) {
							title = getString(R.string.invoice_person_title);
							ViewUtil.setVisible(companyNameLayout, false);
						} else {
							title = getString(R.string.invoice_company_title);
							ViewUtil.setVisible(companyNameLayout, true);
						}
					}
				});

		// Leaving through the action bar runs the same change check and confirmation as the system
		// back button.
		actionBar.setBackListener(new YohoBuyActionBar.BackListener() {

			@Override
			public void onBackClick() {
				submit();
				KeyboardUtil.hideSoftInput(phoneEdit);
			}
		});

		actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {

			@Override
			public void onMoreClick() {
				// The dialog gets a title, text and a left button label only; null is passed for
				// the right button label.
				ConfirmDialog5 confirmDialog = new ConfirmDialog5(InvoiceActivity.this, getString(R.string.invoice_cancle_order_title),
						getString(R.string.invoice_cancle_order_text), getString(R.string.invoice_cancle_order_left_button),
						null);
				confirmDialog.show();
				confirmDialog.setContentPadding(40, 10, 40, 20);
				confirmDialog.setContentTextSize(14);
				confirmDialog.setContentText(getString(R.string.invoice_cancle_order_text));
				confirmDialog.setButtonTextColors(InvoiceActivity.this.getResources().getColor(R.color.common_blue_color), 0);
				confirmDialog.setButtonBackgrounds(R.drawable.dialog_button_bg_style, 0);
			}
		});

		contentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onContentSelected(checkedId);
			}
		});

		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
				// Sends INVOICE_TYPE 1 for typeId "2" and 2 otherwise, INVOICE_TITLE 1 for the
				// personal title and 2 otherwise, plus contentCode.
				EventTracker.reportEventWithParams(activityContext, "YB_SC_INVOICE_INFO_SAVE_CLICK", "INVOICE_TYPE",TextUtils.equals(typeId, "2") ? 1: 2, "INVOICE_TITLE", TextUtils.equals(title, getString(R.string.invoice_person_title)) ? 1 : 2, "INVOICE_CONTENT", contentCode);
				KeyboardUtil.hideSoftInput(phoneEdit);
			}
		});
		
		phoneEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // While canDelete holds, a delete key on a number whose trimmed text is shorter
                // than 11 characters empties the whole field and consumes the key. For example,
                // "1381234" is cleared at once instead of losing its last digit.
                if (keyCode == KeyEvent.KEYCODE_DEL && canDelete && phoneEdit.getText().toString().trim().length() < 11) {
                	canDelete = false;
                	phoneEdit.setText("");
                    return true;
                }
                return false;
            }
        });
		
	}

	@Override
	protected void initData() {
		// The personal title is the default until a prefilled InvoiceInfo replaces it.
		title = getString(R.string.invoice_person_title);
		onPageShown();
	}

	private void onPageShown() {
		Intent intent = getIntent();
		// Extras 1, 2 and 3 pick the order screen whose options are listed; any other value leaves
		// invoiceTypes null and the content group empty.
		int jumpFrom = intent.getExtras().getInt("invoice_type");
		// The content buttons must exist before checkContentItem below checks one by position.
		loadInvoiceTypes(jumpFrom);

		if (intent != null) {
			invoiceInfo = (InvoiceInfo) intent.getSerializableExtra("invoice_info");
			if (invoiceInfo != null) {
				if(TextUtils.equals(invoiceInfo.getTypeId(), "2")){
					updateTypeButtons(true);
				}else{
					updateTypeButtons(false);
				}
				if (TextUtils.equals(invoiceInfo.getTitle(), getString(R.string.invoice_person_title))) {
					title = getString(R.string.invoice_person_title);
					// When this changes the checked button, the titleGroup listener also shows or
					// hides the company name row.
					personalTitleButton.setChecked(true);
				} else {
					title = getString(R.string.invoice_company_title);
					companyTitleButton.setChecked(true);
				}
				companyNameEdit.setText(invoiceInfo.getCompanyName());
				contentId = invoiceInfo.getContentId();
				content = invoiceInfo.getContent();
				setContentCode(content);
				addressId = invoiceInfo.getAddressId();
				contentCheckPosition = invoiceInfo.getContentCheckPosition();
				// Checking the button fires the contentGroup listener, which sets contentText and
				// reloads contentId and content from invoiceTypes.
				checkContentItem(contentCheckPosition);
				phone = invoiceInfo.getPhone();
				// The phone is kept both in the field and in phone so initReceivers can see
				// whether the field was edited.
				phoneEdit.setText(phone);
				phoneEdit.requestFocus();
				expressPhone = invoiceInfo.getExpressPhone();
			}
		}
		// A stored "sei" value of "0" runs after the prefill and overrides it: it forces typeId
		// "1" and hides the first type view and the address layout.
		String sei = SharedPrefUtil.getInstance(activityContext, "user_config").getString("sei", "1");
		if (TextUtils.equals("0", sei)) {
			updateTypeButtons(false);
			addressLayout.setVisibility(View.GONE);
			invoiceTypeFirstView.setVisibility(View.GONE);
		}
	}

	/**
	 * true sets typeId "2" and highlights the first view; false sets "1" and highlights the second
	 * view. The unselected view gets the plain background and black text.
	 */
	private void updateTypeButtons(boolean isFirst){
		if(isFirst) {
			typeId = "2";
			invoiceTypeFirstView.setBackgroundResource(R.drawable.bt_invoice_left_blue);
			invoiceTypeFirstView.setTextColor(getResources().getColor(R.color.common_white_color));
			invoiceTypeSecondView.setBackgroundResource(R.drawable.bt_invoice_right);
			invoiceTypeSecondView.setTextColor(getResources().getColor(R.color.common_black_color));
		} else {
			typeId = "1";
			invoiceTypeFirstView.setBackgroundResource(R.drawable.bt_invoice_right);
			invoiceTypeFirstView.setTextColor(getResources().getColor(R.color.common_black_color));
			invoiceTypeSecondView.setBackgroundResource(R.drawable.bt_invoice_left_blue);
			invoiceTypeSecondView.setTextColor(getResources().getColor(R.color.common_white_color));
		}
	}
	
	private void loadInvoiceTypes(int jumpFrom) {
		// Any failure while reading the order data or building buttons is logged and stops the
		// loop, leaving only the buttons already added.
		try {
			switch (jumpFrom) {
			case 1:
				if (TakeOrderActivity.orderInfo != null) {
					invoiceTypes = TakeOrderActivity.orderInfo.getInvoices().getInvoices_type_list();
				}
				break;
			case 2:
				if (SeckillGoodsTakeOrderActivity.orderInfo != null) {
					invoiceTypes = SeckillGoodsTakeOrderActivity.orderInfo.getInvoices().getInvoices_type_list();
				}
				break;
			case 3:
				if (InstalmentGoodsTakeOrderActivity.orderInfo != null) {
					invoiceTypes = InstalmentGoodsTakeOrderActivity.orderInfo.getInvoices().getInvoices_type_list();
				}
				break;
			default:
				break;
			}
			if (invoiceTypes != null) {
				int contentSize = invoiceTypes.size();
				for (int i = 0; i < contentSize; i++) {
					RadioButton button = new RadioButton(this);
					button.setTag(invoiceTypes.get(i));
					// The id is the list index, so the checkedId received by onContentSelected can
					// index invoiceTypes directly.
					button.setId(i);
					button.setButtonDrawable(R.color.gender_button);
					button.setCompoundDrawablePadding(50);
					button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_button_right_checked), null, null, null);
					button.setText(invoiceTypes.get(i).getInvoices_type_name());
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
					// Every button after the first gets a 50-pixel top margin to space out the
					// list.
					if (i > 0) {
						params.setMargins(0, 50, 0, 0);
					}
					button.setLayoutParams(params);
					contentGroup.addView(button);
				}
			}
		} catch (Throwable e) {
			Logger.error(InvoiceActivity.class.getSimpleName(), "initContentList error");
		}
	}
 
	/**
	 * If the position has no RadioButton, for example 5 in a 3-item group, the exception is
	 * swallowed and nothing is checked.
	 */
	private void checkContentItem(int position) {
		try {
			((RadioButton) contentGroup.getChildAt(position)).setChecked(true);
		} catch (Throwable e) {

		}
	}

	/**
	 * Relies on the button ids being 0 to n-1, set in loadInvoiceTypes.
	 */
	private void onContentSelected(int checkedId) {
		contentCheckPosition = checkedId;
		contentId = invoiceTypes.get(checkedId).getInvoices_type_id();
		content = invoiceTypes.get(checkedId).getInvoices_type_name();
		contentText.setText(content);
		setContentCode(content);
	}

	/**
	 * Returns true when the form differs from the incoming invoiceInfo in type, title, phone or
	 * content id. It also compares the company name, but only while the company title is chosen.
	 * For example, editing only the company name under the personal title counts as no change, so
	 * submit just finishes. It reads invoiceInfo, so it needs the incoming extra to have supplied
	 * one.
	 */
	private boolean initReceivers() {
		return !(
					TextUtils.equals(invoiceInfo.getTypeId(), typeId) &&
					TextUtils.equals(invoiceInfo.getTitle(), title) &&
					TextUtils.equals(invoiceInfo.getPhone(), phone) &&
					TextUtils.equals(invoiceInfo.getPhone(), phoneEdit.getText().toString()) &&
					((!TextUtils.equals(title, getString(R.string.invoice_company_title)) || 
					TextUtils.equals(invoiceInfo.getCompanyName(), companyNameEdit.getText().toString())))
					&& TextUtils.equals(invoiceInfo.getContentId(), contentId)
				);
	}

	private void submit() {
		if (initReceivers()) {
			String phoneWithX = phoneEdit.getText().toString();
			// Only the electronic type requires a valid mobile number; the paper type skips this
			// check.
			if (TextUtils.equals(typeId, "2") && !DeviceUtils.isMobileNumber(phoneWithX)) {
				UiUtil.showToast(R.string.invoice_number_hint);
			} else if (TextUtils.equals(title, getString(R.string.invoice_company_title)) && TextUtils.isEmpty(companyNameEdit.getText().toString())) {
				UiUtil.showToast(R.string.invoice_hint_company_name);
			} else {
				phone = phoneWithX;
				// a masked number keeps the previous express phone
				if (!phone.contains("*")) {
					expressPhone = phone;
				}
				
				// This runs after the expressPhone update, so the paper type always sends both
				// phones as null.
				if (TextUtils.equals(typeId, "1")) {
					phone = null;		/**选择纸质发票则phone为null*/
					expressPhone = null;
				} 
				
				// The type label follows typeId, and the company name is sent as an empty string
				// under the personal title.
				invoiceInfo = new InvoiceInfo(typeId, TextUtils.equals(typeId, "2") ? getString(R.string.invoice_tickets_e) : getString(R.string.invoice_tickets_n), title, phone, TextUtils.equals(title, getString(R.string.invoice_person_title)) ? "" : companyNameEdit.getText().toString(), contentId, content,addressId,expressPhone, contentCheckPosition);
				// Cancel finishes without setting a result, so the edits are dropped; OK returns
				// them.
				ConfirmDialog5 confirmDialog = new ConfirmDialog5(this, null, getString(R.string.invoice_save_tip_text), getString(R.string.base_cancel_button), getString(R.string.base_ok_button));
			    confirmDialog.setRightClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	Intent intent = new Intent();
			        	intent.putExtra("invoice_info", invoiceInfo);
						// The caller receives the new InvoiceInfo under "invoice_info" with result
						// code 202.
						setResult(202, intent);
						finish();
						KeyboardUtil.hideSoftInput(phoneEdit);
			            return;
			        }
			    });
			    confirmDialog.setLeftClickListener(new OnClickListener() {
			    	@Override
					public void onClick(View v) {
						finish();
						KeyboardUtil.hideSoftInput(phoneEdit);
					}
				});
				confirmDialog.show();
				confirmDialog.setContentGravity(Gravity.CENTER);
			}
		} else {
			// With no changes, the activity closes without setting a result.
			finish();
			KeyboardUtil.hideSoftInput(phoneEdit);
		}
	}

	@Override
	public void onBackPressed() {
		// The superclass is not called, so the activity only closes through a finish in submit; a
		// failed validation keeps it open with a toast.
		submit();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// This handles a touch no child consumed: on ACTION_DOWN it hides the keyboard and returns
		// the hide result instead of the superclass result.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On every down event outside the focused EditText, the keyboard is hidden, and the event
		// is still dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isOutsideEditText(view, ev) && view.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns false when the focus is null or not an EditText. Otherwise it tests the touch point
	 * against the view's bounds in the window, with strict inequalities so edge points count as
	 * outside. For example, a 300x50 field at (20,100) and a touch at (10,120) gives true.
	 */
	private boolean isOutsideEditText(View view, MotionEvent ev) {
		if (view != null && view instanceof EditText) {
			int[] xy = { 0, 0 };
			view.getLocationInWindow(xy);
			int left = xy[0];
			int top = xy[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
		}
		return false;
	}
	
	/**
	 * Each of the seven listed names maps to a code from "1" to "7" in the order shown; any other
	 * name leaves the previous code.
	 */
	private void setContentCode(String content) {
		if (content.equals("服装")) {
			contentCode = "1";
		} else if (content.equals("图书")) {
			contentCode = "2";
		} else if (content.equals("配件")) {
			contentCode = "3";
		} else if (content.equals("日用品")) {
			contentCode = "4";
		} else if (content.equals("办公用品")) {
			contentCode = "5";
		} else if (content.equals("体育用品")) {
			contentCode = "6";
		} else if (content.equals("数码产品")) {
			contentCode = "7";
		}
	}
}
