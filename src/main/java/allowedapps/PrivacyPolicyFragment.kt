package allowedapps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import app.listeners.BackClickListener
import free.vpn.unblock.proxy.blocked.websites.R

// Shows the privacy policy (argument "type" = "privacy") or else the terms, with a back control.
class PrivacyPolicyFragment<T> : Fragment() {

    @JvmField
    var activity: ComponentActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = requireActivity()
    }

    override fun onDetach() {
        activity = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_privacy_policy, container, false)
        val privacy = arguments?.getString("type") == "privacy"
        view.findViewById<TextView>(R.id.policy_title)?.setText(if (privacy) R.string.privacy_policy else R.string.terms_of_service)
        view.findViewById<TextView>(R.id.policy_text)?.setText(if (privacy) R.string.privacy_policy_text else R.string.terms_of_service_text)
        view.findViewById<View>(R.id.back)?.setOnClickListener(BackClickListener(this, 1))
        return view
    }
}
