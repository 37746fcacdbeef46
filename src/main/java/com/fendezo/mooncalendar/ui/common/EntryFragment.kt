package com.fendezo.mooncalendar.ui.common

import android.content.Context
import android.graphics.Color
import jp.wasabeef.richeditor.RichEditor

var isWebViewLongClicked = false

private fun RichEditor.reset() {
    this.removeFormat()
    this.setTextColor(Color.BLACK)
}

fun RichEditor.prepareCustomFonts(ctx: Context) {
    val fontsCode = getCustomFontsInjectionHtml(ctx)
    this.html += fontsCode
}

fun getCustomFontsInjectionHtml(ctx: Context): String {
    // Only root asset files whose names contain "Regular" are registered; a null listing throws
    // here.
    val fonts = ctx.assets.list("")!!.filter { it.contains("Regular") }
    val stringBuilder = StringBuilder()
    stringBuilder.append("<style type=\"text/css\">")
    for (font in fonts) {
        // The family name drops "-Regular.ttf", so "Serif-Regular.ttf" becomes family Serif.
        stringBuilder.append(
            "@font-face {" +
                    "font-family: ${font.replace("-Regular.ttf", "")};" +
                    "src: url(\"file:///android_asset/$font\")" +
                    "}"
        )
    }
    stringBuilder.append("</style>")
    return stringBuilder.toString()
}
