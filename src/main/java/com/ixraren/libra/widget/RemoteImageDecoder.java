/*
 * Downloads and decodes an image from a URL in two passes. The first pass reads only the bounds,
 * to pick a sample size from the view's width. The second opens the URL again and decodes the
 * scaled bitmap. IO errors are ignored, and startLoading and stopLoading do nothing.
 */
package com.ixraren.libra.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/*
 * Decodes a bitmap from a url
 */
class RemoteImageDecoder implements ImageLoader
{   
    /**
     * bitmap and stream are fields that persist between calls, so one instance should not load two
     * URLs at once.
     */
    Bitmap bitmap;
    final RemoteImageView imageView;
    InputStream stream;
    
    RemoteImageDecoder(RemoteImageView imageView) {
        this.imageView = imageView;
        stream = null;
        bitmap = null;
    }

    @Override
    public Bitmap loadBitmap(URL url)
    {
        BitmapFactory.Options param = null;
        try{
            stream = url.openStream();            
            param = new BitmapFactory.Options();
            param.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeStream(stream, null, param);

            if (imageView.width > 0 )
            {    
                // The integer division rounds down before the max is taken. An image 1000 wide in
                // a 300-wide view gives 3; an image 200 wide gives 0, which is raised to 1.
                param.inSampleSize = (int) Math.max(param.outWidth/imageView.width, 1.0f);
            }

            // The bounds pass consumed the stream, so the URL is opened again for the full decode.
            stream.close();
            stream = url.openStream();
            param.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(stream, null, param);
        }
        catch(IOException ie)
        {
        }
        finally
        {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
            }
        }
        return bitmap;           
    }
    
    @Override
    public void startLoading()
    {
    }
    
    @Override
    public void stopLoading()
    {
    }
}
