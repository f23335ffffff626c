package com.jcodeing.library_exo;

/**
 * Stand-in for the player interface of the jcodeing library_exo audio library (no registry serves
 * it). Only the members ExoAudioPlayer calls, under the library's own short names; the player
 * behind it is c, which hands on to android.media.MediaPlayer.
 */
public interface d {
    /** Completion listener. */
    interface a_2 {
        void a(d player);
    }

    /** Error listener; true when handled. */
    interface b {
        boolean a(d player, int what, int extra);
    }

    /** Prepared listener. */
    interface c {
        void b(d player);
    }

    /** Info listener; true when handled. */
    interface d_2 {
        boolean b(d player, int what, int extra);
    }

    /** Buffering listener type: MediaPlayer hands on nothing a caller here reads. */
    interface e {
    }

    /** Seek listener type: MediaPlayer hands on nothing a caller here reads. */
    interface f {
    }

    void a(a_2 listener);

    void a(b listener);

    void a(c listener);

    void a(e listener);

    void a(f listener);

    /** setDataSource */
    void a(String url);

    /** prepareAsync */
    void c();

    /** start */
    void d();

    /** stop */
    void e();

    /** pause */
    void f();

    /** isPlaying */
    boolean g();

    /** current position, ms */
    long h();

    /** duration, ms */
    long i();

    /** reset */
    void j();

    /** release */
    void k();

    /** seekTo, ms */
    void a(long ms);

    /** playback speed */
    void a(float speed);

    /** left and right volume */
    void a(float left, float right);

    /** pitch */
    void b(float pitch);

    /** rate */
    void c(float rate);
}
