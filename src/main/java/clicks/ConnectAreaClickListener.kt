package clicks

import allowedapps.MainFragment
import android.view.View

// Connect area, connect button and loading animation: each tap connects or disconnects (kind: the caller's lambda id).
open class ConnectAreaClickListener(private val fragment: MainFragment, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = fragment.toggleConnection()
}

class ConnectButtonClickListener(fragment: MainFragment, kind: Int) : ConnectAreaClickListener(fragment, kind)

class LoadingClickListener(fragment: MainFragment, kind: Int) : ConnectAreaClickListener(fragment, kind)
