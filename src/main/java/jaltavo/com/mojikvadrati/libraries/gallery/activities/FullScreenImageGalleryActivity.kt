package jaltavo.com.mojikvadrati.libraries.gallery.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.views.BaseActivity

/**
 * Shows the pictures of KEY_IMAGES one at a time, full screen, starting at KEY_POSITION. Swiping
 * moves between them. The picture last shown goes back to the caller under
 * ImageGalleryActivity.ACTIVITY_RESULT_CODE_POSITON.
 */
class FullScreenImageGalleryActivity : BaseActivity() {

    companion object {
        const val KEY_IMAGES = "KEY_IMAGES"
    }

    private val images by lazy {
        intent.extras?.getStringArrayList(KEY_IMAGES) ?: arrayListOf<String>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_image_gallery)

        val position = intent.extras?.getInt(ImageGalleryActivity.KEY_POSITION) ?: 0
        findViewById<ViewPager>(R.id.vpImages).adapter = FullScreenImageAdapter(images)
        findViewById<ViewPager>(R.id.vpImages).currentItem = position
        setResultPosition(position)
        findViewById<ViewPager>(R.id.vpImages).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = setResultPosition(position)
        })
    }

    /**
     * The result is kept up to date on every page change, so it is there however the screen closes.
     */
    private fun setResultPosition(position: Int) {
        setResult(RESULT_OK, Intent().putExtra(ImageGalleryActivity.ACTIVITY_RESULT_CODE_POSITON, position))
    }

    private class FullScreenImageAdapter(private val images: List<String>) : PagerAdapter() {

        override fun getCount(): Int = images.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(container.context).load(images[position]).into(imageView)
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)
    }
}
