package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The start command's runner (see ./start and the README), not a test: under Robolectric it creates
 * the application, starts the launcher activity or the one the arguments name, lets the main looper
 * run, follows the clicks and started activities, and writes a PNG and a view-tree dump of each
 * screen under target/start/.
 *
 * Arguments (target/start/args, one per line):
 *   [Activity class | simple name]  the screen to start (default: the launcher)
 *   key=value | key:int=1 | key:long=1 | key:bool=true   extras of that intent
 *   @view_id   click that view, then follow the activity it starts
 *   wait=SECONDS   how long each step lets the app run (default 3)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {

    private val out = File("target/start").apply { mkdirs() }
    private var step = 0
    private var waitSeconds = 3L

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val args = File(out, "args").takeIf { it.exists() }?.readLines()?.filter { it.isNotBlank() } ?: emptyList()
        waitSeconds = args.firstOrNull { it.startsWith("wait=") }?.substringAfter("=")?.toLong() ?: 3L
        val rest = args.filterNot { it.startsWith("wait=") }
        val first = rest.firstOrNull()
        val intent: Intent = if (first == null || first.contains('=') || first.startsWith("@")) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            Intent().setClassName(app, activityClass(first))
        }
        rest.filter { it.contains('=') && !it.startsWith("@") }.forEach { extra(intent, it) }
        var activity = show(intent)
        for (click in rest.filter { it.startsWith("@") }) {
            val id = activity.resources.getIdentifier(click.substring(1), "id", app.packageName)
            val view = activity.findViewById<View>(id) ?: error("no view $click on ${activity.javaClass.name}")
            println("click $click")
            view.performClick()
            activity = follow(activity)
        }
    }

    private fun activityClass(name: String): String {
        if (name.contains('.')) return name
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_ACTIVITIES)
        return info.activities.orEmpty().map { it.name }.firstOrNull { it.endsWith(".$name") } ?: error("no activity $name in the manifest")
    }

    private fun extra(intent: Intent, arg: String) {
        val (key, value) = arg.split("=", limit = 2)
        when {
            key.endsWith(":int") -> intent.putExtra(key.removeSuffix(":int"), value.toInt())
            key.endsWith(":long") -> intent.putExtra(key.removeSuffix(":long"), value.toLong())
            key.endsWith(":bool") -> intent.putExtra(key.removeSuffix(":bool"), value.toBoolean())
            else -> intent.putExtra(key, value)
        }
    }

    private fun show(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        println("start ${cls.name} ${intent.extras?.keySet()?.associateWith { intent.extras!!.get(it) } ?: ""}")
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        return follow(activity)
    }

    /** Lets the app run, records the screen, and moves on to an activity it started. */
    private fun follow(activity: Activity): Activity {
        run()
        record(activity)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(activity).nextStartedActivity
        if (next?.component != null) {
            return show(next)
        }
        return activity
    }

    private fun run() {
        val end = System.currentTimeMillis() + waitSeconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun record(activity: Activity) {
        val name = "%02d-%s".format(++step, activity.javaClass.simpleName)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val tree = StringBuilder()
        dump(root, 0, tree)
        File(out, "$name.txt").writeText(tree.toString())
        println("screen ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}: target/start/$name.png, target/start/$name.txt")
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            val texts = StringBuilder()
            dump(dialog.window!!.decorView, 0, texts)
            println("dialog:\n$texts")
        }
    }

    private fun dump(view: View, depth: Int, sb: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) try { "#" + view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        sb.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(id).append(text)
            .append(" [${view.width}x${view.height}]\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, sb)
    }
}
