package allowedapps

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.listeners.StartClickListener
import base.BaseFragment
import free.vpn.unblock.proxy.blocked.websites.R

// Onboarding pages shown one after another; the start button advances them, then starts the app.
class OnboardingFragment : BaseFragment<ViewBinding>() {

    // True once the last page shows: the next tap on start opens the main screen.
    @JvmField
    var firstRun = false
    private var page = 0
    private val pages = intArrayOf(R.string.onboarding_page_1, R.string.onboarding_page_2, R.string.onboarding_page_3)

    override fun createBinding(): ViewBinding {
        val root = layoutInflater.inflate(R.layout.fragment_onboarding, null)
        return ViewBinding { root }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.start)?.setOnClickListener(StartClickListener(this, 1))
        showPage()
    }

    fun goToNext() {
        if (page < pages.size - 1) page++
        showPage()
    }

    private fun showPage() {
        binding.root.findViewById<TextView>(R.id.page_text)?.setText(pages[page])
        firstRun = page == pages.size - 1
        // StartClickListener disables the button on each tap; a shown page takes taps again.
        binding.root.findViewById<View>(R.id.start)?.isEnabled = true
    }
}
