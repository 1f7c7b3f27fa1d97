/*
 * Dispatches a view click by kind to one of three owners: kind 0 calls performClick on a switch
 * preference, kind 1 switches off every app in an AllowedAppsFragment's adapter and stores their
 * package names, and any other kind offers an ad from the shared AdsManager on a MainFragment's
 * activity before extending the session. The owner is cast to the type its branch expects, so a
 * mismatch throws ClassCastException.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import com.takisoft.preferencex.SwitchPreferenceCompat;

import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity;
import free.vpn.unblock.proxy.blocked.websites.data.models.Application;
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager;

import java.util.HashSet;
import java.util.Objects;

import adapters.AppsAdapter;

import allowedapps.AllowedAppsFragment;
import allowedapps.ExtendSessionAction;
import allowedapps.MainFragment;

import app.helpers.AdsTeardownAction;
import app.helpers.AppPrefs;

import callbacks.RewardEarnedCallback;

import strings.StringDecryptor;

public final class AdsClickListener implements View.OnClickListener {
    /**
     * Set once at construction; it fixes both the branch taken and the owner type that branch
     * casts to.
     */
    public final int kind;
    public final Object owner;

    public AdsClickListener(Object hoisted$this, int tag) {
        this.kind = tag;
        this.owner = hoisted$this;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((SwitchPreferenceCompat) owner).performClick();
                return;
            case 1:
                AllowedAppsFragment allowedAppsFragment = (AllowedAppsFragment) owner;
                AppsAdapter appsAdapter = allowedAppsFragment.adapter;
                // A null adapter throws NullPointerException here, before any app is changed.
                Objects.requireNonNull(appsAdapter);
                HashSet hashSet = new HashSet();
                // Iterates allApps, so apps hidden by a search are switched off as well; the set
                // holds one package name per app, with duplicates collapsing.
                for (Application application : appsAdapter.allApps) {
                    application.setActive(false);
                    hashSet.add(application.getPackageName());
                }
                appsAdapter.notifyDataSetChanged();
                AppPrefs.saveStringSet(hashSet);
                // The count is set straight to zero rather than recounted, and the listener is
                // told the same value.
                appsAdapter.activeCount = 0;
                appsAdapter.countListener.onCountChanged(0);
                return;
            default:
                MainFragment mainFragment = (MainFragment) owner;
                MainActivity mainActivity = (MainActivity) mainFragment.activity;
                // Without an activity the click does nothing: no ad is shown and the session is
                // not extended.
                if (mainActivity != null) {
                    AdsManager.Companion companion = AdsManager.Companion;
                    ExtendSessionAction extendSessionAction = new ExtendSessionAction(mainFragment);
                    Objects.requireNonNull(companion);
                    StringDecryptor.decrypt(5396105219758390829L);
                    StringDecryptor.decrypt(5396105189693619757L);
                    AdsManager adsManager = companion.getInstance();
                    RewardedAd rewardedAd = adsManager.rewardedAd;
                    // With no rewarded ad, the interstitial is shown if it exists, and the
                    // session is extended at once.
                    if (rewardedAd == null) {
                        InterstitialAd interstitialAd = adsManager.interstitialAd;
                        if (interstitialAd != null) {
                            interstitialAd.show(mainActivity);
                        }
                        extendSessionAction.invoke();
                        return;
                    }
                    // The teardown action is registered before the rewarded ad is shown with the
                    // reward callback.
                    rewardedAd.setFullScreenContentCallback(new AdsTeardownAction(adsManager, mainActivity, extendSessionAction));
                    // The field is read again, and the show is skipped if it has become null.
                    RewardedAd currentRewardedAd = adsManager.rewardedAd;
                    if (currentRewardedAd != null) {
                        // On this path the click itself never invokes extendSessionAction; it is
                        // only handed to AdsTeardownAction and RewardEarnedCallback.
                        currentRewardedAd.show(mainActivity, new RewardEarnedCallback(adsManager, extendSessionAction));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
