package com.vivo.mobilead.video;

/** Hears an ad's video player: preparation, start, progress, pause and resume, the end and errors. */
public interface VideoMediaCallback {
    void onVideoError(int errorCode, int extra, String message);

    void onVideoPrepared();

    void onVideoCompletion();

    void onVideoPause();

    void onVideoResume();

    void onVideoStart();

    void onProgress(long position, long total);

    void onStateChanged(int state);

    void onFirstFrameRendered();
}
