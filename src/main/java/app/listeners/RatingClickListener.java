/*
 * Handles a click by kind: kind 0 toggles a switch preference, kind 1 records a rating tap in a
 * Disconnect_Feature, updates its five star images and shows a toast, and any other kind opens a
 * privacy PrivacyPolicyFragment from an IntroFragment.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.takisoft.preferencex.SwitchPreferenceCompat;

import free.vpn.unblock.proxy.blocked.websites.R;
import free.vpn.unblock.proxy.blocked.websites.activities.Disconnect_Feature;
import free.vpn.unblock.proxy.blocked.websites.activities.IntroActivity;

import allowedapps.IntroFragment;
import allowedapps.PrivacyPolicyFragment;

public final class RatingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public RatingClickListener(Object hoisted$this, int tag) {
        this.kind = tag;
        this.owner = hoisted$this;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SettingsPreferenceFragment.toggleSwitch((SwitchPreferenceCompat) owner);
                return;
            case 1:
                Disconnect_Feature disconnectFeature = (Disconnect_Feature) owner;
                SharedPreferences sharedPreferences = disconnectFeature.prefs;
                // Without preferences the flag is not written, but the stars and the toast below
                // still update.
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // The same editor is applied twice; the final stored value of is_btn_clicked
                    // is true either way.
                    if (disconnectFeature.prefs.contains("is_btn_clicked")) {
                        edit.remove("is_btn_clicked").apply();
                    }
                    edit.putBoolean("is_btn_clicked", true).apply();
                }
                // The first star gets a different drawable from the other four.
                disconnectFeature.star1.setImageResource(R.drawable.rate_ic_yellow_selected);
                disconnectFeature.star2.setImageResource(R.drawable.rate_ic_star_yellow);
                disconnectFeature.star3.setImageResource(R.drawable.rate_ic_star_yellow);
                disconnectFeature.star4.setImageResource(R.drawable.rate_ic_star_yellow);
                disconnectFeature.star5.setImageResource(R.drawable.rate_ic_star_yellow);
                Toast.makeText(disconnectFeature, "Thanks For Your Rating", Toast.LENGTH_SHORT).show();
                return;
            default:
                IntroFragment fragment = (IntroFragment) owner;
                IntroActivity introActivity = (IntroActivity) fragment.activity;
                if (introActivity != null) {
                    // The fragment receives type set to privacy in its arguments before being
                    // shown; with no IntroActivity it is never created.
                    PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment<>();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "privacy");
                    privacyPolicyFragment.setArguments(bundle);
                    introActivity.showFragment(privacyPolicyFragment);
                    return;
                }
                return;
        }
    }
}
