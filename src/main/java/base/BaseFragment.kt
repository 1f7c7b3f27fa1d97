/*
 * Subclasses supply createBinding, and onCreateView builds the binding and returns its root, so
 * binding is usable from onCreateView on. The activity field is set in onAttach and cleared in
 * onDetach, and hostActivity and mainActivity both read it. The open getters default to the
 * class's simple name or 0. Two helpers resolve drawables and colours against the attached
 * context.
 */
package base

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

// Base fragment: its view is the binding made by createBinding; keeps the host activity while attached.
abstract class BaseFragment<B : ViewBinding> : Fragment() {
    /**
     * Reading this before onCreateView throws UninitializedPropertyAccessException. Each view
     * creation replaces it.
     */
    lateinit var binding: B

    @JvmField
    var activity: FragmentActivity? = null

    val hostActivity: FragmentActivity? get() = activity
    val mainActivity: FragmentActivity? get() = activity

    abstract fun createBinding(): B

    /**
     * This is the runtime class's simple name, so a ServersFragment yields "ServersFragment".
     */
    open val fragmentTag: String get() = javaClass.simpleName

    open fun getLayoutId(): Int = 0

    open fun getScreenName(): String = fragmentTag

    open fun getAppNameResId(): Int = 0

    open fun getTitleRes(): Int = 0

    open fun getLogTag(): String = fragmentTag

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireActivity throws if the fragment is not hosted by an activity.
        activity = requireActivity()
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding()
        return binding.root
    }

    /**
     * requireContext throws IllegalStateException when the fragment is detached.
     */
    fun getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(requireContext(), id)

    fun getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)
}
