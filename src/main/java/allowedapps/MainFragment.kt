/*
 * Runs the main VPN screen. While resumed, it binds to VPNService and registers itself as the
 * service's timer, connection and auth callback and as a VpnStatusRegistry state and byte-count
 * listener. It then redraws the connect button, status tint, timers and traffic labels as those
 * callbacks arrive. A connect tap goes through toggleConnection, which either stops a connected or
 * reconnecting session, or checks connectivity, asks for VPN permission and hands off to
 * onVpnPermissionResult to start the service with the selected server's id. Binding happens in
 * onResume and unbinding plus listener removal in onPause, so service and registry callbacks reach
 * the fragment between those two calls.
 */
package allowedapps

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.os.SystemClock
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

import ads.NativeAdManager
import kd.AppConfig
import base.BaseFragment
import clicks.ConnectAreaClickListener
import clicks.ConnectButtonClickListener
import clicks.LoadingClickListener
import core.ConnectionLevel
import core.VpnCallbacks
import vpn.VpnProfile
import core.VpnStatusRegistry
import databinding.FragmentMainBinding
import extensions.hide
import format.ByteFormatter
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.data.db.AppDB
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import free.vpn.unblock.proxy.blocked.websites.services.VPNService
import app.listeners.ExpandInfoClickListener as InfoClickListener
import app.listeners.ContactClickListener as LocationClickListener
import app.listeners.AdsClickListener as MoreTimeClickListener
import logging.Logger
import review.ReviewCompleteListener
import timer.RemainingTime
import app.helpers.AppPrefs
import util.OpenSettingsClickListener
import app.helpers.OriginalIpSaver

import java.util.Locale

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Callbacks can arrive off the main thread, so several handlers below post their view work to
 * hostActivity's UI thread or launch it on Dispatchers.Main before touching the binding.
 */
class MainFragment : BaseFragment<ViewBinding>(),
    VpnStatusRegistry.StateListener,
    VpnStatusRegistry.ByteCountListener,
    VPNService.TimerListener,
    VpnCallbacks.ConnectionCallback,
    VpnCallbacks.AuthCallback {

    /**
     * Created in onViewCreated; toggleConnection dereferences it with !!, so a connect tap relies
     * on the view having been created first.
     */
    @JvmField
    var nativeAdManager: NativeAdManager? = null

    /**
     * Returned by getScreenName as this screen's tracking name.
     */
    val trackingName: String = ae.a_2.a(5396111842597961261L)

    override fun getScreenName(): String = trackingName

    /**
     * Holds Server.auto() until the IO coroutine in onViewCreated replaces it; restoreState can
     * override it again from the fragment arguments, and onVpnPermissionResult sends its id to the
     * service.
     */
    var selectedServer: Server = Server.auto()
    /**
     * Deferred because requireContext needs an attached fragment; first read when a running
     * session is stopped from toggleConnection.
     */
    val reviewManagerLazy: Lazy<ReviewManager> = lazy {
        ReviewManagerFactory.create(requireContext())
    }

    override fun getAppNameResId(): Int {
        return com.arlib.floatingsearchview.R.string.app_name
    }

    /**
     * Inflated without a parent; every view access in this class casts binding back to
     * FragmentMainBinding.
     */
    override fun createBinding(): ViewBinding {
        val inflater: LayoutInflater = requireActivity().layoutInflater
        val binding: FragmentMainBinding = FragmentMainBinding.inflate(inflater)
        return binding
    }

    /**
     * A single animator shared by all connect attempts: showConnectingState configures and starts
     * it, and showDisconnectedState ends it.
     */
    val connectAnimator: ValueAnimator = ValueAnimator.ofFloat(0F, 1F)
    /**
     * Deferred until first read, which happens inside the IO coroutine of onViewCreated, so the
     * database is not opened on the main thread.
     */
    val serverDaoLazy = lazy {
        AppDB.getInstance(requireContext()).serverDao()
    }
    @JvmField
    var vpnService: VPNService? = null
    /**
     * Set by onResume after bindService, so onPause unbinds only when a bind was made and does so
     * once.
     */
    var bound = false
    val vpnConnection: ServiceConnection = object : ServiceConnection {
        // Wires this fragment into the bound service as its timer, connection and auth target,
        // then starts listening to the registry.
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            vpnService = (binder as VPNService.LocalBinder).getService()
            vpnService!!.timerListener = this@MainFragment
            vpnService!!.connectionCallback = this@MainFragment
            vpnService!!.authCallback = this@MainFragment

            VpnStatusRegistry.addStateListener(this@MainFragment)
            // Registers for byte counts and immediately reports the latest traffic numbers
            synchronized(VpnStatusRegistry::class.java) {
                // lastDelta supplies the latest and previous traffic samples; each diff is clamped
                // at zero, e.g. previous bytesIn 1200 and latest 1500 gives 300, while latest 1500
                // and previous 2000 gives 0 rather than -500.
                val diff = VpnStatusRegistry.trafficHistory.lastDelta(null)
                updateByteCount(
                    diff.latest.bytesIn,
                    diff.latest.bytesOut,
                    max(0L, (diff.latest.bytesIn - diff.previous.bytesIn)),
                    max(0L, (diff.latest.bytesOut - diff.previous.bytesOut))
                )
                // The contains check keeps the fragment in the list at most once, so a repeated
                // onServiceConnected does not deliver each update twice.
                if (!VpnStatusRegistry.byteCountListeners.contains(this@MainFragment)) {
                    VpnStatusRegistry.byteCountListeners.add(this@MainFragment)
                }
            }
        }

        // Clears the service's callbacks and the reference, so the service stops calling into this
        // fragment once the connection is lost.
        override fun onServiceDisconnected(name: ComponentName) {
            vpnService!!.timerListener = null
            vpnService!!.connectionCallback = null
            vpnService!!.authCallback = null
            vpnService = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loads an interstitial and a native ad up front against hostActivity, before any connect
        // or disconnect tap calls showAdThenOpen.
        nativeAdManager = NativeAdManager(hostActivity).apply {
            loadInterstitial(hostActivity)
            loadNativeAd(hostActivity)
        }

        (binding as FragmentMainBinding).connectLayout.setOnClickListener(ConnectAreaClickListener(this, 1))
        (binding as FragmentMainBinding).loadingAnimation?.setOnClickListener(
            LoadingClickListener(
                this,
                1
            )
        )
        (binding as FragmentMainBinding).connect?.setOnClickListener(
            ConnectButtonClickListener(
                this,
                1
            )
        )

        (binding as FragmentMainBinding).currentLocationLayout?.setOnClickListener(
            LocationClickListener(
                this,
                2
            )
        )
        (binding as FragmentMainBinding).info?.setOnClickListener(
            InfoClickListener(
                this,
                2
            )
        )
        (binding as FragmentMainBinding).moreTime.setOnClickListener(
            MoreTimeClickListener(
                this,
                2
            )
        )

        // Runs on IO because of the DAO query. A saved bundle wins over the stored preference id,
        // -1 is used when no id is stored, and a null getById result falls back to Server.auto().
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            selectedServer = if (savedInstanceState != null) savedInstanceState.getSerializable(
                ae.a_2.a(5396109969992220205L)
            ) as Server else serverDaoLazy.value.getById(
                AppPrefs.prefs().getInt(AppPrefs.KEY_SERVER_ID, -1)
            ) ?: Server.auto()
            // restoreState touches views, so it is switched back to the main thread after the
            // server is resolved.
            withContext(Dispatchers.Main) { restoreState() }
        }
    }

    /**
     * Registered as a property initializer so it exists before the fragment is created; the
     * launched permission screen's result code is forwarded to onVpnPermissionResult.
     */
    val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> onVpnPermissionResult(result.resultCode) }

    /**
     * A server passed in the fragment arguments wins over the one loaded in onViewCreated; the
     * flag and title are then drawn from whichever is selected.
     */
    fun restoreState() {
        val server = arguments?.get(ae.a_2.a(5396109793898561069L)) as Server?
        if (server != null) {
            selectedServer = server
        }
        run {
            (binding as FragmentMainBinding).locationFlag?.setImageDrawable(
                getDrawableCompat(R.drawable.flash_icon)?.let { selectedServer.getFlagDrawable(requireContext(), it) }
            )
            (binding as FragmentMainBinding).locationTitle?.text = selectedServer.getLocationName(requireContext())
        }

        // While a VPN is active and the boolean argument is set, a non-cancelable dialog offers to
        // disconnect. The flag is removed first, so a later restoreState does not show it again.
        if (VpnStatusRegistry.isVpnActive()) {
            arguments?.getBoolean(ae.a_2.a(5396109720884117037L), false)?.takeIf { it }?.let {
                arguments?.remove(ae.a_2.a(5396109720884117037L))
                AlertDialog.Builder(requireContext()).apply {
                    this.setTitle(R.string.disconnect_alert_title)
                    this.setMessage(R.string.apps_using_change_disconnect_alert_message)
                    setCancelable(false)
                    this.setPositiveButton(android.R.string.ok) {
                        _,
                        _,
                        ->
                        stopVpn()
                    }
                    // Cancel only dismisses the dialog and leaves the session running.
                    this.setNegativeButton(android.R.string.cancel, null)
                    show()
                }
            }
        }
    }

    /**
     * Acts as the connect button's toggle: a connected or reconnecting session is stopped,
     * otherwise a new connection is started.
     */
    fun toggleConnection() {
        Logger.d("${ae.a_2.a(5396110919179992621L)}${VpnStatusRegistry.lastLevel} ${vpnService?.reconnecting}")
        // Reconnecting counts as on, so a tap during retries stops the session instead of starting
        // a second one. An ad is then shown with the active server's name and the elapsed-time
        // text, a review flow is requested, and the method returns.
        if (VpnStatusRegistry.isConnected() || vpnService?.reconnecting == true) {
            Logger.d(ae.a_2.a(5396110837575613997L))
            stopVpn()
            Toast.makeText(context, ae.a_2.a(5396110644302085677L), Toast.LENGTH_SHORT).show()
            nativeAdManager!!.showAdThenOpen(
                hostActivity!!,
                ae.a_2.a(5396110601352412717L),
                vpnService?.activeServer?.getLocationName(requireContext()),
                (binding as FragmentMainBinding).timeInfoTv!!.text.toString()
            )
            reviewManagerLazy.value
                .requestReviewFlow()
                .addOnCompleteListener(ReviewCompleteListener(this, 4))
            return
        }
        if (!AppPrefs.prefs().getBoolean(AppPrefs.KEY_CONNECT_ENABLED, false)) {
            throw RuntimeException()
        }
        // Counts as online only when an active network exists and is both available and connected;
        // any exception while querying is treated as offline.
        val hasInternet = requireContext().run {
            try {
                val info =
                    ContextCompat.getSystemService(this, ConnectivityManager::class.java)?.activeNetworkInfo
                info != null && info.isAvailable && info.isConnected
            } catch (e: Exception) {
                false
            }
        }
        if (!hasInternet) {
            Logger.d(ae.a_2.a(5396110408078884397L))
            Toast.makeText(requireContext(), R.string.log_no_internet, Toast.LENGTH_SHORT).show()
            return
        }
        // Cleared on the first attempt that gets past the connectivity check.
        if (AppPrefs.prefs().getBoolean(AppPrefs.KEY_FIRST_CONNECT, true)) {
            AppPrefs.prefs().edit().putBoolean(AppPrefs.KEY_FIRST_CONNECT, false).apply()
        }

        nativeAdManager!!.showAdThenOpen(
            hostActivity,
            ae.a_2.a(5396110296409734701L),
            ae.a_2.a(5396110292114767405L),
            ae.a_2.a(5396110287819800109L)
        )

        // Count 0 selects the plain connecting message rather than a retry count.
        showConnectingState(0)
        val context = requireContext()
        // prepare() returns null once the user has already granted VPN permission. Then the result
        // is handled directly as Activity.RESULT_OK.
        val intentPrepare = VpnService.prepare(context)
        // A non-null intent means the user still has to grant VPN permission, so the state is
        // marked as waiting for user input until the launcher returns.
        if (intentPrepare != null) {
            vpnPermissionLauncher.launch(intentPrepare)
            VpnStatusRegistry.updateStateString(
                ae.a_2.a(5396110283524832813L),
                ae.a_2.a(5396110197625486893L),
                R.string.state_user_vpn_permission,
                ConnectionLevel.LEVEL_WAITING_FOR_USER_INPUT
            )
        } else {
            onVpnPermissionResult(Activity.RESULT_OK)
        }
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are handled; any other code leaves the state as it was.
     */
    fun onVpnPermissionResult(result: Int) {
        when (result) {
            Activity.RESULT_OK -> {
                val context: Context = requireContext()
                val server = selectedServer
                // The start intent is sent only when no VPN is active, so a repeated OK does not
                // start a second session.
                if (!VpnStatusRegistry.isVpnActive()) {
                    Logger.d(ae.a_2.a(5396111314316983853L))
                    val serviceIntent = Intent(context, VPNService::class.java)
                    serviceIntent.action = ae.a_2.a(5396111249892474413L)
                    serviceIntent.putExtra(ae.a_2.a(5396111206942801453L), server.id)
                    try {
                        // From Android O, startForegroundService is used, which obliges the
                        // service to call startForeground soon after. A failure is only printed,
                        // and the connecting UI stays as shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            context.startForegroundService(serviceIntent)
                        else
                            context.startService(serviceIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // A refusal publishes a disconnected state through the registry, so the listeners
            // redraw as not connected.
            Activity.RESULT_CANCELED -> {
                VpnStatusRegistry.updateStateString(
                    ae.a_2.a(5396111125338422829L),
                    ae.a_2.a(5396110996489403949L),
                    R.string.state_user_vpn_permission_cancelled,
                    ConnectionLevel.LEVEL_DISCONNECTED
                )
                // The app was unable to get permission to create and run a VpnService
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On Android N and later, a non-cancelable dialog is shown whose positive
                    // button opens settings through OpenSettingsClickListener.
                    val context = requireContext()
                    AlertDialog.Builder(
                        context
                    ).apply {
                        this.setMessage(R.string.nought_alwayson_warning)
                        this.setPositiveButton(R.string.open_settings, OpenSettingsClickListener(context))
                        this.setNegativeButton(android.R.string.cancel, null)
                        setCancelable(false)
                        show()
                    }
                }
            }
        }
    }

    /**
     * Posted to the UI thread: the session ended, so the VPN is stopped. Nothing runs if
     * hostActivity is null.
     */
    override fun onVpnStopped() {
        (hostActivity as MainActivity?)?.runOnUiThread {
            // stopVpn also resets the UI, so it must run on the UI thread.
            stopVpn()
        }
    }


    /**
     * Skipped when the fragment is detached. Percent uses float division, e.g. remaining 1,800,000
     * of total 3,600,000 ms gives 50; integer division would give 0. The text splits milliseconds,
     * e.g. 5,430,000 becomes 01:30:30.
     */
    override fun onTimerTick(time: RemainingTime) {
        if (!isAdded)
            return
        (binding as FragmentMainBinding).timeLeftProgress.progress =
            ((time.remaining.toFloat() / time.total) * 100).toInt()
        (binding as FragmentMainBinding).timeLeft.text = getString(
            R.string.time_left, String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d",
                time.remaining / 1000 / 60 / 60,
                time.remaining / 1000 / 60 % 60,
                time.remaining / 1000 % 60
            )
        )
    }

    var uiTickThread: UiTickThread? = null
    /**
     * Base for uiTick, read from SystemClock.elapsedRealtime, which is not affected by wall-clock
     * changes.
     */
    var connectedSince = 0L

    /** Called each second by UiTickThread while connected: shows the time since the connection came up. */
    fun uiTick() {
        if (!isAdded) return
        // Elapsed whole seconds, e.g. 3725 becomes 01:02:05 through /3600, /60 % 60 and % 60.
        val elapsed = (SystemClock.elapsedRealtime() - connectedSince) / 1000
        (binding as FragmentMainBinding).timeInfoTv!!.text = getString(
            R.string.connected_time,
            String.format(Locale.getDefault(), "%02d:%02d:%02d", elapsed / 3600, elapsed / 60 % 60, elapsed % 60)
        )
    }

    /**
     * reconnecting is cleared first because showDisconnectedState returns early while it is true;
     * without this the UI would stay in the connecting look. A RemoteException from disconnect is
     * logged.
     */
    fun stopVpn() {
        if (vpnService != null)
            vpnService!!.reconnecting = false
        showDisconnectedState()
        try {
            vpnService?.disconnect()
        } catch (e: RemoteException) {
            Logger.e(e)
        }
    }

    /**
     * Unbinds only if onResume bound, then removes the fragment from both registry lists under the
     * same class lock used when it was added.
     */
    override fun onPause() {
        super.onPause()
        if (bound) {
            requireContext().unbindService(vpnConnection)
            bound = false
        }
        synchronized(VpnStatusRegistry::class.java) { VpnStatusRegistry.stateListeners.remove(this@MainFragment) }
        synchronized(VpnStatusRegistry::class.java) { VpnStatusRegistry.byteCountListeners.remove(this@MainFragment) }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected then registers
     * the callbacks. While not connected, the original IP is saved on IO.
     */
    override fun onResume() {
        super.onResume()
        val intent = Intent(requireContext(), VPNService::class.java)
        requireContext().bindService(intent, vpnConnection, Context.BIND_AUTO_CREATE)
        bound = true
        if (!VpnStatusRegistry.isConnected()) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { OriginalIpSaver.saveOriginalIP(requireContext()) }
        }
    }

    /**
     * Builds a credentials dialog for the profile, prefilling the stored username and password;
     * skipped when the fragment is detached.
     */
    override fun onStateChanged(vpnProfile: VpnProfile, operation: VpnCallbacks.AuthType) {
        if (!isAdded) {
            return
        }
        val setPassword = EditText(requireContext())
        setPassword.setSingleLine()
        setPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        setPassword.setTransformationMethod(PasswordTransformationMethod())
        var builder =
            AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.pw_request_dialog_title, getString(R.string.password)))
        builder.setMessage(getString(R.string.pw_request_dialog_prompt, vpnProfile.name))
        val view: View = layoutInflater.inflate(R.layout.userpass_layout, null, false)
        val username = view.findViewById<View>(R.id.username) as EditText
        val password = view.findViewById<View>(R.id.password) as EditText
        val saveCredentials = view.findViewById<View>(R.id.save_credentials) as CheckBox
        val showPassword =
            view.findViewById<View>(R.id.show_password) as CheckBox
        // A null preference value is replaced by the fixed fallback, so the profile fields are
        // never null.
        vpnProfile.username = AppPrefs.prefs().getString(AppPrefs.KEY_USERNAME, ae.a_2.a(5396099460207246893L))
            ?: ae.a_2.a(5396099455912279597L)
        vpnProfile.password = AppPrefs.prefs().getString(AppPrefs.KEY_PASSWORD, ae.a_2.a(5396099451617312301L))
            ?: ae.a_2.a(5396099447322345005L)
        username.setText(vpnProfile.username)
        password.setText(vpnProfile.password)
        // The save box starts checked when the stored username differs from the fixed default
        // string.
        saveCredentials.setChecked(vpnProfile.username != ae.a_2.a(5396106946335243821L))
        // Showing the password removes the transformation, and hiding it restores a masking one.
        showPassword.setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    password.setTransformationMethod(null)
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod())
                }
            }
        )
        builder.setView(view)
        // OK hands the fields, checkbox and requested operation to CredentialsClickListener;
        // cancel clears the service credentials with nulls.
        builder.setPositiveButton(
            android.R.string.ok,
            CredentialsClickListener(username, password, saveCredentials, operation)
        )
        builder.setNegativeButton(android.R.string.cancel) { _, _ -> VPNService.setCredentials(null, null) }
        (hostActivity as MainActivity?)?.runOnUiThread { builder.show() }
    }

    /**
     * Only vpnStatus is passed on; the redraw runs as a StateUpdateTask on hostActivity's UI
     * thread.
     */
    override fun onStateChanged(
        vpnStatus: String?,
        msg: String?,
        resId: Int,
        level: ConnectionLevel,
        intent: Intent?
    ) {
        if (!isAdded) {
            return
        }
        (hostActivity as MainActivity?)?.runOnUiThread(StateUpdateTask(vpnStatus, this))
    }

    /**
     * Called from onServiceConnected and from the registry, possibly off the main thread, so the
     * labels are set in a Main coroutine on the view lifecycle.
     */
    override fun updateByteCount(bytesIn: Long, bytesOut: Long, bytesInDiff: Long, bytesOutDiff: Long) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            (binding as FragmentMainBinding).infoLayout.dataDown.text = getString(
                R.string.data_down,
                ByteFormatter.formatBytes(bytesIn, false, resources)
            )
            (binding as FragmentMainBinding).infoLayout.dataUp.text = getString(
                R.string.data_up,
                ByteFormatter.formatBytes(bytesOut, false, resources)
            )
        }
    }

    /**
     * Uses the same key that onViewCreated reads back, so the selection survives recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(ae.a_2.a(5396109969992220205L), selectedServer)
    }

    /**
     * The animator runs 10 seconds per pass, reversing forever. Count 0 shows the connecting text;
     * for example, count 2 fills retrying_count with 2 and AppPrefs.getMaxRetries().
     */
    fun showConnectingState(count: Int) {
        connectAnimator.apply {
            duration = 10000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        (binding as FragmentMainBinding).connectLayout.visibility = View.GONE
        (binding as FragmentMainBinding).loadingAnimation?.visibility = View.VISIBLE
        // hsvStart is reused as the output buffer on each frame; the other two hold the fixed end
        // colors.
        val hsvStart = FloatArray(3)
        val hsvBackground = FloatArray(3)
        val hsvConnected = FloatArray(3)
        Color.colorToHSV(ContextCompat.getColor(requireContext(), R.color.background), hsvBackground)
        Color.colorToHSV(ContextCompat.getColor(requireContext(), R.color.primary), hsvConnected)
        val message =
            if (count == 0) getString(R.string.connecting) else getString(
                R.string.retrying_count,
                count,
                AppPrefs.getMaxRetries()
            )
        (binding as FragmentMainBinding).tvLog.text = message
        (binding as FragmentMainBinding).ivStatusForeground.contentDescription = message
        (binding as FragmentMainBinding).connect?.setText(R.string.connecting)
        val ivStatusBackgroundDraw = DrawableCompat.wrap((binding as FragmentMainBinding).ivStatusForeground.background)
        connectAnimator
            .addUpdateListener { animation: ValueAnimator ->
                for (i in 0 until 3) {
                    // Linear blend per HSV component, e.g. a fraction of 0.5 gives the midpoint
                    // between the background and primary values; hue is blended straight across,
                    // not along the shorter way around the color wheel.
                    hsvStart[i] = hsvBackground[i] + (hsvConnected[i] - hsvBackground[i]) * (animation.animatedValue as Float)
                }
                ivStatusBackgroundDraw.setTint(Color.HSVToColor(hsvStart))

            }
        connectAnimator.addListener(RestartAnimationListener())
        connectAnimator.start()
    }

    override fun onRetrying(count: Int) {
        (hostActivity as MainActivity?)?.runOnUiThread {
            showConnectingState(count)
        }
    }

    fun showErrorState() {
        (binding as FragmentMainBinding).infoLayout.root.hide()
        (binding as FragmentMainBinding).info?.setImageResource(R.drawable.ic_baseline_error_24)
        (binding as FragmentMainBinding).info?.contentDescription =
            getString(R.string.close_info_description)
    }

    /**
     * After the animator ends, it is restarted once with zero duration; the listener removes
     * itself first so that restart does not trigger it again.
     */
    class RestartAnimationListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            animation.removeListener(this)
            animation.duration = 0
            animation.start()
        }
    }

    fun showDisconnectedState() {
        // While the service is retrying, the connecting look is kept, so onRetrying can update it.
        if (vpnService?.reconnecting == true) return
        connectAnimator.end()
        (binding as FragmentMainBinding).tvLog.setTextColor(getColorCompat(android.R.color.white))
        (binding as FragmentMainBinding).tvLog.setText(R.string.not_connected)
        (binding as FragmentMainBinding).tvLog.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        (binding as FragmentMainBinding).flAdplaceholder!!.visibility = View.GONE
        (binding as FragmentMainBinding).timeInfoTv!!.visibility = View.GONE
        (binding as FragmentMainBinding).info?.hide()

        // Debug builds only hide the info panel; other builds call showErrorState, which hides it
        // as well and sets the error icon on the info view hidden just above.
        if (AppConfig.isDebug)
            (binding as FragmentMainBinding).infoLayout.root.hide()
        else
            showErrorState()
        (binding as FragmentMainBinding).timeLeftProgress.hide()
        (binding as FragmentMainBinding).timeLeft.hide()
        (binding as FragmentMainBinding).moreTime.hide()
        (binding as FragmentMainBinding).connect?.setText(R.string.connect)
        (binding as FragmentMainBinding).ivStatusBackground.background = getDrawableCompat(R.drawable.connect)
        val description = getString(R.string.not_connected)
        (binding as FragmentMainBinding).ivStatusBackground.contentDescription = description
        (binding as FragmentMainBinding).ivStatusForeground.contentDescription = description
        // The status tint is reset to the background color, the same start color the connecting
        // animation blends from.
        DrawableCompat.wrap((binding as FragmentMainBinding).ivStatusForeground.background).setTint(
            getColorCompat(R.color.background)
        )
    }

}
