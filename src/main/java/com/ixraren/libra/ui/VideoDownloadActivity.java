/*
 * Downloads the video passed in the VIDEO_OBJECT extra using DownloadTask, with two progress bars
 * and a progress label. When the extra is missing, the screen shows a message and finishes at
 * once. Otherwise the task started in loadMedia is kept so onDestroy can cancel it.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.libra.R;
import com.ixraren.libra.model.MediaItem;

/**
 * 视频下载界面
 */
public class VideoDownloadActivity extends BaseActivity {
    /** 文件标题 */
    String mediaTitle;
    /** URL */
    String mediaUrl;
    /** 多媒体条目 */
    MediaItem mediaItem;
    /**进度条*/
    ProgressBar progressBar;
    /**进度文本*/
    TextView progressText;
    /**进度视图*/
    ProgressBar progressView;
    /**下载任务*/
    private DownloadTask downloadTask;

    /**
     * @param downloaded
     *            已下载字节数
     * @param total
     *            总字节数
     * @return 格式化的进度标签
     */
    final SpannableString formatSizeText(int downloaded, int total) {
        // The byte counts are divided by 1,024,000. For example, 512000 of 2048000 bytes gives
        // "0.5 / 2.0 M". The decimal separator follows the default locale.
        String str = String.format("%.1f / %.1f M", new Object[] {
                Float.valueOf(downloaded / 1024000.0F),
                Float.valueOf(total / 1024000.0F) });
        SpannableString spannable = new SpannableString(str);
        // Only the final character, the M, is set to 12 dip.
        spannable.setSpan(new AbsoluteSizeSpan(12, true), (str.length() - 1),
                str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        findViewById(R.id.btnCancel)
                .setOnClickListener(new CloseClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.pbProgress);
        progressText = (TextView) findViewById(R.id.tvProgress);
        progressView = ((ProgressBar) findViewById(R.id.vProgress));
    }

    private void loadMedia() {
        Intent intent = getIntent();
        this.mediaItem = ((MediaItem) intent
                .getParcelableExtra("VIDEO_OBJECT"));
        // A missing extra ends the screen with a message, and no task is created, so downloadTask
        // stays null.
        if (this.mediaItem == null) {
            Toast.makeText(this, R.string.video_download_not_specified,
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            // The task is kept in a field so onDestroy can cancel it.
            this.downloadTask = new DownloadTask(this);
            this.downloadTask.execute(new MediaItem[0]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar has to be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_download_activity_layout);
        initViews();
        loadMedia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) also allows the task's running background work to be interrupted.
        if (this.downloadTask != null)
            this.downloadTask.cancel(true);
    }
}
