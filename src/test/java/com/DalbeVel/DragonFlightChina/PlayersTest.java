/*
 * Checks how MainActivity plays sound effects through SoundPool and music through MediaPlayer,
 * both from assets. The Pool shadow counts loads and turns each asset-descriptor load into a path
 * load named after the asset's length, so its playbacks can be looked up by that path. The music
 * test collects every MediaPlayer as Robolectric creates it and follows each player's state
 * through MainActivity's static music calls.
 */
package com.DalbeVel.DragonFlightChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.norvonex.moyosdk.StandIns;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;

/** Sound effects and music the engine plays from the app's assets (src/test/assets/beep.wav). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayersTest.Pool.class)
public class PlayersTest {
    @Rule
    public StandIns standIns = new StandIns();

    /** Records each asset loaded into the pool, by its length, as the pool's path. */
    @Implements(SoundPool.class)
    public static class Pool extends ShadowSoundPool {
        static Pool last;
        static int loads;

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            last = this;
            loads++;
            // Hands the load to ShadowSoundPool's path load, which records later plays under
            // "length N".
            return load("length " + afd.getLength(), priority);
        }
    }

    @Test
    public void playsEachSoundLoadedOnce() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // An asset that does not exist yields 0 instead of a stream id.
        assertEquals(0, MainActivity.playSoundPool("missing.wav"));
        assertTrue(MainActivity.playSoundPool("beep.wav") != 0);
        assertTrue(MainActivity.playSoundPool("beep.wav") != 0);
        // Two plays of beep.wav succeed but load the asset only once.
        assertEquals(1, Pool.loads);
        // 244 is the byte length of beep.wav as recorded by the Pool shadow.
        List<ShadowSoundPool.Playback> plays = Pool.last.getPathPlaybacks("length 244");
        assertEquals(2, plays.size());
        // A loop value of 0 means the effect plays once.
        assertEquals(0, plays.get(0).loop);
    }

    @Test
    public void musicPreloadsPlaysLoopedPausesStopsAndKeepsVolume() {
        List<MediaPlayer> players = new ArrayList<>();
        // Giving every source an empty MediaInfo lets the shadow prepare any data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Robolectric.buildActivity(MainActivity.class).setup();

        MainActivity.loadMediaPlayer("beep.wav");
        ShadowMediaPlayer music = Shadow.extract(players.get(0));
        // Loading only prepares the player; it does not start it.
        assertEquals(State.PREPARED, music.getState());
        MainActivity.playMediaPlayer("beep.wav");
        // Playing the preloaded file reuses the same player and loops it.
        assertEquals(1, players.size());
        assertEquals(State.STARTED, music.getState());
        assertTrue(players.get(0).isLooping());
        MainActivity.pauseMediaPlayer();
        assertEquals(State.PAUSED, music.getState());
        MainActivity.stopMediaPlayer();
        // After a stop, playing the same file again starts the same player.
        MainActivity.playMediaPlayer("beep.wav");
        assertEquals(State.STARTED, music.getState());
        MainActivity.setMediaPlayerVolume(0.5f);
        assertEquals(0.5f, music.getLeftVolume(), 0);

        MainActivity.playMediaPlayer("missing.ogg");
        // Asking for a missing file ends the current player.
        assertEquals(State.END, music.getState());
        MainActivity.setMediaPlayerVolume(0.25f);
        MainActivity.playMediaPlayer("beep.wav");
        music = Shadow.extract(players.get(1));
        assertEquals(State.STARTED, music.getState());
        // The next play creates a second player, which takes the volume set while no player was
        // active.
        assertEquals(0.25f, music.getRightVolume(), 0);
    }
}
