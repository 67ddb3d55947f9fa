package com.ixraren.libra.tasks;

import java.io.Serializable;

/**
 * What FileSender tells FileReceiver before the bytes of a file: its name, local path, size and
 * media type, and its place among the files sent together.
 */
public class FileInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final String path;
    private final long size;
    private final int type;
    private int count;
    private int index;

    public FileInfo(String name, String path, long size, int type) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
