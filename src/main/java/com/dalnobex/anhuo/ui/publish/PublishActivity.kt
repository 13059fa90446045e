/*
 * Edits and submits a product listing made of a title, a description and up to the adapter's
 * IMAGE_SIZE images. Image paths live in PublishViewModel.images, and the adapter only mirrors
 * them through the images observer; delete and add taps go back to the view model through the
 * adapter listener. Picked images arrive in onActivityResult under request code 2 and are passed
 * to addImg. When a pid extra is present, initData loads the existing product and the productInfo
 * observer fills both text fields.
 */
package com.dalnobex.anhuo.ui.publish

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvovel.base.api.ApiResult
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContextActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

class PublishActivity : BaseVmActivity<PublishViewModel>() {

    private val layoutId = R.layout.fragment_main_publish
    private var lightMode: Boolean = false
    lateinit var mAdapter: PublishImageAdapter

    override fun viewModelClass(): Class<PublishViewModel> {
        return PublishViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getLightMode(): Boolean = lightMode

    override fun initView() {
        super.initView()
        setHeadTitle("发布商品")
        // A null or empty pid marks a new product, so initData skips getProductInfo.
        mViewModel.pid = intent.getStringExtra("pid")
        findViewById<RecyclerView>(R.id.listview).layoutManager = GridLayoutManager(this, 3)
        // The adapter starts with no list, so it shows only the add tile until the images observer
        // supplies paths.
        mAdapter = PublishImageAdapter(null)
        mAdapter.setListener(object : PublishImageAdapter.OnActionListener {
            override fun onDelete(position: Int) {
                mViewModel.removeImg(position)
            }

            override fun onAdd() {
                // When storage permission is missing, this tap only requests it and the picker is
                // not opened.
                if (getpermission()) {
                    chooseImg()
                }
            }

        })
        findViewById<RecyclerView>(R.id.listview).adapter = mAdapter
        findViewById<TextView>(R.id.tv_publish).setOnClickListener {
            submit()
        }
        findViewById<TextView>(R.id.tv_publish_known).setOnClickListener {
            startActivity(
                ActUtil.getContextIntent(
                    this, BaseContextActivity.KNOWN, null
                )
            )
        }
    }

    override fun initData() {
        super.initData()
        if (!mViewModel.pid.isNullOrEmpty()) {
            mViewModel.getProductInfo()
        }

    }

    override fun observe() {
        super.observe()
        mViewModel.productInfo.observe(this, object : Observer<ProductBean> {
            override fun onChanged(product: ProductBean) {
                findViewById<EditText>(R.id.et_name).setText(product.title)
                findViewById<EditText>(R.id.et_detail).setText(product.desc)
            }
        })
        mViewModel.images.observe(this, object : Observer<List<String>> {
            override fun onChanged(images: List<String>) {
                // The whole list is replaced and redrawn, so positions later passed back by
                // onDelete index this same list.
                mAdapter.files = images
                mAdapter.notifyDataSetChanged()
            }
        })
        mViewModel.result.observe(this, object : Observer<ApiResult<Any>> {
            override fun onChanged(result: ApiResult<Any>) {
                // A result of 1 means success, so a toast is shown and the screen closes;
                // otherwise the server message is shown.
                if (result.result == 1) {
                    ToastUtil.show("发布成功")
                    finish()
                } else {
                    ToastUtil.show(result.msg)
                }
            }
        })
    }



    /**
     * Returns true only if WRITE_EXTERNAL_STORAGE is already granted; otherwise it starts a
     * request with code 1 and returns false.
     */
    fun getpermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
            )
            return false
        } else {
            return true
        }
    }

    fun chooseImg() {
        // The picker allows only the remaining slots; for example, 6 minus 4 existing images
        // leaves 2 selectable.
        val limit = mViewModel.images.value?.size ?: 0
        // Opens the picker for images only with request code 2, which onActivityResult checks; a
        // cancelled pick adds nothing.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(true)
            .maxSelectable(mAdapter.IMAGE_SIZE - limit)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .showPreview(false)
            .forResult(2)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                val selected = Matisse.obtainPathResult(data)
                mViewModel.addImg(selected)
            }
        }
    }

    fun submit() {
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        // The fields are checked in order, and the first empty one shows a toast and stops the
        // submit; images are not checked here.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入商品名称")
            return
        }
        val detail = findViewById<EditText>(R.id.et_detail).text.toString()
        if (TextUtils.isEmpty(detail)) {
            ToastUtil.show("请输入商品简介")
            return
        }
        mViewModel.submit(name, detail)
    }
}
