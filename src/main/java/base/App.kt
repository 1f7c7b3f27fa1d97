package base

import android.content.Context

// Holds the application Context; jd.BaseApplication sets it before anything reads prefs.
object App {
    lateinit var instance: Context
}
