package allowedapps

class ExtendSessionAction(private val host: MainFragment) : () -> Unit {
    override fun invoke() {
        val service = host.vpnService
        if (service != null) {
            val timer = service.sessionTimer
            // Adds 30 minutes to the session unless the timer is unlimited
            if (!timer.isUnlimited) {
                // 1800000 ms is 30 minutes; both fields grow together, keeping elapsed time
                // unchanged.
                timer.remainingTime += 1800000L
                timer.totalTime += 1800000L
            }
        }
    }
}
