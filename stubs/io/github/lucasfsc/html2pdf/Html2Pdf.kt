// Stand-in for Html2Pdf (io.github.lucasfsc.html2pdf): a plain stand-in written for this project,
// with only the members the app calls. It renders no HTML: it writes the HTML's text (tags
// stripped, <br> and block ends as line breaks, entities decoded) into the target file as a plain
// PDF in Helvetica, wrapped to the page, one page unless the text needs more. The conversion runs
// on the calling thread, and the listener is called before convertToPdf returns.
package io.github.lucasfsc.html2pdf

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class Html2Pdf private constructor(
    private val context: Context,
    private val html: String,
    private val file: File
) {

    interface OnCompleteConversion {
        fun onSuccess()
        fun onFailed()
    }

    /** Writes the PDF, then calls [listener]'s onSuccess, or onFailed if it could not be written. */
    fun convertToPdf(listener: OnCompleteConversion) {
        val written = try {
            val bytes = PlainPdf.write(HtmlText.toLines(html))
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { it.write(bytes) }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (written) listener.onSuccess() else listener.onFailed()
    }

    companion object {
        class Builder {
            private var context: Context? = null
            private var html: String? = null
            private var file: File? = null

            fun context(context: Context): Builder = apply { this.context = context }
            fun html(html: String): Builder = apply { this.html = html }
            fun file(file: File): Builder = apply { this.file = file }

            fun build(): Html2Pdf = Html2Pdf(
                context ?: throw IllegalStateException("Html2Pdf needs a context"),
                html ?: throw IllegalStateException("Html2Pdf needs the html"),
                file ?: throw IllegalStateException("Html2Pdf needs the target file"))
        }
    }
}

/** The visible text of an HTML fragment, as lines. */
internal object HtmlText {
    private val lineBreaks = Regex("(?i)<br\\s*/?>|</(p|div|h[1-6]|li|tr|blockquote)\\s*>")
    private val dropped = Regex("(?is)<(script|style)\\b.*?</\\1\\s*>")
    private val tags = Regex("(?s)<[^>]*>")
    private val entity = Regex("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);")
    private val named = mapOf("amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"", "apos" to "'",
        "nbsp" to " ", "euro" to "€", "hellip" to "…", "mdash" to "—", "ndash" to "–",
        "lsquo" to "‘", "rsquo" to "’", "ldquo" to "“", "rdquo" to "”", "copy" to "©")

    fun toLines(html: String): List<String> {
        val text = html.replace("\r", "").replace("\n", " ")
            .replace(dropped, "")
            .replace(lineBreaks, "\n")
            .replace(tags, "")
            .replace(entity) { decode(it.groupValues[1]) ?: it.value }
        return text.split('\n').map { it.replace(Regex("[ \\t\\u00A0]+"), " ").trim() }
    }

    private fun decode(name: String): String? = when {
        name.startsWith("#x") || name.startsWith("#X") ->
            name.substring(2).toIntOrNull(16)?.let { String(Character.toChars(it)) }
        name.startsWith("#") -> name.substring(1).toIntOrNull()?.let { String(Character.toChars(it)) }
        else -> named[name]
    }
}

/** A hand-written PDF 1.4 file: A4 pages of Helvetica text. */
internal object PlainPdf {
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    private const val MARGIN = 56
    private const val FONT_SIZE = 11
    private const val LEADING = 15
    private const val CHARS_PER_LINE = 88
    private val LINES_PER_PAGE = (PAGE_HEIGHT - 2 * MARGIN) / LEADING

    fun write(lines: List<String>): ByteArray {
        val wrapped = lines.flatMap { wrap(it) }
        // Blank lines at the very end are not worth a page.
        val trimmed = wrapped.dropLastWhile { it.isEmpty() }
        val pages = if (trimmed.isEmpty()) listOf(emptyList()) else trimmed.chunked(LINES_PER_PAGE)

        // Objects: 1 catalog, 2 page tree, 3 font, then a page and its content stream per page.
        val objects = ArrayList<ByteArray>()
        val pageIds = pages.indices.map { 4 + 2 * it }
        objects += latin("<< /Type /Catalog /Pages 2 0 R >>")
        objects += latin("<< /Type /Pages /Kids [${pageIds.joinToString(" ") { "$it 0 R" }}] /Count ${pages.size} >>")
        objects += latin("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
        pages.forEachIndexed { index, pageLines ->
            val contentId = pageIds[index] + 1
            objects += latin("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $PAGE_WIDTH $PAGE_HEIGHT] " +
                "/Resources << /Font << /F1 3 0 R >> >> /Contents $contentId 0 R >>")
            val stream = content(pageLines)
            objects += latin("<< /Length ${stream.size} >>\nstream\n") + stream + latin("\nendstream")
        }

        val out = ByteArrayOutputStream()
        out.write(latin("%PDF-1.4\n"))
        out.write(byteArrayOf('%'.code.toByte(), 0xE2.toByte(), 0xE3.toByte(), 0xCF.toByte(), 0xD3.toByte(), '\n'.code.toByte()))
        val offsets = ArrayList<Int>()
        objects.forEachIndexed { i, body ->
            offsets += out.size()
            out.write(latin("${i + 1} 0 obj\n"))
            out.write(body)
            out.write(latin("\nendobj\n"))
        }
        val xref = out.size()
        val table = StringBuilder("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { table.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", it)) }
        table.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        out.write(latin(table.toString()))
        return out.toByteArray()
    }

    private fun content(lines: List<String>): ByteArray {
        val s = ByteArrayOutputStream()
        s.write(latin("BT\n/F1 $FONT_SIZE Tf\n$LEADING TL\n$MARGIN ${PAGE_HEIGHT - MARGIN - FONT_SIZE} Td\n"))
        for (line in lines) {
            s.write('('.code)
            s.write(escape(line))
            s.write(latin(") Tj T*\n"))
        }
        s.write(latin("ET"))
        return s.toByteArray()
    }

    /** Splits at spaces so no line is longer than CHARS_PER_LINE (longer words are cut). */
    private fun wrap(line: String): List<String> {
        if (line.length <= CHARS_PER_LINE) return listOf(line)
        val result = ArrayList<String>()
        var current = StringBuilder()
        for (word in line.split(' ')) {
            var w = word
            while (w.length > CHARS_PER_LINE) {
                if (current.isNotEmpty()) { result += current.toString(); current = StringBuilder() }
                result += w.substring(0, CHARS_PER_LINE)
                w = w.substring(CHARS_PER_LINE)
            }
            if (current.isNotEmpty() && current.length + 1 + w.length > CHARS_PER_LINE) {
                result += current.toString()
                current = StringBuilder()
            }
            if (current.isNotEmpty()) current.append(' ')
            current.append(w)
        }
        if (current.isNotEmpty()) result += current.toString()
        return result
    }

    /** The text as WinAnsi bytes inside a PDF literal string; characters it lacks become '?'. */
    private fun escape(text: String): ByteArray {
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            i += Character.charCount(cp)
            val b = winAnsi(cp)
            when (b) {
                '('.code, ')'.code, '\\'.code -> { out.write('\\'.code); out.write(b) }
                else -> out.write(b)
            }
        }
        return out.toByteArray()
    }

    private fun winAnsi(cp: Int): Int = when {
        cp in 0x20..0x7E -> cp
        cp in 0xA0..0xFF -> cp
        cp == 0x09 -> 0x20
        else -> when (cp) {
            0x20AC -> 0x80 // €
            0x201A -> 0x82; 0x0192 -> 0x83; 0x201E -> 0x84; 0x2026 -> 0x85; 0x2020 -> 0x86
            0x2021 -> 0x87; 0x02C6 -> 0x88; 0x2030 -> 0x89; 0x0160 -> 0x8A; 0x2039 -> 0x8B
            0x0152 -> 0x8C; 0x017D -> 0x8E; 0x2018 -> 0x91; 0x2019 -> 0x92; 0x201C -> 0x93
            0x201D -> 0x94; 0x2022 -> 0x95; 0x2013 -> 0x96; 0x2014 -> 0x97; 0x02DC -> 0x98
            0x2122 -> 0x99; 0x0161 -> 0x9A; 0x203A -> 0x9B; 0x0153 -> 0x9C; 0x017E -> 0x9E
            0x0178 -> 0x9F
            else -> '?'.code
        }
    }

    private fun latin(s: String): ByteArray = s.toByteArray(Charsets.ISO_8859_1)
}
