/*
 * Shows one tarot topic picked by the "ritual_id" argument. When the view is created, it reads and
 * parses the bundled tarotdata.json off the main thread and finds the matching topic or sub-topic,
 * which it maps into a Ritual. The result is bound on the main thread to the header, body text and
 * image, and links in the text are made clickable. The load is added to the fragment's
 * disposables. Load failures go to handleError.
 */
package com.fendezo.mooncalendar.ui.rituals

import android.content.Context
import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.model.GuideToRitualsData
import com.fendezo.mooncalendar.data.model.Ritual
import com.fendezo.mooncalendar.databinding.FragmentRitualTarotDetailBinding
import com.fendezo.mooncalendar.ui.common.BaseFragment
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.act
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.handleError
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.saket.bettermovementmethod.BetterLinkMovementMethod

import org.jetbrains.anko.browse

class RitualTarotDetailFragment : BaseFragment(R.layout.fragment_ritual_tarot_detail) {
    private val binding by viewBinding(FragmentRitualTarotDetailBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showData()
        setClickListeners()
    }

    private fun showData(): Unit = with(binding) {
        val tvHeader = root.findViewById<TextView>(R.id.tvHeader)
        // The argument is required: if it is absent, !! throws here on the main thread before the
        // load starts, so that failure never reaches handleError.
        val ritualId = arguments?.getString("ritual_id")!!
        disposables.add(
            Single.fromCallable {
                getRitual(ctx, ritualId)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ritual ->
                tvHeader.text = ritual.title
                tvBody.text = ritual.body
                // Link clicks open the URL with browse; returning true marks the click as handled.
                BetterLinkMovementMethod.linkify(Linkify.ALL, activity).setOnLinkClickListener { _, url ->
                    act.browse(url, true)
                    true
                }

                Glide.with(requireContext()).load(ritual.image).into(imageView)
            }) {
                handleError(it)
            }
        )
    }

    // Searches top-level topics first, then their sub-topics; a later match replaces an earlier one.
    private fun getRitual(ctx: Context, ritualId: String): Ritual {
        // The asset is read and parsed again on every call; nothing is cached.
        val data = Constants.getJsonStringFromAssets(ctx, "tarotdata.json")
        val rituals = gson.fromJson(data, GuideToRitualsData::class.java)
        var found: Ritual? = null
        for (category in rituals.tarotTopics) {
            // A direct match here means this category's sub-topics are not searched.
            val topic = category.topics!!.firstOrNull { it.id == ritualId }
            if (topic != null) {
                // Top-level and sub-topic matches build the Ritual with the same fixed values; a
                // null description makes !! throw.
                found = Ritual(
                    topic.id,
                    "",
                    topic.title,
                    null,
                    null,
                    null,
                    1,
                    null,
                    topic.description!!,
                    topic.thumbURL,
                    topic.imageURL,
                    false,
                    true
                )
            } else {
                for (subCategory in category.topics!!) {
                    subCategory.topics?.firstOrNull { it.id == ritualId }?.let { ritual ->
                        found = Ritual(
                            ritual.id,
                            "",
                            ritual.title,
                            null,
                            null,
                            null,
                            1,
                            null,
                            ritual.description!!,
                            ritual.thumbURL,
                            ritual.imageURL,
                            false,
                            true
                        )
                    }
                }
            }
        }
        // If no topic or sub-topic has the id, this throws, and the error reaches handleError
        // through the Single.
        return found!!
    }

    private fun onImageClicked(selectedImage: String) {
    }

    private fun setClickListeners() = with(binding) {
        // The back button delegates to the activity's back handling.
        root.findViewById<View>(R.id.btnBack).setOnClickListener {
            activity?.onBackPressed()
        }
    }
}
