/*
 * Settings screen that loads preferences from the high_setting resource and applies each change
 * right away to static state in MainActivity. One shared listener updates a changed entry's
 * summary and passes the new value on to the player, the entry limit, the recognition engine
 * choice, or the enabled state of a settings category. Two click handlers act outside stored
 * values: one clears the chat list and deletes ChatLog.dat after confirmation, and the other flips
 * MainActivity.isPlay_auto and saves its label under is_auto_play. MainActivity's player,
 * chatList, chatAdapter and sharedPreferences must be set before this screen opens.
 */
package com.dorrimex.trans.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;

import dorrimex.PreferenceSetting.SeekBarPreference;

public class LowPreference extends PreferenceActivity {
	private ListPreference chiRegListPreference = null;
	private ListPreference playerListPreference = null;
	private ListPreference chiSpeakerListPreference = null;
	private ListPreference engSpeakerListPreference = null;
	private SeekBarPreference xunfei_speedsSeekBarPreference = null;
	private SeekBarPreference xunfei_volumeSeekBarPreference = null;
	private CheckBoxPreference xunfei_autoCheckBoxPreference = null;
	private ListPreference saveListPreference = null;
	private Preference clearPreference = null;
	private Preference pref_isAutoPlay_key = null;

	private Context context = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		addPreferencesFromResource(R.xml.high_setting);
		System.out.println("high use");
		PreferenceManager preferenceManager = getPreferenceManager();
		// This name matches the file LoadingActivity reads only when packageNameString holds the
		// application's package name.
		preferenceManager.setSharedPreferencesName(MainActivity.packageNameString
				+ "_preferences");
		preferenceManager.setSharedPreferencesMode(MODE_PRIVATE);

		clearPreference = findPreference(getString(R.string.pref_clear_key));
		saveListPreference = (ListPreference) findPreference(getString(R.string.pref_save_key));
	    pref_isAutoPlay_key = findPreference(getString(R.string.pref_isAutoPlay_key));
		chiRegListPreference = (ListPreference) findPreference(getString(R.string.pref_chi_reg_key));
		playerListPreference = (ListPreference) findPreference(getString(R.string.pref_player_key));
		chiSpeakerListPreference = (ListPreference) findPreference(getString(R.string.pref_chi_speaker_key));
		engSpeakerListPreference = (ListPreference) findPreference(getString(R.string.pref_eng_speaker_key));
		xunfei_speedsSeekBarPreference = (SeekBarPreference) findPreference(getString(R.string.pref_xunfei_speed_key));
		xunfei_volumeSeekBarPreference = (SeekBarPreference) findPreference(getString(R.string.pref_xunfei_volume_key));
		xunfei_autoCheckBoxPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_xunfei_auto_play_key));

		// The save list shows the label of its chosen entry rather than the stored value.
		saveListPreference.setSummary(saveListPreference.getEntry());
		clearPreference.setSummary(clearPreference.getSummary());
		String is_Auto_play;
		// The summary reflects the in-memory flag, not the stored is_auto_play string.
		if (MainActivity.isPlay_auto) {
			is_Auto_play = "朗读";
		} else {
			is_Auto_play = "不朗读";
		}
		 pref_isAutoPlay_key.setSummary(is_Auto_play);
		// listener is a field set when the activity is constructed, so it already exists when
		// onCreate runs.
		saveListPreference.setOnPreferenceChangeListener(listener);
		chiRegListPreference.setOnPreferenceChangeListener(listener);
		playerListPreference.setOnPreferenceChangeListener(listener);
		chiSpeakerListPreference.setOnPreferenceChangeListener(listener);
		engSpeakerListPreference.setOnPreferenceChangeListener(listener);
		xunfei_speedsSeekBarPreference.setOnPreferenceChangeListener(listener);
		xunfei_volumeSeekBarPreference.setOnPreferenceChangeListener(listener);
		xunfei_autoCheckBoxPreference.setOnPreferenceChangeListener(listener);
		clearPreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						AlertDialog alertDialog = new AlertDialog.Builder(
								context)
								.setTitle(getString(R.string.prompt_info))
								.setMessage(
										getString(R.string.prompt_whether_delete_all_item))
								.setPositiveButton(
										getString(R.string.prompt_confirm),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Clearing the list and notifying the adapter
												// empties the chat screen now; with the file
												// deleted, the next LoadChatLog creates an empty
												// one.
												MainActivity.chatList.clear();
												File file = new File(
														LoadingActivity.rootDirectionary
																+ "ChatLog.dat");
												if (file.exists()) {
													file.delete();
												}
												MainActivity.chatAdapter
														.notifyDataSetChanged();
												Toast.makeText(
														context,
														getString(R.string.prompt_delete_success),
														Toast.LENGTH_SHORT)
														.show();
												dialog.dismiss();
											}
										})
								.setNegativeButton(
										getString(R.string.prompt_cancel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
						alertDialog.show();
						// Returning true marks the click as handled.
						return true;
					}
				});
		pref_isAutoPlay_key.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Flips the flag and stores the label text, not a boolean, under is_auto_play.
				MainActivity.isPlay_auto = !MainActivity.isPlay_auto;
				String is_Auto_play;
				is_Auto_play = (MainActivity.isPlay_auto? "朗读":"不朗读");
				pref_isAutoPlay_key.setSummary(is_Auto_play);
				SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
				editor.putString("is_auto_play", is_Auto_play);
				editor.commit();
				return true;
			}
		});
	}

	Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			if (preference instanceof ListPreference) {
				ListPreference listPreference = (ListPreference) preference;
				CharSequence[] entries = listPreference.getEntries();
				// The new value is one of this list's entry values, and its index selects both the
				// value passed on and the label shown. Example: picking the second item gives
				// index 1, so values[1] goes to the setter and entries[1] becomes the summary.
				int index = listPreference
						.findIndexOfValue((String) newValue);
				CharSequence[] values = listPreference.getEntryValues();
				if (listPreference.getKey().equals(
						getString(R.string.pref_chi_speaker_key))) {
					MainActivity.player.getXunFeiPlayer().setChiSpeaker(
							String.valueOf(values[index]));
				} else if (listPreference.getKey().equals(
						getString(R.string.pref_eng_speaker_key))) {
					MainActivity.player.getXunFeiPlayer().setEngSpeaker(
							String.valueOf(values[index]));
				} else if (listPreference.getKey().equals(
						getString(R.string.pref_save_key))) {
					// The chosen value is the number of entries to keep, and the oldest entries at
					// index 0 are removed until the list fits. Example: 12 entries with a limit of
					// 10 removes the first 2.
					MainActivity.saveCount = Integer.valueOf(String
							.valueOf(values[index]));
					while (MainActivity.chatList.size() > MainActivity.saveCount) {
						MainActivity.chatList.remove(0);
					}
					MainActivity.chatAdapter.notifyDataSetChanged();
				} else if(listPreference.getKey().equals(
						getString(R.string.pref_chi_reg_key))){
					MainActivity.recognizeEngine = Integer
							.valueOf(String.valueOf(values[index]));
				}
				else if(listPreference.getKey().equals(
						getString(R.string.pref_player_key))){
					// Only value "1" enables the category. Other values disable it.
					PreferenceCategory pre = (PreferenceCategory) findPreference(getString(R.string.pref_category_xunfei_player_key));
					pre.setEnabled(String.valueOf(values[index]).equals("1"));
				}
				// Runs for every list key, including ones with no extra handling.
				listPreference.setSummary(entries[index]);
			} else if (preference instanceof SeekBarPreference) {
				SeekBarPreference seekBarPreference = (SeekBarPreference) preference;
				// The summary shows the raw value the seek bar reports.
				seekBarPreference.setSummary(newValue.toString());
				if (seekBarPreference.getKey().equals(
						getString(R.string.pref_xunfei_speed_key))) {
					System.out.println("speed change");
					MainActivity.player.getXunFeiPlayer()
							.setSpeed((int) newValue);
					SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
					editor.putBoolean("XunFei_SpeedIsFirst", false);
					editor.commit();
				} else if (seekBarPreference.getKey().equals(
						getString(R.string.pref_xunfei_volume_key))) {
					System.out.println("volumn change");
					MainActivity.player.getXunFeiPlayer().setVolume(
							(int) newValue);
					SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
					editor.putBoolean("XunFei_VolumnIsFirst", false);
					editor.commit();
				}
			} else if (preference instanceof CheckBoxPreference) {
				// The auto-play box is the only check box given this listener, so any
				// CheckBoxPreference change here is the auto-play setting.
				System.out.println("auto play:" + newValue);
				MainActivity.player.getXunFeiPlayer()
				.setIsAutoPlay((boolean) newValue);
			}
			// Returning true lets the preference store the new value.
			return true;
		}

	};
}
