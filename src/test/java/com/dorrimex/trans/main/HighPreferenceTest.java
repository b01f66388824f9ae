/*
 * Runs SettingsTest's checks on HighPreference, whose preferences live in a PreferenceFragment
 * placed in android.R.id.content. It also checks that this fragment survives a recreate.
 */
package com.dorrimex.trans.main;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HighPreferenceTest extends SettingsTest {
	@Override
	PreferenceScreen open() {
		HighPreference screen = Robolectric.buildActivity(HighPreference.class).setup().get();
		return ((PreferenceFragment) screen.getFragmentManager()
				.findFragmentById(android.R.id.content)).getPreferenceScreen();
	}

	@Test
	public void theScreenComesBackAfterARotation() {
		main = main();
		// recreate destroys and rebuilds the activity as a rotation does, and the fragment found
		// afterwards must still be PrefsFragement.
		HighPreference screen = Robolectric.buildActivity(HighPreference.class).setup().recreate().get();
		assertEquals(HighPreference.PrefsFragement.class, screen.getFragmentManager()
				.findFragmentById(android.R.id.content).getClass());
	}
}
