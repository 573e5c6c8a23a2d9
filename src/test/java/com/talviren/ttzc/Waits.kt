package com.talviren.ttzc

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper and its clock, while the stand-in server answers on other threads, until cond holds.
 */
fun waitFor(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}
