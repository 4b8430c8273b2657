/*
 * Turns bracketed emoji codes in text into inline images. Emoji bitmaps come from an assets list
 * file whose lines pair a drawable file name with a code. Each bitmap is scaled to a square size
 * chosen from the screen width and cached in a map keyed by code. getExpressionString finds each
 * "[...]" token in a SpannableString and, when the chosen map holds a bitmap for it, attaches an
 * EmojiImageSpan over the token. The shared instance comes from getInstace, which also sets the
 * scaling size, so it must be obtained before getThoughtExpression loads the thought set.
 */
package com.prirator.yohobuy.shareorder.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;

import com.prirator.ConfigManager;
import com.prirator.yohobuy.shareorder.model.ChatEmoji;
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

import cn.cyretix.util.Logger;

/**
 * FaceConversionUtil
 * 
 *         [表情转换工具类]
 */
public class FaceConversionUtil {

	private static final String TAG = "FaceConversionUtil";

	/**
	 * Shared instance, created lazily by getInstace.
	 */
	private static FaceConversionUtil mFaceConversionUtil;
	/** 每一页表情的个数 */
	private int pageSize = 20;
	private HashMap<String, String> groupUrls;

	/**
	 * Code-to-bitmap map read for plain text, that is when no group flag is passed or the flag is
	 * false.
	 */
	private HashMap<String, Bitmap> emojiMap = new HashMap<String, Bitmap>();
	private List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();

	private static final String THOUGHT_EMOJI_NAME = "thought_emoji";
	/**
	 * Code-to-bitmap map for the thought set, filled by getThoughtExpression and read only when
	 * the group flag is true.
	 */
	private HashMap<String, Bitmap> thoughtEmojiMap = new HashMap<String, Bitmap>();
	/**
	 * Entries from the same load as thoughtEmojiMap, in file order; a repeated load appends them
	 * again.
	 */
	public List<ChatEmoji> thoughtEmojis = new ArrayList<ChatEmoji>();

	/**
	 * Square edge in pixels for each scaled emoji, set by getInstace from the screen width.
	 */
	private static int emojiSize;

	private FaceConversionUtil() {
	}

	/**
	 * 得到一个SpanableString对象，通过传入的字符串,并进行正则判断
	 * 
	 * @param context
	 * @param str
	 * @return
	 */
	public SpannableString getExpressionString(Context context, String str,
			boolean... isGroup) {
		// Wraps the text, then defers to the SpannableString overload, which adds spans to this
		// new object.
		SpannableString spannableString = new SpannableString(str);
		return getExpressionString(context, spannableString, isGroup);
	}

	/**
	 * 将文本中的表情标记替换为表情图片
	 * 
	 * @param context
	 * @param spannableString
	 * @param isGroup
	 * @return
	 */
	public SpannableString getExpressionString(Context context,
			SpannableString spannableString, boolean... isGroup) {

		// Fetched on the first call only; later calls keep the same map.
		if (groupUrls == null) {
			groupUrls = ConfigManager.getGroupUrls();
		}

		if (spannableString == null) {
			return null;
		}
		try {
			// Matches "[", then one or more characters other than "]", then "]"; in "hi [smile]!"
			// the match is "[smile]" at index 3. Map lookups are exact, so the case-insensitive
			// flag does not make "[Smile]" find "[smile]".
			String zhengze = "(\\[[^\\]]+\\])";
			Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);

			// 圈子回复念头表情处理
			if (isGroup != null && isGroup.length > 0) {
				// Only a true first flag selects the thought set; a false flag calls
				// dealExpression with no flags, so it reads emojiMap just as when none is passed.
				if (isGroup[0]) {
					dealExpression(context, spannableString, sinaPatten, 0,
							isGroup[0]);
				} else {
					dealExpression(context, spannableString, sinaPatten, 0);
				}

			} else {
				dealExpression(context, spannableString, sinaPatten, 0);
			}
		} catch (Exception e) {
			// A failure part way leaves the spans set so far, and the same object is still
			// returned.
			Logger.error(TAG, "Error to deal, message " + e.getMessage());
		}
		return spannableString;
	}

	/**
	 * 处理表情
	 * 
	 * @param context
	 * @param spannableString
	 * @param patten
	 * @param start
	 */
	private void dealExpression(Context context,
			SpannableString spannableString, Pattern patten, int start,
			boolean... isGroup) throws Exception {
		Matcher matcher = patten.matcher(spannableString);
		// Both callers pass start 0, so every match is considered; an unknown code stays as plain
		// characters.
		while (matcher.find()) {
			String key = matcher.group();

			int matchStart = matcher.start();
			if (matchStart >= start) {
				Bitmap value = null;
				if (isGroup != null && isGroup.length > 0) {
					if (isGroup[0]) {
						value = thoughtEmojiMap.get(key);
					}
				} else {
					value = emojiMap.get(key);
				}

				if (value != null) {
					setImageSpan(context, value, spannableString, matchStart,
							key);
				}
			}
		}
	}

	/**
	 * 读取assets中的表情配置文件，读取失败时返回null
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static List<String> getEmojiFile(Context context, String... fileName) {
		List<String> list = null;
		BufferedReader br = null;
		try {
			String file = "";
			if (fileName != null && fileName.length > 0) {
				file = fileName[0];
			}
			list = new ArrayList<String>();
			InputStream is = context.getResources().getAssets().open(file);
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				list.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On a read failure the partly filled list is dropped and null is returned;
			// saveEmojisMap treats null as nothing to load.
			list = null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Logger.debug(TAG, "close error");
				}
			}
		}
		return list;
	}

	public static FaceConversionUtil getInstace() {
		// Widths of exactly 1400 or 1000 get the size of the range below them. For
		// example, 1080 gives 45 and 1400 gives 45.
		if(ConfigManager.SCREEN_WIDTH > 1400){
			emojiSize = 65;
		}else if(ConfigManager.SCREEN_WIDTH > 1000 && ConfigManager.SCREEN_WIDTH <= 1400){
			emojiSize = 45;
		}else if(ConfigManager.SCREEN_WIDTH > 700 && ConfigManager.SCREEN_WIDTH <= 1000){
			emojiSize = 40;
		}else{
			emojiSize = 30;
		}
		
		// emojiSize above is recomputed on each call, but the instance is built only once.
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	private void saveEmojisMap(Context context, List<String> list,
			HashMap<String, Bitmap> emojiMap, List<ChatEmoji> emojis) {
		if (list == null) {
			return;
		}
		try {
			for (String string : list) {

				// A line looks like "smile.png,[smile]": the part before the last dot, "smile", is
				// the drawable looked up, and the second field, "[smile]", is the key. Fields
				// after the second are ignored, so a code containing a comma is cut short.
				String[] split = string.split(",");
				int tag = split[0].lastIndexOf(".");
				// A line without a comma or with no dot in its first field is skipped.
				if (split.length < 2 || tag < 0) {
					continue;
				}
				String name = split[0].substring(0, tag);

				int resId = context.getResources().getIdentifier(name,
						"drawable", context.getPackageName());
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), resId);
				// If the drawable is not found (resId 0), decodeResource yields null and the line
				// is skipped.
				if (bitmap == null) {
					continue;
				}
				// Scaled to emojiSize as it is at load time, so a width of 800 gives 40 by 40; a
				// later size change does not rescale cached bitmaps.
				bitmap = Bitmap.createScaledBitmap(bitmap, emojiSize,
						emojiSize, true);
				// A repeated code replaces the earlier bitmap in the map but still adds a second
				// list entry.
				emojiMap.put(split[1], bitmap);

				if (resId != 0) {
					ChatEmoji entry = new ChatEmoji();
					entry.setId(resId);
					entry.setCharacter(split[1]);
					entry.setFaceName(name);
					emojis.add(entry);
				}
			}
		} catch (Throwable e) {
			// Any error, including running out of memory while decoding, stops the loop; entries
			// already added stay.
			Logger.error(TAG, "saveEmojisMap error");
		}
	}

	/**
	 * 设置表情
	 * 
	 * @param context
	 * @param bitmap
	 * @param spannableString
	 * @param matchStart
	 * @param key
	 */
	private void setImageSpan(Context context, Bitmap bitmap,
			SpannableString spannableString, int matchStart, String key) {
		EmojiImageSpan imageSpan = new EmojiImageSpan(context, bitmap, 4);
		// The span covers exactly the token, so "[smile]" at 3 gets the range 3 to 10.
		// INCLUSIVE_EXCLUSIVE means text inserted at the start joins the span and text inserted at
		// the end does not.
		spannableString.setSpan(imageSpan, matchStart, matchStart + key.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Loads the thought set from the asset named by THOUGHT_EMOJI_NAME; until this runs, group
	 * lookups find nothing. Calling it again decodes every bitmap again.
	 */
	public void getThoughtExpression(Context context) {
		List<String> list = getEmojiFile(context, THOUGHT_EMOJI_NAME);
		saveEmojisMap(context, list, thoughtEmojiMap, thoughtEmojis);
	}
}
