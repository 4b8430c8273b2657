/*
 * Holds an immutable set of display settings for a task's state views: which loading style to use,
 * which image and tip text to show for the loading, success, failure, no-data and network-error
 * states, and switches for each view. A mutable Builder collects the values with chained setters,
 * and build() copies them into the final fields of a new instance, so later Builder changes never
 * reach an options object that is already built. Images and tips can each be given as a resource
 * id or as a ready Drawable or String. A resource id of 0 means not set, and StateDialog then uses
 * its own default.
 */
package com.cyretix.basetask.widget;

import android.graphics.drawable.Drawable;

public final class StateViewDisplayOptions {

	// 启动任务后显示的样式(DialogLoading,layoutInclue,Nothing)
	private final LoadingStyle loadingStyle;

	/**
	 * Drawable forms of the state images; the references are shared with the Builder, not copied.
	 */
	private final Drawable imageOnSuccess;
	private final Drawable imageOnLoading;
	private final Drawable imageOnNoData;
	private final Drawable imageForErrorNetwork;
	private final Drawable imageOnFail;

	/**
	 * Resource id forms of the same images, where 0 means not set.
	 */
	private final int imageResOnLoading;
	private final int imageResForErrorNetwork;
	private final int imageResOnFail;
	private final int imageResOnSuccess;
	private final int imageResOnNoData;

	// 重设异常布局上的重新加载文字
	private final int tipsResOnDoSomethingBtn;

	/**
	 * String resource ids for tip text; StateDialog substitutes its default string for any of
	 * these that is 0.
	 */
	private final int tipsResOnLoading;
	private final int tipsResOnFail;
	private final int tipsResOnSuccess;
	private final int tipsResOnNoData;

	/**
	 * Literal tip strings, null when not set.
	 */
	private final String tipsOnLoading;
	private final String tipsOnFail;
	private final String tipsOnSuccess;
	private final String tipsOnNoData;
	private final String tipsOnDoSomethingBtn;

	// 是否可提前关闭Dialog弹框 true，可关闭，false，不可关闭
	private final boolean isCanDismissDialog;
	/**
	 * Per-state display switches, whose defaults come from the Builder.
	 */
	private final boolean isShowLoading;
	private final boolean isShowDialogSuccess;
	private final boolean isShowErrorNetwork;
	private final boolean isShowFail;
	private final boolean isShowAutoRefreshView;
	private final boolean isShowToastInfo;
	private final boolean isShowDialogInfo;
	//是否同时显示两种状态视图
	private final boolean isShowBothStatusView;
	//是否显示异常界面在屏幕顶部，而不需关掉原有的视图
	private final boolean isShowTopExceptionView;
	//显示距离顶部的像素值
	private final int exceptionViewMarginTopValue;
	//是否进行自定义加载失败重新请求方法
	private final boolean isCustomDoSomethingByExceptionBtn;

	/**
	 * Multi-run settings, copied from the Builder as they are; taskExeTimes defaults to 0.
	 */
	private final boolean isTaskExeMultiple;
	private final int taskExeTimes;
	
	/**
	 * 启动任务的样式
	 *
	 */
	public enum LoadingStyle{
		/**
		 * The Builder defaults to dialog.
		 */
		layoutInclude, dialog, nothing;
	}

	/**
	 * Package-private, so instances come from Builder.build() or from same-package code; it copies
	 * every Builder field exactly once, and that is what makes the instance immutable.
	 */
	StateViewDisplayOptions(Builder builder) {

		this.taskExeTimes = builder.taskExeTimes;
		this.isTaskExeMultiple = builder.isTaskExeMultiple;

		this.imageResOnLoading = builder.imageResOnLoading;
		this.imageResForErrorNetwork = builder.imageResForErrorNetwork;
		this.imageResOnFail = builder.imageResOnFail;
		this.imageResOnSuccess = builder.imageResOnSuccess;
		this.imageResOnNoData = builder.imageResOnNoData;

		this.imageOnSuccess = builder.imageOnSuccess;
		this.imageOnLoading = builder.imageOnLoading;
		this.imageOnNoData = builder.imageOnNoData;
		this.imageForErrorNetwork = builder.imageForErrorNetwork;
		this.imageOnFail = builder.imageOnFail;

		this.tipsResOnDoSomethingBtn = builder.tipsResOnDoSomethingBtn;

		this.tipsResOnLoading = builder.tipsResOnLoading;
		this.tipsResOnFail = builder.tipsResOnFail;
		this.tipsResOnSuccess = builder.tipsResOnSuccess;
		this.tipsResOnNoData = builder.tipsResOnNoData;

		this.tipsOnLoading = builder.tipsOnLoading;
		this.tipsOnFail = builder.tipsOnFail;
		this.tipsOnSuccess = builder.tipsOnSuccess;
		this.tipsOnNoData = builder.tipsOnNoData;
		this.tipsOnDoSomethingBtn = builder.tipsOnDoSomethingBtn;

		this.isShowLoading = builder.isShowLoading;
		this.isShowDialogSuccess = builder.isShowDialogSuccess;
		this.isShowErrorNetwork = builder.isShowErrorNetwork;
		this.isShowFail = builder.isShowFail;
		this.isCanDismissDialog = builder.isCanDismissDialog;
		this.loadingStyle = builder.loadingStyle;
		this.isShowAutoRefreshView = builder.isShowAutoRefreshView;

		this.isShowToastInfo = builder.isShowToastInfo;
		this.isShowDialogInfo = builder.isShowDialogInfo;
		this.isShowBothStatusView = builder.isShowBothStatusView;
		this.isShowTopExceptionView = builder.isShowTopExceptionView;
		this.exceptionViewMarginTopValue = builder.exceptionViewMarginTopValue;
		this.isCustomDoSomethingByExceptionBtn = builder.isCustomDoSomethingByExceptionBtn;

	}

	/**
	 * Pixel offset from the top for the top exception view, 30 unless it was set through
	 * setShowTopExcepitonView(int).
	 */
	public int getExceptionViewMarginTopValue() {
		return exceptionViewMarginTopValue;
	}

	public Drawable getImageForErrorNetwork() {
		return imageForErrorNetwork;
	}

	public Drawable getImageOnFail() {
		return imageOnFail;
	}

	public Drawable getImageOnLoading() {
		return imageOnLoading;
	}

	public Drawable getImageOnNoData() {
		return imageOnNoData;
	}

	public Drawable getImageOnSuccess() {
		return imageOnSuccess;
	}

	public int getImageResForErrorNetwork() {
		return imageResForErrorNetwork;
	}

	/**
	 * StateDialog uses this only when it is non-zero and falls back to its failure icon otherwise.
	 */
	public int getImageResOnFail() {
		return imageResOnFail;
	}

	public int getImageResOnLoading() {
		return imageResOnLoading;
	}

	public int getImageResOnNoData() {
		return imageResOnNoData;
	}

	public int getImageResOnSuccess() {
		return imageResOnSuccess;
	}

	public LoadingStyle getLoadingStyle() {
		return loadingStyle;
	}

	public int getTaskExeTimes() {
		return taskExeTimes;
	}

	public String getTipsOnDoSomethingBtn() {
		return tipsOnDoSomethingBtn;
	}

	public String getTipsOnFail() {
		return tipsOnFail;
	}

	public String getTipsOnLoading() {
		return tipsOnLoading;
	}

	public String getTipsOnNoData() {
		return tipsOnNoData;
	}

	public String getTipsOnSuccess() {
		return tipsOnSuccess;
	}

	public int getTipsResOnDoSomethingBtn() {
		return tipsResOnDoSomethingBtn;
	}

	public int getTipsResOnFail() {
		return tipsResOnFail;
	}

	public int getTipsResOnLoading() {
		return tipsResOnLoading;
	}

	public int getTipsResOnNoData() {
		return tipsResOnNoData;
	}

	public int getTipsResOnSuccess() {
		return tipsResOnSuccess;
	}

	/**
	 * StateDialog passes this to setCancelable when it resolves its loading tip.
	 */
	public boolean isCanDismissDialog() {
		return isCanDismissDialog;
	}

	public boolean isCustomDoSomethingByExceptionBtn() {
		return isCustomDoSomethingByExceptionBtn;
	}

	public boolean isShowAutoRefreshView() {
		return isShowAutoRefreshView;
	}

	public boolean isShowBothStatusView() {
		return isShowBothStatusView;
	}

	public boolean isShowDialogInfo() {
		return isShowDialogInfo;
	}

	public boolean isShowDialogSuccess() {
		return isShowDialogSuccess;
	}

	public boolean isShowErrorNetwork() {
		return isShowErrorNetwork;
	}

	public boolean isShowFail() {
		return isShowFail;
	}

	public boolean isShowLoading() {
		return isShowLoading;
	}

	public boolean isShowToastInfo() {
		return isShowToastInfo;
	}

	public boolean isShowTopExceptionView() {
		return isShowTopExceptionView;
	}

	public boolean isTaskExeMultiple() {
		return isTaskExeMultiple;
	}


	/**
	 * Mutable collector in which every setter returns this so calls can chain. build() may be
	 * called more than once, and each call snapshots the current values into a new options object.
	 * Nothing here is synchronized, so one Builder should be filled from one thread.
	 */
	public static class Builder {
		/**
		 * Left at the Java defaults of 0 and false unless set.
		 */
		int taskExeTimes;
		boolean isTaskExeMultiple;

		int imageResOnLoading = 0;
		int imageResForErrorNetwork = 0;
		int imageResOnFail = 0;
		int imageResOnSuccess = 0;
		int imageResOnNoData = 0;

		Drawable imageOnLoading = null;
		Drawable imageForErrorNetwork = null;
		Drawable imageOnFail = null;
		Drawable imageOnSuccess = null;
		Drawable imageOnNoData = null;

		int tipsResOnLoading = 0;
		int tipsResOnFail = 0;
		int tipsResOnSuccess = 0;
		int tipsResOnNoData = 0;
		int tipsResOnDoSomethingBtn = 0;

		String tipsOnLoading = null;
		String tipsOnFail = null;
		String tipsOnSuccess = null;
		String tipsOnNoData = null;
		String tipsOnDoSomethingBtn = null;

		/**
		 * Defaults are as follows: loading and network-error views are on, success and fail views
		 * are off, the dialog is cancelable, the auto-refresh view is on, and toast and info
		 * dialog are off.
		 */
		boolean isShowLoading = true;
		boolean isShowDialogSuccess = false;
		boolean isShowErrorNetwork = true;
		boolean isShowFail = false;
		boolean isCanDismissDialog = true;
		boolean isShowAutoRefreshView = true;
		boolean isShowToastInfo = false;
		boolean isShowDialogInfo = false;
		boolean isShowBothStatusView = false;
		boolean isShowTopExceptionView = false;

		//是否进行自定义加载失败重新请求方法
		boolean isCustomDoSomethingByExceptionBtn = false;

		/**
		 * Default top margin used when the exception view is drawn at the top.
		 */
		int exceptionViewMarginTopValue = 30;

		LoadingStyle loadingStyle = LoadingStyle.dialog;

		public StateViewDisplayOptions build() {
			return new StateViewDisplayOptions(this);
		}

		/**
		 * Read back through isCanDismissDialog and applied by StateDialog with setCancelable.
		 */
		public Builder setCanDismissDialog(boolean isCanDismissDialog) {
			this.isCanDismissDialog = isCanDismissDialog;
			return this;
		}

		public Builder setCustomDoSomethingByExceptionBtn(boolean customDoSomethingByExceptionBtn) {
			isCustomDoSomethingByExceptionBtn = customDoSomethingByExceptionBtn;
			return this;
		}

		public Builder setShowAutoRefreshView(boolean isShowAutoRefreshView) {
			this.isShowAutoRefreshView = isShowAutoRefreshView;
			return this;
		}

		public Builder setShowBothStatusView(boolean isShowBothStatusView) {
			this.isShowBothStatusView = isShowBothStatusView;
			return this;
		}

		public Builder setShowDialogInfo(boolean isShowDialogInfo) {
			this.isShowDialogInfo = isShowDialogInfo;
			return this;
		}

		public Builder setShowDialogSucess(boolean isShowDialogSuccess) {
			this.isShowDialogSuccess = isShowDialogSuccess;
			return this;
		}

		public Builder setShowErrorNetwork(boolean isShowErrorNetwork) {
			this.isShowErrorNetwork = isShowErrorNetwork;
			return this;
		}

		public Builder setShowFail(boolean isShowFail) {
			this.isShowFail = isShowFail;
			return this;
		}

		public Builder setShowLoading(boolean isShowLoading) {
			this.isShowLoading = isShowLoading;
			return this;
		}

		public Builder setShowToastInfo(boolean isShowToastInfo) {
			this.isShowToastInfo = isShowToastInfo;
			return this;
		}

		/**
		 * This overload changes only the margin and does not turn on isShowTopExceptionView, which
		 * needs the boolean overload; for example,
		 * setShowTopExcepitonView(true).setShowTopExcepitonView(80) gives a top view 80 pixels
		 * down.
		 */
		public Builder setShowTopExcepitonView(int exceptionViewMarginTopValue) {
			this.exceptionViewMarginTopValue = exceptionViewMarginTopValue;
			return this;
		}

		public Builder setShowTopExcepitonView(boolean isShowTopExceptionView) {
			this.isShowTopExceptionView = isShowTopExceptionView;
			return this;
		}

		public Builder setTaskExeMultiple(boolean isTaskExeMultiple) {
			this.isTaskExeMultiple = isTaskExeMultiple;
			return this;
		}

		public Builder setTaskExeTimes(int taskExeTimes) {
			this.taskExeTimes = taskExeTimes;
			return this;
		}

		/**
		 * Sets only the int id; the Drawable variant below fills a separate field, so both can be
		 * set at once and the reader decides which one to use.
		 */
		public Builder showImageForErrorNetwork(int imageResForErrorNetwork) {
			this.imageResForErrorNetwork = imageResForErrorNetwork;
			return this;
		}

		public Builder showImageForErrorNetwork(Drawable imageForErrorNetwork) {
			this.imageForErrorNetwork = imageForErrorNetwork;
			return this;
		}

		/**
		 * Unlike showImageResOnFail, this stores only the Drawable and leaves isShowFail
		 * unchanged.
		 */
		public Builder showImageOnFail(Drawable imageOnFail) {
			this.imageOnFail = imageOnFail;
			return this;
		}

		/**
		 * Although the parameter is named like the Drawable field, this fills imageResOnLoading,
		 * the resource id field.
		 */
		public Builder showImageOnLoading(int imageOnLoading) {
			this.imageResOnLoading = imageOnLoading;
			return this;
		}

		public Builder showImageOnNoData(Drawable imageOnNoData) {
			this.imageOnNoData = imageOnNoData;
			return this;
		}

		/**
		 * Also turns the success dialog on; a later setShowDialogSucess(false) still overrides
		 * this, since the last write wins.
		 */
		public Builder showImageOnSuccess(Drawable imageOnSuccess) {
			this.imageOnSuccess = imageOnSuccess;
			this.setShowDialogSucess(true);
			return this;
		}

		/**
		 * Also sets isShowFail to true, so call order matters:
		 * setShowFail(false).showImageResOnFail(id) ends with the fail view on, while the reverse
		 * order ends with it off.
		 */
		public Builder showImageResOnFail(int imageOnFail) {
			this.imageResOnFail = imageOnFail;
			this.setShowFail(true);
			return this;
		}

		public Builder showImageResOnNoData(int imageOnNoData) {
			this.imageResOnNoData = imageOnNoData;
			return this;
		}

		/**
		 * Like the Drawable variant, this stores the value and forces isShowDialogSuccess to true.
		 */
		public Builder showImageResOnSuccess(int imageOnSuccess) {
			this.imageResOnSuccess = imageOnSuccess;
			this.setShowDialogSucess(true);
			return this;
		}

		/**
		 * Replaces the default dialog style.
		 */
		public Builder showLoadingStyle(LoadingStyle loadingStyle) {
			this.loadingStyle = loadingStyle;
			return this;
		}

		public Builder showTipsOnDoSomethingBtn(
				String tipsOnDoSomethingBtn) {
			this.tipsOnDoSomethingBtn = tipsOnDoSomethingBtn;
			return this;
		}

		public Builder showTipsOnFail(String tipsOnFail) {
			this.tipsOnFail = tipsOnFail;
			return this;
		}

		public Builder showTipsOnLoaing(String tipsOnLoading) {
			this.tipsOnLoading = tipsOnLoading;
			return this;
		}

		public Builder showTipsOnNoData(String tipsOnNoData) {
			this.tipsOnNoData = tipsOnNoData;
			return this;
		}

		public Builder showTipsOnSuccess(String tipsOnSuccess) {
			this.tipsOnSuccess = tipsOnSuccess;
			return this;
		}

		public Builder showTipsResOnDoSomethingBtn(int tipsOnDoSomethingBtn) {
			this.tipsResOnDoSomethingBtn = tipsOnDoSomethingBtn;
			return this;
		}

		/**
		 * Resource form of the failure tip; StateDialog reads this field, not tipsOnFail.
		 */
		public Builder showTipsResOnFail(int tipsOnFail) {
			this.tipsResOnFail = tipsOnFail;
			return this;
		}

		public Builder showTipsResOnLoaing(int tipsOnLoading) {
			this.tipsResOnLoading = tipsOnLoading;
			return this;
		}

		public Builder showTipsResOnNoData(int tipsOnNoData) {
			this.tipsResOnNoData = tipsOnNoData;
			return this;
		}

		public Builder showTipsResOnSuccess(int tipsOnSuccess) {
			this.tipsResOnSuccess = tipsOnSuccess;
			return this;
		}
	}
}
