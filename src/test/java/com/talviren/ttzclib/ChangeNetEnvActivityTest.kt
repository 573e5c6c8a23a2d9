package com.talviren.ttzclib

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.talviren.commonlib.utils.ComLibSpUtils
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm
import com.talviren.standin.StandInServer
import com.talviren.ttzc.activity.MainActivity
import com.talviren.ttzc.waitFor
import com.talviren.ttzclib.api.CommonApi
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.chessgames.ChangeNetEnvActivity
import com.talviren.ttzclib.weight.radarview.RandomTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class ChangeNetEnvActivityTest {

    @Test
    fun linesArePingedAndAConfirmedLineBecomesTheBaseUrlAfterARestart() {
        StandInServer.port
        val app = RuntimeEnvironment.getApplication()
        // A plain activity calls start so that the intent it fires can be taken from its shadow
        // and used to build the screen.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChangeNetEnvActivity.start(caller)
        val activity = Robolectric.buildActivity(ChangeNetEnvActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val message = activity.findViewById<TextView>(R.id.tvMessage)
        val lines = activity.findViewById<RecyclerView>(R.id.rvLines)
        val points = activity.findViewById<RandomTextView>(R.id.randomTextView)
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so row
        // throws unless that row is on screen.
        fun row(i: Int) = lines.findViewHolderForAdapterPosition(i)!!.itemView
        fun ping(i: Int) = row(i).findViewById<TextView>(R.id.tvPing).text.toString()

        // The checks answer on other threads, and waitFor keeps the main looper and its clock
        // running until the message shows they are done.
        waitFor { message.text.startsWith("检查完毕") }
        assertEquals(3, lines.adapter!!.itemCount)
        assertEquals(listOf("api.yuneb.com", "", "127.0.0.1", "line2.invalid", "✕"),
                listOf(row(0).findViewById<TextView>(R.id.tvUrl).text, ping(0), row(1).findViewById<TextView>(R.id.tvUrl).text,
                        row(2).findViewById<TextView>(R.id.tvUrl).text, ping(2)).map { it.toString() })
        assertTrue(ping(1).matches(Regex("\\d+ms")))
        assertEquals(2, points.childCount)

        // The title's right button reruns the checks: the points are cleared at once and come back
        // with the results.
        activity.findViewById<TextView>(R.id.btnTitleRight).performClick()
        assertEquals(0, points.childCount)
        waitFor { message.text.startsWith("检查完毕") && points.childCount == 2 }

        // Cancelling must close the dialog, keep the screen open and store no base server URL.
        row(2).performClick()
        val cancel = ShadowDialog.getLatestDialog() as DialogCancelConfirm
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling runs what the click posted to the main looper before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(cancel.isShowing)
        assertFalse(activity.isFinishing)
        assertNull(ComLibSpUtils.getBaseServerUrl())

        row(2).performClick()
        (ShadowDialog.getLatestDialog() as DialogCancelConfirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://line2.invalid", ComLibSpUtils.getBaseServerUrl())
        assertTrue(activity.isFinishing)
        // peek leaves the started intent in place for nextStartedActivity below to take.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The stand-in has nothing at this path, so the call fails, naming the line it went to.
        HttpHelper.create(CommonApi::class.java).loadDomainList("lines").blockingSubscribe({}, { e ->
            assertEquals("http://line2.invalid/lines", (e as HttpException).response()!!.raw().request().url().toString())
        })
    }
}
