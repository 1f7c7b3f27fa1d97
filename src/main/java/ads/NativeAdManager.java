/*
 * Loads and shows interstitial and native ads for an activity, keeping the latest loaded ad of
 * each kind in a public field. loadInterstitial fills the interstitial field asynchronously, and
 * showAdThenOpen consumes it: it shows the ad when one is ready and otherwise starts a new load.
 * In both paths, one particular action also opens Disconnect_Feature, after dismissal when an ad
 * is shown. loadNativeAd configures a builder with a load listener, native ad options and a
 * failure listener, builds an AdLoader and starts the request either on a background executor or
 * directly. When a native ad arrives, the previous one is destroyed and populateNativeAdView binds
 * the new one into the activity's placeholder layout.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import c5.a3_2;
import c5.c4_2;
import c5.d3_2;
import c5.e3_2;
import c5.g0_2;
import c5.j_2;
import c5.l2_2;
import c5.m2_2;
import c5.n_2;
import c5.p_2;
import c5.s_2;
import c5.t3_2;
import c5.v3_2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.common.internal.Preconditions;

import f6.a10;
import f6.a70;
import f6.cp;
import f6.g70;
import f6.iy;
import f6.lq;
import f6.mr;
import f6.wo;

import free.vpn.unblock.proxy.blocked.websites.R;
import free.vpn.unblock.proxy.blocked.websites.activities.Disconnect_Feature;

import app.helpers.AppPrefs;

import java.util.Locale;
import java.util.Objects;

import strings.StringCodec;

/**
 * Manages interstitial and native ads for the UI.
 * Play interstitial ad in showAdThenOpen.
 * When the interstitial ad is dismissed, a new one is loaded.
 * The native ad is shown in the activity's ad placeholder FrameLayout.
 */
public class NativeAdManager {
    /**
     * Null until a load succeeds, and set back to null when a load fails or a shown ad is
     * dismissed or fails to show; showAdThenOpen treats non-null as ready to show.
     */
    public InterstitialAd interstitialAd;
    /**
     * The ad currently bound to the placeholder; each newly accepted ad destroys this one before
     * replacing it.
     */
    public NativeAd nativeAd;

    /**
     * Only the SDK is initialized here; no ad loads until loadInterstitial or loadNativeAd is
     * called.
     */
    public NativeAdManager(Activity activity) {
        // Initialize the Mobile Ads SDK; the completion status is ignored.
        MobileAds.initialize(activity, NoOpListener.INSTANCE);
    }

    /**
     * Returns at once; the ad arrives later in the callback, which overwrites interstitialAd, so
     * if two loads are pending, whichever callback runs last wins.
     */
    public void loadInterstitial(Activity activity) {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdLoadCallback<InterstitialAd> interstitialAdLoadCallback = new AdLoadCallback<InterstitialAd>() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing on failure makes the next showAdThenOpen skip showing and request
                // another load.
                interstitialAd = null;
                String message = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
            }
        };

        AdRequest adRequest = builder.build();
        // The interstitial ad unit id comes from AppPrefs.getPrimaryString(), not from the
        // preference keys used by the native and banner loaders.
        InterstitialAd.load(activity, AppPrefs.getPrimaryString(), adRequest, interstitialAdLoadCallback);
    }

    public void loadNativeAd(Activity activity) {
        // Same lookup as the banner: the preference default covers a missing key, and the null
        // check falls back to a second built-in id.
        String adUnitId = AppPrefs.getPrefs().getString(AppPrefs.KEY_NATIVE_AD_UNIT, StringCodec.decode(5396099314178358829L));
        if(adUnitId == null) {
            adUnitId = StringCodec.decode(5396099309883391533L);
        }
        Preconditions.checkNotNull(activity, "context cannot be null");
        n_2 clientFactory = p_2.f.b;
        iy adapterCreator = new iy();
        Objects.requireNonNull(clientFactory);
        // The load listener, options and failure listener below are all attached to this builder
        // before builder.c() builds the AdLoader.
        g0_2 builder = (g0_2) new j_2(clientFactory, activity, adUnitId, adapterCreator).d(activity, false);

        NativeAd.OnNativeAdLoadedListener nativeAdListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Discard the ad if the activity is going away.
                if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                    ad.destroy();
                    return;
                }

                // Destroy the previous ad before keeping the new one.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                // The new ad is kept even when the placeholder is absent, so it is still destroyed
                // when the next one arrives.
                nativeAd = ad;
                FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
                if (frameLayout != null) {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    // Inflating with attachToRoot false and then clearing the placeholder leaves
                    // exactly one ad view in it after each load.
                    NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ad_unified, frameLayout, false);
                    populateNativeAdView(adView, ad);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        };
        // Each builder step below catches RemoteException, logs it and continues, so a failed step
        // does not stop the remaining setup or the load.
        try {
            builder.Y3(new a10(nativeAdListener));
        } catch (RemoteException e) {
            g70.h("Failed to add google native ad listener", e);
        }

        // A failed native load only reaches this listener, so the placeholder keeps whatever it
        // showed before.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Error details are formatted but not reported.
                String message = String.format(Locale.getDefault(), "domain: %s, code: %d, message: %s", adError.getDomain(), adError.getCode(), adError.getMessage());
            }
        };

        VideoOptions videoOptions = new VideoOptions.Builder().build();

        // Native ad options carrying the video options
        try {
            builder.B3(new mr(4, false, -1, false, 1, new t3_2(videoOptions), false, 0, 0, false));
        } catch (RemoteException e) {
            g70.h("Failed to specify native ad options", e);
        }
        try {
            builder.x3(new v3_2(adListener));
        } catch (RemoteException e) {
            g70.h("Failed to set AdListener.", e);
        }

        AdLoader adLoader;
        try {
            // If building fails, a substitute loader is created so adLoader is never null for the
            // load below.
            adLoader = new AdLoader(activity, builder.c(), c4_2.a);
        } catch (RemoteException e) {
            g70.e("Failed to build AdLoader.", e);
            adLoader = new AdLoader(activity, new d3_2(new e3_2()), c4_2.a);
        }

        l2_2 loader = new l2_2();
        loader.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        m2_2 adRequest = new m2_2(loader);
        cp.c(adLoader.b);
        // Load on the background executor when the feature flags allow it.
        if ((Boolean) lq.c.e()) {
            wo flag = cp.B8;
            if ((Boolean) c5.r_2.d.c.a(flag)) {
                a70.b.execute(new s_2(adLoader, adRequest));
                return;
            }
        }
        try {
            // A failed direct load is logged and not retried.
            adLoader.c.T3(adLoader.a.a(adLoader.b, adRequest));
        } catch (RemoteException e) {
            g70.e("Failed to load ad.", e);
        }
    }

    /**
     * Shows the ready interstitial, if any, before opening the Disconnect_Feature screen. Name and
     * time are passed as extras only for the one matching action; other actions just show the ad
     * or start a load.
     */
    public void showAdThenOpen(final Activity activity, String action, String name, String time) {
        if (interstitialAd == null) {
            // With no ad ready, this call shows nothing: it starts a load for a later call and
            // opens the screen immediately.
            loadInterstitial(activity);
            if (action.equals(StringCodec.decode(5396110601352412717L))) {
                Intent intent = new Intent(activity, Disconnect_Feature.class);
                intent.putExtra("name", name);
                intent.putExtra("time", time);
                activity.startActivity(intent);
            }
            return;
        }

        interstitialAd.show(activity);
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The ad is single-use, so it is cleared and a replacement load starts before the
                // screen opens.
                interstitialAd = null;
                loadInterstitial(activity);
                if (action.equals(StringCodec.decode(5396110601352412717L))) {
                    Intent intent = new Intent(activity, Disconnect_Feature.class);
                    intent.putExtra("name", name);
                    intent.putExtra("time", time);
                    activity.startActivity(intent);
                }
            }

            // A show failure ends as a dismissal does: the ad is consumed, a new one loads and
            // the screen opens.
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called only if the ad fails to show full screen content
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad showed the full screen content
            }
        });
    }

    /**
     * Binds the native ad's assets to the views of the given NativeAdView.
     * @param adView the NativeAdView inflated from the ad layout
     * @param nativeAd the loaded NativeAd
     */
    private void populateNativeAdView(NativeAdView adView, NativeAd nativeAd) {
        // Each asset view is looked up in the inflated layout and registered on adView; if the
        // layout lacks one, the later requireNonNull calls or the media call throw
        // NullPointerException.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Missing text assets use INVISIBLE, which keeps their space in the layout, while a
        // missing icon uses GONE and collapses it.
        if (nativeAd.getBody() == null) { // body text
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) Objects.requireNonNull(adView.getBodyView())).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) { // call to action
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) Objects.requireNonNull(adView.getCallToActionView())).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView()))
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) { // price
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) Objects.requireNonNull(adView.getPriceView())).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) Objects.requireNonNull(adView.getStoreView())).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
                    .setRating(nativeAd.getStarRating().floatValue());
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.VISIBLE);
        }

        // The ad is attached to the view only after every asset view has been filled.
        adView.setNativeAd(nativeAd);

        // An ad with no media content has no video controller to bind.
        a3_2 mediaContent = (a3_2) nativeAd.getMediaContent();
        if (mediaContent == null) return;
        try {
            if (mediaContent.a.f() != null) {
                mediaContent.b.b(mediaContent.a.f());
            }
        } catch (RemoteException e) {
            g70.e("Exception occurred while getting video controller", e);
        }
        VideoController videoController = mediaContent.b;
        if (nativeAd.getMediaContent() != null) {
            boolean hasVideoContent = false;
            a3_2 content = (a3_2) nativeAd.getMediaContent();
            Objects.requireNonNull(content);
            try {
                // A RemoteException leaves hasVideoContent false, so no video callback is
                // attached.
                hasVideoContent = content.a.k();
            } catch (RemoteException e) {
                g70.e("", e);
            }
            if (hasVideoContent) {
                // Attach a video lifecycle callback when the ad has video content.
                videoController.setVideoLifecycleCallbacks(new VideoEndCallback(this));
            }
        }
    }

}
