/*
 * Shows one ritual, looked up by the id in the fragment arguments, with its title, author credit,
 * body text, image, an optional gallery, disclaimers and a favourite toggle. showData subscribes
 * to the view model on the io scheduler and fills the views on the main thread. Turning the toggle
 * posts a RitualFavouriteStateChanged event on the default EventBus, and the @Subscribe handler
 * here saves that state through the view model. In the body text, mentions of other local official
 * rituals become borderless links that open this same screen for the mentioned ritual.
 */
package com.fendezo.mooncalendar.ui.rituals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.model.Ritual
import com.fendezo.mooncalendar.data.viewmodel.rituals.RitualDetailViewModel
import com.fendezo.mooncalendar.data.viewmodel.rituals.getLocalOfficialRituals
import com.fendezo.mooncalendar.databinding.FragmentRitualDetailBinding
import com.fendezo.mooncalendar.ui.common.BaseFragment
import com.fendezo.mooncalendar.ui.intentions.gallery.IntentionGalleryFullscreenActivity
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.RitualFavouriteStateChanged
import com.fendezo.mooncalendar.utils.act
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.isLoggedIn
import com.fendezo.mooncalendar.utils.setVisible
import com.fendezo.mooncalendar.utils.toSingle
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.saket.bettermovementmethod.BetterLinkMovementMethod

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.browse

class RitualDetailFragment : BaseFragment(R.layout.fragment_ritual_detail) {

    private val binding by viewBinding(FragmentRitualDetailBinding::bind)
    private val viewModel by lazy { RitualDetailViewModel() }
    /**
     * Filled only for type 3 rituals. onImageClicked uses it to find the clicked position and
     * passes the whole list to the fullscreen gallery.
     */
    private var additionalImages: List<String> = listOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showData()
        setClickListeners()
    }

    private fun showData() {
        val binding = binding
        // The ritual id argument is required, and the !! throws if it is absent.
        val ritualId = arguments?.getString(Constants.ARG_RITUAL_ID)!!
        disposables.add(viewModel.getRitual(ctx, ritualId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ritual ->
                binding.root.findViewById<TextView>(R.id.tvHeader).text = ritual.title
                binding.tvTitle.text = ritual.title

                // Links found in the activity's text views open through act.browse. Returning true
                // marks the click as handled.
                BetterLinkMovementMethod.linkify(Linkify.ALL, activity).setOnLinkClickListener { _, url ->
                    act.browse(url, true)
                    true
                }
                binding.tvAuthor.text = getAuthorSpannable(ritual)

                binding.tvBody.text = ritual.body
                // Passing ritual.id leaves the current ritual unlinked in its own body. The
                // callback gets the href, which is a ritual id, and opens another detail screen
                // for it.
                binding.tvBody.highlightRituals({ ritualId ->
                    val arguments = bundleOf(
                        Constants.ARG_RITUAL_ID to ritualId,
                    )
                    findNavController().navigate(R.id.action_to_ritualDetailFragment, arguments)
                }, ritual.id)


                // A body that is exactly "compass" hides the body text view completely.
                if (ritual.body == "compass") {
                    binding.tvBody.setVisible(false)
                }

                Glide.with(requireContext()).load(ritual.image).into(binding.imageView)

                val toggleBtn = binding.root.findViewById<ToggleButton>(R.id.toggleButton)
                if (isLoggedIn()) {
                    disposables.add(viewModel.getFavouriteRitualsList().toSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ favouritesRitualsList ->
                            val isInFavourites = favouritesRitualsList.contains(ritual.id)
                            with(toggleBtn) {
                                // The listener is removed before isChecked is set, so restoring
                                // the saved state does not post an event and save the same value
                                // again.
                                setOnCheckedChangeListener(null)
                                isChecked = isInFavourites
                                setOnCheckedChangeListener { _, checked ->
                                    EventBus.getDefault().post(
                                        RitualFavouriteStateChanged(
                                            ritualId,
                                            checked
                                        )
                                    )
                                }
                            }
                        }, { handleError(it) }))
                } else {
                    // Favourites need a logged-in user, so the toggle is removed from the layout
                    // otherwise.
                    toggleBtn.visibility = View.GONE
                }

                // ritual with an additional image gallery
                if (ritual.type == 3) {
                    // Type 3 rituals must carry assetIds, or the !! throws. Each asset id string
                    // is handed straight to Glide as the image source.
                    additionalImages = ritual.assetIds!!
                    for (assetId in additionalImages) {
                        // Inflating with attachToRoot false returns the ImageView itself and gives
                        // it the container's layout params. addView then attaches it.
                        val imageView =
                            layoutInflater.inflate(
                                R.layout.list_item_image_view,
                                binding.additionalImagesContainer,
                                false
                            ) as ImageView
                        Glide.with(ctx).load(assetId).into(imageView)
                        binding.additionalImagesContainer.addView(imageView)
                        imageView.setOnClickListener {
                            onImageClicked(assetId)
                        }
                    }
                }

                // An id found in both lists shows only the oils disclaimer. An id in neither list
                // leaves tvDisclaimer as the layout defines it.
                if (Constants.disclaimerIds.contains(ritual.id)) {
                    binding.tvDisclaimer.setVisible(true)
                    binding.tvDisclaimer.text = getString(
                        R.string.disclaimer_oils
                    )
                } else if (Constants.fireDisclaimer.contains(ritual.id)) {
                    binding.tvDisclaimer.setVisible(true)
                    binding.tvDisclaimer.text = getString(
                        R.string.disclaimer_fire
                    )
                }
            }, { handleError(it) }))
    }

    private fun getAuthorSpannable(ritual: Ritual): Spanned {
        val host =
        if (ritual.author != null && (!ritual.insta.isNullOrEmpty() || ritual.website != null)) {
            val href = if (ritual.insta.isNullOrEmpty()) ritual.website else "https://instagram.com/${ritual.insta}/"
            "<a href='$href'>${ritual.author}</a>"
        } else {
            getString(R.string.app_name_full)
        }
        val authorBy = String.format(getString(R.string.author_by), host)

        // fromHtml turns the anchor into a URLSpan inside the formatted author_by string.
        return Html.fromHtml(authorBy)
    }

    private fun onImageClicked(selectedImage: String) {
        // indexOf returns the first match, so for duplicate asset ids the gallery opens at the
        // earliest copy.
        val selectedPosition = additionalImages.indexOf(selectedImage)
        val arguments = bundleOf(
            "images" to additionalImages,
            "selected_position" to selectedPosition
        )
        val fullscreenIntent = Intent(activity, IntentionGalleryFullscreenActivity::class.java)
        fullscreenIntent.putExtras(arguments)
        startActivity(fullscreenIntent)
    }

    private fun setClickListeners() {
        binding.root.findViewById<View>(R.id.btnBack).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    @Subscribe
    fun onRitualFavoriteToggle(event: RitualFavouriteStateChanged) {
        // Runs the save on the io scheduler, and any error goes to handleError.
        viewModel.saveFavouriteRitualsState(event.ritualId, event.isFavourite)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                handleError(it)
            })
    }
}

/**
 * Swaps every URLSpan for a URLSpanNoUnderline over the same start and end, keeping the url, so
 * links keep working but lose the underline.
 */
private fun TextView.stripUnderlines() {
    val s = SpannableString(text)
    val spans = s.getSpans(0, s.length, URLSpan::class.java)
    for (span in spans) {
        val start = s.getSpanStart(span)
        val end = s.getSpanEnd(span)
        s.removeSpan(span)
        s.setSpan(URLSpanNoUnderline(span.url), start, end, 0)
    }
    text = s
}

/**
 * The steps run in order: the click handler is set up first, then the text is rebuilt with ritual
 * anchors, then the underlines are stripped from the new spans.
 */
fun TextView.highlightRituals(callback: (String) -> Unit, shownRitualId: String? = null) {
    BetterLinkMovementMethod.linkify(Linkify.ALL, this)
        .setOnLinkClickListener { _, url ->
            callback(url)
            true
        }
    text = text.toString().parseRituals(context, shownRitualId)
    stripUnderlines()
}


/**
 * For each local official ritual id except shownRitualId, a mention is wrapped in an anchor whose
 * href is the id. The mention must have a space before it and a space, period or comma after it.
 * For example, " Moon Bath, " becomes " <a href='Moon Bath' …>Moon Bath</a>, ". A mention at the
 * very start of the text, or followed by other punctuation, stays plain.
 */
private fun String.parseRituals(ctx: Context, shownRitualId: String? = null): Spanned = getLocalOfficialRituals(ctx).map { it.id }.filter {
    it != shownRitualId
}.fold(this) { updatedRitual, ritualId ->
    updatedRitual
        .replace(" $ritualId ", " <a href='$ritualId' style=\"text-decoration:none\">$ritualId</a> ")
        .replace(" $ritualId.", " <a href='$ritualId' style=\"text-decoration:none\">$ritualId</a>.")
        .replace(" $ritualId,", " <a href='$ritualId' style=\"text-decoration:none\">$ritualId</a>,")
}.replace("\n", "<br/>").let {
    // Newlines were turned into <br/> before parsing, because HTML parsing would otherwise
    // collapse the line breaks.
    Html.fromHtml(it)
}
