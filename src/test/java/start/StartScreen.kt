package start

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.brirolin.ai.core.router.core.Router
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.facebook.react.ReactInstanceManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import stub.data.StubData
import stub.tgcamera.BindingPeer
import stub.tgcloud.TgCloud
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The start command's runner (see ./start and the README), not a test: under Robolectric it creates
 * the application, starts the launcher activity, the activity or router url the arguments name, or
 * calls a React Native module method as JS would; lets the main looper run; types and clicks as
 * told, follows the activities started and hands results back; and writes a PNG and a view-tree
 * dump of each screen under target/start/.
 *
 * Arguments (target/start/args, one per line):
 *   [Activity class | simple name | router://url | Module.method JSON-array]   what to start
 *   key=value | key:int=1 | key:long=1 | key:bool=true   extras of that intent
 *   @view_id   click that view (in the showing dialog first); @view_id=text types text into it
 *   wait=SECONDS   how long each step lets the app run (default 3)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {

    private val out = File("target/start").apply { mkdirs() }
    private val app get() = RuntimeEnvironment.getApplication()
    private var step = 0
    private var waitSeconds = 3L
    /** The screens open, the newest last, each with the request code it was started for (-1: none). */
    private val stack = ArrayList<Pair<Activity, Int>>()
    /** Each open screen's controller: a screen leaves the foreground when another starts over it and comes back when that one finishes, as on Android. */
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()
    /** The surface callbacks already told that their surface exists. */
    private val surfaced = HashSet<SurfaceHolder.Callback>()
    /** The permission requests already answered. */
    private val answered = HashSet<Any>()

    @Test
    fun start() {
        standIns()
        publicFolders()
        onWifi()
        val args = File(out, "args").takeIf { it.exists() }?.readLines()?.filter { it.isNotBlank() } ?: emptyList()
        waitSeconds = args.firstOrNull { it.startsWith("wait=") }?.substringAfter("=")?.toLong() ?: 3L
        val rest = args.filterNot { it.startsWith("wait=") }
        val first = rest.firstOrNull()?.takeUnless { it.startsWith("@") || (it.contains('=') && !it.startsWith("router:")) }
        val extras = rest.drop(if (first == null) 0 else 1).takeWhile { !it.startsWith("@") }
        when {
            first == null -> show(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.also { extras(it, extras) }, -1)
            first.startsWith("router://") -> {
                Router.from(app).to(first).apply { extras.forEach { val (k, v) = it.split("=", limit = 2); param(k, v) } }.launch()
                run()
                val started = shadowOf(app).nextStartedActivity ?: error("$first started nothing")
                shadowOf(app).clearNextStartedActivities()
                show(started, -1)
            }
            Regex("[A-Z]\\w*\\.[a-z]\\w*").matches(first) -> callModule(first, extras.firstOrNull())
            else -> show(Intent().setClassName(app, activityClass(first)).also { extras(it, extras) }, -1)
        }
        for (action in rest.filter { it.startsWith("@") }) {
            act(action.substring(1))
            follow()
        }
    }

    /** The stand-ins that serve the app over the network: the TG cloud, and the cameras being bound with the Wi-Fi around them. */
    private fun standIns() {
        // A stand-in already serving at that URL (run alone, see the README) serves instead.
        try { TgCloud.start(HttpConfigurations.getInstance().baseUrl) } catch (e: java.net.BindException) { println("TG cloud: the one at ${HttpConfigurations.getInstance().baseUrl}") }
        System.setProperty("tg.camera.address", BindingPeer.start(0).address)
        val binding = StubData.load("tgcamera").getJSONObject("binding")
        val names = ArrayList<String>()
        // a network with a password is WPA2; one without, and a camera's own access point, is open
        val open = HashSet<String>()
        binding.getJSONArray("networks").let { for (i in 0 until it.length()) it.getJSONObject(i).let { n -> names += n.getString("ssid"); if (n.optString("password").isEmpty()) open += n.getString("ssid") } }
        binding.getJSONArray("cameras").let { for (i in 0 until it.length()) names += it.getJSONObject(i).getString("name").also { name -> open += name } }
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setScanResults(names.map { ssid ->
            ScanResult().apply { SSID = ssid; BSSID = "02:00:00:00:00:%02x".format(names.indexOf(ssid)); capabilities = if (ssid in open) "[ESS]" else "[WPA2-PSK-CCMP][ESS]"; level = -50; frequency = 2437 }
        })
    }

    private fun callModule(call: String, json: String?) {
        show(Intent().setClassName(app, "cn.valririo.myshopv3.MainActivity"), -1)
        println("JS -> $call ${json ?: "[]"}")
        val answered = ReactInstanceManager.callModule(app, call, json)
        val end = System.currentTimeMillis() + waitSeconds * 1000
        while (!answered.await(100, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        follow()
    }

    /** The system's permission dialog, answered as a user allowing it: what the manifest declares for this SDK is granted. */
    private fun allow(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission?.takeIf { answered.add(it) } ?: return
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        shadowOf(app).grantPermissions(*request.requestedPermissions.filter { it in declared }.toTypedArray())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            request.requestedPermissions.map { activity.checkSelfPermission(it) }.toIntArray())
    }

    /** The public folders a phone's shared storage has. */
    private fun publicFolders() = listOf("${Environment.DIRECTORY_DCIM}/Camera", Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES,
        Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_MUSIC).forEach { Environment.getExternalStoragePublicDirectory(it).mkdirs() }

    /** The phone is on the Wi-Fi of the LAN cameras (hikvision.json's lanDevices). */
    private fun onWifi() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

    private fun activityClass(name: String): String {
        if (name.contains('.')) return name
        val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_ACTIVITIES)
        return info.activities.orEmpty().map { it.name }.firstOrNull { it.endsWith(".$name") } ?: error("no activity $name in the manifest")
    }

    private fun extras(intent: Intent, args: List<String>) = args.forEach { arg ->
        val (key, value) = arg.split("=", limit = 2)
        when {
            key.endsWith(":int") -> intent.putExtra(key.removeSuffix(":int"), value.toInt())
            key.endsWith(":long") -> intent.putExtra(key.removeSuffix(":long"), value.toLong())
            key.endsWith(":bool") -> intent.putExtra(key.removeSuffix(":bool"), value.toBoolean())
            else -> intent.putExtra(key, value)
        }
    }

    /** Clicks a view, or types into it ("id=text"); the showing popup menu's items and dialog are searched first, then the screen. */
    private fun act(action: String) {
        val name = action.substringBefore("=")
        val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, stack.last().first.window.decorView)
        val id = listOf(app.packageName, "android").map { app.resources.getIdentifier(name, "id", it) }.filter { it != 0 }
        val menu = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.let { views(it).filterIsInstance<ListView>() }.orEmpty()
        for (list in menu) for (i in 0 until list.adapter.count) (list.adapter.getItem(i) as? MenuItem)?.takeIf { it.itemId in id }?.let { item ->
            println("click @$name (menu item \"${item.title}\")")
            list.performItemClick(null, i, list.adapter.getItemId(i))
            return
        }
        // a shown view before a hidden one of the same id
        val found = roots.flatMap { root -> views(root).filter { it.id in id } }
        val view = (found.firstOrNull { it.isShown } ?: found.firstOrNull()) ?: error("no view @$name on ${stack.last().first.javaClass.name}")
        if (action.contains('=')) {
            println("type @$action")
            (view as TextView).text = action.substringAfter("=")
        } else {
            println("click @$name")
            (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
        }
    }

    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty())

    private fun show(intent: Intent, requestCode: Int) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        println("start ${cls.name} ${intent.extras?.keySet()?.associateWith { intent.extras!!.get(it) } ?: ""}")
        stack.lastOrNull()?.let { controllers[it.first]?.pause()?.stop() }
        val controller = Robolectric.buildActivity(cls, intent).create()
        createServices()
        stack += controller.start().postCreate(null).resume().visible().topActivityResumed(true).get() to requestCode
        controllers[controller.get()] = controller
        follow()
    }

    /** Lets the app run, records the screen, then opens what it started or returns to the screen below a finished one. */
    private fun follow() {
        run()
        val (top, requestCode) = stack.last()
        record(top)
        val next = shadowOf(top).nextStartedActivityForResult
        shadowOf(app).clearNextStartedActivities()
        when {
            next?.intent?.component != null -> show(next.intent, next.requestCode)
            top.isFinishing && stack.size > 1 -> {
                stack.removeAt(stack.size - 1)
                controllers[top]?.pause()
                if (requestCode >= 0) shadowOf(stack.last().first).receiveResult(top.intent, shadowOf(top).resultCode, shadowOf(top).resultIntent)
                stack.last().first.takeUnless { it.isFinishing }?.let { controllers[it]?.restart()?.resume() }
                controllers.remove(top)?.stop()?.destroy()
                follow()
            }
        }
    }

    /** Robolectric records a started service without creating it: create each one, as the system would. */
    private fun createServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Service>
            println("service ${cls.name}")
            Robolectric.buildService(cls, intent).create().startCommand(0, 1)
        }
    }

    private fun run() {
        val end = System.currentTimeMillis() + waitSeconds * 1000
        while (System.currentTimeMillis() < end) {
            createServices()
            stack.lastOrNull()?.let { surfaces(it.first.window.decorView) }
            stack.lastOrNull()?.let { allow(it.first) }
            joinWiFi()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The system's part for video surfaces on a shown screen: SurfaceViews' surfaces are created, TextureViews get their SurfaceTexture. */
    private fun surfaces(view: View) {
        if (view.visibility != View.VISIBLE) return
        val (w, h) = view.width.coerceAtLeast(1) to view.height.coerceAtLeast(1)
        when (view) {
            is SurfaceView -> shadowOf(view).fakeSurfaceHolder.callbacks.filter { surfaced.add(it) }.forEach {
                it.surfaceCreated(view.holder)
                it.surfaceChanged(view.holder, PixelFormat.RGBA_8888, w, h)
            }
            is TextureView -> if (view.surfaceTexture == null) SurfaceTexture(0).let {
                view.setSurfaceTexture(it)
                view.surfaceTextureListener?.onSurfaceTextureAvailable(it, w, h)
            }
            is ViewGroup -> for (i in 0 until view.childCount) surfaces(view.getChildAt(i))
        }
    }

    /** The system's part in joining Wi-Fi: the network the app asked to join is joined. */
    private fun joinWiFi() {
        val info = (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
        if (info.ssid != WifiManager.UNKNOWN_SSID && info.supplicantState != SupplicantState.COMPLETED) shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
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
            ?: ShadowToast.getLatestToast()?.view?.let { view -> StringBuilder().also { dump(view, 1, it) }.let { println("toast:\n$it") } }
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
