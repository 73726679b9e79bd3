/*
 * Shows a grid of strategy items loaded from the network, together with a learning-time counter.
 * initViews installs an empty KlineMakerAdapter and click handling, and refreshes the counter.
 * loadData sends a StrategyRequest, parses the reply with Gson, keeps only items with a positive
 * id, reverses their order and hands them to the adapter. If a request fails while the grid is
 * empty, tvRefresh becomes a retry button that calls loadData again. The counter is also refreshed
 * on every onResume and, if the user is not logged in, once more three seconds after setup.
 */
package gw.com.android.kline.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import app.ui.adapter.KlineMakerAdapter
import app.net.StrategyRequest
import app.util.LearningTime
import com.bt.kx.R
import com.google.gson.Gson
import gw.com.android.app.ActivityManager
import gw.com.android.net.beans.GetStrategyInfoBean
import gw.com.android.ui.BaseActivity
import gw.com.android.ui.data.AppUtils
import kotlinx.android.synthetic.main.fragment_kline_maker.*
import app.request.RequestCallback
import app.pagedata.ItemDetail
import www.com.library.app.Logger
import www.com.library.app.PushMsgTabFragment

class MakerKlineFragment : PushMsgTabFragment() {


    private var adapter: KlineMakerAdapter? = null

    companion object {
        /**
         * Passed to showNewsDetailActivity as the tag of the opening screen.
         */
        @JvmField
        var logTag = "MakerKlineFragment"

        @JvmStatic
        fun newInstance(): MakerKlineFragment {
            return create()
        }

        fun create(): MakerKlineFragment {
            val fragment = MakerKlineFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_kline_maker
    }

    override fun initViews() {
        (activity!! as BaseActivity).showLoading(false)
        val items = ArrayList<GetStrategyInfoBean.ChMsgBean>()
        adapter = KlineMakerAdapter(activity as BaseActivity, items)
        mMyGridView.adapter = adapter
        // Posting delays the scroll until the queued layout work has run, so the screen starts at
        // the top after the grid is attached.
        mScrollView.post(object : Runnable {
            override fun run() {
                mScrollView.scrollTo(0, 0)
            }
        })
        mMyGridView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val item = adapter!!.getItem(position)
            val tempId = item.id
            val itemDett = ItemDetail()
            // ItemDetail receives the numeric id as a string under the "id" key.
            itemDett.put("id", tempId.toString())
            itemDett.title = item.title
            ActivityManager.showNewsDetailActivity(activity, item.title, itemDett, logTag)
        }
        updateLearningTime()
        // not logged in yet: refresh the learning time once more after 3 seconds
        if (!AppUtils.isLoggedIn()) {
            mScrollView.postDelayed({
                updateLearningTime()
            }, 3000)
        }
    }

    fun updateLearningTime() {
        // The synthetic view lookup gives null once the view is gone, for example when the delayed
        // refresh fires after the view is destroyed.
        if (tvKlineLearningTime != null) {
            if (gw.com.android.ui.data.AppUtils.isLoggedIn()) {
                val minutes = LearningTime.getLearningMinutes()
                tvKlineLearningTime.text = minutes.toString()
            } else {
                tvKlineLearningTime.text = "--"
            }
        }
    }


    override fun onResume() {
        super.onResume()
        updateLearningTime()
    }

    override fun loadData() {
        StrategyRequest.getInstance().request(activity, object : RequestCallback<Any?> {
            override fun onReqSuccess(str: Any?) {
                // The view may already be destroyed when the response arrives.
                if (tvRefresh == null) {
                    return
                }
                // Hides the retry button after any successful response, whatever its code.
                tvRefresh.setVisibility(View.GONE)
                Logger.info("getStraregyInfo = $str")
                val getStrategy = Gson().fromJson(str.toString(), GetStrategyInfoBean::class.java)
                // Replies with any other code leave the grid's current items in place.
                if (getStrategy!!.code == 200) {
                    if (getStrategy.ch_msg.size > 0) {
                        val items = ArrayList<GetStrategyInfoBean.ChMsgBean>()
                        for (item in getStrategy.ch_msg) {
                            // Example: ch_msg ids [3, 0, 5] keep [3, 5], and the reverse makes the
                            // grid show 5 then 3.
                            if (item.id > 0) {
                                items.add(item)
                            }
                        }
                        java.util.Collections.reverse(items)
                        adapter!!.setItems(items)
                    }
                }
            }

            override fun onReqFailed(errorMsg: String) {
                if (tvRefresh == null) {
                    return
                }
                // Failures are ignored while the grid already shows items, so earlier data stays
                // and no retry appears.
                if (adapter != null && adapter!!.count != 0) {
                    return
                }
                tvRefresh.visibility = View.VISIBLE
                Logger.debug("OpenAccoutStatus errorMsg = $errorMsg")

                tvRefresh.isEnabled = true
                tvRefresh.setTextColor(activity!!.resources.getColor(R.color.color_tabbar_font))
                tvRefresh.text = "点击重新加载"
                tvRefresh.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Disabling the button during the reload blocks repeated taps. A later
                        // failure re-enables it, and a success hides it.
                        tvRefresh.isEnabled = false
                        tvRefresh.setTextColor(activity!!.resources.getColor(R.color.color_979797))
                        tvRefresh.text = "正在加载"
                        loadData()
                    }
                })
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
