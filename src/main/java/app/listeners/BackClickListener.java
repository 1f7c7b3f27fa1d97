/*
 * Handles a click by kind: kind 0 calls performClick on a switch preference owner, and any other
 * kind treats the owner as a PrivacyPolicyFragment and sends a back-press to its activity.
 */
package app.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.takisoft.preferencex.SwitchPreferenceCompat;

import allowedapps.PrivacyPolicyFragment;

public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public BackClickListener(Object hoisted$this, int tag) {
        this.kind = tag;
        this.owner = hoisted$this;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((SwitchPreferenceCompat) owner).performClick();
                return;
            default:
                PrivacyPolicyFragment fragment = (PrivacyPolicyFragment) owner;
                ComponentActivity componentActivity = fragment.activity;
                // When the fragment has no activity the click is ignored.
                if (componentActivity != null) {
                    componentActivity.onBackPressed();
                    return;
                }
                return;
        }
    }
}
