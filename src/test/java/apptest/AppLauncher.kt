/*
 * Runs the app once rather than checking it: it starts the stub servers, resolves the launcher
 * activity through the package manager, and builds that activity visible. shot gives the root view
 * a size if it has none, prints the visible view tree through dump, then draws the view into a PNG
 * under outDir. Nothing is asserted; a failed drawing only prints a line.
 */
package apptest

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README), not a test: starts the stand-in servers, then the launcher activity of the manifest
 * with the manifest's Application, prints what the screen shows and writes PNGs to target/screenshots.
 *   mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppLauncher {
    /**
     * The screenshots.dir system property overrides the folder; mkdirs runs when the class is
     * created, so the folder exists before any write.
     */
    private val outDir = File(System.getProperty("screenshots.dir", "target/screenshots")).apply { mkdirs() }

    @Test
    fun launch() {
        val stubs = TestEnv.startStubs()
        println("== stand-in backend at ${stubs.backendUrl}, VPN endpoint on port ${stubs.endpointPort}")
        val app = TestEnv.app
        // Falls back to an explicit MAIN/LAUNCHER intent for the package when no launch intent is
        // returned.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        println("== application ${app.javaClass.name}, launcher ${cls.name}")
        // visible() attaches the window, so the decor view is laid out and can be drawn.
        val activity = Robolectric.buildActivity(cls, launch).setup().visible().get()
        TestEnv.idle()
        shot(activity.window.decorView, "01-${cls.simpleName}")
        stubs.stop()
    }

    private fun shot(root: View, name: String) {
        // The 1080x1920 fallback applies only to a root that has no size yet.
        val w = if (root.width > 0) root.width else 1080
        val h = if (root.height > 0) root.height else 1920
        if (root.width == 0) {
            // An unlaid root is measured exactly w wide and at most h tall, then laid out at its
            // measured size, so its height may end up below 1920.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        println("== $name (${root.width}x${root.height})")
        dump(root, "  ")
        try {
            // createBitmap fails on a zero width or height; that and any draw or write error are
            // caught, so the run still ends normally.
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val file = File(outDir, "$name.png")
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot $file")
        } catch (e: Throwable) {
            println("== no screenshot here: $e")
        }
    }

    private fun dump(v: View, indent: String) {
        // Views that are invisible or gone are skipped along with their whole subtree.
        if (v.visibility != View.VISIBLE) return
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // Ids 0 and NO_ID print no name, and so does any id without a resource entry.
        val id = if (v.id != View.NO_ID && v.id != 0) try { " #" + v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else ""
        println("$indent${v.javaClass.simpleName}$id$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
}
