// Stand-in for BannerViewPager (com.zhpan.bannerview.BannerViewPager): only the members this app calls.
package com.zhpan.bannerview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zhpan.bannerview.holder.HolderCreator
import com.zhpan.bannerview.holder.ViewHolder

/**
 * A ViewPager of pages made by the holder creator, one per item given to [create], with a row of
 * dots for the current page. With two or more pages it turns to the next page every [setInterval]
 * milliseconds while attached to a window, taking [setScrollDuration] milliseconds to slide.
 */
class BannerViewPager<T, VH : ViewHolder<T>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val viewPager = ViewPager(context)
    private val indicator = LinearLayout(context)
    private var holderCreator: HolderCreator<VH>? = null
    private var pageClickListener: OnPageClickListener? = null
    private var interval = 3000
    private var scrollDuration = 0
    private var pageCount = 0
    private val autoPlay = object : Runnable {
        override fun run() {
            showNextPage()
            postDelayed(this, interval.toLong())
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val margin = dp(8)
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = margin })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateIndicator(position)
        })
    }

    fun setIndicatorVisibility(visibility: Int): BannerViewPager<T, VH> {
        indicator.visibility = visibility
        return this
    }

    /** Milliseconds between automatic page turns. */
    fun setInterval(interval: Int): BannerViewPager<T, VH> {
        this.interval = interval
        return this
    }

    /** Milliseconds an automatic page turn takes; 0 leaves it to the ViewPager. */
    fun setScrollDuration(scrollDuration: Int): BannerViewPager<T, VH> {
        this.scrollDuration = scrollDuration
        return this
    }

    fun setHolderCreator(holderCreator: HolderCreator<VH>): BannerViewPager<T, VH> {
        this.holderCreator = holderCreator
        return this
    }

    fun setOnPageClickListener(listener: OnPageClickListener): BannerViewPager<T, VH> {
        pageClickListener = listener
        return this
    }

    /** Replaces the pages with one per item of [list], starting at the first. */
    fun create(list: List<T>) {
        val creator = checkNotNull(holderCreator) { "setHolderCreator must be called before create" }
        val items = list.toList()
        pageCount = items.size
        viewPager.adapter = Pages(items, creator)
        indicator.removeAllViews()
        val size = dp(6)
        repeat(pageCount) {
            indicator.addView(View(context), LinearLayout.LayoutParams(size, size).apply {
                leftMargin = size / 2
                rightMargin = size / 2
            })
        }
        updateIndicator(0)
        removeCallbacks(autoPlay)
        if (pageCount > 1) postDelayed(autoPlay, interval.toLong())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(autoPlay)
        if (pageCount > 1) postDelayed(autoPlay, interval.toLong())
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoPlay)
        super.onDetachedFromWindow()
    }

    private fun showNextPage() {
        if (pageCount < 2) return
        val next = (viewPager.currentItem + 1) % pageCount
        val width = viewPager.width
        // Wrapping from the last page to the first calls setCurrentItem, so the pager scrolls back
        // across every page in between. The BannerViewPager library instead loops by default and
        // keeps sliding forward from the last page to the first.
        if (next == 0 || scrollDuration <= 0 || width == 0) {
            viewPager.setCurrentItem(next, true)
            return
        }
        // Slides over scrollDuration by dragging the pager one page width to the left.
        if (!viewPager.beginFakeDrag()) return
        var dragged = 0
        ValueAnimator.ofInt(0, width).apply {
            duration = scrollDuration.toLong()
            addUpdateListener {
                val x = it.animatedValue as Int
                if (viewPager.isFakeDragging) viewPager.fakeDragBy((dragged - x).toFloat())
                dragged = x
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (viewPager.isFakeDragging) viewPager.endFakeDrag()
                }
            })
            start()
        }
    }

    private fun updateIndicator(selected: Int) {
        for (i in 0 until indicator.childCount) {
            indicator.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == selected) 0xFFFFFFFF.toInt() else 0x88FFFFFF.toInt())
            }
        }
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private inner class Pages(private val items: List<T>, private val creator: HolderCreator<VH>) : PagerAdapter() {
        override fun getCount() = items.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val holder = creator.createViewHolder()
            val page = LayoutInflater.from(container.context).inflate(holder.getLayoutId(), container, false)
            holder.onBind(page, items[position], position, items.size)
            page.setOnClickListener { pageClickListener?.onPageClick(position) }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    fun interface OnPageClickListener {
        fun onPageClick(position: Int)
    }
}
