/*
 * Lists applications with one switch each, lets the user search them by name, and keeps a
 * persisted set of the package names that are switched off. allApps holds the full list. shownApps
 * is the filtered view the RecyclerView binds, and the filter copies matches from allApps into it.
 * Toggling a switch updates the Application, the stored set and activeCount, then reports the new
 * count through countListener. updateApps rebuilds the stored set and the count from the whole of
 * allApps, so activeCount matches allApps only after it has run.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewHolder
import databinding.ItemAppsUsingBinding
import free.vpn.unblock.proxy.blocked.websites.data.models.Application
import app.helpers.AppPrefs

class AppsAdapter(@JvmField val countListener: CountListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    interface CountListener {
        fun onCountChanged(count: Int)
    }

    /**
     * Set to true by any switch toggle; nothing in this class resets it.
     */
    var hasChanges: Boolean = false

    @JvmField
    var activeCount: Int = 0

    @JvmField
    var shownApps = ArrayList<Application>()
    @JvmField
    var allApps = ArrayList<Application>()

    fun updateApps() {
        notifyDataSetChanged()
        // The stored set holds only inactive packages: three apps with one switched off save a
        // one-element set and give a count of 2.
        AppPrefs.saveStringSet(allApps.filter { !it.isActive }.map { it.packageName }.toHashSet())
        activeCount = allApps.count { it.isActive }
        countListener.onCountChanged(activeCount)
    }

    override fun getFilter(): Filter {
        return filter
    }

    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            // Matching is a case-insensitive substring test on the name; a whitespace-only query
            // trims to empty and returns every app.
            val query = constraint.toString().lowercase().trim()
            var results = ArrayList<Application>()
            if (query.isEmpty()) {
                // results refers to allApps itself, not a copy; publishResults copies its elements
                // into shownApps.
                results = allApps
            } else {
                for (application in allApps) {
                    if (application.name.lowercase().contains(query)) {
                        results.add(application)
                    }
                }
            }
            val filterResults = FilterResults()
            filterResults.values = results
            return filterResults
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            shownApps.clear()
            // Filter runs performFiltering off the UI thread and publishResults on it, so
            // shownApps is changed only on the UI thread.
            shownApps.addAll(results.values as List<Application>)
            notifyDataSetChanged()
        }

    }

    override fun getItemCount() = shownApps.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val appViewHolder = holder as AppViewHolder
        val item = shownApps[position]
        with(appViewHolder) {
            binding.icon.setImageDrawable(item.icon)
            binding.activate.text = item.name
            binding.activate.isChecked = item.isActive
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppViewHolder(parent)
    }

    inner class AppViewHolder(parent: ViewGroup) : BaseViewHolder<ItemAppsUsingBinding>(
        ItemAppsUsingBinding.inflate(LayoutInflater.from(parent.context), parent, false)), View.OnClickListener {

        init {
            binding.activate.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The set read from AppPrefs is edited here and written back below, so it must hold
            // the disabled package names.
            val disabledPackages = AppPrefs.storedSet
            // adapterPosition indexes the filtered shownApps. Its elements are the same
            // Application objects as in allApps, so the change shows in both lists.
            val position = adapterPosition
            val application = shownApps[position]

            // Only the activate switch gets this listener, so the cast holds. isChecked already
            // holds the state after the toggle.
            v as SwitchCompat
            if (v.isChecked) {
                application.isActive = true
                disabledPackages.remove(application.packageName)
                // activeCount starts from the fragment's count of active apps; each toggle moves it
                // by one.
                activeCount++
                countListener.onCountChanged(activeCount)
            } else {
                application.isActive = false
                disabledPackages.add(application.packageName)
                activeCount--
                countListener.onCountChanged(activeCount)
            }
            hasChanges = true
            AppPrefs.saveStringSet(disabledPackages)
            // Rebinds the row so the switch matches the new isActive value.
            notifyItemChanged(position)
        }

    }

}
