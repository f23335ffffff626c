/*
 * Plays metronome clicks from two SoundPools: a high sound for the first beat of a bar and a low
 * sound for the others. setOutSoundPauseTime stores the beats per bar and the tempo and derives
 * intervalMs, which setOutTime and setOutJudgeTime divide by. setOutTime turns a playback time
 * into a beat index and sends a message to handler when that index changes. playTick plays a tick
 * directly from a position within the bar. The view draws nothing of its own.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.LogUtils;

/**
 * 节拍器
 */
public class FollowTimePractiseMetronomeView extends View {
    private final String tag = "msgGenPaiView";

    private Context context;

    private int intervalMs;

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the
     * constructing thread. A message with what 2 plays the high sound and one with what 3 plays
     * the low sound, each at the current volumes with no loop and rate 1.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtils.logError(tag, "pp=" + playState);
                    if (playState == 1) {
                        lowPool.stop(lowSoundId);
                        highPool.play(highSoundId, leftVolume, rightVolume, 0, 0, 1.0f);
                    } else {
                        highPool.stop(highSoundId);
                        lowPool.play(lowSoundId, leftVolume, rightVolume, 0, 0, 1.0f);
                    }
                    break;
                // 高音
                case 2:
                    highPool.play(highSoundId, leftVolume, rightVolume, 0, 0, 1.0f);
                    break;
                // 低音
                case 3:
                    lowPool.play(lowSoundId, leftVolume, rightVolume, 0, 0, 1.0f);
                    break;
            }
            super.handleMessage(msg);
        }

    };
    private int playState = 1; // 1为高音，否则低音
    private int tempo; // 音符速度值
    private int pauseTime; // 暂停时间
    private int beatsPerBar; // 每小节拍数
    private boolean outPaused;
    private int highSoundId;
    private int lowSoundId;
    /**
     * Both pools come from the same builder with a limit of 3 streams each, so the high and low
     * sounds have separate stream limits.
     */
    private SoundPool highPool;
    private SoundPool lowPool;
    private int pendingState = 0;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    /**
     * Starts at -1, so the first beat, index 0, differs from it and sounds. lastTickIndex works
     * the same way for playTick.
     */
    private long lastBeatIndex = -1;
    private int lastTickIndex = -1;
    private long lastUpdateTime = 0;

    public FollowTimePractiseMetronomeView(Context context) {
        super(context);
        initSounds(context);
    }

    public FollowTimePractiseMetronomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSounds(context);
    }

    // 音频
    private void initSounds(Context ctx) {
        this.context = ctx;
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder poolBuilder = new SoundPool.Builder();

            poolBuilder.setMaxStreams(3);

            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);

            poolBuilder.setAudioAttributes(attributesBuilder.build());

            highPool = poolBuilder.build();
            lowPool = poolBuilder.build();
        } else {
            highPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 1);
            lowPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 1);
        }

        // load is asynchronous: the ids are valid at once, but a play before loading finishes may
        // be silent.
        highSoundId = highPool.load(ctx.getApplicationContext(), R.raw.high, 1);
        lowSoundId = lowPool.load(ctx.getApplicationContext(), R.raw.low, 1);
    }

    /**
     * 计算节拍间隔
     */
    private void computeInterval() {
        // beatsPerBar / 4 is whole-number division with a floor of 1, so up to 7 give 1 and 8 to
        // 11 give 2. Example: 4 beats at tempo 120 gives 60/120 s, which is 500 ms.
        float tempoFactor = Math.max(1, beatsPerBar / 4);
        float beatTime = tempoFactor * tempo;
        float space = 60.0f / beatTime;
        space *= 1000;
        // The interval is truncated and then made even. Example: tempo 70 with 4 beats gives
        // 857.14, which is truncated to 857 and lowered to 856.
        intervalMs = (int) space;

        if (intervalMs % 2 != 0) {
            intervalMs--;
        }
    }

    /**
     * Sets both channels to one value, which getSound reads back from the left channel.
     */
    public void setSound(float sound) {
        leftVolume = sound;
        rightVolume = sound;
    }

    public float getSound() {
        return leftVolume;
    }


    public boolean getOutPause() {
        return outPaused;
    }

    /**
     * 设置每小节拍数、速度和暂停时间
     *
     * @param bpb       每小节拍数
     * @param tempo     速度
     * @param pauseTime 暂停时间
     */
    public void setOutSoundPauseTime(int bpb, int tempo, int pauseTime) {
        // Must be called before setOutTime or setOutJudgeTime, which divide by intervalMs and fail
        // while it is still 0.
        this.pauseTime = pauseTime;
        beatsPerBar = bpb;
        this.tempo = tempo;
        computeInterval();
    }

    /**
     * 根据播放时间播放节拍音，小节第一拍为高音
     *
     * @param outTime 播放时间
     */
    public void setOutTime(long outTime) {
        long curBeatIndex;
        // Example with intervalMs 500 and 4 beats per bar: outTime 1300 gives beat 2, not a
        // multiple of 4, so the low sound is queued; outTime 2000 gives beat 4 and the high sound.
        // Repeated calls within one beat send nothing.
        curBeatIndex = outTime / intervalMs;
        try {
            if (curBeatIndex != lastBeatIndex) {
                LogUtils.logError(tag, "last" + curBeatIndex + "cup" + lastBeatIndex);
                lastBeatIndex = curBeatIndex;
                Message msg = new Message();
                if ((lastBeatIndex % beatsPerBar) == 0) {
                    msg.what = 2;
                } else {
                    msg.what = 3;
                }
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 节拍
     */
    public void playTick(float offsetInBar, float beatWidth, int beatCount, boolean paused) {
        if (beatCount <= 0) {
            return;
        }

        // offsetInBar 1500 with beatWidth 500 gives tick 3. Only tick 0 sounds high, and ticks at or
        // past beatCount are ignored.
        int curTick = (int) (offsetInBar / beatWidth);

        try {
            // lastTickIndex is updated even while paused, so resuming inside the same tick does
            // not replay it.
            if (curTick != lastTickIndex && curTick < beatCount) {
                lastTickIndex = curTick;
                if (!paused) {
                    if (lastTickIndex == 0) {
                        if (null != highPool) {
                            highPool.play(highSoundId, leftVolume, rightVolume, 0, 0, 1.0f);
                        }
                    } else {
                        if (null != lowPool) {
                            lowPool.play(lowSoundId, leftVolume, rightVolume, 0, 0, 1.0f);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the beat for time t as already handled without playing it, so a following setOutTime
     * in the same beat stays silent. Example: t 1200 with an interval of 500 marks beat 2.
     */
    public void setOutJudgeTime(long t) {
        lastBeatIndex = t / intervalMs;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
