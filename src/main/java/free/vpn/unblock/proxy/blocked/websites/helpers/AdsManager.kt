/*
 * Loads interstitial and rewarded ads through the Google Mobile Ads SDK and runs the User
 * Messaging Platform consent flow for a BaseActivity. Each load builds a fresh AdRequest and
 * passes a callback object (AdsRetryTask, AdsLoadedTask or AdsErrorTask) that is given this
 * manager and the activity. The companion's reload helpers and the retry methods call back into
 * the same loaders. The consent flow runs in order: reset, requestConsentInfoUpdate, loadForm,
 * then showConsentForm, and the loaded form is kept in consentForm.
 */
package free.vpn.unblock.proxy.blocked.websites.helpers

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.viewbinding.ViewBinding
import app.helpers.AppPrefs
import ads.FullScreenAd
import app.helpers.AdsErrorTask
import app.helpers.AdsLoadedTask
import app.helpers.AdsRetryTask
import base.BaseActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import strings.StringDecryptor
import free.vpn.unblock.proxy.blocked.websites.R

class AdsManager private constructor() : DefaultLifecycleObserver {

    /**
     * The marker argument is ignored. This is the only constructor callable from outside, since
     * the primary constructor is private.
     */
    constructor(marker: Any?) : this()

    @JvmField
    var interstitialAd: InterstitialAd? = null
    @JvmField
    var rewardedAd: RewardedAd? = null
    var consentForm: ConsentForm? = null
    var secondaryInterstitial: FullScreenAd? = null
    /**
     * Only the two interstitial loaders set this. The no-argument retries do nothing while it is
     * null, and loadRewarded neither sets nor reads it.
     */
    private var lastActivity: BaseActivity<out ViewBinding>? = null

    fun loadPrimaryInterstitial(activity: BaseActivity<out ViewBinding>) {
        lastActivity = activity
        InterstitialAd.load(activity, AppPrefs.primaryAdUnitId(), buildAdRequest(), AdsRetryTask(this, activity))
    }

    fun loadSecondaryInterstitial(activity: BaseActivity<out ViewBinding>) {
        lastActivity = activity
        InterstitialAd.load(activity, AppPrefs.secondaryAdUnitId(), buildAdRequest(), AdsLoadedTask(this, activity))
    }

    fun loadRewarded(activity: BaseActivity<out ViewBinding>) {
        // Uses the secondary ad unit id, the same one loadSecondaryInterstitial uses.
        RewardedAd.load(activity, AppPrefs.secondaryAdUnitId(), buildAdRequest(), AdsErrorTask(this, activity))
    }

    /** Retries the rewarded load after a failure. */
    fun retryRewarded(activity: BaseActivity<out ViewBinding>) = loadRewarded(activity)

    /** Retries the secondary interstitial load after a failure. */
    fun retrySecondaryInterstitial() { lastActivity?.let { loadSecondaryInterstitial(it) } }

    /** Retries the primary interstitial load after a failure. */
    fun retryPrimaryInterstitial() { lastActivity?.let { loadPrimaryInterstitial(it) } }

    fun resetConsent(activity: BaseActivity<out ViewBinding>) {
        // Clears the stored consent state before asking for a fresh update.
        UserMessagingPlatform.getConsentInformation(activity).reset()

        // Loads the form and then tries to show it, whether the load succeeded or failed.
        // showConsentForm returns early if no form has ever been stored.
        val onUpdated = { loadForm(activity) { showConsentForm(activity) } }

        StringDecryptor.decrypt(5396103785239313965L)
        val builder = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        val params = builder.build()

        // On success, the form is loaded only when one is available. On failure, the load is
        // attempted anyway.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { if (consentInformation.isConsentFormAvailable) onUpdated() },
            { onUpdated() }
        )
    }

    fun showConsentForm(activity: BaseActivity<out ViewBinding>) {
        // There is nothing to show until loadForm has stored a form at least once.
        if (consentForm == null) return
        // Statuses other than REQUIRED and OBTAINED fall through and do nothing.
        when (UserMessagingPlatform.getConsentInformation(activity).consentStatus) {
            ConsentInformation.ConsentStatus.REQUIRED -> {
                // After the form is dismissed, a new form is loaded for the next use, with no
                // follow-up action.
                consentForm?.show(activity) { loadForm(activity) {} }
            }
            ConsentInformation.ConsentStatus.OBTAINED -> {
                // Even when consent is OBTAINED, a stored preference that equals a decoded value
                // makes the user choose between running the consent flow again and closing the
                // app. The dialog cannot be cancelled.
                if (AppPrefs.prefs().getString(StringDecryptor.decrypt(5396099563286461997L), null) ==
                    StringDecryptor.decrypt(5396099468797181485L)
                ) {
                    val reloadForm = { resetConsent(activity) }
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.not_consented_title)
                        .setMessage(R.string.not_consented_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.reload_form) { _, _ -> reloadForm() }
                        .setNegativeButton(R.string.close_app) { _, _ -> activity.finish() }
                        .show()
                }
            }
        }
    }

    /**
     * Returns a default request. The decrypt call's result is discarded.
     */
    fun buildAdRequest(): AdRequest {
        val request = AdRequest.Builder().build()
        StringDecryptor.decrypt(5396103664980229677L)
        return request
    }

    /**
     * Runs action whether the form loads or fails, so callers continue either way. On failure,
     * consentForm keeps its previous value.
     */
    fun loadForm(activity: BaseActivity<out ViewBinding>, action: () -> Unit) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { form ->
                consentForm = form
                action()
            },
            { action() }
        )
    }

    companion object {
        // Decoded for their side effect only; the results are not kept.
        init {
            StringDecryptor.decrypt(5396102921950887469L)
            StringDecryptor.decrypt(5396102780216966701L)
        }

        /**
         * Three decoded strings, built once when the companion is first initialised.
         */
        val configValues: List<String> = listOf(
            StringDecryptor.decrypt(5396102638483045933L),
            StringDecryptor.decrypt(5396102496749125165L),
            StringDecryptor.decrypt(5396102355015204397L)
        )

        /**
         * This must be assigned before getInstance is called, or reading the lateinit property
         * throws UninitializedPropertyAccessException. It is volatile, so a write on one thread is
         * seen by other threads.
         */
        @Volatile
        @get:JvmName("instanceValue")
        lateinit var instance: AdsManager

        fun getInstance() = instance

        fun resetConsent(adsManager: AdsManager, activity: BaseActivity<out ViewBinding>) = adsManager.resetConsent(activity)

        /** The primary interstitial was shown (or failed to show): load the next one. */
        fun reloadPrimaryInterstitial(adsManager: AdsManager, activity: BaseActivity<out ViewBinding>) = adsManager.loadPrimaryInterstitial(activity)

        /** The secondary interstitial was shown (or failed to show): load the next one. */
        fun reloadSecondaryInterstitial(adsManager: AdsManager, activity: BaseActivity<out ViewBinding>) =
            adsManager.loadSecondaryInterstitial(activity)

        /** The rewarded ad was shown, dismissed or failed to show: load the next one. */
        fun reloadRewarded(adsManager: AdsManager, activity: BaseActivity<out ViewBinding>) = adsManager.loadRewarded(activity)
    }
}
