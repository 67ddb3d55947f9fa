package android.pplive.media;

import java.io.File;

/**
 * Stand-in for the outside media SDK's settings: the folder it may cache in.
 */
public class MediaConfig {
    public static File cacheDir;
}
