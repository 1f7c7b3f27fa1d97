package allowedapps

import free.vpn.unblock.proxy.blocked.websites.data.models.Application

// Orders apps by name, ignoring case.
object ApplicationComparator : Comparator<Application> {
    override fun compare(a: Application, b: Application) = a.name.compareTo(b.name, ignoreCase = true)
}
