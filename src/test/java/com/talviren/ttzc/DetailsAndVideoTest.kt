/*
 * Robolectric tests for the news details screen and the video screen. Details must show title,
 * paragraphs and a picture scaled to the screen width; the video screen must load the given URL,
 * close on back, and release its player when destroyed.
 */
package com.talviren.ttzc

import android.content.Intent
import android.media.MediaPlayer
import android.widget.ImageView
import android.widget.TextView
import com.talviren.standin.StandInServer
import com.talviren.ttzc.activity.PlayVideoActivity
import com.talviren.ttzc.activity.ZiXunDetailsActivity
import fm.jiecao.jcvideoplayer_lib.JCMediaManager
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class DetailsAndVideoTest {

    @Test
    fun detailsShowTitlePictureAtScreenWidthAndParagraphs() {
        StandInServer.port
        val intent = Intent(RuntimeEnvironment.getApplication(), ZiXunDetailsActivity::class.java).putExtra("itemid", "102")
        val activity = Robolectric.buildActivity(ZiXunDetailsActivity::class.java, intent).setup().get()
        val picture = activity.findViewById<ImageView>(R.id.ivImg)
        // Nothing below is checked until the picture has been given a width.
        waitFor { picture.layoutParams.width > 0 }
        assertEquals("政策解读2", activity.findViewById<TextView>(R.id.tvTitle).text)
        // Paragraphs are separated by blank lines, with two newlines before the first.
        assertEquals("\n\n第2条第一段。\n\n第二段。", activity.findViewById<TextView>(R.id.tvContent).text.toString())
        val width = activity.resources.displayMetrics.widthPixels
        // Worked example: a 480 px wide screen gives a 270 px tall picture, the image's 320x180
        // ratio, and the height check allows 1 px of rounding.
        assertEquals(width, picture.layoutParams.width)
        // news.png is 320x180.
        assertEquals(width * 180 / 320.0, picture.layoutParams.height.toDouble(), 1.0)
    }

    @Test
    fun videoPlaysTheGivenUrlBackClosesAndLeavingStopsIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity::class.java)
                .putExtra("videoUrl", "http://video.example/v1.mp4").putExtra("videoName", "书法入门")
        val controller = Robolectric.buildActivity(PlayVideoActivity::class.java, intent).setup()
        val activity = controller.get()
        assertEquals("http://video.example/v1.mp4", activity.findViewById<JCVideoPlayerStandard>(R.id.jcVideo).url)
        assertEquals("书法入门", activity.findViewById<TextView>(R.id.tvTitle007).text)
        activity.findViewById<ImageView>(R.id.ivBack007).performClick()
        assertTrue(activity.isFinishing)

        // The player comes from the library's shared media manager, so the test can drive it
        // directly.
        val player: MediaPlayer = JCMediaManager.instance().mediaPlayer
        // Robolectric's media player shadow needs info registered for a data source before
        // prepare: here 1000 ms long and ready without delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/v1.mp4"), ShadowMediaPlayer.MediaInfo(1000, 0))
        player.setDataSource("http://video.example/v1.mp4")
        player.prepare()
        player.start()
        controller.pause().stop().destroy()
        // END is the shadow's state after release(), so destroying the activity must release the
        // shared player.
        waitFor { shadowOf(player).state == ShadowMediaPlayer.State.END }
    }
}
