package com.beltalin.blackviewer

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltalin.blackviewer.TestSupport.screen
import com.beltalin.blackviewer.ui.VideoListFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: `mvn -B -q test -Dtest=AppStart`. It plays the host's part: the camera stand-in serves
 * its sample folder on 127.0.0.1:80, Wi-Fi is on 127.0.0.5, and the app starts from its manifest
 * under Robolectric. It prints what the screens show, answering the consent dialog with "Accept".
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        TestSupport.startCamera()
        TestSupport.wifi("127.0.0.5")
        TestSupport.installProviders()
        val scenario = androidx.test.core.app.ActivityScenario.launch(com.beltalin.blackviewer.ui.MainActivity::class.java)
        TestSupport.waitUntil("the consent dialog") { TestSupport.dialog() != null }
        println("Consent dialog: " + texts(TestSupport.dialog()!!.window!!.decorView).joinToString(" | "))
        println("Choosing: Accept")
        TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        println("Screen: ${scenario.screen()?.javaClass?.simpleName}: " + texts(scenario.screen()!!.requireView()).joinToString(" | "))
        TestSupport.waitUntil("the camera's video list") {
            ((scenario.screen() as? VideoListFragment)?.view?.findViewById<RecyclerView>(R.id.video_list)?.adapter?.itemCount ?: 0) > 1
        }
        println("Camera found: the video list of 127.0.0.1")
        val list = scenario.screen()!!.requireView().findViewById<RecyclerView>(R.id.video_list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        (0 until list.childCount).forEach { println("  " + texts(list.getChildAt(it)).joinToString("  ")) }
        scenario.close()
        TestSupport.stopCamera()
    }
}
