/*
 * Hosts a stack of full-screen fragments in one container: onCreate puts IntroFragment there on a
 * fresh start, and showFragment swaps in each later screen with a back-stack entry, so Back
 * returns to the screen before it.
 */
package free.vpn.unblock.proxy.blocked.websites.activities

import allowedapps.IntroFragment
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.locale.LocaleHelper
import free.vpn.unblock.proxy.blocked.websites.R

// The launcher: hosts the intro, onboarding and policy screens in one container.
class IntroActivity : AppCompatActivity() {

    /**
     * The base context passes through LocaleHelper.wrap before it is attached, so every resource
     * this activity loads comes from the wrapped context.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.wrap(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        // Skipped on recreation, because the fragment manager restores the shown fragment itself
        // and a replace here would throw that state away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.intro_container, IntroFragment()).commit()
        }
    }

    fun showFragment(f: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.intro_container, f).addToBackStack(null).commit()
    }
}
