/*
 * Runs the search screen: the keyboard's search action, the numeric-keypad Enter key, or a tap on
 * any tag in the hot or history layouts each starts ResultActivity with a plain Intent. None of
 * these paths puts the typed text or the tapped tag into that Intent. Both tag layouts get fixed
 * three-item lists through two adapters that build each tag from the same tv layout.
 */
package com.melvitra.tehuichangandroid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class SearchActivity : AppCompatActivity() {

    private var mHotAdapter: HotAdapter? = null

    private var mHistoryAdapter: HistoryAdapter? = null

    private var mHot: TagFlowLayout? = null

    private var mHistory: TagFlowLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        val search = findViewById<EditText>(R.id.search)

        // Returning true consumes the search action; any other action returns false so the
        // EditText's default handling still runs.
        search.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val intent = Intent(this, ResultActivity::class.java)
                startActivity(intent)

                true
            } else {
                false
            }
        }

        // Covers the numeric-keypad Enter key, opening ResultActivity once, on key down; its key up
        // is consumed too. Any other key returns false so normal text input continues.
        search.setOnKeyListener { view, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    val intent = Intent(this, ResultActivity::class.java)
                    startActivity(intent)
                }

                true
            } else {
                false
            }
        }

        mHot = findViewById<TagFlowLayout>(R.id.hot)
        mHot!!.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            // Every hot tag opens the same results screen whatever its position; returning true
            // marks the click as handled.
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                val intent = Intent(this@SearchActivity, ResultActivity::class.java)
                startActivity(intent)
                return true
            }
        })
        mHotAdapter = HotAdapter(this, arrayListOf("aweg", "aweg", "aweg"))
        mHot!!.setAdapter(mHotAdapter)

        mHistory = findViewById<TagFlowLayout>(R.id.history)
        // Behaves like the hot tags, for history entries.
        mHistory!!.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                val intent = Intent(this@SearchActivity, ResultActivity::class.java)
                startActivity(intent)
                return true
            }
        })
        mHistoryAdapter = HistoryAdapter(this, arrayListOf("aweg", "aweg", "aweg"))
        mHistory!!.setAdapter(mHistoryAdapter)
    }

    /**
     * Builds one TextView per tag from the tv layout, with no parent at inflation; the cast fails
     * unless that layout's root is a TextView.
     */
    private inner class HotAdapter(var context: Context, list: List<String>)
        : TagAdapter<String>(list) {
        override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
            val view = View.inflate(context, R.layout.tv, null) as TextView
            view.text = t
            return view
        }

    }

    /**
     * Same construction as HotAdapter, kept as a separate type for the history list.
     */
    private inner class HistoryAdapter(var context: Context, list: List<String>)
        : TagAdapter<String>(list) {
        override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
            val view = View.inflate(context, R.layout.tv, null) as TextView
            view.text = t
            return view
        }

    }
}
