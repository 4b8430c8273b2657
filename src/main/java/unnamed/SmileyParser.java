package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情处理类 SmileyParser
 *
 */
@SuppressLint("UseSparseArrays")
public class SmileyParser {

    /**
     * Shared parser; the first non-null context passed to getInstance is held for the life of the
     * process.
     */
    private static SmileyParser instance = null;
    private         Context             context;

    /**
     * 表情图片资源ID
     */
    private final int[]                  smileyResIds         = {
            AppResources.drawable.tt100, AppResources.drawable.tt101,
            AppResources.drawable.tt102, AppResources.drawable.tt103,
            AppResources.drawable.tt104, AppResources.drawable.tt105,
            AppResources.drawable.tt106, AppResources.drawable.tt107,
            AppResources.drawable.tt108, AppResources.drawable.tt109,
            AppResources.drawable.tt110, AppResources.drawable.tt111,
            AppResources.drawable.tt112, AppResources.drawable.tt113,
            AppResources.drawable.tt114, AppResources.drawable.tt115,
            AppResources.drawable.tt116, AppResources.drawable.tt117,
            AppResources.drawable.tt118, AppResources.drawable.tt119,
            AppResources.drawable.tt120, AppResources.drawable.tt121,
            AppResources.drawable.tt122, AppResources.drawable.tt123,
            AppResources.drawable.tt124, AppResources.drawable.tt125,
            AppResources.drawable.tt126, AppResources.drawable.tt127,
            AppResources.drawable.tt128, AppResources.drawable.tt129,
            AppResources.drawable.tt130, AppResources.drawable.tt131,
            AppResources.drawable.tt132, AppResources.drawable.tt133,
            AppResources.drawable.tt134, AppResources.drawable.tt135,
            AppResources.drawable.tt136, AppResources.drawable.tt137,
            AppResources.drawable.tt138, AppResources.drawable.tt139,
            AppResources.drawable.tt140, AppResources.drawable.tt141,
            AppResources.drawable.tt142, AppResources.drawable.tt143,
            AppResources.drawable.tt144, AppResources.drawable.tt145,
            AppResources.drawable.tt146, AppResources.drawable.tt147,
            AppResources.drawable.tt148, AppResources.drawable.tt149,
            AppResources.drawable.tt150, AppResources.drawable.tt151,
            AppResources.drawable.tt152, AppResources.drawable.tt153,
            AppResources.drawable.tt154, AppResources.drawable.tt155,
            AppResources.drawable.tt156, AppResources.drawable.tt157,
            AppResources.drawable.tt158, AppResources.drawable.tt159,
            AppResources.drawable.tt160, AppResources.drawable.tt161,
            AppResources.drawable.tt162, AppResources.drawable.tt163,
            AppResources.drawable.tt164, AppResources.drawable.tt165,
            AppResources.drawable.tt166, AppResources.drawable.tt167,
            AppResources.drawable.tt168, AppResources.drawable.tt169,
            AppResources.drawable.tt170, AppResources.drawable.tt171,
            AppResources.drawable.tt172, AppResources.drawable.tt173,
            AppResources.drawable.tt174, AppResources.drawable.tt175,
            AppResources.drawable.tt176, AppResources.drawable.tt177,
            AppResources.drawable.tt178, AppResources.drawable.tt179,
            AppResources.drawable.tt180, AppResources.drawable.tt181,
            AppResources.drawable.tt182, AppResources.drawable.tt183,
            AppResources.drawable.tt184, AppResources.drawable.tt185,
            AppResources.drawable.tt186, AppResources.drawable.tt187,
            AppResources.drawable.tt188, AppResources.drawable.tt189,
            AppResources.drawable.tt190, AppResources.drawable.tt191,
            AppResources.drawable.tt192, AppResources.drawable.tt193,
            AppResources.drawable.tt194, AppResources.drawable.tt195,
            AppResources.drawable.tt196, AppResources.drawable.tt197,
            AppResources.drawable.tt198, AppResources.drawable.tt199,
            AppResources.drawable.tt200, AppResources.drawable.tt201,
            AppResources.drawable.tt202, AppResources.drawable.tt203,
            AppResources.drawable.tt204
    };

    private final int[] yayaResIds = {
            AppResources.drawable.tt_yaya_e1, AppResources.drawable.tt_yaya_e2,
            AppResources.drawable.tt_yaya_e3, AppResources.drawable.tt_yaya_e4,
            AppResources.drawable.tt_yaya_e5, AppResources.drawable.tt_yaya_e6,
            AppResources.drawable.tt_yaya_e7, AppResources.drawable.tt_yaya_e8,
            AppResources.drawable.tt_yaya_e9, AppResources.drawable.tt_yaya_e10,
            AppResources.drawable.tt_yaya_e11, AppResources.drawable.tt_yaya_e12,
            AppResources.drawable.tt_yaya_e13, AppResources.drawable.tt_yaya_e14,
            AppResources.drawable.tt_yaya_e15, AppResources.drawable.tt_yaya_e16,
            AppResources.drawable.tt_yaya_e17, AppResources.drawable.tt_yaya_e18,
            AppResources.drawable.tt_yaya_e19
    };

    /**
     * 表情符号
     */
    private String[] smileyTexts;
    private String[] yayaTexts;
    private Pattern  smileyPattern;
    private Pattern  yayaPattern;

    /**
     * These maps are static but are rebuilt by every constructor call, which happens once through
     * getInstance.
     */
    private static HashMap<String, Integer> smileyTextToResId;
    private static HashMap<String, Integer> yayaTextToResId;

    private static HashMap<Integer, String> smileyResIdToText;
    private static HashMap<Integer, String> yayaResIdToText;

    private static AppLogger logger = AppLogger
                    .getLogger(SmileyParser.class);

    private final int defaultPhraseArrayId = AppResources.array.default_emo_phrase;
    private final int yayaPhraseArrayId = AppResources.array.yaya_emo_phrase;

    public static boolean containsYaya = false;

    public static synchronized SmileyParser getInstance(Context mContext) {
        // A null context on first call returns null, and later contexts are ignored once an
        // instance exists.
        if (instance == null && mContext != null) {
            instance = new SmileyParser(mContext);
        }
        return instance;
    }

    private SmileyParser(Context mContext) {
        this.context = mContext;
        smileyTexts = this.context.getResources().getStringArray(
                        defaultPhraseArrayId);
        yayaTexts = this.context.getResources().getStringArray(
                yayaPhraseArrayId);
        initSmileys();
        initYayaEmoji();
        smileyPattern = buildSmileyPattern();
        yayaPattern = buildYayaPattern();
    }

    /*
     * 初始化表情文本-图片
     * */
    private void initSmileys() {
        // Resource IDs and phrase texts are paired by index, so both lists must have the same
        // length and order; a mismatch fails construction.
        if (smileyResIds.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        smileyTextToResId = new HashMap<String, Integer>(
                        smileyTexts.length);
        smileyResIdToText = new HashMap<Integer, String>(
                        smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++) {
            // A duplicate phrase text keeps only the later resource ID, while the reverse map
            // still holds both IDs.
            smileyTextToResId.put(smileyTexts[i], smileyResIds[i]);
            smileyResIdToText.put(smileyResIds[i], smileyTexts[i]);
        }
    }

    /*
     * 初始化Yaya表情
     * */
    private void initYayaEmoji() {
        if (yayaResIds.length != yayaTexts.length) {
            throw new IllegalStateException("Yaya emo resource ID/text mismatch");
        }

        yayaTextToResId = new HashMap<String, Integer>(yayaTexts.length);
        yayaResIdToText = new HashMap<Integer, String>(yayaTexts.length);
        for (int i = 0; i < yayaTexts.length; i++) {
            yayaTextToResId.put(yayaTexts[i], yayaResIds[i]);
            yayaResIdToText.put(yayaResIds[i], yayaTexts[i]);
        }
    }

    /*
     * 构建 SmileyPattern
     * */
    private Pattern buildSmileyPattern() {
        // Each phrase is quoted so its characters match literally, producing a pattern like
        // (\Qa\E|\Qb\E).
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
        patternString.append('(');
        for (String s : smileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replaces the trailing '|' with ')'; an empty phrase array would instead replace the '('
        // and give an invalid pattern.
        patternString.replace(patternString.length() - 1,
                        patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /*
     * 构建 YayaEmojiPattern
     * */
    private Pattern buildYayaPattern() {
        StringBuilder patternString = new StringBuilder(yayaTexts.length * 3);
        patternString.append('(');
        for (String s : yayaTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1,
                patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * Adds ImageSpans to a CharSequence that replace textual emoticons such as
     * :-) with a graphical version.
     *
     * @param text A CharSequence possibly containing emoticons 含有表情符的文字字符串
     * @return A CharSequence annotated with ImageSpans covering any recognized
     * emoticons.
     * 描绘/标刻了表情符号的文本字符串
     */
    public CharSequence addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Matcher matcher = smileyPattern.matcher(text);
        while (matcher.find()) {
            // Matched text is always a key of the map, because the pattern is built from the same
            // texts.
            int resId = smileyTextToResId.get(matcher.group());
            Resources res = context.getResources();
            Drawable drawable = res.getDrawable(resId);
            // Smileys are drawn at 80% of the base icon size, for example 50 becomes 40 after
            // truncation.
            int i = (int) (DisplayUtils.getBaseIconSize(context) * 0.8);
            drawable.setBounds(0, 0, i, i);
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Yaya matches are applied after smileys on the same text, so where both match a range,
        // both spans are set.
        Matcher yayaMatcher = yayaPattern.matcher(text);
        while (yayaMatcher.find()) {
            // The static flag is set once any text contains a Yaya emoji and is never cleared
            // here.
            containsYaya = true;

            int resId = yayaTextToResId.get(yayaMatcher.group());
            Resources res = context.getResources();
            Drawable drawable = res.getDrawable(resId);
            // Yaya emoji use a fixed 105 by 115 bound, not the screen-based icon size.
            drawable.setBounds(0, 0, 105, 115);
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    yayaMatcher.start(), yayaMatcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 将str 转换为 Yaya 表情的Resource ID值
     *
     * @return int 图片资源ID值
     */
    public int findYayaResId(CharSequence str) {
        Matcher yayaMatcher = yayaPattern.matcher(str);
        // Returns 0 when no Yaya text is found; otherwise the ID of the first match.
        return yayaMatcher.find() ? yayaTextToResId.get(yayaMatcher.group()) : 0;
    }

    /**
     * 是否包含 Yaya 表情
     */
    public boolean containsYayaEmoji(CharSequence str) {
        Matcher yayaMatcher = yayaPattern.matcher(str);
        return yayaMatcher.find();
    }

}
