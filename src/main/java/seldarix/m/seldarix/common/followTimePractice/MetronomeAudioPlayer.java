/*
 * Plays a metronome by streaming raw 16-bit mono audio at 44100 Hz. A worker thread writes one
 * click and then a run of silence, sized so that the click plus the silence lasts one beat, and
 * repeats. setTiming() stores the accent interval, the beat unit and the tempo, and it stores the
 * silence length in a volatile field that the loop reads on every beat. startPlaying() replaces
 * any running worker, and the listener is told of each beat just after its click is written.
 * release() ends the loop, frees the AudioTrack and clears the shared instance.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import com.seldarix.jiupaiteacher.R;

import java.io.InputStream;

import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.m.seldarix.common.callback.PlaybackCallback;
import seldarix.mobile.seldarix.utils.LogUtils;

public class MetronomeAudioPlayer {

    private AudioTrack audioTrack;
    private volatile Thread playThread;
    /**
     * The first beat of each group of this many beats uses the accent click; 0 makes every beat a
     * normal click.
     */
    private volatile int accentInterval;
    private volatile int beatUnit;
    /**
     * Tempo; 0 means no timing has been set yet.
     */
    private int speed;
    /**
     * Set only by release() and never reset, so after release() any loop of this object ends at
     * its first check.
     */
    private boolean stopped;

    /**
     * Bytes of silence written after each click; setTiming() never lets it fall below 1.
     */
    private volatile int silenceLength;

    private boolean running = false;

    private static MetronomeAudioPlayer instance;

    public static MetronomeAudioPlayer getInstance() {
        if (instance == null) {
            synchronized (MetronomeAudioPlayer.class) {
                if (instance == null) {
                    instance = new MetronomeAudioPlayer();
                }
            }
        }
        return instance;
    }

    private PlaybackCallback listener;


    /**
     * Each click buffer holds 8820 bytes, which is 4410 16-bit samples or 0.1 s at 44100 Hz. The
     * silence buffer's 2646000 bytes start zero-filled and are never written, so any slice of it
     * plays as silence.
     */
    byte[] wood1Buffer = new byte[8820];
    int wood1Length = 0;
    byte[] wood2Buffer = new byte[8820];
    int wood2Length = 0;
    byte[] silenceBuffer = new byte[2646000];

    public MetronomeAudioPlayer() {
        // In stream mode write() blocks until the track has room, so the loop is paced in real
        // time rather than by a timer.
        int minBufferSize = AudioTrack.getMinBufferSize(44100,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize, AudioTrack.MODE_STREAM);
    }

    /**
     * Clearing playThread is what ends an old loop, because the loop runs only while playThread is
     * its own thread.
     */
    private void stopThread() {

        try {
            running = false;
            // Only a thread in the RUNNABLE state gets the 100 ms wait and an interrupt; a thread
            // in any other state is simply dropped here.
            if (playThread != null && (Thread.State.RUNNABLE == playThread.getState())) {
                try {
                    Thread.sleep(100);
                    playThread.interrupt();
                } catch (Exception e) {
                    playThread = null;
                }
            }
            playThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playThread = null;
        }
    }

    private void startThread() {
        // Stopping first means a repeated start replaces the old loop instead of running two loops
        // side by side.
        stopThread();
        running = true;
        // Defaults only when no timing was ever set: 0 beats per bar means no accent.
        if (speed == 0) {
            setTiming(4, 4, 60);
        }
        if (playThread == null) {
            playThread = new Thread(playRunnable);
            playThread.start();
        }
    }

    Runnable playRunnable = new Runnable() {

        @Override
        public void run() {
            // Counts the beats written since this thread started; it picks the accent and is
            // passed to the listener.
            int frame = 0;

            InputStream is = null;
            InputStream is1 = null;

            try {
                audioTrack.play();
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                LogUtils.logInfo("AudioManager", "recordRunnable");
                // Load the click samples only when they are not in memory yet
                if (wood2Length == 0 || wood1Length == 0 ||
                        (wood1Buffer[0] == 0 && wood1Buffer[10] == 0 && wood1Buffer[100] == 0)) {
                    is = BaseApplication.appContext.getResources().openRawResource(R.raw.wood1d);
                    is1 = BaseApplication.appContext.getResources().openRawResource(R.raw.wood2d);
                    // One read fills at most 8820 bytes and its count becomes the click length, so
                    // a shorter resource gives a shorter click.
                    if (is.available() > 0) {
                        wood1Length = is.read(wood1Buffer);
                    }
                    is.close();
                    if (is1.available() > 0) {
                        wood2Length = is1.read(wood2Buffer);
                    }
                    is1.close();

                    LogUtils.logInfo("AudioManager", "load complete");
                }
                LogUtils.logInfo("AudioManager", "why zhi xing duo ci");
                // The loop ends when release() sets stopped or when a restart replaces this
                // thread; after release() the player releases itself, so getInstance() must build
                // a new one to play again.
                final Thread self = Thread.currentThread();
                while (!stopped && playThread == self) {
                    // Accented click on the first beat of each bar, normal click otherwise
                    if (accentInterval == 0) {
                        audioTrack.write(wood2Buffer, 0, wood2Length);
                    } else {
                        // With accentInterval 4, beats 0, 4, 8 and so on take the accent click.
                        if (frame % accentInterval == 0) {
                            audioTrack.write(wood1Buffer, 0, wood1Length);
                        } else
                        {
                            audioTrack.write(wood2Buffer, 0, wood2Length);
                        }
                    }

                    if (listener != null) {
                        // Called once per beat on this worker thread, after the click is queued
                        // and before the silence.
                        listener.onPlaybackChanged(accentInterval, frame, beatUnit, speed);
                    }

                    audioTrack.write(silenceBuffer, 0, silenceLength);

                    LogUtils.logInfo("AudioManager", "read=" + wood1Length + "low=" + wood2Length + "silence=" + silenceLength + "highByte");
                    frame++;
                }
                if (stopped) release();
            } catch (Exception error) {
                error.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }

                if (is1 != null) {
                    try {
                        is1.close();
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            }
        }
    };


    public void setTiming(int accentInterval, int beatUnit, int tempo) {
        // Returns without doing anything when all three values match the current ones.
        if (accentInterval != this.accentInterval || beatUnit != this.beatUnit || tempo != this.speed) {
            this.accentInterval = accentInterval;
            this.beatUnit = beatUnit;
            this.speed = tempo;

            // beatUnit / 4f: bt 2 gives 0.5, bt 4 gives 1, bt 8 gives 2. Example 4/4 at 60:
            // 1000 ms, bpm 60; 4/8 at 60: 500 ms, bpm 120.
            int beatLength = (int) ((60f / ((beatUnit / 4f) * this.speed)) * 1000);
            // Converts back through whole milliseconds, so tempo 70 in 4/4 gives a beat of 857 ms
            // and then a bpm of 70.
            int bpm = (int) ((1000f / (beatLength > 0 ? beatLength : 1)) * 60);
            LogUtils.logInfo("AudioManager", "ft=" + accentInterval + "bt=" + beatUnit + "speed=" + this.speed + "bpm=" + bpm);
            // 44100 samples × 60, so samplesPerMinute / bpm is samples per beat. At bpm 60: (44100 −
            // 4410) × 2 = 79380 bytes, plus the 8820-byte click makes 88200, one second per beat.
            int samplesPerMinute = 2646000;
            // Bytes of silence written after each click so that clicks follow the tempo
            int silence = (int) ((((float) samplesPerMinute / bpm - (float) 8820 / 2) * 2));

            // Once a beat is no longer than the click (bpm 600 gives 2646000 / 600 − 4410 = 0),
            // only 1 byte of silence is written, so faster tempos still play at about 600 beats
            // per minute.
            silenceLength = silence > 0 ? silence : 1;
        }
    }

    public void startPlaying(String path) {
        try {
            startThread();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public void release() {
        try {
            // Set before the thread is stopped, so a loop that is still running exits at its next
            // check.
            stopped = true;
            stopThread();
            if (audioTrack != null) {
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) audioTrack.stop();
                if (audioTrack != null) audioTrack.release();
            }
            synchronized (MetronomeAudioPlayer.class) {
                // Cleared only if it still points here, so a later getInstance() builds a fresh
                // player.
                if (instance == this) instance = null;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public void setListener(PlaybackCallback listener) {
        // A null listener is ignored, so passing null cannot clear the current one.
        if (listener != null) {
            this.listener = listener;
        }
    }
}
