/*
 * Top bar of the publish screen with close, album, switch and shutter buttons. Taps go to the
 * PublishActivity: close disables the shutter and reports this fragment through the
 * FragmentLifecycleListener's onFragmentAttached, while album and switch call middle steps two and
 * three. Attaching and detaching set and clear the activity's topStepActive flag, and the host
 * must implement FragmentLifecycleListener or onAttach throws.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.prirator.R;
import com.prirator.yohobuy.utils.Utils;

public class TakePublishTopFragment extends AbstractFragment {
    private PublishActivity publishActivity;
    private ImageButton closeButton;
    private ImageButton albumButton;
    private ImageButton shutterButton;
    private ImageButton switchButton;
    private FragmentLifecycleListener listener;

    public TakePublishTopFragment() {
        super(R.layout.publish_top_fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the shutter each time the fragment resumes, since the close button disables
        // it.
        shutterButton.setEnabled(true);
    }

    @Override
    protected void initViews(View contentView) {
        // The bar's background comes from Utils.getChannelIconRes.
        getContentView().setBackgroundResource(Utils.getChannelIconRes());
        closeButton = (ImageButton) findViewById(contentView,R.id.close_button);
        albumButton = (ImageButton) findViewById(contentView, R.id.preview_button);
        switchButton = (ImageButton) findViewById(contentView, R.id.switch_button);
        shutterButton = (ImageButton) findViewById(contentView, R.id.shutter_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shutterButton.setEnabled(false);
                listener.onFragmentAttached(TakePublishTopFragment.this);
            }
        });
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PublishActivity) getActivity()).middleStepTwo();
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PublishActivity) getActivity()).middleStepThree();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity's topStepActive flag is set before the listener check.
        publishActivity = (PublishActivity) getActivity();
        publishActivity.topStepActive = true;
        // A host that does not implement FragmentLifecycleListener ends with a RuntimeException
        // here.
        if (!(activity instanceof FragmentLifecycleListener)) {
            throw new RuntimeException("PublishActivity must implements the listener!");
        }
        listener = (FragmentLifecycleListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reports this fragment as detached to the listener stored in onAttach, so it must be called
     * only after attach.
     */
    public void unregisterFromListener() {
        listener.onFragmentDetached(this);
    }

    /**
     * Changes the album button image; valid only once initViews has bound the button.
     */
    public void setImageResource(int resId) {
        albumButton.setImageResource(resId);
    }

    /**
     * Takes a View visibility constant such as View.GONE for the album button.
     */
    public void setAlbumVisibility(int visibility) {
        albumButton.setVisibility(visibility);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the flag that onAttach set on the activity.
        publishActivity.topStepActive = false;
    }
}
