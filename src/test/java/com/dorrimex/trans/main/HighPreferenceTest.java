package com.dorrimex.trans.main;

import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import org.robolectric.Robolectric;

public class HighPreferenceTest extends SettingsTest {
	@Override
	PreferenceScreen open() {
		HighPreference screen = Robolectric.buildActivity(HighPreference.class).setup().get();
		return ((PreferenceFragment) screen.getFragmentManager()
				.findFragmentById(android.R.id.content)).getPreferenceScreen();
	}
}
