/*
 * Stores bitmaps as JPEG files in one directory and reads them back, keyed by a file name derived
 * from each URI. The constructor sets the static cacheDir, records whether external storage is
 * mounted, and registers a MountStateReceiver for mount and unmount broadcasts. loadBitmap and
 * saveBitmap act only under lock and only while storageMounted is true; finalize unregisters the
 * receiver.
 */
package com.ixraren.libra.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ixraren.libra.UApplication;
import com.ixraren.libra.cache.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapDiskCache{

    /**
     * Static, so every constructor call overwrites it for all instances. buildFilePath and
     * getCacheDir need a constructor to have run first, or the path starts with "null".
     */
    private static String cacheDir;
    boolean storageMounted;
    private boolean receiverRegistered;
    private Object lock = new Object();
    private MountStateReceiver receiver;
    
    public BitmapDiskCache(String key){
        cacheDir = StoragePaths.getDataPath("i0");
        if(Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ensureDirectory();
            storageMounted = true;
        } else {
            storageMounted = false;
        }
        receiverRegistered = false;
        registerMountReceiver();
    }
    
    public static String getCacheDir(){
        return cacheDir;
    }
    
    public static String buildFilePath(String fileName){
        String newFileName = toFileName(fileName);
        String filePath = cacheDir + File.separator + newFileName;
        return filePath;
    }
    
    private void ensureDirectory() {
        File outDir = new File(cacheDir);
        if(!outDir.isDirectory()){
            outDir.mkdirs();
        }
    }
    
    public static String toFileName(String uri) {
        return uri != null ? uri.substring(uri.indexOf(File.separator, 10) + 1).replaceAll("[.:/,%?&=]", "_").replaceAll("[_]+", "_") : null;
    }
    
    
    private void registerMountReceiver(){
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_MEDIA_MOUNTED);
        f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        f.addDataScheme("file");
        receiver = new MountStateReceiver(this);
        UApplication.getInstance().getContext().registerReceiver(receiver, f);
        receiverRegistered = true;
    }
    
    public Bitmap loadBitmap(String uri) {
        Bitmap bitmap = null;
        
        synchronized (lock) {
        	if(storageMounted){
	        	String filename = toFileName(uri);
	        	String path = StoragePaths.getRootDir();
	        	// The root path is joined to the name without a separator, as FileUtils also does
	        	// with it; a file found there wins over the cache copy.
	        	File di = new File(path + filename);
	        	if(di.exists() && di.isFile()){
	        		bitmap = BitmapFactory.decodeFile(path + filename);
	        	}else{
	        		String imageFile = cacheDir + File.separator + filename;
	        		File dicache = new File(imageFile);
	                // Marks the cache file as just read through its modification time; on a
	                // missing file this has no effect and decodeFile returns null.
	                dicache.setLastModified(System.currentTimeMillis());
	                bitmap = BitmapFactory.decodeFile(imageFile); 
	        	}
        	}
		}
        
        return bitmap;
    }
    
    public void saveBitmap(String uri, Bitmap bitmap){
        String filePath = toFileName(uri);
    	String imageFile = getCacheDir() + File.separator + filePath;  
    	
    	try{
			synchronized (lock) {
				if(storageMounted){
					// Closed even when compressing or flushing fails.
					try (FileOutputStream out = new FileOutputStream(imageFile)) {
		                // JPEG at quality 100, so any transparency in the bitmap is not kept.
		                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		                out.flush();
					}
				}else{
					storageMounted = false;
				}
			}
		} catch (FileNotFoundException ex) {  
        	// The directory is recreated so a later save can succeed; this bitmap is not written.
        	ensureDirectory();
            ex.printStackTrace();    
        } catch(IOException ex){
        	ex.printStackTrace();
        }
    }
 
    @Override
    public void finalize(){
        if(receiverRegistered){
            UApplication.getInstance().getContext().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

}
