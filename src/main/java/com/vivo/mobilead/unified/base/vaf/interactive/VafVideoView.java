/*
 * Plays an ad template's video with a MediaPlayer drawing onto a TextureView, which is the native
 * view the framework places. The url comes from the template's src attribute. prepare builds a new
 * player, wires its listeners and prepares it asynchronously, and the video starts once ready if
 * autoplay is set or play was called early. While the video plays, a task on the main thread
 * reports the position every second; pause, completion, errors and release stop that task.
 * lastPosition carries the position across a release, and the next prepare seeks back to it.
 */
package com.vivo.mobilead.unified.base.vaf.interactive;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.video.VideoMediaCallback;

/**
 * The video of an ad's template: plays the video url on a texture, telling the callback of preparation, start,
 * progress each second, pause and resume, the first frame, the end and errors.
 */
public class VafVideoView extends NativeViewBase {
    private final TextureView textureView;
    /**
     * Bound to the main looper, so progress callbacks run on the main thread whichever thread the
     * player's callbacks use.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Surface videoSurface;
    private VideoMediaCallback callback;
    private String videoUrl;
    /**
     * True from onPrepared until the next release. The calls that query or drive playback check
     * it, since those MediaPlayer calls are invalid before preparation.
     */
    private boolean prepared;
    /**
     * Remembers a play call made before preparation finished; onPrepared reads it and onStarted
     * clears it.
     */
    private boolean playWhenPrepared;
    private boolean autoPlay;
    private boolean muted;
    private boolean showLastFrame = true;
    private boolean fullScreen;
    private long lastPosition;
    private long prepareStart;
    private long loadDuration;
    private int videoDuration;
    private String previewImageUrl;
    private String positionId;
    private String requestId;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while the player is playing, so it stops on its own
            // after a pause or the end. A null player also ends it.
            if (player != null && player.isPlaying()) {
                lastPosition = player.getCurrentPosition();
                if (callback != null) {
                    callback.onProgress(lastPosition, player.getDuration());
                }
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public VafVideoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        textureView = new TextureView(context.forViewConstruction());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A surface that arrives after prepare is attached here; one that already exists
                // at prepare time is attached there instead.
                if (player != null) {
                    setPlayerSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        __mNative = textureView;
    }

    public void setMediaCallback(VideoMediaCallback callback) {
        this.callback = callback;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    /** The template gives the video's url as its "src". */
    @Override
    public boolean setAttribute(int key, String value) {
        // The key is compared with the hash code of the string "src", and any other key goes to
        // the base class.
        if (key == "src".hashCode()) {
            videoUrl = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setShowLastFrame(boolean showLastFrame) {
        this.showLastFrame = showLastFrame;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        if (player != null) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    /** Opens the video from the last position; it starts once prepared when autoplaying or asked to play. */
    public void prepare() {
        // Releasing first keeps only one player at a time and saves the old player's position into
        // lastPosition if it was prepared.
        release();
        player = new MediaPlayer();
        prepareStart = SystemClock.elapsedRealtime();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The time from creating the player to being prepared, read later through
                // getLoadDuration.
                loadDuration = SystemClock.elapsedRealtime() - prepareStart;
                // Example: a player released at 12500 ms makes the new player seek to 12500 before
                // it starts.
                if (lastPosition > 0) {
                    mp.seekTo((int) lastPosition);
                }
                if (callback != null) {
                    callback.onVideoPrepared();
                }
                if (autoPlay || playWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                // Storing the duration as the last position makes a later prepare seek to the end.
                lastPosition = mp.getDuration();
                if (callback != null) {
                    callback.onVideoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressTask);
                if (callback != null) {
                    callback.onVideoError(what, extra, "play error " + what);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && callback != null) {
                    callback.onFirstFrameRendered();
                }
                return false;
            }
        });
        try {
            player.setDataSource(videoUrl);
            // When there is no surface yet, the TextureView listener attaches one as soon as it
            // becomes available.
            if (textureView.getSurfaceTexture() != null) {
                setPlayerSurface(textureView.getSurfaceTexture());
            }
            // Applies a mute setting that was given before this player existed.
            setMute(muted);
            player.prepareAsync();
        } catch (Exception e) {
            // A bad url or a data source failure lands here and is reported with the unknown-error
            // code; the player stays unprepared.
            if (callback != null) {
                callback.onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, String.valueOf(e.getMessage()));
            }
        }
    }

    private void setPlayerSurface(SurfaceTexture texture) {
        // The old surface is released only after the player has switched to the new one, so the
        // player never holds a released surface.
        Surface old = videoSurface;
        videoSurface = new Surface(texture);
        player.setSurface(videoSurface);
        if (old != null) {
            old.release();
        }
    }

    public void play() {
        if (prepared) {
            start();
        } else {
            playWhenPrepared = true;
        }
    }

    private void start() {
        player.start();
        if (callback != null) {
            callback.onVideoStart();
        }
        // Removing the task first keeps a single progress chain running even when start is called
        // twice.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 1000L);
    }

    /** Told by the page once the start is handled. */
    public void onStarted() {
        playWhenPrepared = false;
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            lastPosition = player.getCurrentPosition();
            handler.removeCallbacks(progressTask);
            if (callback != null) {
                callback.onVideoPause();
            }
        }
    }

    public void resume() {
        if (prepared && !player.isPlaying()) {
            player.start();
            // Progress reporting resumes one second after the restart.
            handler.postDelayed(progressTask, 1000L);
            if (callback != null) {
                callback.onVideoResume();
            }
        }
    }

    public void seekTo(long position) {
        // Kept even when the player is not prepared, so the next prepare seeks to this position.
        lastPosition = position;
        if (prepared) {
            player.seekTo((int) position);
        }
    }

    public void stopPlayback() {
        if (prepared) {
            player.stop();
        }
        handler.removeCallbacks(progressTask);
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            if (prepared) {
                // The position is read before release because the player cannot be queried
                // afterwards.
                lastPosition = player.getCurrentPosition();
            }
            player.release();
            player = null;
        }
        prepared = false;
    }

    public int getCurrentPosition() {
        // Before preparation, the saved position takes the place of the player's position.
        return prepared ? player.getCurrentPosition() : (int) lastPosition;
    }

    public int getDuration() {
        // Before preparation, the duration comes from setVideoDuration in seconds and is converted
        // to milliseconds, so 30 gives 30000.
        return prepared ? player.getDuration() : videoDuration * 1000;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new VafVideoView(context, viewCache);
        }
    }
}
