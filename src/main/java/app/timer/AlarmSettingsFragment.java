/*
 * Settings screen for the timer alarm. Tapping the alarm-ring preference opens the system ringtone
 * picker, the picked sound's URI string is stored under "key_timerAlarmRing", and that
 * preference's summary is refreshed. The inner RingtonePickerLauncher is built in onAttach. It
 * prepares the picker intent from the currently stored value and registers the result callback, so
 * it must exist before any click reaches onPreferenceTreeClick. Changes to the tick sample and the
 * tick-speech switch are handled here, with the listener detached while handling and re-attached
 * after; other keys fall through to the superclass.
 */
package app.timer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.rallenix.tickingclock.R;

import app.preference.RingtoneSummaryProvider;
import app.speech.DelegatingLogger;
import app.speech.TtsHelper;
import app.timer.support.AppPreferences;
import app.timer.support.SoundEffects;
import app.util.ToastHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import z4.c_2;

public final class AlarmSettingsFragment extends SettingsFragment
{
	/**
	 * The shared c_2.speaker object, returned by getTtsHelper; the tick-speech branch below shuts
	 * down this same object.
	 */
	public final TtsHelper preferenceRegistry = c_2.speaker;

	/**
	 * Must be set, which onAttach does, before any preference click, because onPreferenceTreeClick
	 * reads it without a null check.
	 */
	public RingtonePickerLauncher ringtoneLauncher;

	public AlarmSettingsFragment()
	{
		super();
	}

	@Override
	public boolean onPreferenceTreeClick(Preference preference)
	{
		boolean result;

		// Only the alarm-ring preference is intercepted, decided by the key test; every other
		// click goes to the superclass.
		if (c_2.c(preference.getKey(), ((Preference) preferenceHolder.timerAlarmPref.getValue()).getKey()))
		{
			try
			{
				final ActivityResultLauncher<Intent> launcher = ringtoneLauncher.launcher;

				// The launcher is null when the intent check or registration failed in the
				// constructor; the click is then still reported as handled (true) without opening
				// anything.
				if (launcher != null) launcher.launch(ringtoneLauncher.pickerIntent, null);

				result = true;
			}
			catch (final ActivityNotFoundException e)
			{
				// No activity could handle the picker: a missing-sound toast is shown and the
				// click is reported unhandled.
				ToastHelper.show(getSettingsActivity(), R.string.toast_missingAlarmSound, 0, 2);

				Log.e("onPreferenceTreeClick", Log.getStackTraceString(e));

				result = false;
			}
		}
		else result = super.onPreferenceTreeClick(preference);

		return result;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey)
	{
		c_2.m(sharedPreferences, "sharedPreferences");
		c_2.m(changedKey, "changedKey");

		// The listener is detached for the duration of the handling and re-attached at the end, so
		// preference writes made while handling are not delivered back into this method.
		final SharedPreferences inner = getPreferenceManager().getSharedPreferences();
		if (inner != null) inner.unregisterOnSharedPreferenceChangeListener(this);

		if (c_2.c(changedKey, "key_tickSample"))
		{
			// A new tick sample invalidates the loaded sound: the cached id is unloaded from the
			// pool and reset to null.
			final SoundEffects soundEffects = SoundEffects.instance;
			final Integer soundId = SoundEffects.soundId;

			if (soundId != null)
			{
				final int soundId2 = soundId;
				SoundEffects.soundPool.unload(soundId2);
				SoundEffects.soundId = null;
			}
		}
		else if (c_2.c(changedKey, ((SwitchPreference) preferenceHolder.tickSpeechPref.getValue()).getKey()))
		{
			// Turning tick speech on calls updateSelection; turning it off shuts down the shared
			// speaker.
			if (AppPreferences.instance.getTickSpeech()) updateSelection();
			else c_2.speaker.shutdown();
		}
		else super.onSharedPreferenceChanged(sharedPreferences, changedKey);

		final SharedPreferences inner2 = getPreferenceManager().getSharedPreferences();
		if (inner2 != null) inner2.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		super.onCreatePreferences(savedInstanceState, rootKey);

		final AppPreferences appPreferences = AppPreferences.instance;

		// The summary starts from whatever ring is stored when the screen is created.
		updateRingtoneSummary(appPreferences.getTimerAlarmRing());

		// The time colour list is disabled whenever the current theme is not "black".
		if ( ! c_2.c(appPreferences.getTheme(), "black"))
			((ListPreference) preferenceHolder.timeColorPref.getValue()).setEnabled(false);
	}

	/**
	 * Replaces the alarm-ring summary provider with one built for the given URI string; called at
	 * creation and after each successful pick. A NullPointerException raised here is logged, not
	 * rethrown.
	 */
	public final void updateRingtoneSummary(String uriString)
	{
		try
		{
			final Preference timerAlarmRing = (Preference) preferenceHolder.timerAlarmPref.getValue();

			final RingtoneSummaryProvider summaryProvider = new RingtoneSummaryProvider(uriString, this);

			timerAlarmRing.setSummaryProvider(summaryProvider);
		}
		catch (final NullPointerException e)
		{
			Log.e("timerAlarmRingSummary", Log.getStackTraceString(e));
		}
	}

	@Override
	public void onAttach(Context context)
	{
		c_2.m(context, "context");

		super.onAttach(context);

		// Created here because its constructor calls registerForActivityResult, which a fragment
		// must do before it reaches the started state.
		ringtoneLauncher = new RingtonePickerLauncher();
	}

	@Override public TtsHelper getTtsHelper() { return preferenceRegistry; }

	/**
	 * Holds the picker intent and its launcher, both fixed at construction. The intent's
	 * existing-URI extra reflects the stored ring at that moment, so a later pick within the same
	 * attachment does not change what the picker preselects next time.
	 */
	public final class RingtonePickerLauncher
	{
		public final Intent pickerIntent;

		public final ActivityResultLauncher<Intent> launcher;

		public RingtonePickerLauncher()
		{
			final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_ALARM_ALERT_URI);

			final AppPreferences appPreferences = AppPreferences.instance;

			final String timerAlarmRing = appPreferences.getTimerAlarmRing();

			// Stored value mapping: null (never set) preselects the system default alarm. The
			// empty string, which the result handler stores when no URI comes back, preselects
			// nothing. Any other value is parsed as a URI.
			if (timerAlarmRing == null)
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_ALARM_ALERT_URI);
			else if (c_2.c(timerAlarmRing, ""))
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
			else
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(appPreferences.getTimerAlarmRing()));

			pickerIntent = intent;

			final Function1 resultHandler = new Function1()
			{
				@Override
				public Object invoke(Object result)
				{
					Unit unit = Unit.INSTANCE;

					final ActivityResult activityResult = (ActivityResult) result;

					c_2.m(activityResult, "result");

					// Cancelled or failed results fall through and change nothing; only RESULT_OK
					// updates the stored ring.
					if (activityResult.getResultCode() == Activity.RESULT_OK)
					{
						final Intent data = activityResult.getData();

						if (data != null)
						{
							try
							{
								final Uri picked = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

								// A null picked URI, which the picker returns for the silent
								// choice, is stored as an empty string, matching the constructor's
								// mapping.
								final String uriString = (picked != null) ? picked.toString() : "";

								// apply() commits in the background; the summary is then refreshed
								// from this same local string.
								AppPreferences.instance.preferences.edit().putString("key_timerAlarmRing", uriString).apply();

								updateRingtoneSummary(uriString);
							}
							catch (final SecurityException e)
							{
								// A SecurityException while reading the picked URI gets the same
								// missing-sound toast, and nothing is saved.
								ToastHelper.show(getSettingsActivity(), R.string.toast_missingAlarmSound, 0, 2);
								Log.e("registerActivityResult", Log.getStackTraceString(e));
							}
						}
						else ToastHelper.show(getSettingsActivity(), R.string.toast_missingAlarmSound, 0, 2);
					}

					return unit;
				}
			};

			// Stays null if the c_2.U check on the intent fails or registration throws;
			// onPreferenceTreeClick then skips the launch.
			ActivityResultLauncher<Intent> temp = null;

			if (c_2.U(pickerIntent))
			{
				try
				{
					temp = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DelegatingLogger(resultHandler));
				}
				catch (final ActivityNotFoundException e)
				{
					Log.e("startActivityForResult", Log.getStackTraceString(e));
				}
			}

			launcher = temp;
		}
	}

	public static final int DEFAULT_VALUE;

	static
	{
		DEFAULT_VALUE = 0;
	}
}
