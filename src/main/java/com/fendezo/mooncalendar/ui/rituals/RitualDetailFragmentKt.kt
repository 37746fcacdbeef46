@file:JvmName("RitualDetailFragmentKt")

package com.fendezo.mooncalendar.ui.rituals

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView

import com.fendezo.mooncalendar.data.viewmodel.rituals.getLocalOfficialRituals

import me.saket.bettermovementmethod.BetterLinkMovementMethod

/**
 * Each URLSpan is swapped for URLSpanNoUnderline over the same start and end, keeping the link
 * target.
 */
private fun TextView.stripUnderlines() {
    val s = SpannableString(text)
    val spans = s.getSpans(0, s.length, URLSpan::class.java)
    for (span in spans) {
        val start = s.getSpanStart(span)
        val end = s.getSpanEnd(span)
        s.removeSpan(span)
        val span = URLSpanNoUnderline(span.url)
        s.setSpan(span, start, end, 0)
    }
    text = s
}

fun TextView.highlightRituals(callback: (String) -> Unit, shownRitualId: String? = null) {
    // Link clicks hand the href, which is a ritual id, to callback instead of opening it as a URL.
    BetterLinkMovementMethod.linkify(Linkify.ALL, this)
        .setOnLinkClickListener { _, url ->
            callback(url)
            true
        }
    // Rebuilding from toString() drops any earlier spans before the ritual links are added.
    text = text.toString().parseRituals(context, shownRitualId)
    stripUnderlines()
}


/**
 * Only ids with a space before them and a space, period or comma after are linked. An id at the
 * very start of the text, or right after a newline, stays plain text. Newlines become <br/> only
 * after linking. The result is parsed as HTML, so markup characters in the body are interpreted.
 */
private fun String.parseRituals(ctx: Context, shownRitualId: String? = null): Spanned = getLocalOfficialRituals(ctx).map { it.id }.filter {
    it != shownRitualId
}.fold(this) { updatedRitual, ritualId ->
    updatedRitual
        .replace(" $ritualId ", " <a href='$ritualId' style=\"text-decoration:none\">$ritualId</a> ")
        .replace(" $ritualId.", " <a href='$ritualId' style=\"text-decoration:none\">$ritualId</a>.")
        .replace(" $ritualId,", " <a href='$ritualId' style=\"text-decoration:none\">$ritualId</a>,")
}.replace("\n", "<br/>").let {
    Html.fromHtml(it)
}
