/*
 * Plays a short sound on an IO thread each time playIfEnabled is called while the swipe-sound
 * setting is on. The ten colour sounds are shuffled once per instance and the natural sound is
 * appended last. Each cycle therefore plays the colours in a random order and always ends on the
 * same sound.
 */
package app.main;

import com.mirotra.icebox.R;

import android.content.Context;
import android.media.MediaPlayer;

import app.data.AppSettings;

import app.lifecycle.LifecycleComponent;

import rxutil.ActionScheduler;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.Lists;

/**
 * 声效播放
 */
public class ClickSoundPlayer extends LifecycleComponent {

    private final Context context;
    private final List<Integer> sounds;

    public ClickSoundPlayer(Context context) {
        this.context = context;

        ArrayList<Integer> list = new ArrayList<>(
                Lists.of(R.raw.mode_orange, R.raw.mode_green, R.raw.mode_pink,
                        R.raw.mode_purple, R.raw.mode_red, R.raw.mode_grey, R.raw.mode_yellow,
                        R.raw.mode_blue, R.raw.mode_carrot, R.raw.mode_chocolate)
        );
        Collections.shuffle(list);
        list.add(R.raw.mode_natural);

        this.sounds = list;
    }

    /**
     * Position in sounds. It is advanced and reset only inside the synchronized playNextSound,
     * because calls arrive on IO threads.
     */
    private int index = 0;

    public void playIfEnabled() {
        if (AppSettings.isSoundOnSwipe()) {
            ActionScheduler.schedule(this::playNextSound, Schedulers.io());
        }
    }

    private synchronized void playNextSound() {
        // With 11 sounds, indices 0 to 10 play. The call that finds index 11 plays nothing and
        // resets to 0, so every twelfth call is silent.
        if (index < sounds.size()) {
            playSound(sounds.get(index));
            index++;
        } else {
            index = 0;
        }
    }

    private void playSound(int soundId) {
        MediaPlayer player = MediaPlayer.create(context, soundId);
        // Each player releases itself when playback finishes, and no reference to it is held.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    @Override
    public int getViewId() {
        return 0;
    }
}
