/*
 * Plays a GIF full-screen from the "content" extra. Built-in emoji GIFs are read at once from a
 * raw resource, and any other content is handed to BytesLoader, whose onPostExecute passes the
 * bytes to the GifView. The back button stops playback and closes the screen.
 */
package com.prirator.im.ui.activity;

import com.prirator.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prirator.im.ui.widget.BytesLoader;
import com.prirator.im.ui.widget.GifView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.SmileyParser;

/**
 * gif预览界面
 * 
 */
public class PreviewGifActivity extends Activity implements View.OnClickListener {

	GifView gifView = null;
	ImageView btn_back = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_preview_gif);

		gifView = (GifView) findViewById(R.id.gif);
		btn_back = (ImageView) findViewById(R.id.back_btn);
		btn_back.setOnClickListener(this);
		
		// get picture url source
		final String url = this.getIntent().getStringExtra("content");
		// The emoji check picks the source: a bundled raw resource, or a load through BytesLoader.
		if (SmileyParser.getInstance(this).containsYayaEmoji(url)) {
			InputStream in = getResources().openRawResource(SmileyParser.getInstance(this).findYayaResId(url));
			try {
				// Sizes the buffer from available() and fills it with a single read before handing
				// it to the view.
				byte[] b = ByteBuffer.allocate(in.available()).array();
				in.read(b);
				gifView.setBytes(b);
				gifView.play();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes the stream whether or not the read succeeded.
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			new BytesLoader() {
				@Override
				protected void onPostExecute(byte[] result) {
					showGif(result);
				}

				protected void showGif(byte[] bytes) {
					gifView.setBytes(bytes);
					gifView.play();
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
			}.execute(url);
		}
	}

	@Override
	public void onClick(View v) {
		// Stops the animation before the activity finishes.
		gifView.stop();
		finish();
	}
}
