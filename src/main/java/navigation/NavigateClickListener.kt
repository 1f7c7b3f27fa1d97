/*
 * On click, builds a PrivacyPolicyFragment whose arguments hold type "terms" and shows it through
 * the hosting IntroActivity, so Back returns to the intro; with no activity attached, nothing is
 * shown.
 */
package navigation

import allowedapps.IntroFragment
import allowedapps.PrivacyPolicyFragment
import android.os.Bundle
import android.view.View
import free.vpn.unblock.proxy.blocked.websites.activities.IntroActivity

// The intro's terms row: opens the policy screen with the terms.
class NavigateClickListener(private val fragment: IntroFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val policy = PrivacyPolicyFragment<Any>()
        policy.arguments = Bundle().apply { putString("type", "terms") }
        (fragment.activity as IntroActivity?)?.showFragment(policy)
    }
}
