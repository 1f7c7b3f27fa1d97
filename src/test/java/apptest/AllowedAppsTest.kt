/*
 * Checks the allowed-apps screen against a package manager seeded with five apps, three of which
 * request INTERNET. Each test installs the packages before building MainScreen, opens the screen
 * from the drawer and waits until its container shows. Assertions read the adapter's shown list,
 * the active-count text and AppPrefs' stored set, which holds the package names switched off.
 * Toggles, enable all, disable all and the search filter are thus checked both on screen and in
 * storage.
 */
package apptest

import allowedapps.AllowedAppsFragment
import android.Manifest
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.appcompat.widget.SwitchCompat
import app.helpers.AppPrefs
import free.vpn.unblock.proxy.blocked.websites.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllowedAppsTest : ScreenTest() {
    /**
     * Installs a package labelled with the given name; an empty vararg leaves requestedPermissions
     * null rather than an empty array.
     */
    private fun install(name: String, vararg permissions: String) {
        val app = ApplicationInfo().apply { packageName = "pkg.$name"; nonLocalizedLabel = name }
        shadowOf(TestEnv.app.packageManager).installPackage(PackageInfo().apply {
            packageName = "pkg.$name"; applicationInfo = app
            requestedPermissions = if (permissions.isEmpty()) null else arrayOf(*permissions)
        })
    }

    /**
     * Built in setUpApps only after the packages exist, so the screen lists them.
     */
    private lateinit var s: MainScreen

    private fun open(): AllowedAppsFragment {
        s.activity.binding.drawerAllowedApps.performClick()
        TestEnv.idle()
        val f = s.shown as AllowedAppsFragment
        TestEnv.waitUntil { f.binding.container.isShown }
        return f
    }

    private fun AllowedAppsFragment.names() = adapter.shownApps.map { it.name }
    private fun AllowedAppsFragment.count() = binding.sActiveApps.text.toString()
    /**
     * Returns the activate switch of row i of the recycler; indexes follow the shown, sorted and
     * possibly filtered order.
     */
    private fun AllowedAppsFragment.switch(i: Int) = rowAt(binding.rvAppsList, i).findViewById<SwitchCompat>(R.id.activate)!!
    /**
     * Expected count text, built from the same format resource the screen uses.
     */
    private fun counted(active: Int, all: Int) = s.activity.getString(R.string.active_apps_count, active, all)
    private fun search(f: AllowedAppsFragment, text: String, shown: Int) {
        f.binding.searchBar.setText(text)
        // The filter applies asynchronously, so the caller gives the row count the query must
        // produce and the helper waits for it.
        TestEnv.waitUntil { f.adapter.shownApps.size == shown }
    }

    private fun setUpApps() {
        // Calculator (camera only) and Empty (no permissions) lack INTERNET and stay off the list,
        // leaving browser, Maps and Zebra.
        install("Maps", Manifest.permission.INTERNET)
        install("browser", Manifest.permission.CAMERA, Manifest.permission.INTERNET)
        install("Calculator", Manifest.permission.CAMERA)
        install("Zebra", Manifest.permission.INTERNET)
        install("Empty")
        s = MainScreen()
    }

    /** J14: the INTERNET apps, sorted, counted; a switch saves the excluded set; enable/disable all; search filters. */
    @Test
    fun allowedAppsListToggleAllAndSearch() {
        setUpApps()
        val f = open()
        // Sorting ignores case: a case-sensitive sort would put lowercase browser after Zebra.
        assertEquals(listOf("browser", "Maps", "Zebra"), f.names())
        assertEquals(counted(3, 3), f.count())
        // Row 1 is Maps; switching it off stores pkg.Maps in the excluded set and drops the count
        // to 2 of 3.
        f.switch(1).performClick()
        assertEquals(setOf("pkg.Maps"), AppPrefs.getStoredSet())
        assertEquals(counted(2, 3), f.count())
        // Disable all puts every listed package in the set; enable all empties it again.
        f.binding.disableAll.performClick()
        assertEquals(setOf("pkg.Maps", "pkg.browser", "pkg.Zebra"), AppPrefs.getStoredSet())
        assertEquals(counted(0, 3), f.count())
        f.binding.enableAll.performClick()
        assertEquals(emptySet<String>(), AppPrefs.getStoredSet())
        assertEquals(counted(3, 3), f.count())
        // "ma" matches only Maps, ignoring case, so one row remains.
        search(f, "ma", 1)
        assertEquals(listOf("Maps"), f.names())
    }

    /** A switched-off app stays off on a fresh screen; in a filtered list the tapped row's own app toggles; the total stays. */
    @Test
    fun exclusionsPersistAndFilteredToggleHitsShownApp() {
        setUpApps()
        var f = open()
        // "ZE" leaves only Zebra, so row 0 now maps to Zebra rather than browser, the first row of
        // the full list.
        search(f, "ZE", 1)
        f.switch(0).performClick()
        assertEquals(setOf("pkg.Zebra"), AppPrefs.getStoredSet())
        assertEquals(counted(2, 3), f.count())
        // A blank query counts as no filter: all three apps come back in sorted order, and the
        // total stays 3.
        search(f, "  ", 3)
        assertEquals(listOf("browser", "Maps", "Zebra"), f.names())
        // Leaving and reopening builds a fresh fragment whose switch states come from storage.
        s.activity.onBackPressedDispatcher.onBackPressed()
        TestEnv.idle()
        f = open()
        // Zebra, last in sorted order, is the only inactive app.
        assertEquals(listOf(true, true, false), f.adapter.shownApps.map { it.isActive })
        assertFalse(f.switch(2).isChecked)
        assertEquals(counted(2, 3), f.count())
    }
}
