package com.vivo.unionsdk.plugin.update.check.model;

import com.vivo.unionsdk.network.ParsedData;

/** The update server's answer: whether a newer plugin is available and where to get it. */
public class UpdateResult extends ParsedData {
    public boolean available;
    public String packageName;
    public int versionCode;
    public String url;
    public String md5;
    public String extra;
}
