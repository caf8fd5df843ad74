/*
 * Shows a banner of three fixed images above two grids, whose items are fetched as JSON on a
 * background thread. The two grids share one item layout. The inner adapters read the fragment's
 * mAction and mService fields on every call, so swapping those arrays and notifying the adapters
 * is enough to redraw. onCreateView must run first because it stores the context that
 * onViewCreated passes to both adapters.
 */
package com.melvitra.tehuichangandroid

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.youth.banner.Banner

import org.json.JSONArray

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [MyFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MyFragment : Fragment() {
    companion object {
        /**
         * Passes no arguments, so the fragment is always created with no arguments bundle.
         */
        fun newInstance() = MyFragment()
    }

    private var mContext: Context? = null
    private var mActionView: MyGridView? = null
    private var mServiceView: MyGridView? = null
    private var mActionAdapter: ActionAdapter? = null
    /**
     * Starts empty so that getCount returns 0 and the grid shows nothing until the response
     * arrives.
     */
    private var mAction = JSONArray()
    private var mServiceAdapter: ServiceAdapter? = null
    private var mService = JSONArray()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mContext = container!!.context

        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_my, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Load the actions and services off the main thread, then refresh both grids
        Thread(Runnable {
            // A failed request leaves both grids empty.
            val resp = try { ApiUtil.request("/api/products/my", null) } catch (e: Exception) { return@Runnable }
            // The response must hold both keys as arrays. getJSONArray throws for a missing key,
            // and that throw happens outside the try.
            mAction = resp.getJSONArray("actions")
            mService = resp.getJSONArray("services")
            // Adapters must be notified on the UI thread; the arrays are swapped first so the
            // grids re-query the new counts. A fragment that has left its activity skips this.
            activity?.runOnUiThread(java.lang.Runnable {
                // The post runs after onViewCreated returns, and by then both adapters have been
                // assigned below.
                mActionAdapter!!.notifyDataSetChanged()
                mServiceAdapter!!.notifyDataSetChanged()
            })
        }).start()

        val banner: Banner = view.findViewById(R.id.banner)
        //设置图片加载器
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(mutableListOf(
                "https://img.alicdn.com/tfs/TB14dbgbuOSBuNjy0FdXXbDnVXa-440-180.png",
                "https://gw.alicdn.com/tfs/TB1kfewRBLoK1RjSZFuXXXn0XXa-640-200.jpg",
                "https://gw.alicdn.com/tfs/TB1jSJYoZbpK1RjSZFyXXX_qFXa-750-275.png"))
        banner.setIndicatorGravity(1)
        // Called last, after the loader and image list are set, so the banner starts with all
        // three images.
        banner.start()
        mActionView = view.findViewById<MyGridView>(R.id.buttons)
        mActionAdapter = ActionAdapter(mContext!!)
        // Before the request finishes, mAction is still the empty array, so this grid starts with
        // zero items.
        mActionView!!.adapter = mActionAdapter
        mServiceView = view.findViewById<MyGridView>(R.id.services)
        mServiceAdapter = ServiceAdapter(mContext!!)
        mServiceView!!.adapter = mServiceAdapter
    }

    /**
     * Being inner, the adapter reads the fragment's current mAction on each call rather than
     * keeping its own copy.
     */
    inner class ActionAdapter(var context: Context) : BaseAdapter() {
        override fun getItem(position: Int): Any {
            return mAction.getJSONObject(position)
        }

        override fun getItemId(position: Int): Long {
            // The position doubles as the id, so ids are not stable across data changes.
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView

            // A recycled view is reused as is. Both its text and its image are overwritten below,
            // so no stale item shows.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.image_button, null)
            }
            val text = convertView.findViewById<TextView>(R.id.text)
            // Each element needs string fields "name" and "image". getJSONObject and getString
            // throw JSONException if either is missing.
            text.text = mAction.getJSONObject(position).getString("name")
            val image = convertView.findViewById<ImageView>(R.id.image)
            // Glide replaces any load still pending on a recycled ImageView, so a late image
            // cannot land in the wrong cell.
            Glide.with(context)
                    .load(mAction.getJSONObject(position).getString("image"))
                    .centerCrop()
                    .into(image)
            return convertView
        }

        override fun getCount(): Int {
            // Returns 0 for the initial empty array. After a refresh it returns the new array's
            // size.
            return mAction.length()
        }
    }

    /**
     * Mirrors ActionAdapter but reads mService, using the same item layout and the same required
     * fields.
     */
    inner class ServiceAdapter(var context: Context) : BaseAdapter() {
        override fun getItem(position: Int): Any {
            return mService.getJSONObject(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.image_button, null)
            }
            val text = convertView.findViewById<TextView>(R.id.text)
            text.text = mService.getJSONObject(position).getString("name")
            val image = convertView.findViewById<ImageView>(R.id.image)
            Glide.with(context)
                    .load(mService.getJSONObject(position).getString("image"))
                    .centerCrop()
                    .into(image)
            return convertView
        }

        override fun getCount(): Int {
            return mService.length()
        }
    }
}
