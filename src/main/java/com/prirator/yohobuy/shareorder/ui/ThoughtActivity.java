/*
 * Screen where the user types a short thought, picks an emoji and hands both back to the calling
 * screen as an activity result. initData fills the emoji grid and calls loadThoughts, which
 * creates thoughtLoader and asks it for the unfiltered suggestion list; hasSuggestions records
 * whether any came back. Each text change relabels the submit button and, when suggestions exist,
 * re-queries the loader with the typed text to choose between the suggestion list, the emoji
 * panel, or both. Tapping a suggestion or a successful submit goes through finishWithThought.
 * thoughtLoader stays null until initData runs, and the text, submit and finish paths all rely on
 * it.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.shareorder.widget.LabelTypeInputView;
import com.prirator.yohobuy.utils.Utils;

import java.util.List;

import unnamed.FaceConversionUtil;
import unnamed.ImageFileRepository;
import unnamed.ImageGridAdapter;
import com.prirator.yohobuy.shareorder.model.ChatEmoji;
import unnamed.KeyboardUtils;
import cn.cyretix.util.Logger;
import unnamed.TextListAdapter;

public class ThoughtActivity extends BaseActivity {
  /**
   * Created in loadThoughts and reused by the text-change, submit and finish paths, so it is null
   * before initData.
   */
  private ImageFileRepository thoughtLoader;
  ListView labelList;
  /**
   * Only created when the first scan returned items, at the same moment hasSuggestions becomes
   * true, so it is only touched when that flag is set.
   */
  TextListAdapter labelAdapter;
  private LabelTypeInputView labelInput;
  private GridView emojiGrid;
  private LinearLayout suggestionContainer;
  private RelativeLayout emojiContainer;

  // 用户所选的 emoji
  private ChatEmoji selectedEmoji;

  /**
   * True once the initial scan returned at least one item; decides whether text changes re-query
   * the loader or only toggle panels.
   */
  boolean hasSuggestions;
  private TextView submitButton;
  private boolean canSubmit;

  public ThoughtActivity() {
    // Hands the layout resource to BaseActivity, which the findView calls in initViews depend on.
    super(R.layout.activity_thought);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Armed here on creation; the submit click clears it and a failed save sets it back so the
    // user can try again.
    canSubmit = true;
  }

  @Override
  protected void initViews() {
    TextView title = (TextView) findView(R.id.title);
    title.setText(R.string.share_thought);

    findView(R.id.sender_channel).setBackgroundResource(Utils.getChannelIconRes());
    labelInput = (LabelTypeInputView) findView(R.id.thought_input);
    emojiGrid = (GridView) findView(R.id.thought_thoughts_container);
    labelList = (ListView) findView(R.id.current_label_list);
    submitButton = (TextView) findView(R.id.next_step);
    emojiContainer = (RelativeLayout) findView(R.id.emoji_container);
    suggestionContainer = (LinearLayout) findView(R.id.current_label_container);
  }

  @Override
  protected void bindListeners() {
    findView(R.id.back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeActivity();
      }
    });

    labelInput.setOnTextChangedListener(new LabelTypeInputView.TextChangeListener() {
      @Override
      public void onContentChanged(final String text) {
        // The label is rebuilt from the share_thought_save format on every change, with the
        // current text as its argument.
        submitButton.setText(String.format(getString(R.string.share_thought_save), text));

        if (hasSuggestions) {
          // False only for empty text, which matches the unfiltered scan done in loadThoughts.
          boolean prefetchOnly = !TextUtils.isEmpty(text);
          thoughtLoader.scanImages(prefetchOnly, text, thoughtLoader.new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data, boolean isFetchedFromServer) {
              super.onSuccess(data, isFetchedFromServer);

              // No matches: hide the suggestion list and show only the emoji panel.
              if (data == null || data.size() <= 0) {
                initReceivers();
              } else {
                labelAdapter.setItems(data);
                // Empty text shows the full list with the emoji panel hidden.
                if (TextUtils.isEmpty(text)) {
                  onPageShown();
                } else {
                  if (data.contains(text)) {
                    // 用户输入的内容恰好是匹配中的一项
                    onPageShown();
                  } else {
                    // Partial match: both panels stay visible so the user can tap a suggestion or
                    // keep the new text and pick an emoji.
                    setSuggestionPanelVisible(true);
                    setEmojiPanelVisible(true);
                  }
                }
              }
            }
          });
        } else {
          // No suggestions were ever loaded: empty text uses onPageShown, typed text shows only
          // the emoji panel.
          if (TextUtils.isEmpty(text)) {
            onPageShown();
          } else {
            initReceivers();
          }
        }
      }
    });

    labelInput.getInput().setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action is consumed, hiding the keyboard; other actions return false so the
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_GO) {
          KeyboardUtils.hideSoftInput(ThoughtActivity.this, labelInput.getInput());
          return true;
        }

        return false;
      }
    });

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Logger.verbose("ThoughtActivity", "onClick");
        // The flag blocks repeated taps while checkImageExists is pending; it is only restored on
        // a false result.
        if (canSubmit) {
          Logger.verbose("ThoughtActivity", "onClick---");
          canSubmit = false;
          // Captured before the asynchronous check so finishWithThought receives the text that was
          // submitted, even if the input changes meanwhile.
          final String content = labelInput.getContent();
          thoughtLoader.checkImageExists(content, thoughtLoader.new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
              super.onResult(result);
              if (result) {
                Logger.debug("ThoughtActivity", "add new succeed");
                finishWithThought(content);
                KeyboardUtils.hideSoftInput(ThoughtActivity.this, labelInput);
              } else {
                Logger.debug("ThoughtActivity", "add new failed");
                canSubmit = true;
              }
            }
          });
        }
      }
    });

    labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // String.valueOf turns the adapter item into text; a suggestion tap finishes at once,
        // without the canSubmit guard.
        String content = String.valueOf(parent.getItemAtPosition(position));

        finishWithThought(content);
      }
    });

    emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
          // If the cast fails the previous emoji stays selected; errors are only logged.
          selectedEmoji = (ChatEmoji) parent.getItemAtPosition(position);
          labelInput.setIcon(selectedEmoji.getId());
        } catch (Throwable e) {
          Logger.error("ThoughtActivity", "set icon error");
        }
      }
    });
  }

  @Override
  protected void initData() {
    // The outer catch logs any later failure, so a throw from the hint or adapter setup skips
    // loadThoughts.
    try {
      try {
        // The first entry of thoughtFaces becomes the default emoji, so a result can carry an
        // expression even when the grid is never tapped; if this fails it is logged and setup
        // continues.
        selectedEmoji = FaceConversionUtil.getInstance().thoughtFaces.get(0);
        labelInput.setIcon(selectedEmoji.getId());
      } catch (Throwable e) {
        Logger.error("ThoughtActivity", "init emoji error");
      }

      labelInput.setHint(R.string.share_thought_default_hint);

      ImageGridAdapter emojiAdapter = new ImageGridAdapter(this, FaceConversionUtil.getInstance().thoughtFaces);
      emojiGrid.setAdapter(emojiAdapter);

      loadThoughts();
    } catch (Throwable e) {
      Logger.error("ThoughtActivity", "init error");
    }
  }

  private void setSuggestionPanelVisible(boolean visible) {
    suggestionContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  final void onPageShown() {
    // Suggestion list shown, emoji panel hidden.
    setSuggestionPanelVisible(true);
    setEmojiPanelVisible(false);
  }

  private void initReceivers() {
    // The inverse layout: suggestion list hidden, emoji panel shown.
    setSuggestionPanelVisible(false);
    setEmojiPanelVisible(true);
  }

  private void setEmojiPanelVisible(boolean visible) {
    emojiContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void loadThoughts() {
    thoughtLoader = new ImageFileRepository(this);
    // Called with false and no filter text, so the full list is requested.
    thoughtLoader.scanImages(false, null, thoughtLoader.new ResultCallback<List<String>>() {
      @Override
      public void onSuccess(List<String> data, boolean isFetchedFromServer) {
        if (data != null && data.size() > 0) {
          hasSuggestions = true;
          labelAdapter = new TextListAdapter(ThoughtActivity.this, data);
          labelList.setAdapter(labelAdapter);
        } else {
          hasSuggestions = false;
        }

        // Runs whether or not items came back, so the page always starts with the suggestion
        // container visible and the emoji panel hidden.
        onPageShown();
      }
    });
  }

  private void finishWithThought(String content) {

    // The chosen content is passed to deleteImage before the result is built.
    thoughtLoader.deleteImage(content);

    Intent result = new Intent();
    // The result carries the text under thought_content and the chosen emoji's character under
    // thought_expression.
    result.putExtra("thought_content", content);
    result.putExtra("thought_expression", selectedEmoji.getCharacter());
    setResult(Activity.RESULT_OK, result);

    finish();
  }

  private void closeActivity() {
    finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    closeActivity();
  }
}
