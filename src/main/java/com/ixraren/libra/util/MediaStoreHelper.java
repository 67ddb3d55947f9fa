/*
 * Reads and edits the device media store: getVideos and getImages turn external-store rows into
 * Video and Image beans, skipping system paths and missing files, and getAllMedia merges both
 * lists and sorts them with MediaItemDateComparator. Delete calls remove rows by id or by the DATA
 * path column, and insert calls add a row built from a bean. groupByDate splits an already ordered
 * list into runs of equal titles.
 */
package com.ixraren.libra.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.model.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MediaStoreHelper {
    
    /**
     * Returns null, not an empty list, when context is null or the resolver gives no cursor; rows
     * come in ascending DATE_TAKEN order, the default for a sort column given without DESC.
     */
    public static List getVideos(Context context) {
    	if (context == null) {
    		return null;
    	}
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_TAKEN);
        
        if (cursor == null) {
        	return null;
        }
        
        List videoList = new ArrayList();
        // The cursor is closed whatever a row holds; a row without a path is skipped.
        try {
            while (cursor.moveToNext()) {
            	String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            	// Paths under /system and files no longer on disk are skipped along with null
            	// paths, so the list holds only existing files outside /system.
            	if (path == null || path.startsWith("/system") || !FileUtils.fileExists(path)) {
    	        	continue;
    	        } 
            	int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
    	        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
    	        long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
    	        long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
    	        Video video = new Video(id, title, path, duration, dateTaken);
    	        videoList.add(video);
    	    }
        } finally {
            cursor.close();
        }
        return videoList;
    }

    
    /**
     * Same contract as getVideos, but over the image store, and no title or duration is read.
     */
    public static List getImages(Context context) {
    	if (context == null) {
    		return null;
    	}
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_TAKEN);
        
        if (cursor == null) {
        	return null;
        }
        
        List imageList = new ArrayList();
        // The cursor is closed whatever a row holds; a row without a path is skipped.
        try {
            while (cursor.moveToNext()) {
            	String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
    	        if (path == null || path.startsWith("/system") || !FileUtils.fileExists(path)) {
    	        	continue;
    	        } 
    	        int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
    	        long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
    	        Image image = new Image(id, path, dateTaken);
    	        imageList.add(image);
    	    }
        } finally {
            cursor.close();
        }
        return imageList;
    }
    
    public static void deleteImage(Context context, int id) {
        // withAppendedId builds the row's content URI, so id 42 gives the images URI ending in /42
        // and the delete targets that row.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        context.getContentResolver().delete(uri, null, null);
    }
    
    public static void deleteImageByPath(Context context, String path) {
    	// Matches rows whose DATA column equals path exactly; the path goes in as a selection
    	// argument, not concatenated into the query.
    	context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }
    
    public static void deleteVideo(Context context,int id){
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,id);
        context.getContentResolver().delete(uri, null, null);
    }
    
    public static void deleteVideoByPath(Context context, String path) {
    	context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{path});
    }
    
    public static void insertImage(Context context, Image image) {
    	ContentValues values = new ContentValues();
    	// The bean's getName() is stored as the file path and getDuration() as DATE_TAKEN.
    	values.put(MediaStore.Images.Media.DATA, image.getName());
    	values.put(MediaStore.Images.Media.DATE_TAKEN, image.getDuration());
    	context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    
    public static void insertVideo(Context context, Video video) {
    	ContentValues values = new ContentValues();
    	values.put(MediaStore.Video.Media.DATA, video.getName());
    	values.put(MediaStore.Video.Media.DATE_TAKEN, video.getDuration());
    	// Videos also store getDuration2() in the DURATION column.
    	values.put(MediaStore.Video.Media.DURATION, video.getDuration2());
    	context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
            
    // Returns the index ranges (first, last) of consecutive items sharing the same title
    public static List groupByDate(List list) {
    	List groupedList = new ArrayList();
    	// A null or empty list returns an empty list rather than null.
    	if (list == null || list.size() <= 0) {
    		return groupedList;
    	}
    	
    	int parentIdx = 0;
    	// Each title change closes the run that ends just before i; the first pass compares item 0
    	// with itself.
    	for (int i = 0; i < list.size(); i++) {
    		if (!((MediaItem)list.get(parentIdx)).getTitle().equals(((MediaItem)list.get(i)).getTitle())) {
    			groupedList.add(new Size(parentIdx, i-1));
    			parentIdx = i;
    		}
    	}
    	// The last run has no following change, so it is closed here; for titles A, A, B the
    	// result is (0,1) then (2,2).
    	groupedList.add(new Size(parentIdx, list.size()-1));
    	return groupedList;
    }
    
    /**
     * Never returns null: images are copied first and videos appended, so after the stable sort,
     * items with equal getDuration() keep images ahead of videos.
     */
    public static List getAllMedia(Context context) {        
        List videos = getVideos(context);
        List images = getImages(context);
        // A store that gives no cursor (a null list) adds nothing.
        List mediaList = images != null ? new ArrayList(images) : new ArrayList();
        
        for (Iterator iter = videos != null ? videos.iterator() : Collections.emptyIterator(); iter.hasNext();) {
        	Video video = (Video)iter.next();
        	mediaList.add(video);
        }
        
        Collections.sort(mediaList, new MediaItemDateComparator());
        return mediaList;
    }
    
}
