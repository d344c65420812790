package com.DalbeVel.DragonFlightChina;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sound effects from the app's assets through one SoundPool. Each file is loaded once, on its
 * first play.
 */
class SoundPlayer
{
	private final Context m_context;
	private final SoundPool m_soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> m_soundIds = new HashMap<String, Integer>();

	public SoundPlayer(Context context)
	{
		m_context = context;
	}

	/**
	 * Returns the stream id of the play, or 0 when nothing plays (a missing file, for one).
	 */
	public int playSound(String fileName, boolean loop)
	{
		Integer soundId = m_soundIds.get(fileName);
		if (soundId == null)
		{
			try
			{
				AssetFileDescriptor fd = m_context.getAssets().openFd(fileName);
				soundId = m_soundPool.load(fd, 1);
				fd.close();
			}
			catch (IOException e)
			{
				Log.w("Moderato", "sound not found: " + fileName);
				return 0;
			}
			m_soundIds.put(fileName, soundId);
		}
		return m_soundPool.play(soundId, 1.0f, 1.0f, 1, loop ? -1 : 0, 1.0f);
	}

	public void end()
	{
		m_soundPool.release();
		m_soundIds.clear();
	}
}
