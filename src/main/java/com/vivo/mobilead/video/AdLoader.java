package com.vivo.mobilead.video;

/** The loader an ad's view was loaded by. */
public interface AdLoader {
}
