/*
 * Two-step prompt that asks the user to rate the app. At step 1, the first option shows the
 * follow-up text and the second option shows the rating text. At any later step, the first option
 * only hides the view. The second option then opens the app's store page, writes evaluate_config =
 * 2 to the user_config preferences and hides the view.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.common.util.SharedPrefUtil;

public class EvaluateView extends LinearLayout implements View.OnClickListener{
    private TextView titleText, subtitleText;
    private RelativeLayout optionOne, optionTwo;
    private TextView optionOneLabel, optionTwoLabel;

    private Context context;

    /**
     * 1 on the first screen, 2 after option one, 3 after option two; onClick only tells 1 apart
     * from any other value.
     */
    private int step;

    public EvaluateView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =  context;
        initViews();
    }

    private void initViews() {
        step = 1;
        this.setOrientation(LinearLayout.VERTICAL);
        View view = View.inflate(getContext(), R.layout.evaluate_view, this);

        titleText = (TextView) view.findViewById(R.id.evaluate_title);
        subtitleText = (TextView) view.findViewById(R.id.evaluate_subtitle);
        optionOne = (RelativeLayout) view.findViewById(R.id.evaluate_option_one);
        optionOneLabel = (TextView) view.findViewById(R.id.evaluate_option_one_tv);
        optionTwo = (RelativeLayout) view.findViewById(R.id.evaluate_option_two);
        optionTwoLabel = (TextView) view.findViewById(R.id.evaluate_option_two_tv);

        bindClickListeners();

        // Only the first screen's title is bold; both later screens turn the fake bold off again.
        titleText.getPaint().setFakeBoldText(true);
    }

    private void bindClickListeners() {
        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluate_option_one:
                if (step == 1) {
                    step++;
                    showSecondStep();
                } else {
                    // Hides the prompt without storing anything, so this choice leaves no record.
                    setVisibility(GONE);
                }
                break;
            case R.id.evaluate_option_two:
                if (step == 1) {
                    step += 2;
                    showRateStep();
                } else {
                    try {
                        // If no app handles the market URI, startActivity throws. The catch then
                        // skips both the preference write and the hide, so the prompt stays on
                        // screen.
                        Uri uri = Uri.parse("market://details?id=com.prirator");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        // Needed because the view's context is not guaranteed to be an Activity,
                        // and starting an activity from any other context requires a new task.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                        //记录是否已评分
                        SharedPrefUtil sharedPref = new SharedPrefUtil(context, "user_config");
                        sharedPref.putIntAndCommit("evaluate_config", 2);
                        setVisibility(GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void showSecondStep() {
        titleText.setText(R.string.evaluate_title_yes);
        subtitleText.setText(R.string.evaluate_subtitle_yes);
        optionOneLabel.setText(R.string.evaluate_option_one_no);
        optionTwoLabel.setText(R.string.evaluate_option_two_yes);

        titleText.getPaint().setFakeBoldText(false);

        // Removes any icons the layout put on the option labels.
        optionOneLabel.setCompoundDrawables(null, null, null, null);
        optionTwoLabel.setCompoundDrawables(null, null, null, null);

    }

    /**
     * Shown when option two is chosen on the first screen; its option two label becomes the
     * rate-the-app text.
     */
    private void showRateStep() {
        titleText.setText(R.string.evaluate_rate_title);
        subtitleText.setText(R.string.evaluate_rate_subtitle);

        titleText.getPaint().setFakeBoldText(false);

        optionOneLabel.setText(R.string.evaluate_option_one_no);
        optionTwoLabel.setText(R.string.evaluate_rate_option_tow);

        optionOneLabel.setCompoundDrawables(null, null, null, null);
        optionTwoLabel.setCompoundDrawables(null, null, null, null);

    }
}
