/*
 * Feeds a ViewPager with one page per image URL loaded through Glide, plus one trailing ad page
 * once addAds has been called. The extraPositionAd counter adds that page to getCount, and
 * instantiateItem picks the layout by comparing the position with the last index. Image taps pass
 * the page position to imagePressed, and ad taps pass the stored Data to adPressed. Saved paging
 * state is dropped.
 */
package jaltavo.com.mojikvadrati.widgets

import android.app.Activity
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import jp.wasabeef.glide.transformations.BlurTransformation

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data

class SlidingImageAdapter(val images: MutableList<String>, var previousImage: Drawable, private val activity: Activity, private val imagePressed: ((pos: Int) -> Unit), private val adPressed: ((ad: Data) -> Unit)) : PagerAdapter() {
    /**
     * Holds the ad for the trailing page; while it is null no ad page is built.
     */
    private var lastItemAd: Data? = null
    /**
     * Either 0 or 1, the number of pages past the image list: 5 images with an ad give a count of
     * 6.
     */
    private var extraPositionAd = 0
    override fun getCount(): Int = images.size + extraPositionAd

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val imagePager: View

        // The ad, when present, is shown as an extra last page
        if (lastItemAd != null && position == count - 1) {
            imagePager = LayoutInflater.from(view.context).inflate(R.layout.item_image_ad, view, false)
            // On the ad page the position equals images.size, so subtracting extraPositionAd
            // reuses the last image, blurred with radius 25, as the backdrop: with 5 images the ad
            // sits at position 5 and loads images[4].
            Glide.with(view.context).load(images[position - extraPositionAd]).apply(RequestOptions.bitmapTransform(BlurTransformation(25)))
                    .placeholder(if (position == 0) previousImage else circularProgressDrawable).into(imagePager.findViewById<ImageView>(R.id.image))
            Glide.with(view.context).load(lastItemAd?.image).into(imagePager.findViewById<ImageView>(R.id.imageAd))
            // Both the backdrop and the ad image forward to adPressed with the current ad.
            imagePager.findViewById<ImageView>(R.id.image).setOnClickListener { adPressed(lastItemAd!!) }
            imagePager.findViewById<ImageView>(R.id.imageAd).setOnClickListener { adPressed(lastItemAd!!) }

            // The inflated view is also the key returned to the pager, which isViewFromObject
            // compares by equality and destroyItem removes.
            view.addView(imagePager, 0)
            return imagePager
        }
        imagePager = LayoutInflater.from(view.context).inflate(R.layout.item_image, view, false)

        // Only the first page shows previousImage while loading; the others share one spinning
        // progress drawable.
        Glide.with(view.context).load(images[position]).placeholder(if (position == 0) previousImage else circularProgressDrawable).into(imagePager.findViewById<ImageView>(R.id.image))
        imagePager.findViewById<ImageView>(R.id.image).setOnClickListener { imagePressed(position) }

        view.addView(imagePager, 0)

        return imagePager
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)

    /**
     * Nothing is restored, matching saveState returning null, so pages come back from the current
     * list.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun saveState(): Parcelable? = null

    /**
     * Created on first use with the Activity as context and started once, so every page that shows
     * it while loading shares one animation.
     */
    private val circularProgressDrawable: CircularProgressDrawable by lazy {
        CircularProgressDrawable(activity).apply {
            strokeWidth = 5f
            centerRadius = 30f
            // BlendModeColorFilter needs API 29; older versions use the PorterDuff overload with
            // the same SRC_ATOP tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                colorFilter = BlendModeColorFilter(activity.getColor(R.color.colorAccentPrimary), BlendMode.SRC_ATOP)
            } else {
                setColorFilter(activity.getColor(R.color.colorAccentPrimary), PorterDuff.Mode.SRC_ATOP)
            }
            start()
        }
    }

    /**
     * Appends in order to the shared list; an ad page stays last because the count is recomputed
     * from the new size.
     */
    fun add(imagesToAdd: ArrayList<String>) {
        for (image in imagesToAdd) images.add(image)
        notifyDataSetChanged()
    }

    fun addAds(content: Data) {
        // A second call replaces the ad but still adds only one page.
        this.extraPositionAd = 1
        lastItemAd = content
        notifyDataSetChanged()
    }
}
