/*
 * Reads an OpenVPN-style config in two steps. parse collects the remotes, the file-wide proto and
 * port, the auth flag and the inline tag blocks, and throws IOException on a malformed directive,
 * a missing remote or an invalid port. buildProfile then turns that state into a VpnProfile,
 * filling each remote's missing port and proto from the file-wide values. It relies on parse
 * having succeeded, and the parser keeps its state, so parsing twice adds to the remotes already
 * held.
 */
package free.vpn.unblock.proxy.blocked.websites.helpers

import vpn.VpnProfile
import vpn.VpnRemote
import java.io.IOException
import java.io.Reader

/** Reads an .ovpn profile: remote, proto, port, auth-user-pass and the inline <ca>/<cert> blocks. */
class ConfigParser {
    /**
     * One entry per remote line: host, then the port and proto given on that line, or null where
     * the line gives none.
     */
    private val remotes = ArrayList<Array<String?>>()
    private val blocks = HashMap<String, String>()
    /**
     * Used when no proto or port line appears; a later line overwrites an earlier one.
     */
    private var proto = "udp"
    private var port = "1194"
    private var authUserPass = false

    @Throws(IOException::class)
    fun parse(reader: Reader) {
        // Lines are trimmed up front, so indented directives and tags match as well.
        val lines = reader.readLines().map { it.trim() }
        var i = 0
        while (i < lines.size) {
            val line = lines[i++]
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue
            // Tag line such as <ca>: the lines up to the exact closing tag are stored, joined with
            // newlines. For ["<ca>","A","B","</ca>"], i is 1 after the read, end is 2, the block
            // is "A\nB" and i moves on to 4.
            if (line.startsWith("<")) {
                val tag = line.removeSurrounding("<", ">")
                val end = lines.subList(i, lines.size).indexOf("</$tag>")
                if (end < 0) throw IOException("unterminated <$tag>")
                blocks[tag] = lines.subList(i, i + end).joinToString("\n")
                i += end + 1
                continue
            }
            val args = line.split(Regex("\\s+"))
            // Directives not listed here are ignored.
            when (args[0]) {
                "remote" -> remotes += arrayOf(args.getOrNull(1) ?: throw IOException("remote without host"), args.getOrNull(2), args.getOrNull(3))
                "proto" -> proto = args.getOrNull(1) ?: throw IOException("proto without value")
                "port" -> port = args.getOrNull(1) ?: throw IOException("port without value")
                "auth-user-pass" -> authUserPass = true
            }
        }
        // Ports are checked only after every line is read, so a port line after the remotes still
        // applies. Example: "remote h 70000" fails with bad port 70000, a non-numeric port fails
        // the same way, and "remote h" with no port line passes with 1194.
        if (remotes.isEmpty()) throw IOException("no remote")
        for (r in remotes) {
            if ((r[1] ?: port).toIntOrNull() !in 1..65535) throw IOException("bad port ${r[1] ?: port}")
        }
    }

    fun buildProfile(): VpnProfile = VpnProfile().apply {
        setDefaults()
        remotes = this@ConfigParser.remotes.map { r ->
            VpnRemote().apply {
                ip = r[0]!!
                port = r[1] ?: this@ConfigParser.port
                // A remote is UDP when its own proto, else the file-wide one, starts with "udp",
                // so "udp6" counts and "tcp-client" does not.
                isEnableUdp = (r[2] ?: proto).startsWith("udp")
            }
        }.toTypedArray()
        authUserPass = this@ConfigParser.authUserPass
        caCert = blocks["ca"]
        clientCert = blocks["cert"]
    }
}
