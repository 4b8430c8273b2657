/*
 * Turns emoticon text in a string into inline images, using two sets of emoticons: smileys and
 * yaya images. The single instance is built from a Context. It loads each set's texts from a
 * string array, pairs them by index with a drawable ID array in static maps in both directions,
 * and compiles each set into one alternation regex. addSmileySpans scans the text with both
 * patterns and covers every match with an ImageSpan. findYayaResId and containsYayaEmoji query
 * only the yaya pattern.
 */
package unnamed;

import com.prirator.R;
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

    private static SmileyParser instance = null;
    private         Context             context;

    /**
     * 表情图片资源ID
     */
    private final int[]                  smileyResIds         = {
            R.drawable.tt100, R.drawable.tt101,
            R.drawable.tt102, R.drawable.tt103,
            R.drawable.tt104, R.drawable.tt105,
            R.drawable.tt106, R.drawable.tt107,
            R.drawable.tt108, R.drawable.tt109,
            R.drawable.tt110, R.drawable.tt111,
            R.drawable.tt112, R.drawable.tt113,
            R.drawable.tt114, R.drawable.tt115,
            R.drawable.tt116, R.drawable.tt117,
            R.drawable.tt118, R.drawable.tt119,
            R.drawable.tt120, R.drawable.tt121,
            R.drawable.tt122, R.drawable.tt123,
            R.drawable.tt124, R.drawable.tt125,
            R.drawable.tt126, R.drawable.tt127,
            R.drawable.tt128, R.drawable.tt129,
            R.drawable.tt130, R.drawable.tt131,
            R.drawable.tt132, R.drawable.tt133,
            R.drawable.tt134, R.drawable.tt135,
            R.drawable.tt136, R.drawable.tt137,
            R.drawable.tt138, R.drawable.tt139,
            R.drawable.tt140, R.drawable.tt141,
            R.drawable.tt142, R.drawable.tt143,
            R.drawable.tt144, R.drawable.tt145,
            R.drawable.tt146, R.drawable.tt147,
            R.drawable.tt148, R.drawable.tt149,
            R.drawable.tt150, R.drawable.tt151,
            R.drawable.tt152, R.drawable.tt153,
            R.drawable.tt154, R.drawable.tt155,
            R.drawable.tt156, R.drawable.tt157,
            R.drawable.tt158, R.drawable.tt159,
            R.drawable.tt160, R.drawable.tt161,
            R.drawable.tt162, R.drawable.tt163,
            R.drawable.tt164, R.drawable.tt165,
            R.drawable.tt166, R.drawable.tt167,
            R.drawable.tt168, R.drawable.tt169,
            R.drawable.tt170, R.drawable.tt171,
            R.drawable.tt172, R.drawable.tt173,
            R.drawable.tt174, R.drawable.tt175,
            R.drawable.tt176, R.drawable.tt177,
            R.drawable.tt178, R.drawable.tt179,
            R.drawable.tt180, R.drawable.tt181,
            R.drawable.tt182, R.drawable.tt183,
            R.drawable.tt184, R.drawable.tt185,
            R.drawable.tt186, R.drawable.tt187,
            R.drawable.tt188, R.drawable.tt189,
            R.drawable.tt190, R.drawable.tt191,
            R.drawable.tt192, R.drawable.tt193,
            R.drawable.tt194, R.drawable.tt195,
            R.drawable.tt196, R.drawable.tt197,
            R.drawable.tt198, R.drawable.tt199,
            R.drawable.tt200, R.drawable.tt201,
            R.drawable.tt202, R.drawable.tt203,
            R.drawable.tt204
    };

    /**
     * Paired by index with the yaya_emo_phrase string array; both must have the same length or
     * construction throws.
     */
    private final int[] yayaResIds = {
            R.drawable.tt_yaya_e1, R.drawable.tt_yaya_e2,
            R.drawable.tt_yaya_e3, R.drawable.tt_yaya_e4,
            R.drawable.tt_yaya_e5, R.drawable.tt_yaya_e6,
            R.drawable.tt_yaya_e7, R.drawable.tt_yaya_e8,
            R.drawable.tt_yaya_e9, R.drawable.tt_yaya_e10,
            R.drawable.tt_yaya_e11, R.drawable.tt_yaya_e12,
            R.drawable.tt_yaya_e13, R.drawable.tt_yaya_e14,
            R.drawable.tt_yaya_e15, R.drawable.tt_yaya_e16,
            R.drawable.tt_yaya_e17, R.drawable.tt_yaya_e18,
            R.drawable.tt_yaya_e19
    };

    /**
     * 表情符号
     */
    private String[] smileyTexts;
    private String[] yayaTexts;
    /**
     * Compiled once in the constructor from the text arrays and reused on every call.
     */
    private Pattern  smileyPattern;
    private Pattern  yayaPattern;

    /**
     * These maps are static but are filled by the constructor; the ID to text maps are not read by
     * any method here.
     */
    private static HashMap<String, Integer> smileyTextToResId;
    private static HashMap<String, Integer> yayaTextToResId;

    private static HashMap<Integer, String> smileyResIdToText;
    private static HashMap<Integer, String> yayaResIdToText;

    private static Logger logger = Logger
                    .getLogger(SmileyParser.class);

    private final int defaultPhraseArrayId = R.array.default_emo_phrase;
    private final int yayaPhraseArrayId = R.array.yaya_emo_phrase;

    /**
     * Set to true by addSmileySpans whenever a yaya match is found; being static, the flag is
     * shared by all callers.
     */
    public static boolean containsYaya = false;

    public static synchronized SmileyParser getInstance(Context mContext) {
        // When no instance exists yet and the context is null, this returns null.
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
        // The texts must be loaded first, because the map and pattern builders read them.
        initSmileys();
        initYayaEmoji();
        smileyPattern = buildSmileyPattern();
        yayaPattern = buildYayaPattern();
    }

    /*
     * 初始化表情文本-图片
     * */
    private void initSmileys() {
        // A length mismatch throws from the constructor, so getInstance fails and no instance is
        // stored.
        if (smileyResIds.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        smileyTextToResId = new HashMap<String, Integer>(
                        smileyTexts.length);
        smileyResIdToText = new HashMap<Integer, String>(
                        smileyTexts.length);
        // If a text repeats in the array, the later index's ID overwrites the earlier one in the
        // text to ID map.
        for (int i = 0; i < smileyTexts.length; i++) {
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
        // The capacity is only an initial estimate; the builder grows as needed.
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
        patternString.append('(');
        for (String s : smileyTexts) {
            // Pattern.quote makes texts containing regex symbols, such as ":-)", match literally.
            // Example: for texts a and b the builder holds "(\Qa\E|\Qb\E|", and the final step
            // turns the trailing bar into ")".
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // With an empty text array the builder holds just "(", which becomes ")", and
        // Pattern.compile throws PatternSyntaxException.
        patternString.replace(patternString.length() - 1,
                        patternString.length(), ")");
        // Alternatives are tried in array order, so when one text is a prefix of another, the one
        // listed first wins at that position.
        return Pattern.compile(patternString.toString());
    }

    /*
     * 构建 YayaEmojiPattern
     * */
    private Pattern buildYayaPattern() {
        // Built the same way as the smiley pattern, but over the yaya texts.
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

        // Matching runs on the original text, and the builder holds a copy of it, so the match
        // offsets are valid span ranges in the builder.
        Matcher matcher = smileyPattern.matcher(text);
        while (matcher.find()) {
            // Every match is one of the map's keys, so the lookup is found and unboxing succeeds.
            int resId = smileyTextToResId.get(matcher.group());
            Resources res = context.getResources();
            Drawable drawable = res.getDrawable(resId);
            // Smileys are drawn at 80% of the base icon size. Example: a base size of 50 gives 40
            // by 40 bounds.
            int i = (int) (SystemUtils.getBaseIconSize(context) * 0.8);
            drawable.setBounds(0, 0, i, i);
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // This second pass scans the whole original text separately from the smiley pass, so a
        // range matched by both sets gets a span from each.
        Matcher yayaMatcher = yayaPattern.matcher(text);
        while (yayaMatcher.find()) {
            containsYaya = true;

            int resId = yayaTextToResId.get(yayaMatcher.group());
            Resources res = context.getResources();
            Drawable drawable = res.getDrawable(resId);
            // Yaya images use fixed 105 by 115 bounds, not scaled by the base icon size.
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
        // Only the first yaya text found counts; when there is none, 0 is returned.
        return yayaMatcher.find() ? yayaTextToResId.get(yayaMatcher.group()) : 0;
    }

    /**
     * 是否包含 Yaya 表情
     */
    public boolean containsYayaEmoji(CharSequence str) {
        Matcher yayaMatcher = yayaPattern.matcher(str);
        // Uses find, so the result is true if a yaya text appears anywhere in the string, not only
        // when the whole string is one.
        return yayaMatcher.find();
    }

}
