/*
 * Handles a click by kind: kind 0 toggles a switch preference through toggleSwitch, kind 1
 * reactivates every app in an AllowedAppsFragment and clears the stored set, and any other kind
 * toggles a MainFragment's info panel, calling showErrorState when the panel is visible and
 * otherwise showing it and swapping the info button's icon and description.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;

import com.takisoft.preferencex.SwitchPreferenceCompat;

import free.vpn.unblock.proxy.blocked.websites.R;
import free.vpn.unblock.proxy.blocked.websites.data.models.Application;

import adapters.AppsAdapter;

import allowedapps.AllowedAppsFragment;
import allowedapps.MainFragment;

import app.helpers.AppPrefs;

import databinding.FragmentMainBinding;

public final class ExpandInfoClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ExpandInfoClickListener(Object hoisted$adapter, int tag) {
        this.kind = tag;
        this.owner = hoisted$adapter;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SettingsPreferenceFragment.toggleSwitch((SwitchPreferenceCompat) owner);
                return;
            case 1:
                AllowedAppsFragment allowedAppsFragment = (AllowedAppsFragment) owner;
                AppsAdapter appsAdapter = allowedAppsFragment.adapter;
                for (Application application : appsAdapter.allApps) {
                    application.setActive(true);
                }
                appsAdapter.notifyDataSetChanged();
                // Writing null through the SharedPreferences editor removes KEY_DISABLED_APPS, so
                // no app stays recorded there.
                AppPrefs.getPrefs().edit().putStringSet(AppPrefs.KEY_DISABLED_APPS, null).apply();
                // Every app is now active, including those a search hides.
                int activeCount = appsAdapter.allApps.size();
                // Example: with 12 apps in allApps, activeCount becomes 12 and the listener
                // receives 12.
                appsAdapter.activeCount = activeCount;
                appsAdapter.countListener.onCountChanged(activeCount);
                return;
            default:
                MainFragment mainFragment = (MainFragment) owner;
                View root = ((FragmentMainBinding) mainFragment.getBinding()).infoLayout.root;
                // Only VISIBLE counts as shown; INVISIBLE and GONE both take the showing branch
                // below.
                boolean shown = root.getVisibility() == View.VISIBLE;
                if (shown) {
                    mainFragment.showErrorState();
                    return;
                }
                View viewMainError = ((FragmentMainBinding) mainFragment.getBinding()).infoLayout.root;
                viewMainError.setVisibility(View.VISIBLE);
                AppCompatImageButton appCompatImageButton = ((FragmentMainBinding) mainFragment.getBinding()).info;
                // The info button may be null in the binding; the panel is then still shown, but
                // the icon and description stay unchanged.
                if (appCompatImageButton != null) {
                    appCompatImageButton.setImageResource(R.drawable.ic_baseline_close_24);
                }
                ImageButton imageButton = ((FragmentMainBinding) mainFragment.getBinding()).info;
                if (imageButton != null) {
                    imageButton.setContentDescription(mainFragment.getString(R.string.open_info_description));
                    return;
                }
                return;
        }
    }
}
