// Stand-in for Google UMP consent (not served). Answers without a network: an info update of an unknown state makes
// consent required with a form available; showing the form obtains consent; reset() forgets it. Kept in app prefs.
package com.google.android.ump

import android.app.Activity
import android.content.Context

class FormError(val errorCode: Int, val message: String)

class ConsentRequestParameters private constructor(val isTagForUnderAgeOfConsent: Boolean) {
    class Builder {
        private var underAge = false
        fun setTagForUnderAgeOfConsent(underAge: Boolean) = apply { this.underAge = underAge }
        fun build() = ConsentRequestParameters(underAge)
    }
}

interface ConsentInformation {
    val consentStatus: Int
    val isConsentFormAvailable: Boolean
    fun reset()
    fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters,
                                 onSuccess: OnConsentInfoUpdateSuccessListener, onFailure: OnConsentInfoUpdateFailureListener)

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener { fun onConsentInfoUpdateSuccess() }
    fun interface OnConsentInfoUpdateFailureListener { fun onConsentInfoUpdateFailure(error: FormError) }
}

interface ConsentForm {
    fun show(activity: Activity, listener: OnConsentFormDismissedListener)

    fun interface OnConsentFormDismissedListener { fun onConsentFormDismissed(error: FormError?) }
}

object UserMessagingPlatform {
    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = StoredConsent(context)

    @JvmStatic
    fun loadConsentForm(context: Context, onLoaded: OnConsentFormLoadSuccessListener, onFailure: OnConsentFormLoadFailureListener) {
        val info = StoredConsent(context)
        if (info.isConsentFormAvailable) onLoaded.onConsentFormLoadSuccess(StoredForm(info))
        else onFailure.onConsentFormLoadFailure(FormError(3, "No available form can be built."))
    }

    fun interface OnConsentFormLoadSuccessListener { fun onConsentFormLoadSuccess(form: ConsentForm) }
    fun interface OnConsentFormLoadFailureListener { fun onConsentFormLoadFailure(error: FormError) }
}

private class StoredConsent(context: Context) : ConsentInformation {
    private val prefs = context.applicationContext.getSharedPreferences("ump_consent", Context.MODE_PRIVATE)

    override val consentStatus get() = prefs.getInt("status", ConsentInformation.ConsentStatus.UNKNOWN)
    override val isConsentFormAvailable get() = consentStatus >= ConsentInformation.ConsentStatus.REQUIRED
    override fun reset() = prefs.edit().remove("status").apply()
    fun store(status: Int) = prefs.edit().putInt("status", status).apply()

    override fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters,
        onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener, onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener) {
        // No network call is made and params are ignored, so an unknown status always becomes
        // REQUIRED; the real SDK asks its server and may report NOT_REQUIRED or call onFailure.
        if (consentStatus == ConsentInformation.ConsentStatus.UNKNOWN) store(ConsentInformation.ConsentStatus.REQUIRED)
        onSuccess.onConsentInfoUpdateSuccess()
    }
}

private class StoredForm(private val info: StoredConsent) : ConsentForm {
    override fun show(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        // Stores OBTAINED at once without showing anything; the real form is displayed and reports
        // dismissal only when the user closes it.
        info.store(ConsentInformation.ConsentStatus.OBTAINED)
        listener.onConsentFormDismissed(null)
    }
}
