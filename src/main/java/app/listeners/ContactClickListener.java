/*
 * Handles a click by kind: kind 0 calls performClick on a switch preference, kind 1 sends a
 * back-press to a Disconnect_Feature activity, and any other kind, from a MainFragment, asks its
 * NativeAdManager to show an ad and then opens a ServersFragment.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.takisoft.preferencex.SwitchPreferenceCompat;

import free.vpn.unblock.proxy.blocked.websites.activities.Disconnect_Feature;
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity;

import allowedapps.MainFragment;
import allowedapps.ServersFragment;

import ads.NativeAdManager;

import strings.StringDecryptor;

public final class ContactClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ContactClickListener(Object hoisted$this, int tag) {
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
                Disconnect_Feature disconnectFeature = (Disconnect_Feature) owner;
                disconnectFeature.onBackPressed();
                return;
            default:
                MainFragment mainFragment = (MainFragment) owner;
                NativeAdManager nativeAdManager = mainFragment.nativeAdManager;
                // showAdThenOpen is called first, and the ServersFragment switch below follows
                // right after it returns, whatever it did.
                nativeAdManager.showAdThenOpen(mainFragment.activity, StringDecryptor.decrypt(5396106452414004781L),
                        StringDecryptor.decrypt(5396106448119037485L), StringDecryptor.decrypt(5396106443824070189L));
                ServersFragment serversFragment = new ServersFragment();
                Bundle bundle = new Bundle();
                // When vpnService is null the argument is stored as null instead of throwing, so
                // ServersFragment receives a null active server.
                bundle.putSerializable(StringDecryptor.decrypt(5396106439529102893L), mainFragment.vpnService == null ? null : mainFragment.vpnService.activeServer);
                serversFragment.setArguments(bundle);
                MainActivity mainActivity = (MainActivity) mainFragment.activity;
                // With no MainActivity the fragment is built but never shown.
                if (mainActivity != null) {
                    mainActivity.switchFragment(serversFragment);
                    return;
                }
                return;
        }
    }
}
