package allowedapps

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import app.helpers.AppPrefs
import core.VpnCallbacks
import free.vpn.unblock.proxy.blocked.websites.services.VPNService

// OK on the credentials dialog: stores the pair when "save" is checked and hands it to the connection that asked.
class CredentialsClickListener(
    private val username: EditText,
    private val password: EditText,
    private val saveCredentials: CheckBox,
    private val operation: VpnCallbacks.AuthType
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val name = username.text.toString()
        val pass = password.text.toString()
        if (saveCredentials.isChecked) AppPrefs.saveNamePair(name, pass)
        VPNService.setCredentials(name, pass)
    }
}
