/*
 * Turns the group detail activity's share records into list rows. Counts and items are read
 * straight from activity.group.getRecords() on each call, so the activity changes that list and
 * then calls notifyDataSetChanged. getView picks each row's alignment, thumbnail source and action
 * from owner, media type and upload state. It attaches small listener objects holding this adapter
 * and the row's MediaItem, which call back into playOrDownload or into the activity's preview and
 * upload methods.
 */
package com.ixraren.libra.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.ShareRecord;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.tasks.BitmapLoadTask;
import com.ixraren.libra.util.DateUtils;
import com.ixraren.libra.util.DisplayUtils;
import com.ixraren.libra.widget.ProgressView;
import com.ixraren.libra.widget.RemoteImageView;

import java.io.File;

class GroupHistoryAdapter extends BaseAdapter {
    final GroupDetailActivity activity;
    /**
     * The thumbnail box is fixed at construction from 200 by 150 dp, a 4:3 ratio, converted to
     * pixels and truncated to int; every row's image is sized to it.
     */
    public final int itemWidth;
    public final int itemHeight;
    private LayoutInflater inflater;

    public GroupHistoryAdapter(GroupDetailActivity activity, Context context) {
        this.activity = activity;
        itemWidth = (int) DisplayUtils
                .dipToPx(activity, 200);
        itemHeight = (int) DisplayUtils
                .dipToPx(activity, 150);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Treats the item's name as a local file path. A non-empty path to an existing file opens the
     * preview. Otherwise VideoDownloadActivity starts with the item under "VIDEO_OBJECT" and
     * request code 19. The item must implement Parcelable or the cast throws ClassCastException.
     */
    void playOrDownload(MediaItem item) {
        String path = item.getName();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            activity.openPreview(item);
        } else {
            Intent intent = new Intent(activity, VideoDownloadActivity.class);
            intent.putExtra("VIDEO_OBJECT", (Parcelable) item);
            activity.startActivityForResult(intent, 19);
        }
    }

    /**
     * Unlike getCount this checks neither bounds nor null, so a null records list or an
     * out-of-range pos throws.
     */
    public ShareRecord getGroupItem(int pos) {
        return (ShareRecord) activity.group.getRecords().get(pos);
    }

    @Override
    public int getCount() {
        return activity.group.getRecords() == null ? 0 : activity.group.getRecords().size();
    }

    @Override
    public Object getItem(int position) {
        return getGroupItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // Rows are recycled, so every branch sets each view property it uses; the tap listeners
        // are cleared below before the row's state sets its own.
        if (v == null) {
            v = inflater.inflate(R.layout.group_history_list_item, null);
        }

        ShareRecord record = (ShareRecord) activity.group.getRecords().get(position);
        MediaItem item = record.getItem();

        FrameLayout vContainer = (FrameLayout) v.findViewById(R.id.vContainer);
        ImageView ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
        TextView tvInitiator = (TextView) v.findViewById(R.id.tvInitiator);
        TextView tvEventTS = (TextView) v.findViewById(R.id.tvEventTS);
        ImageView ivAction = (ImageView) v.findViewById(R.id.ivAction);
        ImageView ivCancel = (ImageView) v.findViewById(R.id.ivCancel);
        final TextView tvProgress = (TextView) v.findViewById(R.id.tvProgress);
        final ProgressView vProgress = (ProgressView) v.findViewById(R.id.vProgress);
        RemoteImageView ripPhoto = (RemoteImageView) v.findViewById(R.id.ripPhoto);
        TextView tvDuration = (TextView) v.findViewById(R.id.tvDuration);

        // Own shares are right-aligned with the sharer name hidden; others are left-aligned with
        // it shown. Each branch zeroes the opposite rule because recycled rows keep their earlier
        // layout params, and with both rules set RelativeLayout would stretch the icon and
        // container across the row.
        if (activity.isMine(record)) {
            tvInitiator.setVisibility(View.GONE);
            tvInitiator.setText(record.getSharer().getName());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp = (RelativeLayout.LayoutParams) vContainer.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            tvInitiator.setVisibility(View.VISIBLE);
            tvInitiator.setText(record.getSharer().getName());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp = (RelativeLayout.LayoutParams) vContainer.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }

        tvEventTS.setText(DateUtils.formatRelativeTimeFromString(activity, record.getTime()));
        ivCancel.setVisibility(View.GONE);  // always hide this UI element

        ripPhoto.setSize(itemWidth, itemHeight);
        // Type 1 is handled as an Image; any other type must be a Video, or the cast below throws
        // ClassCastException.
        if (item.getType() == 1) {
            // Without a local file name, the remote thumbnail URL is loaded centre-cropped with
            // double tap off; with one, BitmapLoadTask is run with the file name and the item
            // size.
            if (item.getName() == null || TextUtils.isEmpty(item.getName())) {
                ripPhoto.setImageUrl(((Image)item).getThumbnailUrl());
                ripPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ripPhoto.setDoubleTappable(false);
                tvDuration.setVisibility(View.GONE);
            } else {
                new BitmapLoadTask(ripPhoto, itemWidth, itemHeight).execute(item.getName());
                tvDuration.setVisibility(View.GONE);
            }
        } else {
            Video video = (Video) item;
            // The video thumbnail comes from the share URL, else from the local file's first frame
            // via VideoThumbnailTask, else from the default share drawable; the duration is shown
            // for every video.
            if (!TextUtils.isEmpty(video.getShareUrl())) {
                ripPhoto.setImageUrl(video.getShareUrl());
            } else if (!TextUtils.isEmpty(video.getName())) {
                new VideoThumbnailTask(activity).execute(item.getName(), ripPhoto);
            } else {
                ripPhoto.setImageResource(R.drawable.group_share_default);
            }
            tvDuration.setText(Video.formatDuration(video.getDuration2()));
            tvDuration.setVisibility(View.VISIBLE);
        }

        //set status
        vContainer.setOnClickListener(null);
        ripPhoto.setOnPhotoTapListener(null);
        // getPosition serves as the upload state here. 2 shows the retry icon, 1 shows the
        // progress ring and its percent, and any other value counts as finished. For example,
        // progress 42 sets the ring to 42 and the text to activity.formatPercent(42).
        if (item.getPosition() == 2) {
            ivAction.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.GONE);
            vProgress.setVisibility(View.GONE);
            ivAction.setImageResource(R.drawable.group_share_retry);
            ivAction.setOnClickListener(new GroupHistoryRetryClickListener(this, item));
        } else if (item.getPosition() == 1) {
            ivAction.setVisibility(View.GONE);
            tvProgress.setVisibility(View.VISIBLE);
            vProgress.setVisibility(View.VISIBLE);
            vProgress.setProgress(item.getProgress());
            tvProgress.setText(activity.formatPercent(item.getProgress()));
            // Tapping the ring starts the two-step cancel; the listener captures this row's
            // position and its ivCancel view, which getView hides again on every bind.
            vProgress.setOnClickListener(new GroupHistoryCancelClickListener(this, tvProgress, ivCancel, position));
        } else {
            tvProgress.setVisibility(View.GONE);
            vProgress.setVisibility(View.GONE);
            // On a finished image, a photo tap and a container tap both open the preview; on a
            // finished video, the play icon and the container both go through playOrDownload.
            if (item.getType() == 1) {
                ivAction.setVisibility(View.GONE);
                ripPhoto.setOnPhotoTapListener(new GroupHistoryPhotoTapListener(this, item));
                vContainer.setOnClickListener(new GroupHistoryItemClickListener(this, item));
            } else {
                ivAction.setVisibility(View.VISIBLE);
                ivAction.setImageResource(R.drawable.group_share_play);
                ivAction.setOnClickListener(new GroupHistoryPlayClickListener(this, item));
                vContainer.setOnClickListener(new GroupHistoryPlayItemClickListener(this, item));
            }
        }

        return v;
    }
}
