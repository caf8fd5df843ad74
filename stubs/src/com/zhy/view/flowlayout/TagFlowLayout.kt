// Stand-in for the flow layout library's tag layout (not served here), written from this app's callers:
// one child per adapter item, and a tap on it calls the tag click listener.
package com.zhy.view.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View

class TagFlowLayout(context: Context, attrs: AttributeSet?) : FlowLayout(context, attrs) {
    private var listener: OnTagClickListener? = null

    interface OnTagClickListener {
        fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean
    }

    fun setOnTagClickListener(onTagClickListener: OnTagClickListener?) {
        listener = onTagClickListener
    }

    fun <T> setAdapter(adapter: TagAdapter<T>?) {
        removeAllViews()
        adapter?.data?.forEachIndexed { position, item ->
            val view = adapter.getView(this, position, item)
            // Passes the bare tag view and keeps no selection; the library wraps tags and tracks
            // selection.
            view.setOnClickListener { listener?.onTagClick(it, position, this) }
            addView(view)
        }
    }
}
