/*
 * Handles a click by kind: kind 0 toggles a switch preference, and any other kind advances an
 * OnboardingFragment, either to its next page through goToNext or, on the first run, out to
 * MainActivity with first_run set and the IntroActivity finished.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.takisoft.preferencex.SwitchPreferenceCompat;

import free.vpn.unblock.proxy.blocked.websites.activities.IntroActivity;
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity;

import allowedapps.OnboardingFragment;

public final class StartClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public StartClickListener(Object hoisted$this, int tag) {
        this.kind = tag;
        this.owner = hoisted$this;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SettingsPreferenceFragment.toggleSwitch((SwitchPreferenceCompat) owner);
                return;
            default:
                OnboardingFragment fragment = (OnboardingFragment) owner;
                // The clicked view is disabled before either path and never re-enabled here, so
                // repeated taps are ignored.
                view.setEnabled(false);
                if (fragment.firstRun) {
                    Intent intent = new Intent(fragment.requireContext(), MainActivity.class);
                    intent.putExtra("first_run", true);
                    Object host = fragment.getHost();
                    // A detached fragment throws IllegalStateException here, before any activity
                    // is started.
                    if (host == null) {
                        throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                    }
                    Context context = fragment.requireContext();
                    ContextCompat.startActivity(context, intent, null);
                    Activity introActivity = (IntroActivity) fragment.activity;
                    // If the fragment has no activity, MainActivity still starts but nothing is
                    // finished.
                    if (introActivity != null) {
                        introActivity.finish();
                        return;
                    }
                    return;
                }
                fragment.goToNext();
                return;
        }
    }
}
