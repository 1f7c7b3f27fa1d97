/*
 * Shows a searchable list of installed apps that request internet access and lets the user turn
 * each one on or off. On view creation it sets up the list, the enable-all and disable-all buttons
 * and the search box. It then scans packages on a background coroutine, marks apps in the stored
 * set inactive, and hands the result to the adapter on the main thread. The adapter reports
 * toggles back through onCountChanged, which refreshes the summary label, and typed text goes to
 * the adapter's filter.
 */
package allowedapps

import adapters.AppsAdapter
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import app.helpers.AppPrefs
import extensions.hide
import extensions.show
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.data.models.Application
import base.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import od.AllowedAppsBinding

class AllowedAppsFragment : BaseFragment<AllowedAppsBinding>(), TextWatcher, AppsAdapter.CountListener {

    private val tag = "AllowedAppsFragment"
    @JvmField
    val adapter = AppsAdapter(countListener = this)

    override fun onCountChanged(count: Int) {
        // Counts against allApps.size rather than the filtered list, so a label such as 3 of 12
        // keeps its total while a search narrows the view.
        binding.sActiveApps.text = getString(R.string.active_apps_count, count, adapter.allApps.size)
    }

    override fun getTitleRes(): Int {
        return R.string.allowed_apps
    }


    override fun getLogTag(): String {
        return tag
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rvAppsList.setHasFixedSize(true)
        binding.rvAppsList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        binding.rvAppsList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        // Acts on allApps, so apps hidden by the current search are changed too.
        binding.enableAll.setOnClickListener {
            adapter.allApps.forEach { it.isActive = true }
            adapter.updateApps()
        }

        binding.disableAll.setOnClickListener {
            adapter.allApps.forEach { it.isActive = false }
            adapter.updateApps()
        }

        binding.searchBar.addTextChangedListener(this)

        // Collects the installed apps that request internet access, off the main thread
        CoroutineScope(Dispatchers.Default).launch {
            // With no activity, manager is null and the let block is skipped, so an empty list
            // still reaches the main-thread step.
            val manager = (mainActivity as MainActivity?)?.packageManager
            val apps = ArrayList<Application>()
            manager?.let {
                // GET_PERMISSIONS fills requestedPermissions; without it every package would be
                // skipped below.
                val packages = it.getInstalledPackages(PackageManager.GET_PERMISSIONS)
                packages.forEach {
                    // Leaves out one fixed package name and packages that request no permissions.
                    if (it.packageName != "free.vpn.unblock.proxy.blocked.websites" && it.requestedPermissions != null) {
                        for (p in it.requestedPermissions!!) {
                            if (TextUtils.equals(p, Manifest.permission.INTERNET)) {
                                apps.add(Application(manager.getApplicationLabel(it.applicationInfo!!).toString(), it.packageName, manager.getApplicationIcon(it.applicationInfo!!)))
                                // Stops at the first match, so each package is added at most once.
                                break
                            }
                        }
                    }
                }

                apps.sortWith(ApplicationComparator)

                // Apps listed in the stored set start out inactive
                val disabledPackages = AppPrefs.getStoredSet()
                if (disabledPackages.isNotEmpty()) {
                    apps.forEach {
                        if (disabledPackages.contains(it.packageName)) {
                            it.isActive = false
                        }
                    }
                }
            }

            // The scan can outlive the fragment, so check on the main thread that it is still
            // attached before touching binding.
            withContext(Dispatchers.Main) {
                if (mainActivity != null && isAdded) {
                    // shownApps takes the list itself and allApps a copy, so filtering shownApps
                    // leaves allApps whole; the Application objects are shared, so toggles show in
                    // both.
                    adapter.shownApps = apps
                    adapter.allApps = ArrayList(apps)
                    // Recounted from isActive: 10 apps with 2 in the stored set gives 8.
                    adapter.activeCount = 0
                    for (application in apps) {
                        if (application.isActive) {
                            adapter.activeCount++
                        }
                    }
                    binding.rvAppsList.setAdapter(adapter)

                    binding.pbLoading.hide()
                    binding.tvLoading.hide()
                    binding.container.show()

                    binding.sActiveApps.text = getString(R.string.active_apps_count, adapter.activeCount, apps.size)

                }
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Each edit reruns the filter with the whole current text.
        adapter.filter.filter(sequence)
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(e: Editable?) {

    }


    override fun createBinding(): AllowedAppsBinding {
        return AllowedAppsBinding.inflate(requireActivity().layoutInflater)
    }

}
