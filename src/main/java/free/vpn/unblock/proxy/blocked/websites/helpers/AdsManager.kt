package free.vpn.unblock.proxy.blocked.websites.helpers

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.viewbinding.ViewBinding
import app.helpers.AppPrefs
import app.helpers.PrimaryInterstitialCallback
import app.helpers.RewardedLoadCallback
import app.helpers.SecondaryInterstitialCallback
import base.BaseActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import crypto.StringDecryptor
import free.vpn.unblock.proxy.blocked.websites.R

class AdsManager private constructor() : DefaultLifecycleObserver {

    var interstitialAd: f5.a_2? = null
    var rewardedAd: n5.a_2? = null
    var consentForm: ConsentForm? = null

    fun loadPrimaryInterstitial(activity: BaseActivity<out ViewBinding>) {
        f5.a_2.b(activity, AppPrefs.primaryAdUnitId(), buildAdRequest(), PrimaryInterstitialCallback(this, activity))
    }

    fun loadSecondaryInterstitial(activity: BaseActivity<out ViewBinding>) {
        f5.a_2.b(activity, AppPrefs.secondaryAdUnitId(), buildAdRequest(), SecondaryInterstitialCallback(this, activity))
    }

    fun loadRewarded(activity: BaseActivity<out ViewBinding>) {
        n5.a_2.b(activity, AppPrefs.secondaryAdUnitId(), buildAdRequest(), RewardedLoadCallback(this, activity))
    }

    fun resetConsent(activity: BaseActivity<out ViewBinding>) {
        UserMessagingPlatform.getConsentInformation(activity).reset()

        // Runs loadForm and then showConsentForm, so the form is shown only after it has been
        // stored in consentForm.
        val onUpdated = { loadForm(activity) { showConsentForm(activity) } }

        StringDecryptor.decrypt(5396103785239313965L)
        val builder = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        val params = builder.build()

        // The form is loaded only when the platform reports one is available, but a failed update
        // still tries to load and show it.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { if (consentInformation.isConsentFormAvailable) onUpdated() },
            { onUpdated() }
        )
    }

    fun showConsentForm(activity: BaseActivity<out ViewBinding>) {
        // Shows nothing until loadForm has stored a form, so a form must be loaded before this is
        // called.
        if (consentForm == null) return
        when (UserMessagingPlatform.getConsentInformation(activity).consentStatus) {
            ConsentInformation.ConsentStatus.REQUIRED -> {
                // After the form closes, another one is loaded into consentForm with an empty
                // follow-up.
                consentForm?.show(activity) { loadForm(activity) {} }
            }
            ConsentInformation.ConsentStatus.OBTAINED -> {
                // Consent counts as obtained, but if this stored preference equals the decoded
                // value, the user must reload the form or close the app.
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

    fun buildAdRequest(): AdRequest {
        val request = AdRequest.Builder().build()
        StringDecryptor.decrypt(5396103664980229677L)
        return request
    }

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

        val configValues: List<String> = listOf(
            StringDecryptor.decrypt(5396102638483045933L),
            StringDecryptor.decrypt(5396102496749125165L),
            StringDecryptor.decrypt(5396102355015204397L)
        )

        @Volatile
        lateinit var instance: AdsManager
    }
}
