/*
 * Shows one VideoView on a black frame and starts playing the path from the FULLNAME extra at
 * once. It closes itself when playback completes, fails or Back is pressed. Each of these ends
 * goes through FinishMovie, which returns the same path with RESULT_OK only on completion and
 * RESULT_CANCELED otherwise.
 */
package com.xl.mobileClient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

// plays a movie for GAMEActivity.OpenPlayVideoActivity and reports how it ended in the result
public class PlayVideoActivity extends Activity {
	public static final String FULLNAME = "strFullName";
	public static final String SCALE = "nScale";

	VideoView mVideoView;
	private String m_kFullName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_kFullName = getIntent().getStringExtra(FULLNAME);
		// 0: the movie's own size, centred; otherwise the whole screen
		int nSize = getIntent().getIntExtra(SCALE, 0) == 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : FrameLayout.LayoutParams.MATCH_PARENT;

		FrameLayout fl = new FrameLayout(this);
		fl.setBackgroundColor(Color.BLACK);
		mVideoView = new VideoView(this);
		fl.addView(mVideoView, new FrameLayout.LayoutParams(nSize, nSize, Gravity.CENTER));
		setContentView(fl);

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				FinishMovie(RESULT_OK);
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				FinishMovie(RESULT_CANCELED);
				// Returning true marks the error as handled. VideoView then shows no error dialog
				// of its own and does not call the completion listener, which would report OK
				// after a failure.
				return true;
			}
		});
		mVideoView.setVideoPath(m_kFullName);
		mVideoView.start();
	}

	@Override
	public void onBackPressed() {
		FinishMovie(RESULT_CANCELED);
	}

	// GAMEActivity reports only results whose intent has extras
	void FinishMovie(int nResultCode)
	{
		setResult(nResultCode, new Intent().putExtra(FULLNAME, m_kFullName));
		finish();
	}
}
