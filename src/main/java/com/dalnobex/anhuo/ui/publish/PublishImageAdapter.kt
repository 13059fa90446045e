/*
 * Shows product images in a grid, with an add tile after them while fewer than IMAGE_SIZE paths
 * exist. View type 0 is the add tile and type 1 is an image. Both the item count and the view type
 * depend on files, which the owner replaces before calling notify. Tile taps are forwarded to
 * mListener, which must be set before any tile is tapped.
 */
package com.dalnobex.anhuo.ui.publish

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R

class PublishImageAdapter constructor(var files: List<String>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val IMAGE_SIZE = 6
    lateinit var mListener: OnActionListener
    fun setListener(listener: OnActionListener) {
        mListener = listener
    }
    /**
     * With 3 files the count is 4 and position 3 is the add tile; with 6 or more files every
     * position is an image and no add tile is shown.
     */
    override fun getItemViewType(position: Int): Int {
        val current = files ?: return 0
        return if (current.size >= IMAGE_SIZE) {
            1
        } else {
            if (position == current.size) {
                0
            } else {
                1
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_qa_image_add, parent, false)
            return AddHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_qa_image, parent, false)
            return ImageHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // A null list still yields one item, the add tile.
        val current = files ?: return 1
        // Paths beyond IMAGE_SIZE are never shown, since the count is capped at 6.
        return if (current.size >= IMAGE_SIZE) {
            IMAGE_SIZE
        } else {
            current.size + 1
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add tile needs no binding, because its click handler is set once in AddHolder.
        if (holder is ImageHolder) {
            holder.setData(position)
        }
    }

    inner class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mImage: ImageView
        var mClose: ImageView

        init {
            mImage = itemView.findViewById(R.id.imageview)
            mClose = itemView.findViewById(R.id.close)
        }

        fun setData(position: Int) {
            var path = files!![position]
            // Paths starting with "Goods" get the upload base of the configured server prepended.
            // Other paths are loaded unchanged.
            if (path.startsWith("Goods")){
                path = itemView.context.getString(R.string.api_base_url) + "Uploads/$path"
            }
            GlideUtil.loadImage(itemView.context, path, mImage)
            mClose.setOnClickListener { mListener.onDelete(position) }
        }
    }

    inner class AddHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { mListener.onAdd() }
        }
    }

    interface OnActionListener {
        fun onDelete(position: Int)
        fun onAdd()
    }
}
