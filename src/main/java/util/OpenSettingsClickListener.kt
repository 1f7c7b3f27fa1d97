package util

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

// Opens the system VPN settings (from the always-on VPN warning).
class OpenSettingsClickListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        context.startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
    }
}
