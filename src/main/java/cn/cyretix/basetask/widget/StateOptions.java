/*
 * Holds immutable settings for the state views, built through the nested Builder. The private
 * constructor copies each field once from the Builder, and the getters return the values
 * unchanged. A resource id of 0, or a null string or drawable, stands for "not set", and
 * NoDataView and NormalStateView read the values under that rule. Some Builder fields have no
 * setter and keep their defaults.
 */
package cn.cyretix.basetask.widget;

import android.graphics.drawable.Drawable;

/**
 * 状态布局参数
 */
public final class StateOptions {

	private final int type; // 状态参数类型
	private final boolean cancelable;
	private final int imageRes;
	private final int textRes;
	private final int tipsImageRes; // 提示图片资源
	private final int tipsTextRes; // 提示文本资源
	private final String tipsText; // 提示文字
	private final int altImageRes; // 标示图片资源
	private final int altTextRes; // 标示文本资源
	private final String altTipsText; // 标示提示文字
	private final int cornerRes;
	private final int btnTextRes; // 按钮文字
	private final String btnText; // 按钮文字
	private final String title; // 标题
	private final String subTitle; // 子标题
	private final int padding;
	private final int height; // 高度
	private final Drawable firstDrawable;
	private final Drawable secondDrawable;
	private final Drawable tipsDrawable; // 提示图片
	private final Drawable closeDrawable;
	private final Drawable bgDrawable;
	private final boolean showButton; // 是否显示按钮

	private final boolean showTitle; // 是否显示Title
	private final boolean showImage; // 是否显示图片
	private final boolean showTips; // 是否显示提示
	private final boolean showDefault; // 是否显示默认
	private final boolean showBtn;
	private final boolean showCloseBtn;
	private final boolean showLoading; // 是否显示正在加载
	private final boolean fullscreen; // 是否全屏显示
	private final boolean modal;
	private final boolean hasMargin; // 是否有margin
	/**
	 * Despite the name, this holds a dp value; NormalStateView.showNoData converts it to pixels.
	 */
	private final int topMarginPx; // 上方空出多少dp
	private final DisplayMode displayMode;// 样式类型

	/**
	 * Copies the Builder's values at build time, so later Builder changes do not reach an instance
	 * that is already built. The Drawable fields refer to the same objects the Builder held.
	 */
	private StateOptions(Builder builder) {
		type = builder.type;
		cancelable = builder.cancelable;
		imageRes = builder.imageRes;
		textRes = builder.textRes;
		tipsImageRes = builder.tipsImageRes;
		cornerRes = builder.cornerRes;
		altImageRes = builder.altImageRes;
		closeDrawable = builder.closeDrawable;
		firstDrawable = builder.firstDrawable;
		bgDrawable = builder.bgDrawable;
		secondDrawable = builder.secondDrawable;
		tipsDrawable = builder.tipsDrawable;
		btnTextRes = builder.btnTextRes;
		height = builder.height;
		tipsTextRes = builder.tipsTextRes;
		padding = builder.padding;
		altTextRes = builder.altTextRes;

		title = builder.title;
		tipsText = builder.tipsText;
		subTitle = builder.subTitle;

		altTipsText = builder.altTipsText;
		btnText = builder.btnText;

		showTitle = builder.showTitle;
		showImage = builder.showImage;
		showTips = builder.showTips;
		showDefault = builder.showDefault;
		showLoading = builder.showLoading;
		displayMode = builder.displayMode;
		showCloseBtn = builder.showCloseBtn;
		showBtn = builder.showBtn;
		fullscreen = builder.fullscreen;
		modal = builder.modal;
		hasMargin = builder.hasMargin;
		topMarginPx = builder.topMarginPx;
		showButton = builder.showButton;
	}

	public int getType() {
		return type;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public int getTipsTextRes() {
		return tipsTextRes;
	}

	public String getTipsText() {
		return tipsText;
	}

	public int getTipsImageRes() {
		return tipsImageRes;
	}

	public DisplayMode getDisplayMode() {
		return displayMode;
	}

	/**
	 * Returns altImageRes, the value setCornerRes stores; the cornerRes field is not what this
	 * reads.
	 */
	public int getCornerRes() {
		return altImageRes;
	}

	public Drawable getBgDrawable() {
		return bgDrawable;
	}

	public Drawable getTipsDrawable() {
		return tipsDrawable;
	}

	public int getBtnTextRes() {
		return btnTextRes;
	}

	public String getBtnText() {
		return btnText;
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public boolean isShowTips() {
		return showTips;
	}

	public boolean isShowBtn() {
		return showBtn;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public int getAltTextRes() {
		return altTextRes;
	}

	public String getAltTipsText() {
		return altTipsText;
	}

	public boolean isShowImage() {
		return showImage;
	}

	/**
	 * The Builder default is false, so NormalStateView applies the top margin only after
	 * setHasMargin(true).
	 */
	public boolean hasMargin() {
		return hasMargin;
	}

	public int getTopMarginPx() {
		return topMarginPx;
	}

	public boolean isShowButton() {
		return showButton;
	}

	/** 枚举需要显示样式的类型 */
	public enum DisplayMode {
		layoutInclude, dialog, nothing
	}

	/**
	 * Collects settings starting from the defaults below, and build creates a StateOptions from
	 * them. Each setter returns this for chaining and can be called any number of times; the last
	 * value wins.
	 */
	public static class Builder {
		/**
		 * No setter assigns type, so it is 0 in every built instance.
		 */
		private int type; // 状态参数类型
		/**
		 * Has no explicit default and so starts false.
		 */
		private boolean cancelable;
		private int imageRes = 0;
		private int textRes = 0;
		private int tipsImageRes = 0; // 提示图片资源
		private int tipsTextRes = 0; // 提示文本资源
		private int cornerRes = 0;
		private int altImageRes = 0; // 标示图片资源
		private int altTextRes = 0; // 标示文本资源
		private int btnTextRes = 0; // 按钮文字
		private String title = null; // 标题
		private String tipsText = null; // 提示文字
		private String subTitle = null; // 子标题
		private String altTipsText = null; // 标示提示文字
		private String btnText = null; // 按钮文字
		private int padding = 0;
		private int height = 0; // 高度
		private Drawable firstDrawable = null;
		private Drawable secondDrawable = null;
		private Drawable tipsDrawable = null; // 提示图片
		private Drawable closeDrawable = null;
		private Drawable bgDrawable = null;
		/**
		 * A default of 30 dp, which is 60 px at density 2.0 after conversion.
		 */
		private int topMarginPx = 30; // 上方空出多少dp

		private boolean showTitle = true; // 是否显示Title
		private boolean showImage = false; // 是否显示图片
		private boolean showTips = true; // 是否显示提示
		private boolean showDefault = false; // 是否显示默认
		private boolean showLoading = true; // 是否显示正在加载
		private boolean showCloseBtn = true;
		private boolean showBtn = false;
		private boolean fullscreen = false; // 是否全屏显示
		private boolean modal = false;
		private boolean hasMargin = false;
		private boolean showButton = false; // 显示按钮
		// 显示样式模板
		private DisplayMode displayMode = DisplayMode.dialog;

		public Builder setTipsImageRes(int tipsImageRes) {
			this.tipsImageRes = tipsImageRes;
			// Setting a tip image also turns on showDefault.
			setShowDefault(true);
			return this;
		}

		/**
		 * Writes altImageRes, not cornerRes, and getCornerRes reads that value back.
		 */
		public Builder setCornerRes(int altImageRes) {
			this.altImageRes = altImageRes;
			return this;
		}

		public Builder setHeight(int height) {
			this.height = height;
			return this;
		}

		/**
		 * Does the same as setHeight.
		 */
		public Builder setHeightValue(int height) {
			this.height = height;
			return this;
		}

		public Builder setTipsText(String tipsText) {
			this.tipsText = tipsText;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setAltTextRes(int altTextRes) {
			this.altTextRes = altTextRes;
			return this;
		}

		public Builder setBtnTextRes(int btnTextRes) {
			this.btnTextRes = btnTextRes;
			return this;
		}

		public Builder setAltTipsText(String altTipsText) {
			this.altTipsText = altTipsText;
			return this;
		}

		/** 设置显示模式 */
		public Builder setDisplayMode(DisplayMode displayMode) {
			this.displayMode = displayMode;
			return this;
		}

		/** 设置是否显示标题 */
		public Builder setShowTitle(boolean showTitle) {
			this.showTitle = showTitle;
			return this;
		}

		/** 设置是否显示文字提示 */
		public Builder setShowTips(boolean showTips) {
			this.showTips = showTips;
			return this;
		}

		/** 设置是否显示默认图标 */
		public Builder setShowDefault(boolean showDefault) {
			this.showDefault = showDefault;
			return this;
		}

		/** 设置是否全屏 */
		public Builder setFullscreen(boolean fullscreen) {
			this.fullscreen = fullscreen;
			return this;
		}

		/** 设置是否有空边 */
		public Builder setHasMargin(boolean hasMargin) {
			this.hasMargin = hasMargin;
			return this;
		}

		/** 设置上方空出多少dp */
		public Builder setTopMarginDp(int topMarginDp) {
			// Takes a dp value and stores it in topMarginPx without converting it.
			this.topMarginPx = topMarginDp;
			return this;
		}

		/** 设置是否显示按钮 */
		public Builder setShowButton(boolean showButton) {
			this.showButton = showButton;
			return this;
		}

		/** 收尾 */
		public StateOptions build() {
			// Can be called more than once; each call gives a separate instance holding the values
			// set so far.
			return new StateOptions(this);
		}

		public Builder setTipsTextRes(int tipsTextRes) {
			this.tipsTextRes = tipsTextRes;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setTextRes(int textRes) {
			this.textRes = textRes;
			return this;
		}

		public Builder setShowLoading(boolean showLoading) {
			this.showLoading = showLoading;
			return this;
		}
	}

}
