/*
 * super.onCreate builds and sets the binding, so onCreate reads it only after that call. It then
 * loads the preferences, fills the name and time texts from the starting intent, gives each star a
 * RatingClickListener for this activity, and gives back a ContactClickListener.
 */
package free.vpn.unblock.proxy.blocked.websites.activities

import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ImageView
import app.helpers.AppPrefs
import app.listeners.ContactClickListener
import app.listeners.RatingClickListener
import base.BaseActivity
import databinding.ActivityDisconnectBinding

// Shown after a disconnect: the server name and connected time (extras "name", "time"), five rating stars, a back control.
class Disconnect_Feature : BaseActivity<ActivityDisconnectBinding>() {
    /**
     * This field is public for the click listeners and is set in onCreate from AppPrefs.
     */
    @JvmField
    var prefs: SharedPreferences? = null
    /**
     * The stars are lateinit and assigned in onCreate before any listener is attached, so clicks
     * can read them.
     */
    lateinit var star1: ImageView
    lateinit var star2: ImageView
    lateinit var star3: ImageView
    lateinit var star4: ImageView
    lateinit var star5: ImageView

    override fun createBinding() = ActivityDisconnectBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = AppPrefs.getPrefs()
        // getStringExtra returns null when the extra is absent, and that leaves the text empty.
        binding.name.text = intent.getStringExtra("name")
        binding.time.text = intent.getStringExtra("time")
        star1 = binding.star1
        star2 = binding.star2
        star3 = binding.star3
        star4 = binding.star4
        star5 = binding.star5
        // Each star gets its own listener instance, and all of them are bound to this activity.
        for (star in arrayOf(star1, star2, star3, star4, star5)) star.setOnClickListener(RatingClickListener(this, 1))
        binding.back.setOnClickListener(ContactClickListener(this, 1))
    }
}
