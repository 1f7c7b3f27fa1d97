/*
 * Main screen. onCreate starts ad loading, wires the drawer's click handlers and puts
 * MainFragment, tagged HOME, in the container as its base fragment. The allowed-apps and settings
 * entries push their fragment over it with a back-stack entry, while the servers entry changes no
 * fragment and forwards the click to a ContactClickListener bound to the home fragment.
 * restoreHomeFragment undoes the pushes: it hands the home fragment new arguments and empties the
 * back stack so that fragment shows again.
 */
package free.vpn.unblock.proxy.blocked.websites.activities

import allowedapps.AllowedAppsFragment
import allowedapps.MainFragment
import allowedapps.ServersFragment
import allowedapps.SettingsFragment
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.listeners.ContactClickListener
import app.listeners.MainDrawerClickListener
import base.BaseActivity
import databinding.ActivityMainBinding
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import strings.StringDecryptor
import java.util.Locale

// Main screen: a drawer (servers, allowed apps, settings) over a fragment container that starts with MainFragment.
class MainActivity : BaseActivity<ActivityMainBinding>() {

    class LocaleDelegate(var locale: Locale)

    val localeDelegate = LocaleDelegate(Locale.getDefault())

    override fun createBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Asks AdsManager to load the rewarded ad and both interstitials when the screen is
         * created, each with this activity as context.
         */
        AdsManager.instance.run { loadRewarded(this@MainActivity); loadPrimaryInterstitial(this@MainActivity); loadSecondaryInterstitial(this@MainActivity) }
        binding.drawerButton.setOnClickListener(MainDrawerClickListener(this, 1))
        /**
         * The home fragment is found by its tag; if none is found the click reaches no listener,
         * but the drawer still closes.
         */
        binding.drawerServers.setOnClickListener { view ->
            (supportFragmentManager.findFragmentByTag(HOME) as MainFragment?)?.let { ContactClickListener(it, 2).onClick(view) }
            binding.drawerLayout.closeDrawers()
        }
        binding.drawerAllowedApps.setOnClickListener { switchFragment(AllowedAppsFragment()) }
        binding.drawerSettings.setOnClickListener { switchFragment(SettingsFragment()) }
        /**
         * Only on a fresh start; after recreation the fragment manager has already restored the
         * HOME fragment and the back stack.
         */
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, MainFragment(), HOME).commit()
        }
    }

    /**
     * Closes the drawer, then replaces the container's content and records a back-stack entry, so
     * Back brings the previous fragment back.
     */
    fun switchFragment(f: Fragment) {
        binding.drawerLayout.closeDrawers()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, f).addToBackStack(null).commit()
    }

    /** Back to the home MainFragment with the chosen server (extras) and the disconnect-alert flag in its arguments. */
    fun restoreHomeFragment(extras: Bundle, serverChanged: Boolean) {
        // The flag goes into the same Bundle as the server extras, under a key held by
        // StringDecryptor, so the home fragment gets both in one arguments object.
        extras.putBoolean(StringDecryptor.decrypt(5396109720884117037L), serverChanged)
        // With no fragment tagged HOME, the extras are dropped.
        supportFragmentManager.findFragmentByTag(HOME)?.arguments = extras
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, which puts the
        // HOME fragment back in the container; the pop runs asynchronously, after the arguments
        // above are set.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    companion object {
        /**
         * Tag given to MainFragment in onCreate and used by the drawer and restoreHomeFragment to
         * find it again.
         */
        const val HOME = "home"
    }
}
