/*
 * Holds a fixed set of display settings for a state view: which images and tip texts to show while
 * loading, on failure, on success, with no data and on a network error, plus flags that turn those
 * views, dialogs and toasts on or off. Callers fill a mutable Builder through chained calls and
 * then call build(), whose private constructor copies every Builder field into a final field of
 * the new object. The getters only return those copies, so a built instance never changes, even if
 * its Builder is later changed and built again.
 */
package cn.cyretix.basetask.widget;

import android.graphics.drawable.Drawable;

/**
 * Declared final with a private constructor, so Builder.build() is the only way to get an
 * instance.
 */
public final class StateViewDisplayOptions {

    /**
     * Each image and tip exists twice, as an int resource id and as a Drawable or String. Both are
     * stored side by side and neither replaces the other here. When the Builder never sets them,
     * the ids stay 0 and the objects stay null.
     */
    private final int imageResOnLoading;
    private final int imageResForErrorNetwork;
    private final int imageResOnFail;
    private final int imageResOnSuccess;
    private final int imageResOnNoData;
    private final int tipsResOnLoading;
    private final int tipsResOnFail;
    private final int tipsResOnNoData;
    // 带有一个拉取数据重新加载的按钮
    private final int tipsResOnDoSomethingBtn;
    private final int tipsResOnSuccess;
    /**
     * These hold the same Drawable references the Builder was given, not copies, so two instances
     * built from one Builder share the same Drawable objects.
     */
    private final Drawable imageOnLoading;
    private final Drawable imageForErrorNetwork;
    private final Drawable imageOnFail;
    private final Drawable imageOnSuccess;
    private final Drawable imageOnNoData;
    private final boolean isShowLoading;
    private final boolean isShowDialogSuccess;
    private final String tipsOnLoading;
    private final String tipsOnFail;
    private final String tipsOnNoData;
    // 带有一个拉取数据重新加载的按钮
    private final String tipsOnDoSomethingBtn;
    private final String tipsOnSuccess;
    private final boolean isShowErrorNetwork;
    private final boolean isShowFail;
    /**
     * Holds LoadingStyle.dialog when the Builder never sets it.
     */
    private final LoadingStyle loadingStyle;
    /**
     * These default to 0 and false, because the Builder leaves them at Java's field defaults.
     * Nothing in this class checks taskExeTimes against isTaskExeMultiple.
     */
    private final int taskExeTimes;
    private final boolean isTaskExeMultiple;
    private final boolean isShowBothStatusView;
    private final boolean isShowAutoRefreshView;
    private final boolean isCanDismissDialog;
    /**
     * 是否显示页面异常顶部会出现的一个view
     */
    private final boolean isShowTopExceptionView;
    /**
     * 显示异常顶部view的margin值
     */
    private final int exceptionViewMarginTopValue;
    /**
     * 如果带有提示的按钮时候，是否自定义点击事件
     */
    private final boolean isCustomDoSomethingByExceptionBtn;
    /**
     * isShowToastInfo and isShowDialogInfo are independent flags, both false by default, and
     * setting one does not clear the other.
     */
    private final boolean isShowToastInfo;
    private final boolean isShowDialogInfo;

    /**
     * Copies each Builder field once. Because the fields are final, a new field left out of this
     * list stops the class from compiling.
     */
    private StateViewDisplayOptions(Builder builder) {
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
     * Returns 30 unless the Builder's int overload of setShowTopExcepitonView was called. The
     * value is kept even when isShowTopExceptionView is false.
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

    /**
     * Returns whatever int was passed to setTaskExeTimes, with no range check, so zero or negative
     * values pass through unchanged.
     */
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

    /**
     * True when set explicitly, or when either success-image setter was used on the Builder and no
     * later setShowDialogSucess(false) undid it.
     */
    public boolean isShowDialogSuccess() {
        return isShowDialogSuccess;
    }

    public boolean isShowErrorNetwork() {
        return isShowErrorNetwork;
    }

    /**
     * True when set explicitly or after showImageResOnFail. The Drawable setter showImageOnFail
     * does not change it.
     */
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
     * Every setter stores its argument and returns this, so calls chain. Some setters also write a
     * second flag, so for those flags the order of calls matters and the last write wins.
     */
    public static class Builder {
        /**
         * Without initialisers these start at 0 and false.
         */
        private int taskExeTimes;
        private boolean isTaskExeMultiple;
        private int imageResOnLoading = 0;
        private int imageResForErrorNetwork = 0;
        private int imageResOnFail = 0;
        private int imageResOnSuccess = 0;
        private int imageResOnNoData = 0;
        private Drawable imageOnLoading = null;
        private Drawable imageForErrorNetwork = null;
        private Drawable imageOnFail = null;
        private Drawable imageOnSuccess = null;
        private Drawable imageOnNoData = null;
        private int tipsResOnLoading = 0;
        private int tipsResOnFail = 0;
        private int tipsResOnSuccess = 0;
        private int tipsResOnNoData = 0;
        // 带有一个拉取数据重新加载的按钮
        private int tipsResOnDoSomethingBtn = 0;
        private String tipsOnLoading = null;
        private String tipsOnFail = null;
        private String tipsOnSuccess = null;
        private String tipsOnNoData = null;
        // 带有一个拉取数据重新加载的按钮
        private String tipsOnDoSomethingBtn = null;
        /**
         * By default the loading view, the network error view, dialog dismissal and the auto
         * refresh view start on, and every other flag starts off.
         */
        private boolean isShowLoading = true;
        private boolean isShowDialogSuccess = false;
        private boolean isShowErrorNetwork = true;
        private boolean isShowFail = false;
        private boolean isCanDismissDialog = true;
        private LoadingStyle loadingStyle = LoadingStyle.dialog;
        private boolean isShowAutoRefreshView = true;
        private boolean isShowToastInfo = false;
        private boolean isShowDialogInfo = false;
        private boolean isShowBothStatusView = false;
        private boolean isShowTopExceptionView = false;
        /**
         * Used only when no int is passed to setShowTopExcepitonView.
         */
        private int exceptionViewMarginTopValue = 30;
        private boolean isCustomDoSomethingByExceptionBtn = false;

        /**
         * Leaves every field at the defaults declared above.
         */
        public Builder() {
        }

        /**
         * May be called more than once. Each call snapshots the current fields into a new
         * instance, so later setter calls do not affect instances already built.
         */
        public StateViewDisplayOptions build() {
            return new StateViewDisplayOptions(this);
        }

        /**
         * Stored as given and true by default.
         */
        public Builder setCanDismissDialog(boolean isCanDismissDialog){
            this.isCanDismissDialog=isCanDismissDialog;
            return this;
        }

        /**
         * @param isCustomDoSomethingByExceptionBtn
         * @see StateViewDisplayOptions#isCustomDoSomethingByExceptionBtn()
         */
        public Builder setCustomDoSomethingByExceptionBtn(boolean isCustomDoSomethingByExceptionBtn) {
            this.isCustomDoSomethingByExceptionBtn = isCustomDoSomethingByExceptionBtn;
            return this;
        }

        public Builder setShowAutoRefreshView(boolean isShowAutoRefreshView) {
            this.isShowAutoRefreshView = isShowAutoRefreshView;
            return this;
        }

        /**
         * @param isShowBothStatusView 是否同时显示成功和失败的数据
         */
        public Builder setShowBothStatusView(boolean isShowBothStatusView) {
            this.isShowBothStatusView = isShowBothStatusView;
            return this;
        }

        /**
         * @param isShowDialogInfo 是否在dialog中显示任务返回的message信息
         */
        public Builder setShowDialogInfo(boolean isShowDialogInfo) {
            this.isShowDialogInfo = isShowDialogInfo;
            return this;
        }

        /**
         * The last call decides this flag. For example, showImageOnSuccess(d) followed by
         * setShowDialogSucess(false) leaves it false, while the reverse order leaves it true,
         * because showImageOnSuccess sets it again.
         */
        public Builder setShowDialogSucess(boolean isShowDialogSuccess) {
            this.isShowDialogSuccess = isShowDialogSuccess;
            return this;
        }

        public Builder setShowErrorNetwork(boolean isShowErrorNetwork) {
            this.isShowErrorNetwork = isShowErrorNetwork;
            return this;
        }

        /**
         * Follows the same last-call-wins rule as setShowDialogSucess, since showImageResOnFail
         * also writes this flag.
         */
        public Builder setShowFail(boolean isShowFail) {
            this.isShowFail = isShowFail;
            return this;
        }

        public Builder setShowLoading(boolean isShowLoading) {
            this.isShowLoading = isShowLoading;
            return this;
        }

        /**
         * @param isShowToastInfo 是否在toast中显示任务返回的message信息
         */
        public Builder setShowToastInfo(boolean isShowToastInfo) {
            this.isShowToastInfo = isShowToastInfo;
            return this;
        }

        /**
         * @param exceptionViewMarginTopValue
         * @see StateViewDisplayOptions#getExceptionViewMarginTopValue()
         */
        public Builder setShowTopExcepitonView(int exceptionViewMarginTopValue) {
            // This int overload sets only the top margin; it does not turn on the top exception
            // view, which needs the boolean overload as well. Java picks the overload from the
            // argument type, so setShowTopExcepitonView(40) changes the margin and
            // setShowTopExcepitonView(true) changes the flag.
            this.exceptionViewMarginTopValue = exceptionViewMarginTopValue;
            return this;
        }

        /**
         * @param isShowTopExceptionView
         * @see StateViewDisplayOptions#isShowTopExceptionView()
         */
        public Builder setShowTopExcepitonView(boolean isShowTopExceptionView) {
            // Setting this to true without calling the int overload keeps the default margin of
            // 30.
            this.isShowTopExceptionView = isShowTopExceptionView;
            return this;
        }

        /**
         * @param isTaskExeMultiple
         * @see StateViewDisplayOptions#isTaskExeMultiple()
         */
        public Builder setTaskExeMultiple(boolean isTaskExeMultiple) {
            this.isTaskExeMultiple = isTaskExeMultiple;
            return this;
        }

        /**
         * @param taskExeTimes
         * @see StateViewDisplayOptions#getTaskExeTimes()
         */
        public Builder setTaskExeTimes(int taskExeTimes) {
            this.taskExeTimes = taskExeTimes;
            return this;
        }

        public Builder showImageForErrorNetwork(int imageResForErrorNetwork) {
            this.imageResForErrorNetwork = imageResForErrorNetwork;
            return this;
        }

        public Builder showImageForErrorNetwork(Drawable imageForErrorNetwork) {
            this.imageForErrorNetwork = imageForErrorNetwork;
            return this;
        }

        /**
         * Stores only the drawable; isShowFail keeps whatever value it already had.
         */
        public Builder showImageOnFail(Drawable imageOnFail) {
            this.imageOnFail = imageOnFail;
            return this;
        }

        public Builder showImageOnLoading(int imageResOnLoading) {
            this.imageResOnLoading = imageResOnLoading;
            return this;
        }

        public Builder showImageOnNoData(Drawable imageOnNoData) {
            this.imageOnNoData = imageOnNoData;
            return this;
        }

        /**
         * Also turns isShowDialogSuccess on, so supplying a success image implies the success
         * dialog unless setShowDialogSucess(false) is called afterwards.
         */
        public Builder showImageOnSuccess(Drawable imageOnSuccess) {
            this.imageOnSuccess = imageOnSuccess;
            setShowDialogSucess(true);
            return this;
        }

        /**
         * Also turns isShowFail on, which a later setShowFail(false) can undo.
         */
        public Builder showImageResOnFail(int imageResOnFail) {
            this.imageResOnFail = imageResOnFail;
            setShowFail(true);
            return this;
        }

        public Builder showImageResOnNoData(int imageResOnNoData) {
            this.imageResOnNoData = imageResOnNoData;
            return this;
        }

        /**
         * Like showImageOnSuccess, this sets isShowDialogSuccess to true. The id and any Drawable
         * given through showImageOnSuccess are both kept.
         */
        public Builder showImageResOnSuccess(int imageResOnSuccess) {
            this.imageResOnSuccess = imageResOnSuccess;
            setShowDialogSucess(true);
            return this;
        }

        /**
         * A null argument is stored as it is and replaces the dialog default.
         */
        public Builder showLoadingStyle(LoadingStyle loadingStyle) {
            this.loadingStyle = loadingStyle;
            return this;
        }

        public Builder showTipsOnDoSomethingBtn(String tipsOnDoSomethingBtn) {
            this.tipsOnDoSomethingBtn = tipsOnDoSomethingBtn;
            return this;
        }

        public Builder showTipsOnFail(String tipsOnFail) {
            this.tipsOnFail = tipsOnFail;
            return this;
        }

        /**
         * The String set here and the id set by showTipsResOnLoaing are held separately, and
         * neither clears the other.
         */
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

        public Builder showTipsResOnDoSomethingBtn(int tipsResOnDoSomethingBtn) {
            this.tipsResOnDoSomethingBtn = tipsResOnDoSomethingBtn;
            return this;
        }

        public Builder showTipsResOnFail(int tipsResOnFail) {
            this.tipsResOnFail = tipsResOnFail;
            return this;
        }

        /**
         * Stores only the resource id; the String from showTipsOnLoaing stays as it was.
         */
        public Builder showTipsResOnLoaing(int tipsResOnLoading) {
            this.tipsResOnLoading = tipsResOnLoading;
            return this;
        }

        public Builder showTipsResOnNoData(int tipsResOnNoData) {
            this.tipsResOnNoData = tipsResOnNoData;
            return this;
        }

        public Builder showTipsResOnSuccess(int tipsResOnSuccess) {
            this.tipsResOnSuccess = tipsResOnSuccess;
            return this;
        }
    }

    /**
     * 通过包含一个layout显示状态view
     * 或者采用全屏的dialog
     */
    public enum LoadingStyle {
        /**
         * The Builder selects dialog unless showLoadingStyle picks another constant.
         */
        layoutInclude, dialog, nothing
    }


}
