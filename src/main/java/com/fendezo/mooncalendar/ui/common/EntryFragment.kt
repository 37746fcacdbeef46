/*
 * Provides a rich-text journal editor fragment built on RichEditor, together with extension
 * functions that inject asset fonts and run editor commands as page script. onViewCreated fills
 * the styling and symbol keyboards, connects each control to an editor call and resets the editor
 * HTML to the font-face styles. The bottom RadioGroup switches between the system keyboard, the
 * styling panel and the symbols panel. The editor is made focusable for the keyboard and
 * non-focusable for both panels. Picking a gallery image inserts it by local path, uploads it to
 * Firebase Storage and then swaps the local path in the HTML for the download URL. onStart and
 * onStop add and remove the keyboard visibility listener that hides the navigation bar while
 * typing.
 */
package com.fendezo.mooncalendar.ui.common

import android.content.Context
import android.graphics.Color
import jp.wasabeef.richeditor.RichEditor
import org.json.JSONObject
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.ToggleButton
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.firebase.storage.FirebaseStorage
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.journal.KeyboardSymbolController
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.calendar.today.journal.goingToAddImage
import com.fendezo.mooncalendar.ui.common.views.HorizontalScrollViewCentered
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.JournalEntryInsertTemplateEvent
import com.fendezo.mooncalendar.utils.KeyboardSymbolClickedEvent
import com.fendezo.mooncalendar.utils.KeyboardUtils
import com.fendezo.mooncalendar.utils.act
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.getSelection
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.hideKeyboard
import com.fendezo.mooncalendar.utils.setVisible
import com.fendezo.mooncalendar.utils.showKeyboard
import com.fendezo.mooncalendar.utils.tintDrawable
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData
import com.miguelbcr.ui.rx_paparazzo2.entities.size.CustomMaxSize
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.Subscribe
import com.fendezo.mooncalendar.databinding.FragmentEntryBinding

/**
 * Top-level flag shared across the app; the editor's long-click listener in onViewCreated sets it
 * to true, and nothing in this file resets it.
 */
var isWebViewLongClicked = false

/**
 * Backs the erase button: strips formatting from the selection, then sets the text colour back to
 * black.
 */
private fun RichEditor.reset() {
    this.removeFormat()
    this.setTextColor(Color.BLACK)
}

/**
 * Appends to the current HTML rather than replacing it. Callers therefore set html first, as
 * setEditorText does with an empty string, so the style block comes before any content.
 */
fun RichEditor.prepareCustomFonts(ctx: Context) {
    val fontsCode = getCustomFontsInjectionHtml(ctx)
    this.html += fontsCode
}

fun getCustomFontsInjectionHtml(ctx: Context): String {
    val fonts = ctx.assets.list("")!!.filter { it.contains("Regular") }
    val stringBuilder = StringBuilder()
    stringBuilder.append("<style type=\"text/css\">")
    for (font in fonts) {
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

// Editor calls RichEditor 2.0.0 lacks, run through its page script (its exec is protected).
private fun RichEditor.runScript(script: String) = evaluateJavascript("javascript:$script", null)

/** Inserts the HTML at the cursor (the page's own RE.insertHTML). */
fun RichEditor.insertHtml(html: String) = runScript("RE.prepareInsert();RE.insertHTML(${JSONObject.quote(html)});")

/** Sets the font family of the selection, the way the page sets its colours. */
fun RichEditor.setFontName(name: String) = runScript("RE.restorerange();document.execCommand('styleWithCSS',null,true);" +
        "document.execCommand('fontName',false,${JSONObject.quote(name)});document.execCommand('styleWithCSS',null,false);")

/** Sets a CSS property (e.g. letter-spacing: 0.25em) on the selected text, wrapping it in a span. */
private fun RichEditor.setSelectionStyle(property: String, value: String) = runScript("RE.restorerange();" +
        "var s=window.getSelection();if(s.rangeCount&&!s.isCollapsed){var r=s.getRangeAt(0),e=document.createElement('span');" +
        "e.style.setProperty('$property',${JSONObject.quote(value)});e.appendChild(r.extractContents());r.insertNode(e);" +
        "s.selectAllChildren(e);RE.backuprange();RE.callback();}")

/**
 * Takes a complete CSS value with its unit, such as the 0.25em from the letter-spacing seek bar;
 * the script changes nothing when the selection is collapsed.
 */
fun RichEditor.setLetterSpacing(css: String) = setSelectionStyle("letter-spacing", css)

/**
 * Takes a complete CSS line-height value; the line-spacing seek bar passes a percentage such as
 * 150%.
 */
fun RichEditor.setLineHeight(css: String) = setSelectionStyle("line-height", css)

/**
 * Subclasses pass their own layout, which must hold the views that FragmentEntryBinding binds and
 * every id looked up below, since all controls are resolved from binding.root.
 */
abstract class EntryFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId) {

    private val binding by viewBinding(FragmentEntryBinding::bind)

    // Each lookup below runs once, on first access, and the result is then cached in the property
    // instead of being looked up again.
    private val keyboardSymbols by lazy { binding.root.findViewById<EpoxyRecyclerView>(R.id.keyboardSymbols) }

    private val toggleKeyboard by lazy { binding.root.findViewById<RadioButton>(R.id.toggleKeyboard) }
    // Used only through safe calls below, so a layout without this id simply skips showing or
    // hiding it.
    private val togglePeriodEntry by lazy { binding.root.findViewById<ToggleButton>(R.id.togglePeriodEntry) }

    private val btnBold by lazy { binding.root.findViewById<ToggleButton>(R.id.btnBold) }
    private val btnUnderline by lazy { binding.root.findViewById<ToggleButton>(R.id.btnUnderline) }
    private val btnItalic by lazy { binding.root.findViewById<ToggleButton>(R.id.btnItalic) }
    private val btnAlignLeft by lazy { binding.root.findViewById<RadioButton>(R.id.btnAlignLeft) }
    private val btnAlignCenter by lazy { binding.root.findViewById<RadioButton>(R.id.btnAlignCenter) }
    private val btnAlignRight by lazy { binding.root.findViewById<RadioButton>(R.id.btnAlignRight) }
    private val radioGroupFontName by lazy { binding.root.findViewById<RadioGroup>(R.id.radioGroupFontName) }

    private val btnDone by lazy { binding.root.findViewById<View>(R.id.btnDone) }
    private val barKeyboard by lazy { binding.root.findViewById<RadioGroup>(R.id.barKeyboard) }
    private val btnUndo by lazy { binding.root.findViewById<View>(R.id.btnUndo) }
    private val btnErase by lazy { binding.root.findViewById<View>(R.id.btnErase) }
    private val radioGroupTextSize by lazy { binding.root.findViewById<RadioGroup>(R.id.radioGroupTextSize) }
    private val radioGroupTextColor by lazy { binding.root.findViewById<RadioGroup>(R.id.radioGroupTextColor) }
    private val radioGroupBackgroundColor by lazy { binding.root.findViewById<RadioGroup>(R.id.radioGroupBackgroundColor) }
    private val btnGallery by lazy { binding.root.findViewById<View>(R.id.btnGallery) }
    private val seekbarLetterSpacing by lazy { binding.root.findViewById<SeekBar>(R.id.seekbarLetterSpacing) }
    private val seekbarLineSpacing by lazy { binding.root.findViewById<SeekBar>(R.id.seekbarLineSpacing) }
    private val scrollViewTextColor by lazy { binding.root.findViewById<HorizontalScrollViewCentered>(R.id.scrollViewTextColor) }
    private val scrollViewTextSize by lazy { binding.root.findViewById<HorizontalScrollViewCentered>(R.id.scrollViewTextSize) }
    private val scrollViewFontName by lazy { binding.root.findViewById<HorizontalScrollViewCentered>(R.id.scrollViewFontName) }
    private val scrollViewBackgroundColor by lazy { binding.root.findViewById<HorizontalScrollViewCentered>(R.id.scrollViewBackgroundColor) }

    // Set on a touch's ACTION_UP, then read and cleared in makeSureEditorIsFocused, so a cursor
    // the user placed is not overridden by forcing focus.
    var userSetOwnCursorPosition = false

    // Both panels are hidden first, so at most one is visible after any change. A cleared check,
    // which is id -1 after clearCheck, matches no branch and leaves everything hidden.
    private val checkedChangeListener: (RadioGroup, Int) -> Unit = { _, checkedId ->
        with(binding) {
            keyboardStyling.setVisible(false)
            keyboardSymbols.setVisible(false)

            when (checkedId) {
                R.id.toggleKeyboard -> {
                    // Acts only when the button is really checked; focusability is restored inside
                    // the callback, after makeSureEditorIsFocused has read the selection.
                    if (toggleKeyboard.isChecked) {
                        makeSureEditorIsFocused {
                            showKeyboard()
                            editor.isFocusable = true
                            editor.isFocusableInTouchMode = true
                            editor.requestFocus()
                        }
                    }
                }
                // The editor stops being focusable and focus moves to container, so the editor
                // loses focus while the panel is shown.
                R.id.toggleStyling -> {
                    hideKeyboard()
                    keyboardStyling.setVisible(true)
                    togglePeriodEntry?.setVisible(false)
                    editor.isFocusable = false
                    editor.isFocusableInTouchMode = false
                    container.requestFocus()
                }
                R.id.toggleSymbols -> {
                    hideKeyboard()
                    keyboardSymbols.setVisible(true)
                    togglePeriodEntry?.setVisible(false)
                    editor.isFocusable = false
                    editor.isFocusableInTouchMode = false
                    container.requestFocus()
                }
            }
        }
    }

    // The keyboards are filled before listeners are attached. The editor HTML is emptied before
    // prepareCustomFonts, so the font styles are its only content at the start.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        populateStylingKeyboard()
        populateSymbolsKeyboard()

        setOnClickListeners()

        tintControlsBackwardsCompatible()

        binding.editor.html = ""
        binding.editor.prepareCustomFonts(ctx)

        // Returns false so the WebView still handles the touch; only the finger lifting marks that
        // the user placed the cursor.
        binding.editor.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                userSetOwnCursorPosition = true
            }
            false
        }

        // Returns false so the long click is not consumed and the editor's own long-press handling
        // still runs.
        binding.editor.setOnLongClickListener {
            isWebViewLongClicked = true
            false
        }
    }

    // Applies the editor_button_tint colour state list to the three format toggles and three
    // alignment buttons; the !! throws if the resource yields no list.
    private fun tintControlsBackwardsCompatible() {
        with(binding) {
            val colors = ContextCompat.getColorStateList(ctx, R.color.editor_button_tint)!!
            tintDrawable(btnBold, colors)
            tintDrawable(btnUnderline, colors)
            tintDrawable(btnItalic, colors)
            tintDrawable(btnAlignLeft, colors)
            tintDrawable(btnAlignCenter, colors)
            tintDrawable(btnAlignRight, colors)
        }
    }

    private fun populateStylingKeyboard() {
        with(binding) {
            // Loads each font button's typeface from its label with spaces removed plus
            // "-Regular.ttf", so a "Sans Serif" label reads SansSerif-Regular.ttf. The same
            // stripped label becomes the CSS family in the font-name listener, which matches the
            // @font-face names. A label with no matching asset makes createFromAsset fail.
            radioGroupFontName.children.filter { it is RadioButton }.map { it as RadioButton }
                .forEach {
                    it.typeface = Typeface.createFromAsset(
                        requireContext().assets,
                        it.text.toString().replace(" ", "") + "-Regular.ttf"
                    )
                }
        }
    }

    private fun populateSymbolsKeyboard() {
        with(binding) {
            // The grid has 8 columns, and the controller is given the same span count whose lookup
            // the layout manager uses. The symbol data is set last, after the controller and
            // layout manager are attached.
            val keyboardSymbolsController = KeyboardSymbolController()
            val layoutManager = GridLayoutManager(context, 8)
            keyboardSymbolsController.setSpanCount(8)
            layoutManager.spanSizeLookup = keyboardSymbolsController.spanSizeLookup
            keyboardSymbols.setController(keyboardSymbolsController)
            keyboardSymbols.layoutManager = layoutManager
            keyboardSymbolsController.setData(Constants.SPECIAL_SYMBOLS)
        }
    }

    // Closes everything. clearCheck fires checkedChangeListener with -1, which only hides the
    // panels again.
    private fun onDoneClicked() {
        with(binding) {
            hideKeyboard()
            keyboardStyling.setVisible(false)
            keyboardSymbols.setVisible(false)
            barKeyboard.clearCheck()
            editor.isFocusable = false
            editor.isFocusableInTouchMode = false
            container.requestFocus()
        }
    }

    private fun setOnClickListeners() {
        with(binding) {

            btnDone.setOnClickListener { onDoneClicked() }
            // The listener is wrapped in a lambda here and in onStart, so it can be detached and
            // reattached around a programmatic check.
            barKeyboard.setOnCheckedChangeListener { r, i -> checkedChangeListener(r, i) }

            btnBold.setOnClickListener { editor.setBold() }
            btnUnderline.setOnClickListener { editor.setUnderline() }
            btnItalic.setOnClickListener { editor.setItalic() }

            btnUndo.setOnClickListener { editor.undo() }
            btnErase.setOnClickListener { editor.reset() }

            btnAlignLeft.setOnClickListener { editor.setAlignLeft() }
            btnAlignCenter.setOnClickListener { editor.setAlignCenter() }
            btnAlignRight.setOnClickListener { editor.setAlignRight() }

            setupScrollViews()
            setupSeekBars()

            // Each size button's tag must parse as an Int, for example a tag of "5" gives
            // setFontSize(5); a non-numeric tag makes toInt throw.
            radioGroupTextSize.setOnCheckedChangeListener { group, checkedId ->
                editor.setFontSize(
                    group.findViewById<RadioButton>(checkedId).tag.toString().toInt()
                )
            }

            // The colour applied is the checked swatch's background tint default colour, so every
            // swatch needs a tint set for the !! to hold. All swatches are then laid out and
            // redrawn.
            radioGroupTextColor.setOnCheckedChangeListener { radioGroup: RadioGroup, checkedId: Int ->
                val radioButton = radioGroup.findViewById<RadioButton>(checkedId)
                val color = radioButton.backgroundTintList!!.defaultColor
                editor.setTextColor(color)

                radioGroup.children.forEach {
                    it.requestLayout()
                    it.invalidate()
                }
            }
            // Works the same way as the text colour group, but applies the swatch colour as the
            // text background.
            radioGroupBackgroundColor.setOnCheckedChangeListener { group, checkedId ->
                val radioButton = group.findViewById<RadioButton>(checkedId)
                val color = radioButton.backgroundTintList!!.defaultColor
                editor.setTextBackgroundColor(color)

                group.children.forEach {
                    it.requestLayout()
                    it.invalidate()
                }
            }
            // Sends the label without spaces as the CSS font family, the same name the @font-face
            // rules and populateStylingKeyboard derive from the asset files.
            radioGroupFontName.setOnCheckedChangeListener { group, checkedId ->
                editor.setFontName(
                    group.findViewById<RadioButton>(checkedId).text.toString().replace(" ", "")
                )
            }

            // goingToAddImage is set before the picker opens. The size preference maps small to
            // 300, medium to 600 and any other value to 1200, with medium, and so 600, as the
            // default.
            btnGallery.setOnClickListener {
                goingToAddImage = true
                makeSureEditorIsFocused {
                    hideKeyboard()
                    val size = when (prefs.getString(
                        "journal_uploaded_image_size",
                        getString(R.string.medium)
                    )) {
                        getString(R.string.small) -> 300
                        getString(R.string.medium) -> 600
                        else -> 1200
                    }
                    // Assigned inside flatMap and read in the subscriber, so the replacement uses
                    // the path of this pick; it stays empty when the pick is cancelled.
                    var localPath = ""
                    RxPaparazzo.single(this@EntryFragment).size(CustomMaxSize(size)).usingGallery()
                        .toFlowable(BackpressureStrategy.BUFFER)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .flatMap { response ->
                            if (response.resultCode() != Activity.RESULT_OK) {
                                // A cancelled or failed pick emits an empty string, which the
                                // subscriber ignores.
                                return@flatMap Flowable.just("")
                            }
                            val fileData = response.data() as FileData
                            localPath = fileData.file.absolutePath

                            val file = File(localPath)
                            val options = BitmapFactory.Options()
                            // Decodes only the bounds, filling outWidth and outHeight without
                            // allocating a bitmap.
                            options.inJustDecodeBounds = true

                            BitmapFactory.decodeFile(file.absolutePath, options)
                            val imageHeight = options.outHeight
                            val imageWidth = options.outWidth
                            // 16777216 bytes is 16 × 1024 × 1024. error throws
                            // IllegalStateException, which ends the chain and reaches handleError.
                            if (file.length() > 16777216) {
                                error("Each entry must be below 16MB, please reduce photo size in Settings")
                            }
                            // Posted to the editor's thread: it adds two line breaks and then the
                            // image, which refers to the local file until the upload finishes.
                            editor.post {
                                editor.insertHtml("<br/><br/>")
                                // Dimensions are 40% of the decoded bounds, width then height,
                                // as insertImage takes them. For example, a 3000×2000 image gives
                                // 1200 and 800.
                                editor.insertImage(
                                    localPath,
                                    "Journal image",
                                    (imageWidth * 0.4).toInt(),
                                    (imageHeight * 0.4).toInt()
                                )
                            }
                            // The upload's download URL becomes the value the subscriber receives
                            // as url.
                            uploadImage(localPath)
                        }
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ url ->
                            if (url.isNotEmpty() && editor != null) {
                                // Every occurrence of the local path in the HTML is replaced with
                                // the remote URL. The empty callback is run only to restore editor
                                // focus.
                                editor.html =
                                    editor.html.replace(localPath, url)
                                makeSureEditorIsFocused { }
                            }
                        }, { t -> handleError(t) })
                }
            }
        }
    }

    // The callback always runs, from inside getSelection's callback. The user flag is consumed on
    // each call, so a later call with no new touch will focus the editor again.
    protected fun makeSureEditorIsFocused(callback: () -> Unit) {
        // with nothing selected and no cursor placed by the user,
        // focus the editor before running the callback
        with(binding) {
            editor.getSelection { selection ->
                if (selection.isEmpty() && !userSetOwnCursorPosition) {
                    editor.isFocusableInTouchMode = true
                    editor.isFocusable = true
                    if (!editor.isFocused) {
                        editor.requestFocus()
                    }
                    editor.focusEditor()
                }
                if (userSetOwnCursorPosition) {
                    userSetOwnCursorPosition = false
                }
                callback()
            }
        }
    }

    // Stores the file under intention_images with the local file's name as the object name. It
    // emits one download URL on success; a failure in either the upload or the URL lookup is
    // passed to onError.
    protected fun uploadImage(localPath: String): Flowable<String> {
        return Flowable.create({ emitter: FlowableEmitter<String> ->
            val intentionImagesRef = storage.reference.child("intention_images")

            val fileToUploadRef = intentionImagesRef.child(File(localPath).name)

            val uri = Uri.fromFile(File(localPath))

            val uploadTask = fileToUploadRef.putFile(uri)

            uploadTask.addOnSuccessListener {
                    fileToUploadRef.downloadUrl.addOnSuccessListener {
                        emitter.onNext(it.toString())
                    }.addOnFailureListener { emitter.onError(it) }
                }
                .addOnFailureListener { emitter.onError(it) }

        }, BackpressureStrategy.BUFFER)
    }

    // Both listeners act on every progress change, not only changes made by the user. Letter
    // spacing is progress × 0.01 em, so 25 gives "0.25em"; line height is progress as a
    // percentage, so 150 gives "150%".
    private fun setupSeekBars() {
        with(binding) {
            seekbarLetterSpacing.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    editor.setLetterSpacing("${progress * 0.01}em")
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            seekbarLineSpacing.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    editor.setLineHeight("$progress%")
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
    }

    // Each centred scroll view reports the id it settles on, and that id checks the matching
    // RadioGroup button. The group's checked-change listener then applies the style to the editor.
    private fun setupScrollViews() {
        with(binding) {
            scrollViewTextColor.setSelectionListener(object :
                HorizontalScrollViewCentered.SelectionListener {
                override fun onSelected(selectedId: Int) {
                    radioGroupTextColor.check(selectedId)
                }
            })
            scrollViewTextSize.setSelectionListener(object :
                HorizontalScrollViewCentered.SelectionListener {
                override fun onSelected(selectedId: Int) {
                    radioGroupTextSize.check(selectedId)
                }
            })
            scrollViewFontName.setSelectionListener(object :
                HorizontalScrollViewCentered.SelectionListener {
                override fun onSelected(selectedId: Int) {
                    radioGroupFontName.check(selectedId)
                }
            })
            scrollViewBackgroundColor.setSelectionListener(object :
                HorizontalScrollViewCentered.SelectionListener {
                override fun onSelected(selectedId: Int) {
                    radioGroupBackgroundColor.check(selectedId)
                }
            })
        }
    }

    // Repeats the onViewCreated reset of empty HTML plus font styles, then appends the given text
    // after the style block.
    fun setEditorText(textToSet: String) {
        if (binding.editor == null) {
            return
        }
        binding.editor.html = ""
        binding.editor.prepareCustomFonts(ctx)
        binding.editor.html = binding.editor.html + textToSet
    }

    // Inserts the tapped symbol at the cursor as HTML.
    @Subscribe
    fun onKeyboardSymbolClicked(event: KeyboardSymbolClickedEvent) {
        binding.editor.insertHtml(event.symbol)
    }

    // Appends the template to the end of the HTML, not at the cursor, followed by two line breaks,
    // and then focuses the editor.
    @Subscribe
    fun onTemplateSelected(event: JournalEntryInsertTemplateEvent) {
        with(binding) {
            editor.html =
                "${editor.html}${event.textToInsert}<br><br>"
            editor.focusEditor()
        }
    }

    // ADJUST_RESIZE lets the window resize for the soft keyboard. The period toggle is shown only
    // when the keyboard is hidden and neither panel is visible.
    override fun onStart() {
        super.onStart()

        with(binding) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            KeyboardUtils.addKeyboardToggleListener(act) { isVisible ->
                (activity as MainActivity).findViewById<View>(R.id.navigationBar)
                    ?.setVisible(!isVisible)
                togglePeriodEntry?.setVisible(!isVisible && keyboardStyling.visibility != View.VISIBLE && keyboardSymbols.visibility != View.VISIBLE)
                // When the keyboard appears, the panels are hidden and the bar is checked to
                // toggleKeyboard with its listener detached. This keeps checkedChangeListener from
                // running and calling showKeyboard again.
                if (isVisible) {
                    keyboardStyling?.setVisible(false)
                    keyboardSymbols?.setVisible(false)
                    barKeyboard?.setOnCheckedChangeListener(null)
                    barKeyboard?.check(R.id.toggleKeyboard)
                    barKeyboard?.setOnCheckedChangeListener { r, i -> checkedChangeListener(r, i) }
                }
            }
        }
    }

    // Undoes onStart: it removes every keyboard listener, not only this fragment's, and shows the
    // navigation bar again. The cast assumes the host is MainActivity and throws otherwise.
    override fun onStop() {
        super.onStop()

        with(binding) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            KeyboardUtils.removeAllKeyboardToggleListeners()
            (activity as MainActivity).findViewById<View>(R.id.navigationBar)?.setVisible(true)
        }
    }

    // The default FirebaseStorage instance, created when the fragment is constructed and used only
    // by uploadImage.
    private val storage = FirebaseStorage.getInstance()

}
