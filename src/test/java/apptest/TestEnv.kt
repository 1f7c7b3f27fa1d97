package apptest

import android.content.ComponentName
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import app.service.ServiceState
import api.ProfileServiceHolder
import app.helpers.AppPrefs
import core.ConnectionLevel
import core.VpnStatusRegistry
import free.vpn.unblock.proxy.blocked.websites.data.db.AppDB
import free.vpn.unblock.proxy.blocked.websites.services.VPNService
import kd.AppConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubserver.StubServers

/** Shared test plumbing: the main looper, the stand-in servers and the VPN service as the app reaches it. */
object TestEnv {
    val app get() = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, while background threads (IO, sockets) do their part. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** Stores the stub backend's servers in the app's database and, when given, selects [selectedId]. */
    fun storeServers(selectedId: Int? = null) {
        db { serverDao().insertAll(runBlocking { ProfileServiceHolder.getServers(app) }) }
        if (selectedId != null) AppPrefs.getPrefs().edit().putInt(AppPrefs.KEY_SERVER_ID, selectedId).commit()
    }

    /** Starts the backend and VPN endpoint stand-ins and points the app's config at them. */
    fun startStubs(): StubServers = StubServers().also { AppConfig.BACKEND_URL = it.backendUrl }

    /** Creates VPNService and makes bindService hand out its binder, as the system would. */
    fun wireService(): ServiceController<VPNService> {
        val controller = Robolectric.buildService(VPNService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, VPNService::class.java), controller.get().onBind(null))
        return controller
    }

    /** Delivers the start requests the app sent (startService/startForegroundService) to the service. */
    fun deliverStarts(controller: ServiceController<VPNService>) {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            controller.withIntent(intent).startCommand(0, 1)
        }
    }

    /**
     * Robolectric keeps statics between tests but gives each test a new Application: the engine goes back to
     * disconnected, and AppPrefs' lazy preferences are opened again by the next Application's onCreate.
     */
    fun resetProcessState() {
        VpnStatusRegistry.stateListeners.clear()
        VpnStatusRegistry.byteCountListeners.clear()
        VpnStatusRegistry.updateStateString("NOPROCESS", "", 0, ConnectionLevel.LEVEL_DISCONNECTED)
        val lazy = AppPrefs.prefsLazy
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
        lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, AppPrefs.PreferencesProvider)
        ServiceState.running = false
        // The process lifecycle starts over: the next Application's startup provider attaches it again, without
        // the observers and counts of the ones before.
        val owner = ProcessLifecycleOwner.get()
        val registry = owner.lifecycle as LifecycleRegistry
        @Suppress("UNCHECKED_CAST")
        (field(registry, "observerMap") as Iterable<Map.Entry<LifecycleObserver, *>>).map { it.key }.forEach(registry::removeObserver)
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)
            .forEach { (name, value) -> owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Reads a private field of [target] (declared on its class or a superclass). */
    fun field(target: Any, name: String): Any? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            type.declaredFields.find { it.name == name }?.let { return it.apply { isAccessible = true }.get(target) }
            type = type.superclass
        }
        error("no field $name")
    }
}

/** Base of the app's tests: each starts from a fresh process state (see [TestEnv.resetProcessState]). */
abstract class AppTest {
    @After
    fun resetProcessState() = TestEnv.resetProcessState()
}

/** Runs Room calls off the main thread, as Room requires. */
fun <T> db(block: AppDB.() -> T): T {
    var out: Result<T>? = null
    Thread { out = runCatching { AppDB.getInstance(TestEnv.app).block() } }.apply { start(); join() }
    return out!!.getOrThrow()
}
