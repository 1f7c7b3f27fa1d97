/*
 * Sets up an intro screen: it inflates the view binding with the host activity's inflater, then
 * gives three of its views click listeners, each built with this fragment and an integer.
 */
package allowedapps

import android.os.Bundle
import android.view.View
import app.listeners.IntroClickListener
import app.listeners.RatingClickListener
import base.BaseFragment
import databinding.IntroBinding
import navigation.NavigateClickListener

class IntroFragment : BaseFragment<IntroBinding>() {

    override val fragmentTag: String = "IntroFragment"

    override fun createBinding(): IntroBinding {
        // requireActivity throws if the fragment is not attached to an activity when the binding
        // is created.
        return IntroBinding.inflate(requireActivity().layoutInflater)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.continueToApp.setOnClickListener(IntroClickListener(this, 1))
        binding.privacyLayout.setOnClickListener(RatingClickListener(this, 2))
        binding.termsLayout.setOnClickListener(NavigateClickListener(this, 1))
    }
}
