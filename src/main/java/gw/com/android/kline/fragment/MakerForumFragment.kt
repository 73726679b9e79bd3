/*
 * Shows a fixed forum page: a list of three locally built posts topped by a horizontally scrolling
 * header of four cards. initViews inflates the header through createHeaderView, attaches it to the
 * list, and fills the list adapter from createListData. Because the header sits at list position
 * 0, list clicks subtract one before reading the adapter. Header cards open
 * ForumContentListActivity and list rows open ForumListDetailsActivity; both pass the tapped bean
 * and its index as "bean" and "position" extras. No network request is made, so loadData stays
 * empty.
 */
package gw.com.android.kline.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import app.module.kline.maker.adapter.ForumHeaderAdapter
import app.ui.adapter.ForumListAdapter
import com.bt.kx.R
import gw.com.android.kline.activity.ForumContentListActivity
import gw.com.android.kline.activity.ForumListDetailsActivity
import gw.com.android.kline.bean.ForumHeadBean
import gw.com.android.kline.bean.ForumListBean
import gw.com.android.kline.views.RecyclerSpaceDecoration
import gw.com.android.ui.BaseActivity
import kotlinx.android.synthetic.main.fragment_forum_maker.*
import www.com.library.app.PushMsgTabFragment

/**
 * 今日热帖 主要功能是列表的显示，跳转
 */
class MakerForumFragment : PushMsgTabFragment() {

    /**
     * Stays null until initViews runs, which is why onResume checks it before use.
     */
    var adapter: ForumListAdapter? = null

    companion object Factory {

        /**
         * Attaches an empty arguments Bundle, so the fragment carries no parameters; newInstance
         * only delegates here and is exposed as a static method for Java callers.
         */
        fun create(): MakerForumFragment {
            val fragment = MakerForumFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(): MakerForumFragment {
            return create()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_forum_maker
    }

    override fun initViews() {
        // A safe-typed cast: a null activity gives null and skips showLoading, but a non-null
        // activity that is not a BaseActivity throws ClassCastException.
        val baseActivity = activity as BaseActivity?
        baseActivity?.showLoading(false)
        val headerView = createHeaderView()
        // Passing false as isSelectable keeps the header from producing list item clicks, so the
        // handler below only sees post rows.
        mListView.addHeaderView(headerView, null, false)
        adapter = ForumListAdapter(baseActivity, createListData())
        mListView.adapter = adapter
        mListView.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    // the list header takes position 0
                    val bean = adapter?.getItem(position - 1)
                    val intent = Intent(baseActivity, ForumListDetailsActivity::class.java)
                    intent.putExtra("bean", bean)
                    // With the three posts from createListData, rows sit at positions 1 to 3;
                    // tapping position 3 sends index 2, the third post.
                    intent.putExtra("position", position - 1)
                    startActivity(intent)
                }
    }

    override fun onResume() {
        super.onResume()
        // Redraws the rows when the user returns to this screen, and only if at least one row
        // exists.
        if (adapter != null && adapter!!.count > 0) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Left empty because every row and card is built locally in initViews.
     */
    override fun loadData() {
    }

    fun createHeaderView(): View {
        val headView = View.inflate(activity, R.layout.fragment_forum_maker_header, null)
        val mRecyclerView = headView.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Each inner array holds a title, an icon resource id, a description and a time string, in
        // the order the ForumHeadBean constructor takes them. The mixed types make this an array
        // of Any, hence the casts below.
        val objects = arrayOf(
                arrayOf("观市客", R.mipmap.icon_forum_dgd, resources.getString(R.string.forum_dgd), "10:50#18:00"),
                arrayOf("寻宝舵手", R.mipmap.icon_forum_lgtz, resources.getString(R.string.forum_lgtz), "14:30#20:00"),
                arrayOf("趋势骑士", R.mipmap.icon_forum_btwz, resources.getString(R.string.forum_dbwz), "16:30#19:30"),
                arrayOf("红盘行者", R.mipmap.icon_forum_dgd, resources.getString(R.string.forum_ztlr), "18:30#21:30")
        )
        val mForumHeadBeans = ArrayList<ForumHeadBean>()
        for (obs in objects) {
            // Any entry whose element types do not match this order throws ClassCastException
            // here.
            mForumHeadBeans.add(ForumHeadBean(obs[0] as String, obs[1] as Int, obs[2] as String, obs[3] as String))
        }
        mRecyclerView.addItemDecoration(RecyclerSpaceDecoration(15, 0, 15, 0))
        val mForumHeaderAdapter = ForumHeaderAdapter(activity, mForumHeadBeans)
        mForumHeaderAdapter.setOnItemClickListener(object : ForumHeaderAdapter.OnItemClickListener {
            override fun onItemClick(v: View, data: ForumHeadBean, pos: Int) {
                // pos is the index supplied by ForumHeaderAdapter, and here it is passed on
                // unchanged.
                val intent = Intent(activity, ForumContentListActivity::class.java)
                intent.putExtra("position", pos)
                intent.putExtra("bean", data)
                startActivity(intent)
            }
        })
        mRecyclerView.adapter = mForumHeaderAdapter
        return headView
    }

    /**
     * Builds three posts in display order. Only the second and third get an image resource id; the
     * first keeps whatever default ForumListBean holds.
     */
    fun createListData(): List<ForumListBean> {
        val mListBeans = ArrayList<ForumListBean>()
        val bean0 = ForumListBean()
        bean0.setDescription(resources.getString(R.string.forum_list_1))
        bean0.setTitle("晨星听涛")
        bean0.setTime("10:50")
        val bean1 = ForumListBean()
        bean1.setDescription(resources.getString(R.string.forum_list_2))
        bean1.setTitle("趋势骑士")
        bean1.setTime("15:30")
        bean1.setImageResId(R.mipmap.icon_forum_btwz)
        val bean2 = ForumListBean()
        bean2.setDescription(resources.getString(R.string.forum_list_3))
        bean2.setTitle("红盘行者")
        bean2.setTime("18:15")
        bean2.setImageResId(R.mipmap.icon_forum_dgd)
        mListBeans.add(bean0)
        mListBeans.add(bean1)
        mListBeans.add(bean2)
        return mListBeans
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
