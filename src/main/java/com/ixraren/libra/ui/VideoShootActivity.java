/*
 * Full-screen camera screen that records video from a CameraView preview into an mp4 file.
 * onCreate prepares the window and wires each button to a listener object holding this activity.
 * startRecording sets up a MediaRecorder on the preview's camera, while startTimer and stopTimer
 * drive a one-second ElapsedTimerTask. onDestroy cancels the timer and stops and releases any
 * recorder still referenced.
 */
package com.ixraren.libra.ui;

import android.graphics.PixelFormat;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.util.FileUtils;
import com.ixraren.libra.widget.CameraView;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoShootActivity extends BaseActivity {
	/**
	 * startTimer creates timer and timerTask together and stopTimer clears them together.
	 */
	private Timer timer;
	private TimerTask timerTask;
	CameraView preview;
	TextView recordTimeView;
	private TextView cancelView;
	ImageView flashButton;
	private ImageView switchCameraButton;
	
	MediaRecorder mediaRecorder;
	String outputPath;
	Button shootButton, takePictureButton, videoModeButton, pictureModeButton;

	boolean readyToRecord = true;
	int elapsedSeconds = -1;
	int cameraFacing = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and pixel format are set before any content; requestWindowFeature must
		// come before setContentView or Android throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_shoot_activity_layout);

		initViews();
	}

	/**
	 * Shows or hides the picture-mode, flash, switch-camera and cancel controls together; passing
	 * true hides all four.
	 */
	final void setControlsHidden(boolean hidden) {
		pictureModeButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
		flashButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
		switchCameraButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
		cancelView.setVisibility(!hidden ? View.VISIBLE : View.GONE);
	}
	
	private void initViews() {
		preview = (CameraView) findViewById(R.id.preview);
		recordTimeView = (TextView) findViewById(R.id.record_time);
		flashButton = (ImageView) findViewById(R.id.flash);
		switchCameraButton = (ImageView) findViewById(R.id.switch_camera);
		cancelView = (TextView) findViewById(R.id.cancel);
		shootButton = (Button) findViewById(R.id.shoot);
		takePictureButton = (Button) findViewById(R.id.take_picture);
		videoModeButton = (Button) findViewById(R.id.video_mode);
		pictureModeButton = (Button) findViewById(R.id.picture_mode);

		// Each control gets its own listener object that is handed this activity.
		videoModeButton.setOnClickListener(new ShootModeOnClickListener(this));
		pictureModeButton.setOnClickListener(new PreviewModeOnClickListener(this));
		takePictureButton.setOnClickListener(new CameraStartOnClickListener(this));
		flashButton.setOnClickListener(new FlashToggleOnClickListener(this));
		switchCameraButton.setOnClickListener(new CameraFacingOnClickListener(this));
		cancelView.setOnClickListener(new BackConfirmOnClickListener(this));
		shootButton.setOnClickListener(new RecordToggleOnClickListener(this));

		initListeners();
	}

	/**
	 * Order matters: the camera is unlocked before it is handed to the recorder, and the sources
	 * are set before setProfile. A prepare failure releases the recorder, leaving mediaRecorder
	 * null, and gives the camera back to the preview.
	 */
	final void startRecording() {
		mediaRecorder = new MediaRecorder();
		// MediaRecorder can only use a camera the app has unlocked; the lock call in the catch
		// block undoes this on failure.
		preview.getCamera().unlock();
		mediaRecorder.setCamera(preview.getCamera());
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// Fixed 90-degree playback rotation, whichever camera is in use.
		mediaRecorder.setOrientationHint(90);
		CamcorderProfile profile = CamcorderProfile
				.get(CamcorderProfile.QUALITY_HIGH);
		mediaRecorder.setProfile(profile);
		FileUtils.getSaveDir();
		// Joins saveDir, the platform separator, a generated name and ".mp4", giving a path of the
		// form saveDir/name.mp4.
		outputPath = FileUtils.saveDir + File.separator + FileUtils.generateFileName() + ".mp4";
		mediaRecorder.setOutputFile(outputPath);
		mediaRecorder.setPreviewDisplay(preview.getHolder().getSurface());
		try {
			// After a successful prepare the recorder is configured but not yet recording;
			// MediaRecorder needs start() for that, and this method does not call it.
			mediaRecorder.prepare();
		} catch (IllegalStateException | IOException e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
			preview.getCamera().lock();
		}
	}

	private void initListeners() {

	}

	/**
	 * Runs ElapsedTimerTask at once and then every 1000 ms on the Timer's background thread.
	 */
	final void startTimer() {
		timer = new Timer();
		timerTask = new ElapsedTimerTask(this);
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * The null checks let this run when no timer exists, and clearing the fields lets startTimer
	 * begin afresh.
	 */
	final void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled first, then any recorder still referenced is stopped and
		// released.
		stopTimer();
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
		}
	}
}
