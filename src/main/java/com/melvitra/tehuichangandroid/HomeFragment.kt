/*
 * Shows a home screen whose tab strip and swipeable pages are both sized by a list of columns
 * fetched from the server. onViewCreated starts the fetch, points the search row at
 * SearchActivity, then builds the navigator adapter and the pager adapter and binds them together.
 * Both adapters take their count from mTitleDataList, so tab i and page i always correspond. The
 * refresh posted from the worker thread runs on the UI thread only after onViewCreated has
 * returned, by which time mAdapter and mCommonNavigator have been assigned.
 */
package com.melvitra.tehuichangandroid

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.json.JSONArray

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HomeFragment : Fragment() {
    /**
     * Starts empty, so both adapters report zero until the fetch succeeds. Each element must be a
     * JSON object with a "name" string, which getTitleView reads by index.
     */
    private var mTitleDataList: JSONArray = JSONArray()
    private  var mViewPager: ViewPager? = null
    private var mAdapter: MainPagerAdapter? = null;
    private var mCommonNavigator: CommonNavigator?=null;

    companion object {
        /**
         * Creates the fragment without an arguments bundle; every setting comes from the server at
         * runtime.
         */
        fun newInstance() =
            HomeFragment().apply {
            }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Load the column titles in the background, then refresh pager and tabs on the UI thread
        Thread{
            // Fetched on a worker thread; the list is replaced on the UI thread just before the
            // adapters are notified, so the pager never sees a new length unannounced. A failed
            // request leaves the tabs empty; a fragment that has left its activity skips the refresh.
            val columns = try { ApiUtil.request("/api/products/home_columns",null).getJSONArray("columns") } catch (e: Exception) { return@Thread }
            // Posting from the worker thread queues this block behind the rest of onViewCreated,
            // so the two adapters are non-null when it runs.
            activity?.runOnUiThread {
                mTitleDataList = columns
                mAdapter!!.notifyDataSetChanged()
                mCommonNavigator!!.notifyDataSetChanged()
            }
        }.start()
        view.findViewById<LinearLayout>(R.id.search).setOnClickListener {
            val intent = Intent(context, SearchActivity::class.java)
            startActivity(intent)
        }
        mCommonNavigator = CommonNavigator(activity)
        mCommonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // This must stay equal to MainPagerAdapter.getCount; ViewPagerHelper assumes that
                // tab positions and page positions match.
                return mTitleDataList.length()
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.GRAY
                simplePagerTitleView.selectedColor = Color.BLACK
                // This throws if the element at index is not an object or has no "name" key.
                simplePagerTitleView.text = mTitleDataList.getJSONObject(index).getString("name")
                // Selecting the page at the same index moves the indicator through the binding
                // below.
                simplePagerTitleView.setOnClickListener { mViewPager!!.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 1
                return indicator
            }
        })
        val magicIndicator = view.findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.navigator = mCommonNavigator


        mViewPager = view.findViewById<ViewPager>(R.id.view_pager)
        mAdapter = MainPagerAdapter(childFragmentManager)
        mViewPager!!.adapter = mAdapter
        // The binding forwards the pager's scroll and selection events to the indicator, which
        // drives the colour transition and the line position.
        ViewPagerHelper.bind(magicIndicator, mViewPager)

    }

    inner class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // The position is ignored, so every page is the same kind of fragment.
            // FragmentPagerAdapter keeps pages it has created in childFragmentManager, so this
            // runs only for pages that do not exist yet.
            return RecommendFragment.newInstance()
        }

        override fun getCount(): Int {
            return mTitleDataList.length()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // The visible tab text comes from the navigator's title views, not from this value.
            return "Tab " + position
        }
    }

}
