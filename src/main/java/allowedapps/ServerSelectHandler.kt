/*
 * Handles a tapped server: saves its id in preferences, shows its flag, location and city in the
 * fragment's header, then hands it in a Bundle to MainActivity to restore the home fragment.
 */
package allowedapps

import android.os.Bundle
import android.view.View
import app.helpers.AppPrefs
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import strings.StringDecryptor

internal class ServerSelectHandler(private val fragment: ServersFragment) : Function1<Server, Unit> {
    override fun invoke(server: Server) {
        AppPrefs.prefs.edit().putInt(AppPrefs.KEY_SERVER_ID, server.id).apply()
        fragment.binding.image?.let { image ->
            val flash = fragment.loadDrawable(R.drawable.flash_icon)
            // If the flash drawable fails to load, the image is set to null instead of a flag.
            image.setImageDrawable(
                flash?.let {
                    server.getFlagDrawable(
                        fragment.requireContext(),
                        it
                    )
                }
            )
        }
        fragment.binding.title?.text = server.getLocationName(fragment.requireContext())
        val subtitle = server.city
        // A null or blank city hides the subtitle rather than leaving an empty line.
        if (subtitle.isNullOrBlank()) {
            fragment.binding.subtitle?.visibility = View.GONE
        } else {
            fragment.binding.subtitle?.visibility = View.VISIBLE
            fragment.binding.subtitle?.text = subtitle
        }

        // The connected server comes from the fragment arguments; restoreHomeFragment gets true
        // when it is absent or its id differs from the picked server.
        val connectedServer = fragment.arguments?.get(StringDecryptor.decrypt(5396106439529102893L)) as Server?
        val extras = Bundle()
        extras.putSerializable(StringDecryptor.decrypt(5396109793898561069L), server)

        (fragment.hostActivity as MainActivity?)?.restoreHomeFragment(extras, connectedServer?.id != server.id)
    }
}
