/*
 * Checks the sound layer as the engine drives it through engine(name, args). Effects go to the
 * SoundPool, and background music goes to a MediaPlayer that is read from NexusSound's static
 * fields by reflection. The tests also cover vibration, how sound numbers map to raw resources,
 * and async timers that call the engine back.
 */
package com.rentevo.baseball2011;

import static com.rentevo.baseball2011.StartGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.ui.NexusSound;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class SoundTest extends GameTestSupport {

    /**
     * Read afresh on each call, because NexusSound replaces or nulls the player; null means no
     * music is playing.
     */
    private static MediaPlayer music() {
        return ReflectionHelpers.getStaticField(NexusSound.class, "mBgmPlayer");
    }

    @Test
    public void effectsMusicAndVibrationPlay() {
        launch();
        SoundPool effects = ReflectionHelpers.getStaticField(NexusSound.class, "mSoundPool");
        // Pairs of a sound number and the raw file that the SoundPool must play for it, at volume
        // 70 with no looping.
        int[][] played = { { 5, R.raw.s005 }, { 20, R.raw.s020 }, { 32, R.raw.s032 }, { 39, R.raw.s039 }, { 59, R.raw.s059 },
            { 80, R.raw.s080 }, { 200, R.raw.s200 } };
        for (int[] sound : played) {
            engine("OnSoundPlay", sound[0], 70, false);
            assertTrue("sound " + sound[0], shadowOf(effects).wasResourcePlayed(sound[1]));
        }

        // Number 42 goes to the music player, and its last argument makes it loop. Volume 0 then
        // releases the player.
        engine("OnSoundPlay", 42, 100, true);
        assertEquals(R.raw.s042, shadowOf(music()).getSourceResId());
        assertTrue(music().isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music()).getState());
        engine("OnSoundPlay", 42, 0, true);
        assertNull(music());

        // Pausing drops music 33. OnResumeSound after resume plays it again without looping, but
        // not after stopAndroidSound(true).
        engine("OnSoundPlay", 33, 100, false);
        controller.pause();
        assertNull(music());
        controller.resume();
        engine("OnResumeSound");
        assertEquals(R.raw.s033, shadowOf(music()).getSourceResId());
        assertFalse(music().isLooping());
        Natives.stopAndroidSound(true);
        engine("OnResumeSound");
        assertNull(music());

        engine("OnVibrate", 300);
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void eachSoundNumberWithARawFileFindsThatFile() throws Exception {
        // Raw names are "s" plus three digits, so their sorted order is their number order and
        // resource ids run on from s000. The id for number n is therefore s000 + n minus the count
        // that getSoundGap gives for n. For example, if numbers 1 to 4 had no file, s005 would be
        // s000 + 1.
        for (Field raw : R.raw.class.getFields()) {
            int id = Integer.parseInt(raw.getName().substring(1));
            assertEquals(raw.getName(), raw.getInt(null), R.raw.s000 + id - NexusSound.getSoundGap(id));
        }
    }

    @Test
    public void aTimerCallsTheEngineBackAndANewOneWithItsIdReplacesIt() throws Exception {
        launch();
        // The second timer with id 7, set after the first has started, must replace it.
        engine("OnAsyncTimerSet", 100, 7);
        idle();
        engine("OnAsyncTimerSet", 100, 7);
        idle();
        NexusGLActivity.task.get();
        waitFor(() -> engineCalls().contains("NativeAsyncTimerCallBack(7)"));
        // Leaves time for a second callback to arrive before the count must show exactly one.
        Thread.sleep(200);
        idle();
        assertEquals(1, engineCalls().stream().filter("NativeAsyncTimerCallBack(7)"::equals).count());

        // two timers set before either starts keep their own ids
        engine("OnAsyncTimerSet", 100, 8);
        engine("OnAsyncTimerSet", 100, 9);
        waitFor(() -> engineCalls().contains("NativeAsyncTimerCallBack(8)") && engineCalls().contains("NativeAsyncTimerCallBack(9)"));
    }
}
