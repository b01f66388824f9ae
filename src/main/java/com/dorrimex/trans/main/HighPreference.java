/*
 * Shows the preference screen from R.xml.high_setting in a fragment that replaces the activity's
 * content view. The fragment wires one shared change listener to the list, seek-bar and checkbox
 * preferences, and that listener pushes each new value into MainActivity's static state and
 * player. Two click handlers sit beside it: one clears the chat log after a confirmation dialog,
 * and the other flips the auto-play flag and stores its text in MainActivity.sharedPreferences.
 */
package com.dorrimex.trans.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;

import dorrimex.PreferenceSetting.SeekBarPreference;

@SuppressLint("NewApi")
public class HighPreference extends Activity {

	/**
	 * Replacing android.R.id.content makes the fragment the whole visible screen without a layout
	 * file.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new PrefsFragement())
				.commit();
	}

	@SuppressLint("NewApi")
	public static class PrefsFragement extends PreferenceFragment {

		private ListPreference chiRegListPreference = null;
		private ListPreference playerListPreference = null;
		private ListPreference chiSpeakerListPreference = null;
		private ListPreference engSpeakerListPreference = null;
		private SeekBarPreference xunfei_speedsSeekBarPreference = null;
		private SeekBarPreference xunfei_volumeSeekBarPreference = null;
		private CheckBoxPreference xunfei_autoCheckBoxPreference = null;

		private ListPreference saveListPreference = null;
		private Preference clearPreference = null;
		Preference pref_isAutoPlay_key = null;
		Context context = null;

		public PrefsFragement() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			context = getActivity();

			addPreferencesFromResource(R.xml.high_setting);
			System.out.println("high use");
			PreferenceManager preferenceManager = this.getPreferenceManager();
			// The backing store name is MainActivity.packageNameString followed by "_preferences",
			// opened in private mode.
			preferenceManager.setSharedPreferencesName(MainActivity.packageNameString
					+ "_preferences");
			preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);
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
			// Shows the currently chosen entry text as the summary before the user changes
			// anything.
			saveListPreference.setSummary(saveListPreference.getEntry());
			clearPreference.setSummary(clearPreference.getSummary());
			// The summary is "朗读" when MainActivity.isPlay_auto is true and "不朗读" otherwise. The
			// toggle handler below uses the same mapping.
			String str = "朗读";
			if (!MainActivity.isPlay_auto) {
				str = "不朗读";
			}
			pref_isAutoPlay_key.setSummary(str);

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
													// Empties MainActivity.chatList, deletes ChatLog.dat
													// if it exists, and refreshes MainActivity's
													// adapter. rootDirectionary is joined without a
													// separator, so it must already end in one.
													MainActivity.chatList
															.clear();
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
			pref_isAutoPlay_key
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference preference) {
							// Flips the static flag, then saves the summary text, not a boolean,
							// under "is_auto_play". commit writes synchronously.
							MainActivity.isPlay_auto = !MainActivity.isPlay_auto;
							String str = "朗读";
							if (!MainActivity.isPlay_auto) {
								str = "不朗读";
							}
							pref_isAutoPlay_key.setSummary(str);
							SharedPreferences.Editor editor = MainActivity.sharedPreferences
									.edit();
							editor.putString(
									"is_auto_play",
									str);
							editor.commit();
							return true;
						}
					});
		}

		/**
		 * For list preferences, newValue is mapped to its index with findIndexOfValue, and
		 * values[index] is that same value read back from the entry values. For example, entry
		 * values {"10","20"} with newValue "20" give index 1, and the summary becomes entries[1].
		 */
		Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				if (preference instanceof ListPreference) { // 如果是列表更新显示内容
					ListPreference listPreference = (ListPreference) preference; // 保持对象，以便更新显示内容
					CharSequence[] entries = listPreference.getEntries(); // 获取列表显示文本
					int index = listPreference
							.findIndexOfValue((String) newValue); // 更新索引值
					CharSequence[] values = listPreference.getEntryValues(); // 获取列表数据值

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
						// Removes items from the front until the size is no more than saveCount.
						// For example, 50 items with saveCount 30 removes 20.
						MainActivity.saveCount = Integer.valueOf(String
								.valueOf(values[index]));
						while (MainActivity.chatList.size() > MainActivity.saveCount) {
							MainActivity.chatList.remove(0);
						}
						MainActivity.chatAdapter.notifyDataSetChanged();

					} else if (listPreference.getKey().equals(
							getString(R.string.pref_chi_reg_key))) {
						MainActivity.recognizeEngine = Integer
								.valueOf(String.valueOf(values[index]));
					} else if (listPreference.getKey().equals(
							getString(R.string.pref_player_key))) {
						// A player value of "1" enables the XunFei category and disables the mini
						// one; any other value does the reverse. The parsed integer then becomes
						// the player id.
						boolean IsXunFei = String.valueOf(values[index]).equals("1");
						PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.pref_category_xunfei_player_key));
						category.setEnabled(IsXunFei);

						PreferenceCategory category1 = (PreferenceCategory) findPreference(getString(R.string.pref_category_mini_player_key));
						category1.setEnabled(!IsXunFei);
						System.out.println("player: "
								+ String.valueOf(values[index]));
						MainActivity.player
								.setPlayerId(Integer.valueOf(String
										.valueOf(values[index])));
					}
					// The summary is updated after the side effects, using the display entry for
					// the chosen index.
					listPreference.setSummary(entries[index]); // 更新显示内容
				} else if (preference instanceof SeekBarPreference) {
					SeekBarPreference seekBarPreference = (SeekBarPreference) preference;
					// The summary shows the raw number. newValue is cast to Integer for both speed
					// and volume.
					seekBarPreference.setSummary(newValue.toString());
					if (seekBarPreference.getKey().equals(
							getString(R.string.pref_xunfei_speed_key))) {
						System.out.println("speed change");
						MainActivity.player.getXunFeiPlayer().setSpeed(
								(Integer) newValue);
						// Sets XunFei_SpeedIsFirst to false in MainActivity.sharedPreferences,
						// committed synchronously.
						SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
						editor.putBoolean("XunFei_SpeedIsFirst", false);
						editor.commit();
					} else if (seekBarPreference.getKey().equals(
							getString(R.string.pref_xunfei_volume_key))) {
						System.out.println("volumn change");
						MainActivity.player.getXunFeiPlayer().setVolume(
								(Integer) newValue);
						// Sets XunFei_VolumnIsFirst to false, the same way the speed branch
						// handles its flag.
						SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
						editor.putBoolean("XunFei_VolumnIsFirst", false);
						editor.commit();
					}
				} else if (preference instanceof CheckBoxPreference) {
					// The listener is attached to only one checkbox, the XunFei auto-play one, so
					// this branch sets the player's auto-play from the Boolean.
					System.out.println("auto play:" + newValue);
					MainActivity.player.getXunFeiPlayer().setIsAutoPlay(
							(Boolean) newValue);
				}
				// Returning true accepts every change, so the preference framework stores
				// newValue.
				return true;
			}
		};
	}
}
