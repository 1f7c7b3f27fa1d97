/*
 * Lets a preference react to unhandled clicks and to activity results that
 * SettingsPreferenceFragment forwards.
 */
package app.listeners;

import android.content.Intent;

import androidx.preference.Preference;

public interface PreferenceNavigator {

    void onNavigate(SettingsPreferenceFragment fragment, Preference preference);

    void onResult(int requestCode, int resultCode, Intent data);

}
