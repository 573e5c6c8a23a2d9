/*
 * Receives each user action from the video player and logs its type, screen and URL at info level;
 * the extra objects are not logged.
 */
package com.talviren.ttzc.jcvideoplayer_lib

import android.util.Log
import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard

/**
 * Logs each user action on the player.
 */
class MyUserActionStandard : JCUserActionStandard {
    override fun onEvent(type: Int, url: String?, screen: Int, vararg objects: Any?) {
        Log.i("USER_EVENT", "type $type, screen $screen, url $url")
    }
}
