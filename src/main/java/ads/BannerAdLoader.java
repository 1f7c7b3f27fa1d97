/*
 * Builds a banner AdView, makes it the only child of the given layout, sizes it from the layout's
 * width and the screen height, then requests an ad. All of this happens in run(), so the object
 * can be posted to a Handler or View and run once the layout may have been measured. The three
 * final fields are only read there.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import f6.d70;

import app.helpers.AppPrefs;

import strings.StringCodec;

public class BannerAdLoader implements Runnable {
  public final NativeAdManager adManager;
  public final Activity activity;
  public final FrameLayout layout;

  public BannerAdLoader(NativeAdManager adManager, Activity activity, FrameLayout layout) {
    this.adManager = adManager; this.activity = activity; this.layout = layout;
  }

  @Override
  public void run() {
    BaseAdView adView = new AdView(activity);
    // A missing preference yields the first built-in id; if the lookup still returns null, a
    // second built-in id is used.
    String adUnitId = AppPrefs.getPrefs().getString(AppPrefs.KEY_BANNER_AD_UNIT, StringCodec.decode(5396099339948162605L));
    if(adUnitId == null) {
      adUnitId = StringCodec.decode(5396099335653195309L);
    }
    adView.setAdUnitId(adUnitId);
    // Clearing the layout first keeps repeated runs from stacking banners.
    layout.removeAllViews();
    layout.addView(adView);

    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float density = outMetrics.density;
    float adWidthPixels = layout.getWidth();
    // An unmeasured layout reports width 0, so the full display width is used instead.
    if (adWidthPixels == 0) {
      adWidthPixels = outMetrics.widthPixels;
    }
    // Pixels become dp: a 1080 px width at density 3.0 gives 360 dp.
    int adWidth = (int) (adWidthPixels / density);

    AdSize smartAdSize = AdSize.BANNER;

    Handler handler = d70.b;
    Context context = activity;

    // -1 marks an unknown screen height and leads to AdSize.INVALID below.
    int screenHeight = -1;
    Context applicationContext = context.getApplicationContext();
    if (applicationContext != null) {
      context = applicationContext;
    }

    Resources resources = context.getResources();

    if(resources != null) {
      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      if(displayMetrics != null) {
        if (resources.getConfiguration() != null) screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
      }
    }

    if(screenHeight == -1) {
      smartAdSize = AdSize.INVALID;
    }
    else {
      // The ad may be at most 90 dp tall or 15 percent of the screen height.
      int maxAdHeight = Math.min(90, Math.round((float) screenHeight * 0.15f));

      // The AdSize standard height for this width
      int adHeight;
      if (adWidth > 655) {
        adHeight = Math.round(adWidth / 728.0f * 90.0f);
      } else if (adWidth > 632) {
        adHeight = 81;
      } else if (adWidth > 526) {
        adHeight = Math.round(adWidth / 468.0f * 60.0f);
      } else if (adWidth > 432) {
        adHeight = 68;
      } else {
        // Determine the height for a more common size of 320x50 given this ad width.
        adHeight = Math.round(adWidth / 320.0f * 50.0f);
      }

      // The floor of 50 wins over the cap. Width 360 gives round(56.25)=56, and the cap on a 640
      // dp screen is min(90, 96)=90, so the height is 56. On a 300 dp screen the cap is 45, and
      // the result is still 50.
      adHeight = Math.max(Math.min(adHeight, maxAdHeight), 50);
      smartAdSize = new AdSize(adWidth, adHeight);
    }
    smartAdSize.d = true;
    adView.setAdSize(smartAdSize);

    AdRequest.Builder builder = new AdRequest.Builder();
    AdRequest adRequest = builder.build();

    adView.loadAd(adRequest);
  }
}
