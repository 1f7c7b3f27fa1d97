/*
 * The layout is inflated without a parent and wrapped in a ViewBinding lambda whose root is that
 * view. onViewCreated then picks both texts from one check of the arguments and wires the back
 * control.
 */
package allowedapps

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.listeners.BackClickListener
import base.BaseFragment
import free.vpn.unblock.proxy.blocked.websites.R

// Shows the privacy policy (argument "type" = "privacy") or else the terms, with a back control.
class PrivacyPolicyFragment<T> : BaseFragment<ViewBinding>() {

    /**
     * With a null parent, the root element's layout_ attributes are not applied at inflation.
     */
    override fun createBinding(): ViewBinding {
        val root = layoutInflater.inflate(R.layout.fragment_privacy_policy, null)
        return ViewBinding { root }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments, or "type" holds anything other than "privacy" (for example
        // "terms"), the terms texts are shown.
        val privacy = arguments?.getString("type") == "privacy"
        view.findViewById<TextView>(R.id.policy_title)?.setText(if (privacy) R.string.privacy_policy else R.string.terms_of_service)
        view.findViewById<TextView>(R.id.policy_text)?.setText(if (privacy) R.string.privacy_policy_text else R.string.terms_of_service_text)
        view.findViewById<View>(R.id.back)?.setOnClickListener(BackClickListener(this, 1))
    }
}
