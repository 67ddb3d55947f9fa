/*
 * Wraps a MediaPlayer in a layout with a cover image, play button, seek bar, time label and pause
 * control, and updates them from the player's callbacks. setPlayer hands over the player and binds
 * the surface and all listeners, and setPath or setServerUrl set localPath when a usable file
 * exists. When onPrepared arrives with playPending set, it fits the video to the screen and starts
 * playback. While playing, a Timer task refreshes progress every 100 ms; pausing, completion,
 * stopping and surface loss stop it.
 */
package com.ixraren.libra.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.libra.R;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.util.BitmapDiskCache;
import com.ixraren.libra.util.DisplayUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayView extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {

    RemoteImageView coverImage;

    SeekBar progressBar;

    /**
     * Set to true in onPrepared; setupControls and stopPlayback set it back to false.
     */
    boolean prepared;
    Button playButton;
    /**
     * Read in onPrepared: when true, the loading dialog is dismissed and playback starts as soon
     * as preparation finishes.
     */
    boolean playPending;
    /**
     * Cleared by bindPlayer; isActive reports its negation.
     */
    boolean released;
    TextView timeText;
    private Button pauseButton;

    private LinearLayout controlLayout;
    private TimerTask progressTask;
    private Timer progressTimer;
    private SurfaceView surfaceView;
    /**
     * The file path which can used to play the video.
     */
    String localPath = null;
    PlaybackListener listener;
    RefreshDialog loadingDialog;
    MediaPlayer mediaPlayer;
    /**
     * The path from server.
     */
    String serverUrl = null;

    private SurfaceHolder surfaceHolder;

    /**
     * The video size, shrunk in onPrepared to fit the screen, then used for both the surface and
     * the cover.
     */
    private int videoHeight;
    private int videoWidth;

    public VideoPlayView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating into this frame makes every findViewById below search the inflated content.
        LayoutInflater.from(getContext()).inflate(R.layout.video_play_view, this);
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
        coverImage = (RemoteImageView) this.findViewById(R.id.cover);
        coverImage.setZoomable(false);
        coverImage.setDoubleTappable(false);
        playButton = (Button) findViewById(R.id.play);
        surfaceHolder = surfaceView.getHolder();
        // The callback lets surfaceCreated rebind the player's display and surfaceDestroyed stop
        // the progress timer.
        surfaceHolder.addCallback(this);
        findViewById(R.id.vContainer).setOnClickListener(new PlayViewClickListener(this));
        // setupControls uses surfaceView and playButton, so it has to follow their lookup above.
        setupControls();
    }

    private void setupControls() {
        prepared = false;
        playPending = false;
        released = false;
        // The single dialog created here is the one later shown and dismissed by buffering,
        // preparation and cancel handling.
        loadingDialog = new RefreshDialog(getContext());
        controlLayout = (LinearLayout) findViewById(R.id.controll);
        pauseButton = (Button) findViewById(R.id.pause);
        pauseButton.setOnClickListener(new PlayPauseClickListener(this));
        progressBar = (SeekBar) findViewById(R.id.progress);
        progressBar.setSecondaryProgress(0);
        progressBar.setProgress(0);
        progressBar.setEnabled(true);
        progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        timeText = (TextView) findViewById(R.id.time_progress);
        surfaceView.setOnClickListener(new ControlClickListener(this));
        playButton.setOnClickListener(new StartPlayClickListener(this));
    }

    /**
     * Dereferences mediaPlayer without a check, so a player must have been set; the pause control
     * switches to the play icon and the big play button returns.
     */
    final void pausePlayback() {
        mediaPlayer.pause();
        stopProgressTimer();
        pauseButton.setBackgroundResource(R.drawable.bg_play_small);
        playButton.setVisibility(VISIBLE);
    }

    /**
     * Does nothing until a player is set.
     */
    final void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            startProgressTimer();
            playButton.setVisibility(GONE);
            coverImage.setVisibility(GONE);
            // getDuration is in milliseconds, so the seek bar's range is the clip length in
            // milliseconds.
            progressBar.setMax(mediaPlayer.getDuration());
            pauseButton.setBackgroundResource(R.drawable.bg_pause);
            controlLayout.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onPlaybackStarted();
            }
        }
    }

    /**
     * A play request that could not be prepared: the loading dialog goes and the play button
     * comes back.
     */
    final void cancelPendingPlay() {
        // With playPending cleared, a later onPrepared no longer starts playback by itself.
        playPending = false;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        playButton.setVisibility(VISIBLE);
    }

    final boolean hasLocalPath() {
        return localPath != null;
    }

    /**
     * Attaches the display and every listener to the player.
     */
    private void bindPlayer() {
        if (surfaceView != null) {
            // Each bind resets released, so isActive reports true after setPlayer, surfaceCreated
            // or stopPlayback.
            released = false;
            // The display is attached again because stopPlayback resets the player and a recreated
            // surface gives a new holder.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
        }
    }

    final void showFileNotFound() {
        Toast.makeText(getContext(), R.string.local_video_file_not_found, Toast.LENGTH_LONG).show();
    }

    final void showFileInvalid() {
        Toast.makeText(getContext(), R.string.local_video_file_invalid, Toast.LENGTH_LONG).show();
    }

    /**
     * Start the timer thread to flush the playing status.
     */
    private void startProgressTimer() {
        // A timer still running is stopped first, so only one ever runs.
        stopProgressTimer();
        // A fresh Timer each time, because a cancelled java.util.Timer cannot schedule further
        // tasks.
        progressTimer = new Timer();
        progressTask = new ProgressTimerTask(this);
        // Runs at once and then every 100 ms on the timer's own background thread, not the UI
        // thread.
        progressTimer.schedule(progressTask, 0, 100);
    }

    /**
     * Both task and timer are cancelled and nulled, so further calls do nothing until a new timer
     * starts.
     */
    private void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public boolean isActive() {
        return !released;
    }

    public void stopPlayback() {
        // Acts only while the player is playing; a paused player is left as is. After stop and
        // reset the player is idle, so prepared is cleared and bindPlayer reattaches display and
        // listeners before any new preparation.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playPending = false;
            prepared = false;
            stopProgressTimer();
            mediaPlayer.stop();
            mediaPlayer.reset();
            progressBar.setProgress(0);
            bindPlayer();
            playButton.setVisibility(VISIBLE);
            controlLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.i("MediaPlayer", "onBufferingUpdate" + percent);
        // Only a fully buffered stream closes the dialog; partial updates are just logged.
        if (percent == 100 && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of the clip the play button returns, the controls hide and progress updates
        // stop.
        playButton.setVisibility(VISIBLE);
        controlLayout.setVisibility(GONE);
        stopProgressTimer();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("VideoPlayView", "onError " + what);
        // Returning false makes MediaPlayer call onCompletion after the error, which restores the
        // play button.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.i("VideoPlayView", "onInfo " + what);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering start shows the dialog; buffering end does nothing here, and the
                // dialog closes at 100% buffering, in onPrepared or in cancelPendingPlay.
                loadingDialog.show();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:

                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        int screenHeight = DisplayUtils.getScreenHeight(getContext());

        // Only video larger than the screen shrinks, by the larger ratio so both sides fit and the
        // aspect is kept; e.g. 1920x1080 on a 1080x1920 screen gives ratios 1.78 and 0.56, so
        // ratio 1.78 and size 1080x608. Smaller video keeps its own size and is not enlarged.
        if (videoWidth > screenWidth || videoHeight > screenHeight) {
            float widthRatio = (float) videoWidth / (float) screenWidth;
            float heightRatio = (float) videoHeight / (float) screenHeight;
            float ratio = Math.max(widthRatio, heightRatio);
            videoWidth = (int) Math.ceil((float) videoWidth / ratio);
            videoHeight = (int) Math.ceil((float) videoHeight / ratio);
        }
        FrameLayout.LayoutParams layoutParams = (LayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        // Equal margins on opposite sides center the view; e.g. screen height 1920 and video
        // height 608 give 656 above and below.
        layoutParams.leftMargin = layoutParams.rightMargin = (screenWidth - videoWidth) / 2;
        layoutParams.topMargin = layoutParams.bottomMargin = (screenHeight - videoHeight) / 2;
        surfaceView.setLayoutParams(layoutParams);
        // The cover gets the same box so it sits exactly over the video.
        FrameLayout.LayoutParams imageParams = (LayoutParams) coverImage.getLayoutParams();
        imageParams.width = videoWidth;
        imageParams.height = videoHeight;
        imageParams.leftMargin = imageParams.rightMargin = (screenWidth - videoWidth) / 2;
        imageParams.topMargin = imageParams.bottomMargin = (screenHeight - videoHeight) / 2;
        coverImage.setLayoutParams(imageParams);
        // prepared is set before the pending check, so playback started from here sees a prepared
        // player.
        prepared = true;
        if (playPending) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            startPlayback();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * Set cover image url.
     * 
     * @param url The image url.
     */
    public void setCoverImageUrl(String url) {
        coverImage.setImageUrl(url);
    }

    /**
     * Set file path of a local video.
     * 
     * @param path The video path.
     */
    public void setPath(String path) {
        // localPath is stored even for a missing file; the thumbnail task runs only for an
        // existing regular file.
        localPath = path;
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            new ThumbnailTask(this).execute();
        }
    }

    /**
     * Set the media player and bind its listeners to this view.
     * 
     * @param player The media player.
     */
    public void setPlayer(MediaPlayer player) {
        mediaPlayer = player;
        bindPlayer();
    }

    /**
     * To find whether a file which has been downloaded already.
     * 
     * @param url The server url.
     */
    public void setServerUrl(String url) {
        // If the media directory already holds a file named after this URL, localPath points to
        // it; otherwise localPath keeps its earlier value.
        serverUrl = url;
        String cachePath = StoragePaths.getMediaDir();
        String fileName = BitmapDiskCache.toFileName(url);
        File file = new File(cachePath, fileName);
        if (file.exists() && file.isFile()) {
            localPath = cachePath + fileName;
        }
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size and format changes are only logged; layout is sized in onPrepared.
        Log.i("VideoPlayView", "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("VideoPlayView", "surfaceCreated");
        // A new surface, e.g. after the screen came back, needs the player's display again.
        if (mediaPlayer != null) {
            bindPlayer();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("VideoPlayView", "surfaceDestroyed");
        // The surface is gone, so progress updates stop until it is created again.
        stopProgressTimer();
    }

}
