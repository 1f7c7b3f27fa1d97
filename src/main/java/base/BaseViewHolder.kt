package base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

// RecyclerView holder over a view binding.
open class BaseViewHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)
