package extensions

import android.view.View

// Show/hide a view (hidden views take no space).
fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
