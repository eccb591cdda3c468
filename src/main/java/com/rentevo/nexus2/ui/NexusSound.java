package com.rentevo.nexus2.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import java.util.HashMap;

/**
 * The game's sound: effects from a SoundPool, one music at a time from a MediaPlayer, and vibration.
 * Volumes run from 0 to 10.
 */
public class NexusSound
{
	/** The raw resource of the music; -1 when no music is to play again on resume. */
	public static int mBgmID = -1;
	static MediaPlayer mBgmPlayer = null;
	private static boolean mBgmLoop = false;

	private static Context mContext;
	private static SoundPool mSoundPool;
	private static final HashMap<Integer, Integer> mSfx = new HashMap<Integer, Integer>();
	private static int mVolume = 10;

	public static void initSounds(Context context, int streams)
	{
		mContext = context;
		mSoundPool = new SoundPool(streams, AudioManager.STREAM_MUSIC, 0);
		mSfx.clear();
	}

	/** Loads the raw resource as the effect with the engine's sound number id. */
	public static void addSFXSound(int id, int rawResId)
	{
		mSfx.put(id, mSoundPool.load(mContext, rawResId, 1));
	}

	public static void setVolume(int volume)
	{
		mVolume = volume;
	}

	private static float level()
	{
		return mVolume / 10f;
	}

	public static void playSFXSound(int id)
	{
		Integer sound = mSfx.get(id);
		if (sound != null)
			mSoundPool.play(sound, level(), level(), 1, 0, 1f);
	}

	/** Plays the music of raw resource firstRawId + index, looping or once. */
	public static void playSound(int firstRawId, int index, boolean loop)
	{
		stopMusic();
		mBgmID = firstRawId + index;
		mBgmLoop = loop;
		startMusic();
	}

	private static void startMusic()
	{
		mBgmPlayer = MediaPlayer.create(mContext, mBgmID);
		if (mBgmPlayer == null)
			return;
		mBgmPlayer.setLooping(mBgmLoop);
		mBgmPlayer.setVolume(level(), level());
		mBgmPlayer.start();
	}

	private static void stopMusic()
	{
		if (mBgmPlayer != null)
		{
			mBgmPlayer.stop();
			mBgmPlayer.release();
			mBgmPlayer = null;
		}
	}

	public static void stopBGMSound()
	{
		stopMusic();
		mBgmID = -1;
	}

	/** Stops the music and the effects; resumeSound plays the music again. */
	public static void stopAllSound()
	{
		stopMusic();
		if (mSoundPool != null)
			mSoundPool.autoPause();
	}

	public static void resumeSound()
	{
		if (mBgmID != -1 && mBgmPlayer == null)
			startMusic();
	}

	public static void Vibrator(int milliSec)
	{
		((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliSec);
	}

	public static void releaseAll()
	{
		stopMusic();
		if (mSoundPool != null)
		{
			mSoundPool.release();
			mSoundPool = null;
		}
	}

	/**
	 * The raw files s000 to s200 skip numbers (s019, the odd ones from s041 to s049, s054 to s058,
	 * s081 to s199), so the raw file of the engine's sound number id is the one at index
	 * id - getSoundGap(id) after s000.
	 */
	public static int getSoundGap(int id)
	{
		if (id < 19)
			return 0;
		if (id <= 40)
			return 1;
		if (id < 50)
			return (id - 38) / 2;
		if (id < 59)
			return 6;
		if (id <= 80)
			return 11;
		return 130;
	}
}
