// Stand-in for the flow layout library's tag adapter (not served here), written from this app's callers.
package com.zhy.view.flowlayout

import android.view.View

abstract class TagAdapter<T>(val data: List<T>) {
    abstract fun getView(parent: FlowLayout?, position: Int, t: T?): View
}
