/*
 * Turns bracketed emoji codes in text into inline image spans. loadThoughtEmojis reads an asset
 * that lists image names and codes, decodes each named drawable, scales it to a square sized from
 * screen density and stores it by code. convertToSpannable then scans text for [..] tokens and
 * adds a span for each one whose code has a bitmap, with a boolean option choosing the thought
 * table over the default one. One lazily created instance holds the tables, while getInstance
 * recalculates the shared icon size on every call.
 */
package unnamed;

import com.prirator.yohobuy.shareorder.model.ChatEmoji;

import cn.cyretix.util.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;

import com.prirator.AppConfig;
import com.prirator.yohobuy.shareorder.widget.EmojiImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceConversionUtil {
    private static FaceConversionUtil instance;
    /**
     * Side length in pixels of the scaled bitmaps; only bitmaps loaded after a change use the new
     * value.
     */
    private static int emojiSize = 0;
    private int emojiLimit = 20;
    private HashMap<String, String> faceMap;
    private HashMap<String, Bitmap> faceBitmaps = new HashMap<>();
    private List<ChatEmoji> faceList = new ArrayList<>();

    //for thought
    private HashMap<String, Bitmap> thoughtBitmaps = new HashMap<>();
    public List<ChatEmoji> thoughtFaces = new ArrayList<>();



    private FaceConversionUtil() {}

    public static FaceConversionUtil getInstance() {
        int densityDpi = AppConfig.densityDpi;

        // Thresholds: above 1400 gives 65, 1001 to 1400 gives 45, 701 to 1000 gives 40, and
        // anything else gives 30. For example, densityDpi 480 gives 30.
        if (densityDpi > 1400) {
            emojiSize = 65;
        } else if (densityDpi > 1000 && densityDpi <= 1400) {
            emojiSize = 45;
        } else if (densityDpi > 700 && densityDpi <= 1000) {
            emojiSize = 40;
        } else {
            emojiSize = 30;
        }

        // Created on the first call and then reused; the size above is updated even when an
        // existing instance is returned.
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /**
     * Wraps the text in a new SpannableString and delegates to the overload below.
     */
    public SpannableString convertToSpannable(Context context, String content, boolean... options) {
        return convertToSpannable(context,new SpannableString(content),options);
    }

    public SpannableString convertToSpannable(Context context, SpannableString spannableString, boolean... options) {
        SpannableString ss = null;

        // Null input returns null; otherwise the same object passed in is returned, with spans
        // added to it in place.
        if (spannableString == null) {
            return ss;
        }

        try {
            // Matches a [ followed by one or more characters other than ] and then a ]. "[smile]"
            // matches, "[]" does not, and "[a[b]" matches as a whole.
            String patternStr = "(\\[[^\\]]+\\])";
            Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
            int start = 0;
            if (options != null && options.length > 0) {
                boolean isThought = options[0];
                // true selects the thought bitmaps; false or no option uses the default table.
                if (isThought) {
                    replaceFaces(context, spannableString, pattern, start, isThought);
                } else {
                    replaceFaces(context, spannableString, pattern, start);
                }
            } else {
                replaceFaces(context, spannableString, pattern, start);
            }
        } catch (Exception e) {
            // An exception while matching is logged, and the input is still returned with any
            // spans set before the failure.
            Logger.e("FaceConversionUtil", "Error to deal, message " + e.getMessage());
        }

        return spannableString;
    }

    //替换表情
    private void replaceFaces(Context context, SpannableString spannableString, Pattern pattern, int start, boolean... options) throws Exception {
        Matcher matcher = pattern.matcher(spannableString);
        // A match whose code has no bitmap in the selected table stays as plain text.
        while (matcher.find()) {
            Bitmap bitmap = null;
            String key = matcher.group();
            int keyStart = matcher.start();
            if (matcher.start() >= start) {
                // If options are present but false, bitmap stays null and nothing is spanned;
                // convertToSpannable only passes the option when it is true.
                if (options != null && options.length > 0) {
                    boolean isCommentMode = options[0];
                    if (isCommentMode) {
                        bitmap = thoughtBitmaps.get(key);
                    }
                } else {
                    bitmap = faceBitmaps.get(key);
                }
            }

            if (null != bitmap) {
                setImageSpan(context, bitmap, spannableString, keyStart, key);
            }
        }
    }

    //设置图片
    private void setImageSpan(Context context, Bitmap bitmap, SpannableString spannableString, int start, String key) {
        EmojiImageSpan imageSpan = new EmojiImageSpan(context,bitmap,4);
        // The span covers exactly the matched code, so the bracketed text is drawn as the image.
        spannableString.setSpan(imageSpan, start, start + key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    //加载想法emoji目录
    public void loadThoughtEmojis(Context context) {
        // A failed read gives null, which loadEmojiBitmaps treats as nothing to load; calling this
        // again appends duplicate entries to thoughtFaces.
        List<String> emojiList = readLinesFromAsset(context, "thought_emoji");
        loadEmojiBitmaps(context, emojiList, thoughtBitmaps, thoughtFaces);
    }

    /**
     * Each line is "file.ext,key"; a line without a dot or a comma is skipped.
     */
    private void loadEmojiBitmaps(Context context, List<String> emojiList, HashMap<String, Bitmap> faceBitmaps, List<ChatEmoji> faceList) {
        // The parameters shadow the fields, so this one method fills whichever table and list the
        // caller passes.
        try {
            if (emojiList != null) {
                for (String emoji : emojiList) {
                    String[] emojiInfo = emoji.split(",");
                    if (emojiInfo.length < 2 || emojiInfo[0].lastIndexOf(".") < 0) {
                        continue;
                    }
                    // For example, "smile.png,[smile]" gives the drawable name "smile" and the
                    // code "[smile]"; any fields after the second comma are ignored.
                    String faceName = emojiInfo[0].substring(0, emojiInfo[0].lastIndexOf("."));
                    int resId = context.getResources().getIdentifier(faceName, "drawable", context.getPackageName());
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

                    // If the resource id is 0, decode returns null and the entry is skipped.
                    if (bitmap == null) {
                        continue;
                    }
                    // Scaled to an emojiSize square, with filtering turned on for a smoother
                    // resize.
                    Bitmap emoBitmap = Bitmap.createScaledBitmap(bitmap, emojiSize, emojiSize, true);

                    // A repeated code replaces the earlier bitmap, but faceList still gains a
                    // second entry.
                    faceBitmaps.put(emojiInfo[1], emoBitmap);
                    if (resId != 0) {
                        ChatEmoji imageItem = new ChatEmoji();
                        imageItem.setId(resId);
                        imageItem.setCharacter(emojiInfo[1]);
                        imageItem.setFaceName(faceName);
                        faceList.add(imageItem);
                    }
                }
            }

        } catch (Throwable e) {
            // Any failure stops the loop and keeps the entries loaded so far.
            Logger.e("FaceConversionUtil", "saveEmojisMap error");
        }

    }

    //读取文件，读取失败时返回null
    public static List<String> readLinesFromAsset(Context context, String... fileNameOptions) {
        BufferedReader br = null;
        List<String> lines = null;
        try {
            String fileName = "";
            // Only the first name given is used.
            if (fileNameOptions != null && fileNameOptions.length > 0) {
                fileName = fileNameOptions[0];
            }

            lines = new ArrayList<>();
            InputStream input = context.getResources().getAssets().open(fileName);

            // Decoded as UTF-8; readLine strips the line terminators.
            br = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String loc;
            while ((loc = br.readLine()) != null) {
                lines.add(loc);
            }


        } catch (IOException e) {
            e.printStackTrace();
            lines = null;
        } finally {
            // The reader is closed on both success and failure; an error while closing is only
            // logged.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger.d("FaceConversionUtil", "close error");
                }
            }
        }

        return lines;
    }

}
