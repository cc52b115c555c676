package com.vivo.mobilead.filecache;

/** One cached file: its key, name, size in KB, state and when it last changed. */
public class CacheEntry {
    public String key;
    public String fileName;
    public long size;
    public String status;
    public long time;
}
