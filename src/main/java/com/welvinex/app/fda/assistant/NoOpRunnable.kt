/*
 * A Runnable that does nothing, posted by MainActivity after onNewIntent.
 */
package com.welvinex.app.fda.assistant

internal class NoOpRunnable : Runnable {
    override fun run() {}
}
