/*
 * Builds one page of the media previewer. onCreate reads the item and page size from the arguments
 * that newInstance stored, and onCreateView turns the item into either an image view or a video
 * player view. Images load from a thumbnail path, a local file, or a remote URL held in the
 * description, tried in that order. Video pages get either a local path or a server URL with a
 * cover image. Taps and video events go to the PlaybackListener set through setPreviewListener.
 */
package com.ixraren.libra.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.tasks.BitmapLoadTask;
import com.ixraren.libra.ui.MediaPreviewActivity;
import com.ixraren.libra.util.DisplayUtils;

import java.io.File;

public class MediaPageFragment extends Fragment {
    private MediaItem mediaItem;
    /**
     * Holds the last view made by onCreateView; it is null until then.
     */
    private View currentView;
    /**
     * PhotoTapListener reads this at tap time. The video view, however, receives the value current
     * when the page is built, so for video pages it must be set before onCreateView.
     */
    PlaybackListener listener;
    private int viewWidth;
    private int viewHeight;

    /**
     * The item, width and height are all carried in the arguments, so a page the system makes
     * again, after a rotation or a restore, keeps its size.
     */
    public static MediaPageFragment newInstance(MediaItem item, int width, int height) {
        MediaPageFragment frag = new MediaPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        args.putInt("width", width);
        args.putInt("height", height);
        frag.setArguments(args);
        return frag;
    }

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Type 1 is treated as an image and every other type as a video. Both views use the static
        // MediaPreviewActivity.instance as their context, so that must already be set.
        if (mediaItem.getType() == 1) {
            RemoteImageView imageView = new RemoteImageView(MediaPreviewActivity.instance);
            final Image image = (Image) mediaItem;
            imageView.setSize(viewWidth, viewHeight);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (!TextUtils.isEmpty(mediaItem.getThumbnail())) {
                // A thumbnail path takes priority, and it is decoded at screen size rather than at
                // the page size.
                new BitmapLoadTask(imageView,
                        DisplayUtils.getScreenWidth(MediaPreviewActivity.instance),
                        DisplayUtils.getScreenHeight(MediaPreviewActivity.instance))
                        .execute(mediaItem.getThumbnail());
            } else if (mediaItem.isValid() && !TextUtils.isEmpty(mediaItem.getName())) {
                // getName is used as a local file path. When that file is gone, the remote URL in
                // the description is loaded instead, with a progress indicator.
                File file = new File(mediaItem.getName());
                if (file.exists() && file.isFile()) {
                    new BitmapLoadTask(imageView,
                            DisplayUtils.getScreenWidth(MediaPreviewActivity.instance),
                            DisplayUtils.getScreenHeight(MediaPreviewActivity.instance))
                            .execute(mediaItem.getName());
                } else {
                    imageView.setShowLoadingProgress(true);
                    imageView.setSize(viewWidth, viewHeight);
                    imageView.setImageUrl(image.getDescription());
                }
            } else {
                imageView.setShowLoadingProgress(true);
                imageView.setSize(viewWidth, viewHeight);
                imageView.setImageUrl(image.getDescription());
            }
            imageView.setOnPhotoTapListener(new PhotoTapListener(this));
            currentView = imageView;
            return imageView;
        } else {
            VideoPlayView videoPlayView = new VideoPlayView(MediaPreviewActivity.instance);
            final Video video = (Video) mediaItem;
            // Items with a non-empty name play from that name as a local path, whether or not they
            // are valid. Only an empty name falls back to the server URL in the description, with
            // getShareUrl as the cover.
            if (video.isValid()) {
                videoPlayView.setPath(video.getName());
            } else if (!TextUtils.isEmpty(video.getName())) {
                videoPlayView.setPath(video.getName());
            } else {
                videoPlayView.setServerUrl(video.getDescription());
                videoPlayView.setCoverImageUrl(video.getShareUrl());
            }
            videoPlayView.setPlaybackListener(listener);
            currentView = videoPlayView;
            return videoPlayView;
        }
    }

    public void setPreviewListener(PlaybackListener previewListener) {
        listener = previewListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads these, so this must have run before it is called.
        mediaItem = (MediaItem) getArguments().getParcelable("item"); 
        viewWidth = getArguments().getInt("width");
        viewHeight = getArguments().getInt("height");
    }
}
