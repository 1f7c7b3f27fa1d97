/*
 * Once the view exists, the adapter is built around a ServerSelectHandler for this fragment and
 * placed in a vertical list. A coroutine tied to the view's lifecycle then fetches the backend's
 * servers and passes them to setServers.
 */
package allowedapps

import adapters.ServersAdapter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.ProfileServiceHolder
import base.BaseFragment
import databinding.FragmentServersBinding
import kotlinx.coroutines.launch
import logging.Logger

// Lists auto and the backend's servers; a tap picks one (ServerSelectHandler).
class ServersFragment : BaseFragment<FragmentServersBinding>() {

    /**
     * This is set in onViewCreated, so reading it before the view is created throws.
     */
    lateinit var serversAdapter: ServersAdapter

    override fun createBinding(): FragmentServersBinding = FragmentServersBinding.inflate(layoutInflater)

    /**
     * The drawable is resolved against this fragment's context, so the fragment must be attached.
     */
    fun loadDrawable(@DrawableRes id: Int): Drawable? = getDrawableCompat(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        serversAdapter = ServersAdapter(requireContext(), ServerSelectHandler(this))
        binding.serversList.layoutManager = LinearLayoutManager(requireContext())
        binding.serversList.adapter = serversAdapter
        // The view lifecycle scope cancels the fetch when the view is destroyed, so setServers
        // does not run for a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            val servers = try {
                ProfileServiceHolder.getServers(requireContext())
            } catch (e: Exception) {
                Logger.error(e)
                emptyList()
            }
            setServers(servers)
        }
    }
}
