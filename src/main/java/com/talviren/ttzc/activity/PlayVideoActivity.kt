/*
 * Plays one video from a URL passed in the launch intent and shows its name as the title. start
 * puts the URL and name under the keys that onCreate reads back. A user-action handler is set
 * globally on JCVideoPlayer before the player view is set up. The shared media player is released
 * when the screen is destroyed.
 */
package com.talviren.ttzc.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView

import com.talviren.ttzc.R
import fm.jiecao.jcvideoplayer_lib.JCMediaManager
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard
import com.talviren.ttzc.jcvideoplayer_lib.MyUserActionStandard

class PlayVideoActivity : AppCompatActivity() {
    companion object {
        /**
         * The extra keys must match the ones read in onCreate.
         */
        fun start(context: Context, videoUrl: String, videoName: String) {
            context.startActivity(Intent(context, PlayVideoActivity::class.java).apply {
                putExtra("videoUrl", videoUrl)
                putExtra("videoName", videoName)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_video)
        // Both values are null if the activity is started without these extras.
        val videoUrl = intent.getStringExtra("videoUrl")
        val videoName = intent.getStringExtra("videoName")
        // A static setter, so it applies to every player and is replaced each time this screen is
        // created.
        JCVideoPlayer.setJcUserAction(MyUserActionStandard())
        findViewById<JCVideoPlayerStandard>(R.id.jcVideo).setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, videoName)
        findViewById<TextView>(R.id.tvTitle007).text = videoName
        // Finishing leads to onDestroy, which releases the player.
        findViewById<ImageView>(R.id.ivBack007).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared player is released whether playing, paused or finished, on its own thread,
        // which makes a new one for the next video.
        JCMediaManager.instance().releaseMediaPlayer()
    }
}
