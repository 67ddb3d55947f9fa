/*
 * File helpers rooted at StoragePaths.getRootDir(): cache and save directories made on demand,
 * file copy and existence checks, quiet closing of streams and media retrievers, and snapshot file
 * names built from the current time. rootDir and saveDir are read once when the class loads and
 * are public, non-final statics.
 */
package com.ixraren.libra.util;

import android.media.MediaMetadataRetriever;
import android.text.format.DateFormat;

import com.ixraren.libra.cache.StoragePaths;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    
    /**
     * Names are appended directly, as in rootDir + "cache", so this string carries its own
     * trailing separator.
     */
    public static String rootDir = StoragePaths.getRootDir();
    public static String saveDir = rootDir + "save";
    
    public static File getCacheDir(){
        String cacheDir = rootDir + "cache" + File.separator;
        File f = ensureDirectory(cacheDir);
        return f;
    }
    
    public static File ensureDirectory(String path){
        File outDir = new File(path);
        // The mkdirs result is not checked; the File is returned whether or not the directory
        // exists afterwards.
        outDir.mkdirs();
        return outDir;
    }
    
    public static boolean copyFile(String oldPath, String newPath){
        
        boolean copySuccess = false;
        // Both streams are closed on every path. Any exception, a missing source included, gives
        // false, and a partly written target may remain.
        try (InputStream inputStream = new FileInputStream(oldPath); //读入原文件
                OutputStream fs = new FileOutputStream(newPath)) {
            int byteRead = 0;
            byte[] buffer = new byte[1024];
            while((byteRead = inputStream.read(buffer)) > 0){
                fs.write(buffer, 0, byteRead);
            }
            copySuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copySuccess;
    }
    
    /**
     * Closes the stream, if there is one, on a path that may have failed; a failure to close is
     * ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /** Releases the retriever of a media file's frames and metadata; a failure to do so is ignored. */
    public static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
        }
    }

    public static File getSaveDir(){
        // saveDir has no trailing separator, so one is added here.
        String cacheDir = saveDir + File.separator;
        File f = ensureDirectory(cacheDir);
        return f;
    }
    
    public static boolean fileExists(String path){
        File f = new File(path);
        return f.exists();
    }
    
    public static String generateFileName(){
        long now = System.currentTimeMillis();
        // One-second resolution with the 12-hour field hh and no AM/PM, so 09:15:00 and 21:15:00
        // on the same day give the same name.
        String filename = "SNAP" + DateFormat.format("yyyy_MM_dd_hh_mm_ss", now).toString();
        return filename;
    }
    
    public static String generateImageFileName(){
        long now = System.currentTimeMillis();
        String filename = "SNAP" + DateFormat.format("yyyy_MM_dd_hh_mm_ss", now).toString() + ".jpg";
        return filename;
    }
   

}
