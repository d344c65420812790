package com.DalbeVel.DragonFlightChina;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * One background music from the app's assets through MediaPlayer. The player is kept prepared, so
 * a preloaded file plays without being loaded again.
 */
class MusicPlayer
{
	private final Context m_context;
	private MediaPlayer m_mediaPlayer = null;
	private String m_fileName = null;
	private float m_volume = 1.0f;

	public MusicPlayer(Context context)
	{
		m_context = context;
	}

	public void preloadMusic(String fileName)
	{
		if (fileName.equals(m_fileName))
		{
			return;
		}
		end();
		try
		{
			AssetFileDescriptor fd = m_context.getAssets().openFd(fileName);
			m_mediaPlayer = new MediaPlayer();
			m_mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			m_mediaPlayer.setVolume(m_volume, m_volume);
			m_mediaPlayer.prepare();
			m_fileName = fileName;
		}
		catch (IOException e)
		{
			Log.w("Moderato", "music not found: " + fileName);
			end();
		}
	}

	public void playMusic(String fileName, boolean loop)
	{
		preloadMusic(fileName);
		if (m_mediaPlayer != null)
		{
			m_mediaPlayer.setLooping(loop);
			m_mediaPlayer.start();
		}
	}

	public void pauseMusic()
	{
		if (m_mediaPlayer != null && m_mediaPlayer.isPlaying())
		{
			m_mediaPlayer.pause();
		}
	}

	/**
	 * Stops and prepares the player again, so the next play starts the same file from its start.
	 */
	public void stopMusic()
	{
		if (m_mediaPlayer != null)
		{
			m_mediaPlayer.stop();
			try
			{
				m_mediaPlayer.prepare();
			}
			catch (IOException e)
			{
				end();
			}
		}
	}

	public void setVolume(float volume)
	{
		m_volume = volume;
		if (m_mediaPlayer != null)
		{
			m_mediaPlayer.setVolume(volume, volume);
		}
	}

	public void end()
	{
		if (m_mediaPlayer != null)
		{
			m_mediaPlayer.release();
			m_mediaPlayer = null;
		}
		m_fileName = null;
	}
}
