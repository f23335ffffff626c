/*
 * Wraps one MediaPlayer made at construction; the completion, error and prepared listeners given
 * through the a overloads are called from its callbacks with this object. The prepared flag is set
 * only in onPrepared and cleared by a(String), e, j and k, and it gates start, pause, seek,
 * position and duration. So d has effect only after a(String), then c, then the prepared listener.
 * Speed and pitch are each multiplied by rate.
 */
package com.jcodeing.library_exo;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

/**
 * Stand-in for the jcodeing library_exo player (no registry serves it): hands every call on to
 * android.media.MediaPlayer. A call the MediaPlayer refuses in its current state is ignored, as
 * the library's player does.
 */
public class c implements d {
    private final MediaPlayer mp = new MediaPlayer();
    private boolean prepared;
    private float speed = 1f;
    private float pitch = 1f;
    private float rate = 1f;
    private d.a_2 completionListener;
    private d.b errorListener;
    private d.c preparedListener;

    public c(Context context) {
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                prepared = true;
                if (preparedListener != null) preparedListener.b(com.jcodeing.library_exo.c.this);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (completionListener != null) completionListener.a(com.jcodeing.library_exo.c.this);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                return errorListener != null && errorListener.a(com.jcodeing.library_exo.c.this, what, extra);
            }
        });
    }

    @Override
    public void a(d.a_2 listener) {
        completionListener = listener;
    }

    @Override
    public void a(d.b listener) {
        errorListener = listener;
    }

    @Override
    public void a(d.c listener) {
        preparedListener = listener;
    }

    @Override
    public void a(d.e listener) {
    }

    @Override
    public void a(d.f listener) {
    }

    @Override
    public void a(String url) {
        prepared = false;
        mp.reset();
        try {
            mp.setDataSource(url);
        } catch (Exception e) {
            if (errorListener != null) errorListener.a(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void c() {
        try {
            mp.prepareAsync();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void d() {
        if (!prepared) return;
        mp.start();
        applyParams();
    }

    @Override
    public void e() {
        if (!prepared) return;
        prepared = false;
        mp.stop();
    }

    @Override
    public void f() {
        if (prepared && mp.isPlaying()) mp.pause();
    }

    @Override
    public boolean g() {
        return prepared && mp.isPlaying();
    }

    @Override
    public long h() {
        return prepared ? mp.getCurrentPosition() : 0;
    }

    @Override
    public long i() {
        return prepared ? mp.getDuration() : 0;
    }

    @Override
    public void j() {
        prepared = false;
        mp.reset();
    }

    @Override
    public void k() {
        prepared = false;
        mp.release();
    }

    @Override
    public void a(long ms) {
        if (prepared) mp.seekTo((int) ms);
    }

    @Override
    public void a(float speed) {
        this.speed = speed;
        if (g()) applyParams();
    }

    @Override
    public void a(float left, float right) {
        mp.setVolume(left, right);
    }

    @Override
    public void b(float pitch) {
        this.pitch = pitch;
        if (g()) applyParams();
    }

    @Override
    public void c(float rate) {
        // the rate scales speed and pitch together
        this.rate = rate;
        if (g()) applyParams();
    }

    /** Speed and pitch go to the MediaPlayer only while it plays: set while paused they start it. */
    private void applyParams() {
        if (Build.VERSION.SDK_INT < 23) return;
        try {
            mp.setPlaybackParams(new PlaybackParams().setSpeed(speed * rate).setPitch(pitch * rate));
        } catch (Exception ignored) {
        }
    }
}
