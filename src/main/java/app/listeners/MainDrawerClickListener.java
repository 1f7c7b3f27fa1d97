/*
 * Either toggles a switch preference or opens a MainActivity's navigation drawer, depending on the
 * kind given at construction.
 */
package app.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.takisoft.preferencex.SwitchPreferenceCompat;

import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity;

import databinding.ActivityMainBinding;

/**
 * kind 0 expects a SwitchPreferenceCompat owner and calls toggleSwitch; any other value expects a
 * MainActivity. A mismatch throws ClassCastException.
 */
public final class MainDrawerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public MainDrawerClickListener(Object hoisted$this, int tag) {
        this.kind = tag;
        this.owner = hoisted$this;
    }
    @Override
    public final void onClick(View view) {
        // The tag is read on every click, but it is final, so one listener always takes the same
        // branch.
        switch (kind) {
            case 0:
                SettingsPreferenceFragment.toggleSwitch((SwitchPreferenceCompat) owner);
                return;
            default:
                // The drawer opens from the START edge, the left side in left-to-right layouts,
                // and the true argument animates the opening.
                MainActivity mainActivity = (MainActivity) owner;
                ((ActivityMainBinding) mainActivity.getBinding()).drawerLayout.openDrawer(GravityCompat.START, true);
                return;
        }
    }
}
