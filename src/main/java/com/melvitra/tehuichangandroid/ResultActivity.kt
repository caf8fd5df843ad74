/*
 * Shows a results screen as a grid of 20 identical product cards. The adapter carries no data:
 * every cell inflates item_product_double, strikes through its original price and loads the same
 * fixed image. getItem and getItemId return constants for every position.
 */
package com.melvitra.tehuichangandroid

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

class ResultActivity : AppCompatActivity() {

    private var mList: GridView? = null

    private var mListAdapter: ListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)

        mList = findViewById<GridView>(R.id.products)
        mListAdapter = ListAdapter(this)
        mList!!.setAdapter(mListAdapter)
    }

    private inner class ListAdapter(var context: Context) : BaseAdapter() {

        private var data: Array<Any?>? = null

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView

            // All cells show the same content, so setting it once when a view is first inflated is
            // enough; recycled views are returned untouched.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_product_double, null)

                val originalPriceView = convertView.findViewById<TextView>(R.id.original_price)
                val paint = originalPriceView.paint
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

                val imageView = convertView.findViewById<ImageView>(R.id.image)
                Glide.with(context).load("https://g-search2.alicdn.com/img/bao/uploaded/i4/i4/106667332/O1CN01kwMlJo2426RwYCEpe_!!106667332.jpg_580x580Q90.jpg_.webp")
                        .into(imageView)
            }
            return convertView
        }

        /**
         * Fixed count, so the grid always has 20 cells.
         */
        override fun getCount(): Int {
            return 20;
        }

        override fun getItem(position: Int): Any {
            return 0
        }

        override fun getItemId(position: Int): Long {
            return 1
        }
    }
}
