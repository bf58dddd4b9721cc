// Stands in for the phone: starts the app the way Android does (the manifest's Application class,
// then its launcher activity) under Robolectric, with the stand-in API server on this machine, and
// takes user actions from standard input, one a line. Run it with stubs/phone < actions.txt.
package jaltavo.com.mojikvadrati.stubs.phone

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jaltavo.com.mojikvadrati.stubs.server.ApiServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.system.exitProcess

/**
 * Commands: tap ID|TEXT, type ID TEXT, pick TEXT|N (an item of a dialog, a sheet or a list), scroll ID
 * (to the end of a list, or a pager's last page), refresh ID (pull to refresh), drag ID FROM TO (a finger along a slider, at
 * fractions 0..1 of its bar's width), back, wait, screen, days N (the phone's date moves N days on),
 * restart [NAME=VALUE ...] (the app is started again from its launcher, the launcher intent carrying
 * those extras, as a tap on a notification gives them; true and false as booleans, else strings).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class Phone {

    private class Screen(val controller: ActivityController<out Activity>, val requestCode: Int, val requestIntent: Intent?)

    private val stack = ArrayList<Screen>()
    /** The app logs every request and answer whole; like a phone's log, it is not on the screen. */
    private val okHttpLog = Logger.getLogger("okhttp3")
    private val app get() = RuntimeEnvironment.getApplication()
    /** The activity on top. */
    val top: Activity get() = stack.last().controller.get()
    /** The intents that left the app (a chooser's: the intent it offers), in order. */
    val left = ArrayList<Intent>()

    @Test
    fun run() {
        okHttpLog.level = Level.WARNING
        val server = ApiServer.start()
        PhoneNetwork.use(server.baseUrl)
        launch()
        System.`in`.bufferedReader().lineSequence().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            println("> $line")
            try {
                act(line)
            } catch (e: Exception) {
                println("! ${e.javaClass.simpleName}: ${e.message}")
                settle()
            }
        }
        stack.reversed().forEach { it.controller.pause().stop().destroy() }
        server.stop()
    }

    /** Starts the app from its launcher, as a tap on its icon does. */
    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!) {
        PhonePictures.put()
        start(intent, -1, null)
        settle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent, requestCode: Int, requestIntent: Intent?) {
        stack.lastOrNull()?.controller?.pause()?.stop()
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        stack.add(Screen(Robolectric.buildActivity(cls, intent).setup(), requestCode, requestIntent))
        println("= started ${cls.simpleName}")
    }

    /** Carries out one action, as a line of the input gives it, and waits until the app is idle. */
    fun act(line: String) {
        val command = line.substringBefore(' ')
        val argument = line.substringAfter(' ', "")
        when (command) {
            "tap" -> tap(argument)
            "type" -> (find(argument.substringBefore(' ')) as EditText).setText(argument.substringAfter(' ', ""))
            "pick" -> pick(argument)
            "scroll" -> when (val list = find(argument)) {
                is ViewPager -> list.setCurrentItem(list.adapter!!.count - 1, false)
                else -> (list as RecyclerView).let { it.scrollToPosition(it.adapter!!.itemCount - 1); it.scrollBy(0, 1) }
            }
            "drag" -> drag(argument.split(' '))
            "refresh" -> (find(argument) as SwipeRefreshLayout).let {
                it.isRefreshing = true
                ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(it, "mListener").onRefresh()
            }
            "back" -> dialog()?.let { it.onBackPressed() } ?: top.onBackPressed()
            "wait" -> Unit
            "screen" -> print(describe())
            "days" -> app.getSharedPreferences("RateThisApp", 0).let {
                it.edit().putLong("install_date", it.getLong("install_date", System.currentTimeMillis()) - argument.toLong() * 86_400_000L).commit()
            }
            "restart" -> {
                ShadowDialog.getShownDialogs().forEach { it.dismiss() }
                stack.reversed().forEach { it.controller.pause().stop().destroy() }
                stack.clear()
                launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply {
                    argument.split(' ').filter { it.contains('=') }.forEach { extra ->
                        val (name, value) = extra.split('=', limit = 2)
                        if (value == "true" || value == "false") putExtra(name, value.toBoolean()) else putExtra(name, value)
                    }
                })
            }
            else -> println("! unknown command: $command")
        }
        settle()
    }

    /** The dialog or sheet showing on top, if any. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun root(): View = dialog()?.window?.decorView ?: top.window.decorView

    private fun views(view: View = root()): List<View> =
        // A pager's other pages are laid out beside the screen, not on it.
        if (!view.isShown || (view.parent as? ViewPager)?.let { view.left != it.scrollX } == true) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** The visible view with that id name, or else that text. */
    fun find(key: String): View =
        views().firstOrNull { idName(it) == key }
            ?: views().firstOrNull { (it as? TextView)?.text?.toString() == key }
            ?: views().firstOrNull { (it as? TextView)?.text?.toString()?.contains(key, ignoreCase = true) == true }
            ?: error("no view '$key' on the screen")

    private fun tap(key: String) {
        val menuId = app.resources.getIdentifier(key, "id", app.packageName)
        val view = runCatching { find(key) }.getOrNull()
        when {
            view != null -> generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick()
                ?: error("'$key' can't be tapped")
            dialog() == null && menuId != 0 && shadowOf(top).clickMenuItem(menuId) -> Unit
            else -> error("no view '$key' on the screen")
        }
    }

    private fun pick(key: String) {
        val list = views().filterIsInstance<ListView>().firstOrNull()
        if (list != null) {
            val position = key.toIntOrNull() ?: (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == key }
            list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
            return
        }
        val items = views().filterIsInstance<RecyclerView>().flatMap { recycler -> (0 until recycler.childCount).map { recycler.getChildAt(it) } }
        val item = key.toIntOrNull()?.let { items[it] }
            ?: items.first { item -> views(item).any { (it as? TextView)?.text?.toString()?.contains(key, ignoreCase = true) == true } }
        // A finger on the item's text lands on the innermost clickable view holding it (a row may listen on an inner container).
        val text = views(item).firstOrNull { view -> (view as? TextView)?.text?.toString()?.let { if (key.toIntOrNull() != null) it.isNotEmpty() else it.contains(key, ignoreCase = true) } == true } ?: item
        (generateSequence(text) { it.parent as? View }.takeWhile { it !== item.parent }.firstOrNull { it.isClickable } ?: item).performClick()
    }

    /** A finger along the view (a slider: along its innermost, last view, the bar) from one fraction of its width to another. */
    private fun drag(arguments: List<String>) {
        val bar = views(find(arguments[0])).last()
        listOf(MotionEvent.ACTION_DOWN to arguments[1], MotionEvent.ACTION_MOVE to arguments[2], MotionEvent.ACTION_UP to arguments[2]).forEach { (action, at) ->
            val event = MotionEvent.obtain(0L, 0L, action, at.toFloat() * bar.width, bar.height / 2f, 0)
            bar.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** The screen as text: what `screen` prints. */
    fun describe(): String = buildString {
        append("[${top.javaClass.simpleName}${dialog()?.let { " + dialog ${it.javaClass.simpleName}" } ?: ""}]\n")
        views().forEach { view ->
            val text = (view as? TextView)?.text?.toString()?.replace('\n', ' ')
            val id = idName(view)
            if (id != null || !text.isNullOrEmpty()) {
                val depth = generateSequence(view.parent) { it.parent }.count()
                append("  ".repeat(depth.coerceAtMost(20))).append(id ?: "-").append(' ').append(view.javaClass.simpleName)
                if (!text.isNullOrEmpty()) append(" \"").append(text).append('"')
                if (view is Checkable) append(if (view.isChecked) " [x]" else " [ ]")
                if (view is ViewPager) append(" page ${view.currentItem + 1} of ${view.adapter?.count ?: 0}")
                append('\n')
            }
        }
        ShadowToast.getTextOfLatestToast()?.let { append("toast: \"$it\"\n") }
    }

    /**
     * Runs the main looper until nothing is left to do: no network call in flight, no task due,
     * no activity to start or to close, for a few rounds in a row.
     */
    fun settle() {
        var quiet = 0
        while (quiet < 4) {
            val busy = PhoneNetwork.busy() || !shadowOf(Looper.getMainLooper()).isIdle
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val moved = moveActivities()
            quiet = if (busy || moved) 0 else quiet + 1
            Thread.sleep(25)
        }
    }

    /** Starts what the top activity started, closes what finished; true when anything moved. */
    private fun moveActivities(): Boolean {
        if (stack.isEmpty()) return false
        // A start for a result is in both queues; a plain start only in the second.
        val forResult = shadowOf(top).nextStartedActivityForResult
        val intent = shadowOf(app).nextStartedActivity.let { forResult?.intent ?: it }
        if (intent != null) {
            val inner = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) else null
            if (intent.component?.packageName == app.packageName) start(intent, forResult?.requestCode ?: -1, intent)
            else (inner ?: intent).let { leaving ->
                left.add(leaving)
                println("= intent leaves the app: action=${leaving.action} data=${leaving.dataString} type=${leaving.type} " +
                    "extras=${leaving.extras?.let { extras -> extras.keySet().associateWith { extras.get(it) } } ?: "{}"}")
            }
            return true
        }
        val finished = stack.lastOrNull { it.controller.get().isFinishing } ?: return false
        val activity = finished.controller.get()
        val wasTop = finished === stack.last()
        stack.remove(finished)
        finished.controller.pause().stop().destroy()
        println("= closed ${activity.javaClass.simpleName}")
        if (wasTop && stack.isNotEmpty()) {
            stack.last().controller.restart().resume()
            if (finished.requestCode >= 0) shadowOf(top).receiveResult(finished.requestIntent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        }
        if (stack.isEmpty()) println("= the app has no screen left")
        return true
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Phone::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
