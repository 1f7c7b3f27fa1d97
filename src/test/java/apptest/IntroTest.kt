/*
 * Walks IntroActivity's fragment flow: the privacy and terms rows open the policy fragment with
 * the matching texts, and continue leads to onboarding. Onboarding's start button pages through
 * three texts before launching MainActivity. The activity is built in a field initializer, and
 * every helper reads whichever fragment currently sits in intro_container. After each click the
 * main looper is idled so the fragment transaction commits first.
 */
package apptest

import allowedapps.IntroFragment
import allowedapps.OnboardingFragment
import allowedapps.PrivacyPolicyFragment
import android.widget.TextView
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.IntroActivity
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroTest : AppTest() {
    /**
     * JUnit creates a new instance for each test, so each test begins on a freshly built intro.
     */
    private val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.intro_container)!!
    private fun intro() = shown() as IntroFragment
    private fun text(id: Int) = shown().requireView().findViewById<TextView>(id)!!.text.toString()
    /**
     * Clicks a view in the shown fragment and idles, so the resulting transaction or start is
     * applied before the next read.
     */
    private fun click(id: Int) { shown().requireView().findViewById<android.view.View>(id)!!.performClick(); TestEnv.idle() }

    /** J2: the privacy row opens the policy screen with the privacy text; its back control returns to the intro. */
    @Test
    fun privacyRowShowsPolicyAndBackReturns() {
        intro().binding.privacyLayout.performClick()
        TestEnv.idle()
        assertTrue(shown() is PrivacyPolicyFragment<*>)
        // The type argument tells the policy fragment which text to show.
        assertEquals("privacy", shown().requireArguments().getString("type"))
        assertEquals(activity.getString(R.string.privacy_policy_text), text(R.id.policy_text))
        // The back control puts the intro fragment back in the container.
        click(R.id.back)
        assertTrue(shown() is IntroFragment)
    }

    /** J3: the terms row opens the policy screen with the terms. */
    @Test
    fun termsRowShowsTerms() {
        intro().binding.termsLayout.performClick()
        TestEnv.idle()
        assertEquals(activity.getString(R.string.terms_of_service), text(R.id.policy_title))
        assertEquals(activity.getString(R.string.terms_of_service_text), text(R.id.policy_text))
    }

    /** J4: continue opens onboarding; start walks the pages, then opens MainActivity (first_run) and ends the intro. */
    @Test
    fun onboardingAdvancesThenStartsMain() {
        intro().binding.continueToApp.performClick()
        TestEnv.idle()
        assertTrue(shown() is OnboardingFragment)
        val pages = listOf(R.string.onboarding_page_1, R.string.onboarding_page_2, R.string.onboarding_page_3)
        // Before each of the three start clicks the page text matches and nothing has started;
        // only the click on the last page starts MainActivity and finishes the intro.
        for (page in pages) {
            assertEquals(activity.getString(page), text(R.id.page_text))
            assertNull(shadowOf(activity).nextStartedActivity)
            assertFalse(activity.isFinishing)
            click(R.id.start)
        }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // MainActivity is started with first_run set to true.
        assertTrue(started.getBooleanExtra("first_run", false))
        assertTrue(activity.isFinishing)
    }
}
