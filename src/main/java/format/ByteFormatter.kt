/*
 * The value is divided by 1024 until it is under 1024 or the unit reaches TB, and it is printed
 * with one decimal.
 */
package format

import android.content.res.Resources
import java.util.Locale

object ByteFormatter {
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    /** 1536 gives "1.5 KB"; [perSecond] appends "/s". */
    fun formatBytes(bytes: Long, perSecond: Boolean, res: Resources): String {
        var value = bytes.toDouble()
        var i = 0
        // Values of 1024 TB or more stay in TB, so 2^50 bytes gives "1024.0 TB".
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        // Plain bytes print without decimals, such as "512 B". The default locale may use a comma,
        // as in "1,5 KB".
        val text = if (i == 0) "$bytes B" else String.format(Locale.getDefault(), "%.1f %s", value, units[i])
        return if (perSecond) "$text/s" else text
    }
}
