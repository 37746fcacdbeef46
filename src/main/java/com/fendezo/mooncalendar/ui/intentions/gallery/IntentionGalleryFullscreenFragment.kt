/*
 * Full-screen pager over image links passed in the arguments, with an optional delete button.
 * onViewCreated copies the links into a mutable list that the adapter reads directly, so removing
 * one link and calling notifyDataSetChanged shrinks the pager. Because getItemPosition answers
 * POSITION_NONE, every page is rebuilt after each change. Removing the stored image is left to
 * whoever handles the posted IntentionImageDeleteRequest.
 */
package com.fendezo.mooncalendar.ui.intentions.gallery

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.databinding.FragmentIntentionGalleryFullscreenBinding
import com.fendezo.mooncalendar.utils.IntentionImageDeleteRequest
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import org.greenrobot.eventbus.EventBus

/**
 * Pages through the "images" (links) from "selected_position". With "show_delete_button", the
 * delete button posts IntentionImageDeleteRequest(link) for the image shown and drops its page;
 * when none is left the viewer closes.
 */
class IntentionGalleryFullscreenFragment : Fragment(R.layout.fragment_intention_gallery_fullscreen) {

    private val binding by viewBinding(FragmentIntentionGalleryFullscreenBinding::bind)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments or a missing "images" key give an empty list. toMutableList copies the
        // list, so removals leave the arguments bundle unchanged.
        val images = (arguments?.getSerializable("images") as List<String>? ?: emptyList()).toMutableList()
        val adapter = ImagesAdapter(images)
        binding.viewPager.adapter = adapter
        // Jumps to the page without animation. With no arguments, or no "selected_position" key,
        // it starts at page 0.
        binding.viewPager.setCurrentItem(arguments?.getInt("selected_position") ?: 0, false)

        binding.btnDelete.setVisible(arguments?.getBoolean("show_delete_button") == true)
        binding.btnDelete.setOnClickListener {
            if (images.isEmpty()) return@setOnClickListener
            // Removes the page in view. For example, with links [a, b, c] and page 1 showing, b is
            // removed and the event carries b.
            val link = images.removeAt(binding.viewPager.currentItem)
            EventBus.getDefault().post(IntentionImageDeleteRequest(link))
            adapter.notifyDataSetChanged()
            // Closes the hosting activity, not only this fragment, once the last link is gone.
            if (images.isEmpty()) activity?.finish()
        }
    }

    private class ImagesAdapter(private val images: List<String>) : PagerAdapter() {
        override fun getCount(): Int = images.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.tag = images[position]
            Glide.with(imageView).load(images[position]).into(imageView)
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        // Pages are made again after a delete, so each shows the image now at its position.
        override fun getItemPosition(item: Any): Int = POSITION_NONE
    }
}
