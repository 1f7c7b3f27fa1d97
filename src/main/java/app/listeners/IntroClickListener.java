/*
 * Handles a click by kind: kind 0 calls performClick on a switch preference, and any other kind
 * takes an IntroFragment owner and makes its IntroActivity show a new OnboardingFragment.
 */
package app.listeners;

import android.view.View;

import com.takisoft.preferencex.SwitchPreferenceCompat;

import free.vpn.unblock.proxy.blocked.websites.activities.IntroActivity;

import allowedapps.IntroFragment;
import allowedapps.OnboardingFragment;

public final class IntroClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public IntroClickListener(Object hoisted$this, int tag) {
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
                IntroFragment fragment = (IntroFragment) owner;
                IntroActivity introActivity = (IntroActivity) fragment.activity;
                // Without an attached activity nothing is shown; a host that is not an
                // IntroActivity throws ClassCastException at the cast above.
                if (introActivity != null) {
                    introActivity.showFragment(new OnboardingFragment());
                    return;
                }
                return;
        }
    }
}
