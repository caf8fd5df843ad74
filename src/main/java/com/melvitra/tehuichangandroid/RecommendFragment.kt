/*
 * Shows a home feed with an image carousel, a grid of product cards and a grid of action buttons.
 * onCreateView keeps the container's context. onViewCreated starts a worker thread that requests
 * the public timeline, swaps the JSON array in mData and posts a refresh of the product adapter to
 * the UI thread. Meanwhile it sets up the carousel and binds both grids. ListAdapter reads mData
 * on every call rather than copying it, so replacing the array and notifying is the whole refresh
 * path, and ActionAdapter follows mAction the same way.
 */
package com.melvitra.tehuichangandroid

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.youth.banner.Banner

import java.text.DecimalFormat

import org.json.JSONArray

private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"

class RecommendFragment : Fragment() {

    private var mContext: Context? = null

    private var mList: MyGridView? = null

    private var mActionView: MyGridView? = null

    private var mActionAdapter: ActionAdapter? = null

    private var mAdapter: MainPagerAdapter? = null

    private var mViewPager: ViewPager? = null

    /**
     * Replaced wholesale by the worker thread; ListAdapter's count, rows and ids all come from
     * whichever array this holds when asked.
     */
    var mData = JSONArray()

    private var mAction = JSONArray()

    var mListAdapter: ListAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Throws if the fragment is inflated without a container; the saved context feeds both
        // adapters and every Glide load.
        mContext = container!!.context
        return inflater.inflate(R.layout.fragment_recommend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Thread(Runnable {
            //    run the request and other stuff here
            // A failed request leaves the grid empty.
            val responseJson = try { ApiUtil.request("/api/statuses/public_timeline", null) } catch (e: Exception) { return@Runnable }
            // Expects the response to hold result_list with a map_data array inside; this step
            // sits outside the try, so a missing key is not turned into an empty grid.
            mData = responseJson.getJSONObject("result_list").getJSONArray("map_data")
            // The request runs on the worker thread started below, and adapter notifications must
            // run on the UI thread; a fragment that has left its activity skips them.
            activity?.runOnUiThread({
                mListAdapter!!.notifyDataSetChanged()
            })
        }).start()

        val banner = view.findViewById<Banner>(R.id.banner)
        //设置图片加载器
        banner.setImageLoader(GlideImageLoader())
        //设置图片集合
        val images = arrayOf(
                "https://img.alicdn.com/tfs/TB14dbgbuOSBuNjy0FdXXbDnVXa-440-180.png",
                "https://gw.alicdn.com/tfs/TB1kfewRBLoK1RjSZFuXXXn0XXa-640-200.jpg",
                "https://gw.alicdn.com/tfs/TB1jSJYoZbpK1RjSZFyXXX_qFXa-750-275.png").toMutableList()
        banner.setImages(images)
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(1)
        //设置轮播时间
        banner.setDelayTime(4000)
        //banner设置方法全部调用完毕时最后调用
        banner.start()

        mList = view.findViewById<MyGridView>(R.id.products)
        mListAdapter = ListAdapter(mContext!!)
        mList!!.setAdapter(mListAdapter)
        // Draws the grid from whatever mData holds at this moment, which stays the empty initial
        // array until the worker thread replaces it.
        mListAdapter!!.notifyDataSetChanged()

        mActionView = view.findViewById<MyGridView>(R.id.actions)
        mActionAdapter = ActionAdapter(mContext!!)
        mActionView!!.setAdapter(mActionAdapter)

    }

    /**
     * Binds each product card straight from mData; getCount, getItem and getItemId index the same
     * array, so positions line up with the JSON entries.
     */
    inner class ListAdapter(var context: Context) : BaseAdapter() {

        private var data: Array<Any?>? = null

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView

            // Inflates only when no recycled view is offered; every field below is rewritten on
            // each call, so a reused card does not keep another product's values.
            if (convertView == null) {

                convertView = View.inflate(context, R.layout.item_product_double, null)
            }
            val item = mData.getJSONObject(position)


            val titleView = convertView.findViewById<TextView>(R.id.title)
            titleView.text = item.getString("title")

            val priceView = convertView.findViewById<TextView>(R.id.price)
            // Price after coupon, trimmed to at most two decimals with no trailing zeros: 19.9 - 5
            // gives ¥14.9, and 20.0 - 5 gives ¥15.
            priceView.text = "¥" + DecimalFormat("#.##").format(item.getDouble("zk_final_price") - item.getDouble("coupon_amount"))

            val originalPriceView = convertView.findViewById<TextView>(R.id.original_price)
            val paint = originalPriceView.paint
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // The struck-through figure is the coupon_start_fee value, not zk_final_price.
            originalPriceView.text = "¥" + item.getString("coupon_start_fee")

            val couponAmountView = convertView.findViewById<TextView>(R.id.coupon_amount)
            couponAmountView.text = item.getString("coupon_amount") + "元券"

            val commission = convertView.findViewById<TextView>(R.id.commission)
            val decimalFormat = DecimalFormat("#.00")
            val finalPrice = item.getDouble("zk_final_price")
            val commissionRate = item.getLong("commission_rate").toDouble()
            // commission_rate is read as parts per ten thousand: price 100 with rate 2000 gives
            // 100 × 0.2 = 20, shown as 预估收益20.00元; the #.00 pattern prints 0.5 as .50.
            commission.text = "预估收益" + decimalFormat.format(finalPrice * (commissionRate / 10000.00)) + "元"

            val sales = item.getLong("volume")
            val salesVolume = convertView.findViewById<TextView>(R.id.sales_volume)
            // From 10000 up the count is shown in units of 万 with no rounding: 12345 becomes
            // 1.2345万, while 9999 stays 9999.
            if (sales > 9999) {
                salesVolume.text = "销量" + (sales.toDouble() / 10000.00) + "万"
            } else {
                salesVolume.text = "销量" + sales
            }


            val imageView = convertView.findViewById<ImageView>(R.id.image)
            Glide.with(context).load(item.getString("pict_url")).centerCrop().into(imageView)
            return convertView
        }

        override fun getCount(): Int {
            return mData.length();
        }

        override fun getItem(position: Int): Any {
            return mData.getJSONObject(position)
        }

        override fun getItemId(position: Int): Long {
            // Uses the product's item_id; getLong throws if an entry lacks it.
            return mData.getJSONObject(position).getLong("item_id")
        }
    }


    /**
     * Supplies five pages titled Tab 0 to Tab 4, each a fresh RecommendFragment from newInstance.
     */
    private inner class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return newInstance()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return "Tab " + position
        }

        override fun getCount(): Int {
            return 5
        }
    }

    inner class ScalePagerTransformer() : ViewPager.PageTransformer {

        /**
         * Shrinks only the width as a page moves off centre, never below 80%: position 0 gives
         * 1.0, 0.1 gives 0.9, and 0.5 or beyond gives 0.8.
         */
        override fun transformPage(view: View, position: Float) {
            val scale = Math.max(0.8f, 1 - Math.abs(position))
            view.scaleX = scale
        }
    }

    companion object {

        fun newInstance(): RecommendFragment {
            return RecommendFragment()
        }
    }

    /**
     * Lists mAction entries as image buttons, each reading a name and an image URL by position;
     * its count follows mAction's length.
     */
    private inner class ActionAdapter(var context: Context) : BaseAdapter() {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.image_button, null)

                val text = convertView.findViewById<TextView>(R.id.text)
                text.text = mAction.getJSONObject(position).getString("name")

                val image = convertView.findViewById<ImageView>(R.id.image)
                Glide.with(context).load(mAction.getJSONObject(position).getString("image")).centerCrop().into(image)
            }
            return convertView
        }

        override fun getItem(position: Int): Any {
            return mAction.getJSONObject(position)
        }

        override fun getCount(): Int {
            return mAction.length()
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }
}
