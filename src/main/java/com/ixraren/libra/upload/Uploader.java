/*
 * Uploads a media item's file as a multipart POST after fetching a token, whose "data" field
 * becomes the "tk" query value beside the fixed "app" value. start() runs upload() on a new thread
 * through UploadTask. While the body is sent, UploadProgressListener reads totalSize, updates
 * lastProgress and the item, and passes each status change through notifyStatus to MessageBus
 * listeners on that same thread. After a successful upload of a type 2 item, its first video frame
 * is sent as a JPEG in the same way, and the reply text becomes the share URL.
 */
package com.ixraren.libra.upload;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

import com.ixraren.libra.api.ConnectorApi;
import com.ixraren.libra.api.TextResponse;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.model.ProgressRequestBody;
import com.ixraren.libra.util.FileUtils;
import com.ixraren.libra.util.HttpUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class Uploader {
    private final String uploadType = "lpic";
    private final String uploadUrl = "http://api.uploads.example/upload_file.php";

    /**
     * Byte length of the file, set before execute so that UploadProgressListener can divide by it;
     * a missing file gives 0.
     */
    long totalSize;
	/**
	 * Percentage at the last status-1 dispatch; upload() resets it to 0, so the first progress
	 * callback always dispatches.
	 */
	int lastProgress;
	MediaItem mediaItem;
	
	public Uploader(MediaItem mediaItem) {
		this.mediaItem = mediaItem;
	}

    /**
     * Returns the cover upload's reply text, or null when no frame decodes, the token or HTTP
     * status is rejected, the reply is not a success, or an exception arises after the data source
     * is set.
     */
    private String uploadCoverFrame(Video video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // An exception from this call reaches upload(), whose catch reports status 2; the
        // retriever is released first.
        try {
            retriever.setDataSource(video.getName());
        } catch (RuntimeException e) {
            FileUtils.release(retriever);
            throw e;
        }
        try {
            // Frame at 0 microseconds; a null bitmap skips the upload and returns null.
            Bitmap bitmap = retriever.getFrameAtTime(0);
            if(bitmap != null) {
                String response = HttpUtil.fetchString(ConnectorApi.getPicTokenUrl());
                if(response != null) {
                    JSONObject tokenJson = new JSONObject(response);
                    int err = tokenJson.optInt("err", -1);
                    if(err == 0) {
                        String token = tokenJson.getString("data");
                        String[] queryKeys = new String[]{"app", "tk"};
                        String[] queryValues = new String[]{uploadType, token};
                        String query = HttpUtil.buildQueryString(queryKeys, queryValues);
                        // No UploadProgressListener is built here, so the cover transfer leaves
                        // totalSize, lastProgress and the item's progress as the main upload set
                        // them.
                        ProgressRequestBody requestBody = new ProgressRequestBody(null);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] byteArray = baos.toByteArray();
                        requestBody.addPart("upload", new ByteArrayBody(byteArray, "cover.jpg"));
                        HttpClient httpClient = new DefaultHttpClient();
                        BasicHttpContext httpContext = new BasicHttpContext();
                        HttpPost httpPost = new HttpPost(uploadUrl + query);
                        httpPost.setEntity(requestBody);
                        HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
                        int responseCode = httpResponse.getStatusLine().getStatusCode();
                        if(responseCode == 200) {
                            StringBuffer buffer = new StringBuffer();
                            // Lines are joined with no separator, so line breaks in the reply are
                            // dropped before parsing.
                            try (BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"))) {
                                String line;
                                while ((line = br.readLine()) != null) {
                                    buffer.append(line);
                                }
                            }
                            TextResponse textResponse = TextResponse.parseText(new String(buffer));
                            if(textResponse != null && textResponse.isSuccess()){
                                return textResponse.getText();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            FileUtils.release(retriever);
        }
        return null;
    }

    // status 1: uploading, 2: failed, 3: completed
    void notifyStatus(int status) {
        // Stores the status on the item through setPosition first, so listeners can read it from
        // the item as well as from the argument.
        mediaItem.setPosition(status);
        // dispatch holds MessageBus's class lock and calls listeners on this thread, which under
        // start() is the upload thread.
        MessageBus.dispatch(status, mediaItem);
    }

    public void start() {
        // Returns at once; the result arrives only through MessageBus as status 2 or 3.
        new Thread(new UploadTask(this)).start();
    }

    /**
     * Every failure, including any exception, ends in notifyStatus(2); only a success reply ends
     * in notifyStatus(3).
     */
    public void upload() {
        lastProgress = 0;
        mediaItem.setProgress(0);
        // Marks the item as uploading without dispatching; the first dispatch comes from progress
        // or from a failure.
        mediaItem.setPosition(1);
        String response = HttpUtil.fetchString(ConnectorApi.getPicTokenUrl());
        if(response == null) {
            notifyStatus(2);
            return;
        }
        try {
            JSONObject tokenJson = new JSONObject(response);
            // optInt falls back to -1, so a missing or non-numeric err counts as a failed token
            // request.
            int err = tokenJson.optInt("err", -1);
            if(err == 0) {
                String token = tokenJson.getString("data");
                String[] queryKeys = new String[]{"app", "tk"};
                String[] queryValues = new String[]{uploadType, token};
                String query = HttpUtil.buildQueryString(queryKeys, queryValues);
                ProgressRequestBody requestBody = new ProgressRequestBody(new UploadProgressListener(this));
                File file = new File(mediaItem.getName());
                requestBody.addPart("upload", new FileBody(file));
                totalSize = file.length();
                HttpClient httpClient = new DefaultHttpClient();
                BasicHttpContext httpContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(uploadUrl + query);
                httpPost.setEntity(requestBody);
                HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                if(responseCode == 200) {
                    StringBuffer buffer = new StringBuffer();
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"))) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            buffer.append(line);
                        }
                    }
                    TextResponse textResponse = TextResponse.parseText(new String(buffer));
                    // A null parse result throws here and is caught below as status 2.
                    if (!textResponse.isSuccess()) {
                        notifyStatus(2);
                        return;
                    }
                    // type 2 is a video: its first frame is uploaded as the cover
                    if(2 == mediaItem.getType()){
                        // A type 2 item that is not a Video throws here and ends in status 2 even
                        // though the file was sent; cover failures that return null only leave the
                        // share URL unset.
                        String imgUrl = uploadCoverFrame((Video) mediaItem);
                        if (null != imgUrl)
                            ((Video)mediaItem).setShareUrl(imgUrl);
                    }
                    mediaItem.setDescription(textResponse.getText());
                    notifyStatus(3);
                }
                else {
                    notifyStatus(2);
                }
            }
            else {
                notifyStatus(2);
            }
        } catch (Exception e) {
            notifyStatus(2);
        }
    }
}
