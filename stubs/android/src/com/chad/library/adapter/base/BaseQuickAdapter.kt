// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over [mData] that inflates one layout per row and lets [convert] bind it.
 * With an empty list and an empty view set, it shows that view as its only row. With a load-more
 * listener set and a non-empty list, it adds a footer row; binding the footer asks the listener for
 * more until [loadMoreEnd] is called.
 *
 * Holders are plain [BaseViewHolder]s cast to K, so K must be BaseViewHolder itself.
 */
abstract class BaseQuickAdapter<T, K : BaseViewHolder>(
    @LayoutRes private val layoutResId: Int,
    data: List<T>?
) : RecyclerView.Adapter<K>() {

    constructor(@LayoutRes layoutResId: Int) : this(layoutResId, null)
    constructor(data: List<T>?) : this(0, data)

    /** The list is kept (not copied) when it is an ArrayList, so callers may share it. */
    protected var mData: MutableList<T> = toData(data)
    protected lateinit var mContext: Context

    /** Layouts of the view types added by [BaseMultiItemQuickAdapter.addItemType]. */
    internal val typeLayouts = android.util.SparseIntArray()

    private var onItemClickListener: OnItemClickListener? = null
    internal var onItemChildClickListener: OnItemChildClickListener? = null

    private var emptyLayout: FrameLayout? = null

    private var loadMoreListener: RequestLoadMoreListener? = null
    private var recyclerView: RecyclerView? = null
    private var loadMoreStatus = STATUS_DEFAULT
    private var nextLoadEnable = false
    private var loading = false

    protected abstract fun convert(helper: K, item: T)

    /** View type of the data row at [position]; subclasses with several layouts override it. */
    protected open fun getDefItemViewType(position: Int): Int = 0

    fun setNewData(data: List<T>?) {
        mData = toData(data)
        if (loadMoreListener != null) {
            nextLoadEnable = true
            loading = false
            loadMoreStatus = STATUS_DEFAULT
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = if (position >= 0 && position < mData.size) mData[position] else null

    fun setEmptyView(emptyView: View) {
        val layout = emptyLayout ?: FrameLayout(emptyView.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            emptyLayout = this
        }
        layout.removeAllViews()
        (emptyView.parent as? ViewGroup)?.removeView(emptyView)
        layout.addView(
            emptyView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        if (mData.isEmpty()) notifyDataSetChanged()
    }

    /** This adapter has no header views, so there is nothing to show beside the empty view. */
    fun setHeaderAndEmpty(isHeadAndEmpty: Boolean) {
    }

    fun setOnLoadMoreListener(listener: RequestLoadMoreListener, recyclerView: RecyclerView) {
        loadMoreListener = listener
        this.recyclerView = recyclerView
        nextLoadEnable = true
        loading = false
        loadMoreStatus = STATUS_DEFAULT
    }

    /** The requested page has arrived and more may follow. */
    fun loadMoreComplete() {
        if (loadMoreCount() == 0) return
        loading = false
        nextLoadEnable = true
        loadMoreStatus = STATUS_DEFAULT
        notifyItemChanged(mData.size)
    }

    /** There is nothing more to load: the footer says so and asks no more. */
    fun loadMoreEnd() {
        if (loadMoreCount() == 0) return
        loading = false
        nextLoadEnable = false
        loadMoreStatus = STATUS_END
        notifyItemChanged(mData.size)
    }

    /** Loading failed: the footer says so, and tapping it asks again. */
    fun loadMoreFail() {
        if (loadMoreCount() == 0) return
        loading = false
        loadMoreStatus = STATUS_FAIL
        notifyItemChanged(mData.size)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemClickListener(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
        onItemClickListener = Companion.OnItemClickListener(listener)
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    private fun showsEmptyView() = mData.isEmpty() && (emptyLayout?.childCount ?: 0) > 0

    private fun loadMoreCount() = if (loadMoreListener == null || mData.isEmpty()) 0 else 1

    override fun getItemCount(): Int = if (showsEmptyView()) 1 else mData.size + loadMoreCount()

    override fun getItemViewType(position: Int): Int = when {
        showsEmptyView() -> EMPTY_VIEW
        position >= mData.size -> LOADING_VIEW
        else -> getDefItemViewType(position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        val view = when (viewType) {
            EMPTY_VIEW -> emptyLayout!!.also { (it.parent as? ViewGroup)?.removeView(it) }
            LOADING_VIEW -> createLoadMoreView(parent.context)
            else -> LayoutInflater.from(mContext).inflate(typeLayouts.get(viewType, layoutResId), parent, false)
        }
        val holder = BaseViewHolder(view) as K
        holder.adapter = this
        when (viewType) {
            EMPTY_VIEW -> {}
            LOADING_VIEW -> view.setOnClickListener {
                if (loadMoreStatus == STATUS_FAIL) {
                    loadMoreStatus = STATUS_DEFAULT
                    notifyItemChanged(mData.size)
                }
            }
            else -> view.setOnClickListener {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, it, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        when (holder.itemViewType) {
            EMPTY_VIEW -> {}
            LOADING_VIEW -> {
                requestLoadMoreIfIdle()
                (holder.itemView as TextView).text = when (loadMoreStatus) {
                    STATUS_END -> "没有更多数据了"
                    STATUS_FAIL -> "加载失败，点击重试"
                    else -> "正在加载..."
                }
            }
            else -> convert(holder, mData[position])
        }
    }

    private fun requestLoadMoreIfIdle() {
        if (loadMoreStatus != STATUS_DEFAULT || !nextLoadEnable) return
        loadMoreStatus = STATUS_LOADING
        if (!loading) {
            loading = true
            val listener = loadMoreListener ?: return
            // Posted so the listener may change the data outside of the layout pass.
            recyclerView?.post { listener.onLoadMoreRequested() } ?: listener.onLoadMoreRequested()
        }
    }

    private fun createLoadMoreView(context: Context): TextView = TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    private fun isFullSpan(viewType: Int) = viewType == EMPTY_VIEW || viewType == LOADING_VIEW

    /** In grids the empty view and the load-more footer take a whole row. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        val previous = manager.spanSizeLookup
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (isFullSpan(getItemViewType(position))) manager.spanCount else previous.getSpanSize(position)
        }
    }

    fun interface RequestLoadMoreListener {
        fun onLoadMoreRequested()
    }

    /**
     * Called with the tapped row's position. Its parameters are nullable for the implementations
     * written as objects; lambdas (through [setOnItemClickListener] or the factory function in the
     * companion) get non-null ones.
     */
    interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)
    }

    /** Called with the row's position when a view registered by [BaseViewHolder.addOnClickListener] is tapped. */
    fun interface OnItemChildClickListener {
        fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    companion object {
        private const val EMPTY_VIEW = 0x555
        private const val LOADING_VIEW = 0x222
        private const val STATUS_DEFAULT = 1
        private const val STATUS_LOADING = 2
        private const val STATUS_FAIL = 3
        private const val STATUS_END = 4

        private fun <T> toData(data: List<T>?): MutableList<T> = data as? ArrayList<T> ?: ArrayList(data ?: emptyList())

        /** Lets `BaseQuickAdapter.OnItemClickListener { adapter, view, position -> }` work as with a Java interface. */
        fun OnItemClickListener(
            block: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit
        ): OnItemClickListener = object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) =
                block(adapter!!, view!!, position)
        }
    }
}
