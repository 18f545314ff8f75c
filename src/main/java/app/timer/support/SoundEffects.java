/*
 * Holds process-wide sound state: one sound pool set up for media playback and the id of a sound.
 */
package app.timer.support;

import android.media.AudioAttributes;
import android.media.SoundPool;

public final class SoundEffects {
	public static final SoundEffects instance = new SoundEffects();

	public static final AudioAttributes audioAttributes = new AudioAttributes.Builder()
			.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
			.setUsage(AudioAttributes.USAGE_MEDIA)
			.build();
	/**
	 * With a single stream, starting a new sound stops whichever one is playing.
	 */
	public static SoundPool soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();
	public static Integer soundId = null;
}
