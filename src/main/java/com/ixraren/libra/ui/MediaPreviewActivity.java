/*
 * Shows a swipeable full-screen pager over the media list from the launching intent, starting at
 * the given position, with title and tool bars that can be hidden. position names the page being
 * shown and drives the counter, save, delete and download-result code. pageMap maps each item to a
 * weak reference of its page fragment so the current page's view can be reached. One MediaPlayer
 * is created here, handed to each video view through onInitial, and released in onDestroy.
 * Removing the last item finishes the screen with result 17.
 */
package com.ixraren.libra.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.util.AnalyticsAgent;
import com.ixraren.libra.util.BitmapDiskCache;
import com.ixraren.libra.util.DisplayUtils;
import com.ixraren.libra.util.FileUtils;
import com.ixraren.libra.util.MediaStoreHelper;
import com.ixraren.libra.widget.MediaPageFragment;
import com.ixraren.libra.widget.PlaybackListener;
import com.ixraren.libra.widget.VideoPlayView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaPreviewActivity extends FragmentActivity implements PlaybackListener {
    float screenWidth;
    float screenHeight;
    /**
     * Keyed by the items of mediaList, so lookups use the item at position.
     */
    HashMap<MediaItem, WeakReference<MediaPageFragment>> pageMap;
    private ViewPager pager;
    private MediaPagerAdapter pagerAdapter;
    int position = 0;
    ArrayList<MediaItem> mediaList;
    private TextView countText;
    private View titleView;
    private View toolBarView;
    private Button backButton;
    private RelativeLayout shareLayout;
    private RelativeLayout saveLayout;
    private RelativeLayout deleteLayout;
    private boolean fromLocal = false;
    public static Context instance;
    /**
     * Set once any item has been removed.
     */
    boolean deleted = false;
    MediaPlayer mediaPlayer;
    private Handler handler = new MediaPreviewHandler(this);
    
    // true hides the title and tool bars, false shows them
    final void setBarsHidden(boolean hidden) {
        if (hidden) {
            titleView.setVisibility(View.GONE);
            toolBarView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            toolBarView.setVisibility(View.VISIBLE);
        }        
    }
    
    private void initViews() {
        instance=this;
        mediaPlayer = new MediaPlayer();
        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);
        titleView = findViewById(R.id.vTitle);
        toolBarView = findViewById(R.id.vToolBar);
        // The start page and list come from the extras pos and media; position defaults to 0.
        position = getIntent().getIntExtra("pos", 0);
        mediaList = getIntent().getParcelableArrayListExtra("media");
        pageMap = new HashMap();
        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);
        pagerAdapter =  new MediaPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(this.pagerAdapter);
        pager.setCurrentItem(position);
        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new MediaPreviewCloseListener(this));
        countText = (TextView) findViewById(R.id.count);
        // Reads mediaList and position, so it runs only after both are set.
        updateCounter();
        pager.setOnPageChangeListener(new MediaPagerChangeListener(this));
        saveLayout = (RelativeLayout) findViewById(R.id.save);

        saveLayout.setOnClickListener(new MediaPreviewActionListener(this));
        deleteLayout = (RelativeLayout) findViewById(R.id.delete);
        deleteLayout.setOnClickListener(new MediaDeleteClickListener(this));
        shareLayout = (RelativeLayout) findViewById(R.id.share);
        shareLayout.setOnClickListener(new MediaShareClickListener(this));
        fromLocal = getIntent().getBooleanExtra("from_local", false);
        // Media opened from the local gallery offers sharing and other media offers saving; the
        // action not chosen keeps its layout visibility.
        if (fromLocal) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            saveLayout.setVisibility(View.VISIBLE);
        }
        setBarsHidden(false);
        // The bars start shown and message 1024 is posted five seconds later.
        handler.sendEmptyMessageDelayed(1024, 5000);
    }
    
    /**
     * A video page counts as existing when its view is active. Any other page is checked as a
     * regular file at the item's name path.
     */
    final boolean isCurrentFileExists() {
        View view = pageMap.get(mediaList.get(position)).get().getCurrentView();
        boolean exists;
        if (view instanceof VideoPlayView) {
            exists = ((VideoPlayView) view).isActive();
        } else {
            File file = new File(mediaList.get(position).getName());
            if (!file.exists() || !file.isFile()) {
                exists = false;
            } else {
                exists = true;
            }
        }
        return exists;
    }
    
    /**
     * With no duration, the counter reads position+1 over the list size, e.g. "3/10" for position
     * 2 of 10. Otherwise the duration is formatted as a "yyyy MM/dd" date on a line above that
     * count.
     */
    final void updateCounter() {
        long date=mediaList.get(position).getDuration();
        if(date==0){
        	countText.setText(String.format("%d/%d", Integer.valueOf(position + 1), mediaList.size()));
        }
        else{
	       	 String time= DateFormat.format("yyyy MM/dd", date).toString();
	        countText.setText(String.format("%s\n%d/%d", time, position + 1, mediaList.size()));
        }
    }

    /**
     * Acts only when the item is not valid and its name is empty; anything else shows
     * video_is_local. A video in that state is handed to VideoDownloadActivity with request code
     * 19, and its result arrives in onActivityResult.
     */
    final void saveCurrentMedia() {
        MediaItem item = mediaList.get(position);
        if (!(item.isValid() || !TextUtils.isEmpty(item.getName()))) {
            String rootDir = StoragePaths.getRootDir();
            // Type 1 is an image. The cached file is copied to the root dir under the same name;
            // once copied, the cached copy is deleted and the thumbnail is pointed at the new path.
            if (item.getType() == 1) {
                Image imageItem = (Image)item;
                String fileName = BitmapDiskCache.toFileName(imageItem.getDescription());
                String filePath = BitmapDiskCache.buildFilePath(imageItem.getDescription());
                // The cached file is deleted only after a successful copy; a failed copy shows no
                // message.
                if (FileUtils.copyFile(filePath, rootDir + fileName)) {
                    new File(filePath).delete();
                    item.setThumbnail(rootDir + fileName);
                    Toast.makeText(this, R.string.save_media_success, Toast.LENGTH_SHORT).show();
                }
            } else {
                Video video = (Video)item;
                if (video.isValid()) {
                    Toast.makeText(this, R.string.video_already_exists, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, VideoDownloadActivity.class);
                    intent.putExtra("VIDEO_OBJECT", (Parcelable) mediaList.get(position));
                    startActivityForResult(intent, 19);
                }
            }
        } else {
            Toast.makeText(this, R.string.video_is_local, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * For a valid item, the file at its name path is deleted and its media-store row removed: by
     * path when state is -1, otherwise with state as the id. The gallery is then flagged for
     * refresh. A file that is already gone is still dropped from the list, while a failed delete
     * keeps it and shows delete_failure. An invalid item instead deletes its saved copy in the
     * root dir, named from its description.
     */
    final void deleteCurrentMedia() {
        MediaItem item = mediaList.get(position);
        File file;
        if (item.isValid()) {
            file = new File(item.getName());
            if (file.exists() && file.isFile()) {
                if (file.delete()) {
                    if (item.getType() == 1) {
                        if (item.getState() == -1) {
                            MediaStoreHelper.deleteImageByPath(this, item.getName());
                        } else {
                            MediaStoreHelper.deleteImage(this, item.getState());
                        }
                    } else if (item.getState() == -1) {
                        MediaStoreHelper.deleteVideoByPath(this, item.getName());
                    } else {
                        MediaStoreHelper.deleteVideo(this, item.getState());
                    }
                    SettingsPrefs.getInstance().setGallaryNeedRefresh(true);
                    removeCurrentItem();
                    return;
                }
                Toast.makeText(this, R.string.delete_failure, Toast.LENGTH_LONG).show();
                return;
            }
            removeCurrentItem();
            return;
        }
        String rootDir = StoragePaths.getRootDir();
        String fileName = BitmapDiskCache.toFileName(item.getDescription());
        file = new File(rootDir + fileName);
        if (file.delete()) {
            removeCurrentItem();
        } else {
            Toast.makeText(this, R.string.delete_remote_media, Toast.LENGTH_LONG).show();
        }
    }

    @Override // com.ixraren.libra.widget.PlaybackListener
    public void onPlayClicked() {
        if (titleView.getVisibility() == View.VISIBLE) {
            setBarsHidden(true);
            return;
        }
        setBarsHidden(false);
        handler.removeMessages(1024);
        handler.sendEmptyMessageDelayed(1024, 5000);
    }

    @Override // com.ixraren.libra.widget.PlaybackListener
    public void onPlaybackStarted() {
        setBarsHidden(true);
    }
    
    /**
     * Position moves back only when the removed item was the last page. With 3 items and position
     * 2, the list drops to 2, position becomes 1 and the pager moves there. With position 0 the
     * pager is only refreshed. Removing the only item sets result 17 and finishes. The success
     * toast shows in every case.
     */
    public void removeCurrentItem() {
        deleted = true;
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_LONG).show();
        mediaList.remove(position);
        if (mediaList.size() > 0) {
            if (position >= mediaList.size()) {
                position--;
                pagerAdapter.refresh();
                pager.setCurrentItem(position);
            } else {
                pagerAdapter.refresh();
            }
            updateCounter();
            return;
        }
        setResult(17);
        finish();
    }
    
    @Override // android.support.v4.app.FragmentActivity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MediaPageFragment fragment;
        String path;
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 19 carries the downloaded path in DOWNLOAD_FILE_PATH. That path becomes the
        // item's name and, when the current page is a video view, its playback path.
        if (resultCode == 19) {
            path = data.getStringExtra("DOWNLOAD_FILE_PATH");
            mediaList.get(position).setName(path);
            fragment = pageMap.get(mediaList.get(position)).get();
            View currView = fragment.getCurrentView();
            if (currView instanceof VideoPlayView) {
                VideoPlayView videoView = (VideoPlayView)currView;
                videoView.setPath(path);
            }
        }
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_preview_activity_layout);
        initViews();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // The pages build their views on instance; a closed screen is not kept reachable.
        if (instance == this) {
            instance = null;
        }
        // Stops playback if it is running, then releases the player and drops the reference.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override // com.ixraren.libra.widget.PlaybackListener
    public void onInitial(View v) {
        ((VideoPlayView)v).setPlayer(this.mediaPlayer);
    }

    @Override
    protected void onPause() {
        AnalyticsAgent.recordPageEnd(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.recordPageStart(this, getClass().getName());
    }
}
