package allowedapps

// Posts a UI update to the host's activity once per second until interrupted
class UiTickThread(private val host: MainFragment) : Thread() {
    override fun run() {
        while (!isInterrupted) {
            try {
                sleep(1000)
                // Once the activity is gone the loop ends.
                host.mainActivity?.runOnUiThread { host.uiTick() } ?: interrupt()
            } catch (e: InterruptedException) {
                e.printStackTrace()
                // Restore the flag cleared by the exception so the loop stops
                interrupt()
            }
        }
    }
}
