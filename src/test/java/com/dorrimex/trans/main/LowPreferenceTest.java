/*
 * Runs SettingsTest's checks on LowPreference, whose preference screen is read from the activity
 * itself.
 */
package com.dorrimex.trans.main;

import android.preference.PreferenceScreen;

import org.robolectric.Robolectric;

public class LowPreferenceTest extends SettingsTest {
	@Override
	PreferenceScreen open() {
		return Robolectric.buildActivity(LowPreference.class).setup().get().getPreferenceScreen();
	}
}
