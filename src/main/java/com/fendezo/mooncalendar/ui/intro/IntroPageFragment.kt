/*
 * Shows one intro page by reading the "text" and "image" arguments that IntroPageAdapter sets. It
 * puts the text in the header and has Glide load the image resource into the image view once the
 * view exists.
 */
package com.fendezo.mooncalendar.ui.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.databinding.FragmentIntroPageBinding
import com.fendezo.mooncalendar.utils.args
import com.fendezo.mooncalendar.utils.ctx
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class IntroPageFragment : Fragment(R.layout.fragment_intro_page) {
    /**
     * The binding is bound from the view that onCreateView inflates, so it is read only from
     * onViewCreated onward.
     */
    private val binding by viewBinding(FragmentIntroPageBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_intro_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // set text
        binding.apply {
            // The qualified this is needed because apply makes the binding the receiver inside
            // this block.
            tvHeader.text = this@IntroPageFragment.args.getString("text")
        }

        // load image
        val imgRes = args.getInt("image")
        // SIZE_ORIGINAL makes Glide decode at the resource's own pixel size rather than the view's
        // size, and ARGB_8888 keeps full colour depth.
        Glide.with(ctx)
            .load(imgRes)
            .apply(
                RequestOptions()
                    .fitCenter()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(Target.SIZE_ORIGINAL)
            )
            .into(binding.imageView)
    }
}
