/*
 * Plays one key-click sound through a SoundPool owned by a single instance from the holder class.
 * The constructor builds a one-stream pool on the system stream and loads the sound under key 1,
 * which playKeySound then plays.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.beltezo.trans.R;

import java.util.HashMap;

/**
 * 按键音播放器
 */
public class KeySoundPlayer {

    public static class InstanceHolder {
        public static final KeySoundPlayer INSTANCE = new KeySoundPlayer();

        public static KeySoundPlayer getInstance() {
            return INSTANCE;
        }
    }

    public static KeySoundPlayer getInstance() {
        return InstanceHolder.getInstance();
    }

    public SoundPool soundPool;
    public HashMap<Integer, Integer> soundIds;

    public KeySoundPlayer() {
        if (soundPool == null) {
            //音频属性的设置
            AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
            audioAttributesBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            // With one stream, only one click sounds at a time.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1).setAudioAttributes(audioAttributesBuilder.build()).build();
            soundIds = new HashMap<>();
            loadSounds();
        }
    }

    public final void loadSounds() {
        // SoundPool.load finishes asynchronously, so a press right after construction can be
        // silent.
        soundIds.put(1, soundPool.load(BaseApplication.application, R.raw.keyboard_sound_tock, 1));
    }

    public void playKeySound() {
        // Plays at 0.8 volume per channel, priority 1, no loop and normal rate; key 1 must have
        // been loaded, or unboxing the null lookup throws.
        soundPool.play(soundIds.get(1), 0.8f, 0.8f,
                1, 0, 1.0f);
    }

}
