package app.navigation

// A screen's name and title resource.
interface ScreenInfo {
    fun getFragmentName(): String

    fun getTitleResId(): Int
}
