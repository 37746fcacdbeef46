/*
 * Exercises the Rituals tab of MainActivity under Robolectric, on a tall screen so every list row
 * is laid out. launch() adds the entitlement, creates and signs in a fresh test user, marks the
 * app as launched before, starts MainActivity and waits for the calendar months. openTab() then
 * switches the bottom navigation to Rituals. The helpers find the current screen, reach the
 * pager's Saved and Browse pages through the container's child fragment manager, read rows by
 * their tvTitle, and read or write the user's store under uid/data. Lists and stores update
 * asynchronously, so checks wait with idleUntil, mostly after running the main looper a little.
 */
package com.fendezo.mooncalendar.rituals

import com.fendezo.mooncalendar.snapshotListeners
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.calendar.DeviceCalendar
import com.fendezo.mooncalendar.calendar.openDay
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.data.model.Ritual
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.launchMain
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.SubscribeActivity
import com.fendezo.mooncalendar.ui.intentions.gallery.IntentionGalleryFullscreenActivity
import com.fendezo.mooncalendar.ui.login.LoginActivity
import com.fendezo.mooncalendar.ui.rituals.RitualDetailFragment
import com.fendezo.mooncalendar.ui.rituals.RitualEntryFragment
import com.fendezo.mooncalendar.ui.rituals.RitualTarotDetailFragment
import com.fendezo.mooncalendar.ui.rituals.RitualsAllFragment
import com.fendezo.mooncalendar.ui.rituals.RitualsContainerFragment
import com.fendezo.mooncalendar.ui.rituals.RitualsFavoritesFragment
import com.fendezo.mooncalendar.ui.rituals.RitualsTarotCategoriesFragment
import com.fendezo.mooncalendar.ui.rituals.RitualsTarotItemsFragment
import com.fendezo.mooncalendar.utils.NavigateToRitualRequest
import com.fendezo.mooncalendar.utils.RitualFilterByKeywordEvent
import com.fendezo.mooncalendar.journal.pageSends
import com.fendezo.mooncalendar.utils.decode
import com.fendezo.mooncalendar.utils.encode
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.toHashMap
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.revenuecat.purchases.Purchases
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import jp.wasabeef.richeditor.RichEditor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate
import java.time.Duration
import java.util.UUID

/** The Rituals tab and its tarot guide (a tall screen shows every row). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, to touch a link where it is drawn
class RitualsTest {

    /**
     * Reassigned when a test relaunches the activity. clearBillingAndUser checks isInitialized
     * because a test can fail before launch() sets it.
     */
    private lateinit var main: ActivityController<MainActivity>
    /**
     * A getter, so act follows the current controller after main is reassigned.
     */
    private val act get() = main.get()
    /**
     * The official titles in the order Browse lists them, alphabetical by title.
     */
    private val official = listOf("Full moon bath", "Moon altar", "Moon milk", "New moon intentions", "Ritual candles", "Tarot guide")

    private fun launch(paid: Boolean = true, signedIn: Boolean = true) {
        if (paid) Purchases.activeEntitlementsForTests.add("unlock_all")
        if (signedIn) {
            val auth = FirebaseAuth.getInstance()
            auth.createUserWithEmailAndPassword("rituals-${UUID.randomUUID()}@test.example", "secret-pass")
            // currentUser is read right after the create call, so this relies on the test auth
            // signing in before that call returns.
            auth.currentUser!!.sendEmailVerification()
        }
        // commit writes the flag synchronously, so it is stored before the activity starts.
        RuntimeEnvironment.getApplication().prefs.edit().putBoolean("is_first_launch", false).commit()
        DeviceCalendar.install()
        main = launchMain()
        // The calendar tab shows its months first (leaving it sooner trips the calendar screen).
        idleUntil { (act.currentScreen()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
    }

    private fun openTab() {
        // Setting selectedItemId runs the navigation view's item listener, just as a tap would.
        act.findViewById<BottomNavigationView>(R.id.navigationBar).selectedItemId = R.id.navigation_ritualsFragment
        // page() needs exactly one Browse fragment, so the wait also requires that fragment's view
        // to exist.
        idleUntil { act.currentScreen() is RitualsContainerFragment && page<RitualsAllFragment>().view != null }
    }

    @After
    fun clearBillingAndUser() {
        // Pause, stop and destroy follow the lifecycle order, and they act on whichever controller
        // main holds last.
        if (::main.isInitialized) main.pause().stop().destroy()
        Purchases.activeEntitlementsForTests.clear()
        // Signing out leaves no user for the next test, whose launch() creates its own.
        FirebaseAuth.getInstance().signOut()
    }

    // ---- helpers ----

    private fun idle(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun screen() = act.currentScreen()!!

    /**
     * single() throws unless the pager holds exactly one fragment of type T. The cast fails when
     * the current screen is not the container.
     */
    private inline fun <reified T : Fragment> page(): T =
        (screen() as RitualsContainerFragment).childFragmentManager.fragments.filterIsInstance<T>().single()

    private fun <T : View> find(id: Int): T = screen().requireView().findViewById(id)

    /**
     * Each user's data lives under their uid, in a document named data that holds one collection
     * per kind.
     */
    private fun collection(name: String) =
        FirebaseFirestore.getInstance().collection(FirebaseAuth.getInstance().currentUser!!.uid).document("data").collection(name)

    /**
     * Favourites are stored as Kotlin Pairs, whose fields are saved as first and second, so second
     * holds the ritual id, e.g. "moon milk".
     */
    private fun favourites() = collection("favourite_rituals_ids").get().result!!.documents.map { it.data!!["second"] }

    /**
     * Only the children that the RecyclerView has laid out are returned. idle() first lets pending
     * layout and list updates run.
     */
    private fun rows(fragment: Fragment): List<View> {
        idle()
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun titles(fragment: Fragment) = rows(fragment).map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }

    /**
     * Throws when no row, or more than one row, has that title.
     */
    private fun row(fragment: Fragment, title: String) = rows(fragment).single { it.findViewById<TextView>(R.id.tvTitle).text == title }

    /**
     * Waits until the screen is of the expected type and its view is made. from defaults to the
     * current screen, for plain lists.
     */
    private inline fun <reified T : Fragment> openRow(title: String, from: Fragment = screen()) {
        row(from, title).performClick()
        idleUntil { idle(); (screen() as? T)?.view != null }
    }

    /**
     * Waits on the title rather than the type, because following a link shows another ritual in a
     * fragment of the same type.
     */
    private fun detailShows(title: String) = idleUntil {
        idle(); (screen() as? RitualDetailFragment)?.view?.findViewById<TextView>(R.id.tvTitle)?.text?.toString() == title
    }

    /**
     * The title and body are stored encoded, the form customRituals decodes. The other fields are
     * left null, empty, false or -1.
     */
    private fun addCustomRitual(title: String, category: String, body: String) = collection("rituals").add(
        Ritual(UUID.randomUUID().toString(), category, title.encode(), null, null, null, -1, null, body.encode(), "", "", false, false).toHashMap())

    /**
     * Matches on the encoded title, the form in which titles are stored.
     */
    private fun removeStored(title: String) =
        collection("rituals").get().result!!.documents.single { it.data!!["title"] == title.encode() }.reference.delete()

    /**
     * A Gson round trip turns each stored map back into a Ritual. The title and body are then
     * decoded so they can be compared as plain text.
     */
    private fun customRituals() = collection("rituals").get().result!!.documents
        .map { gson.fromJson(gson.toJson(it.data), Ritual::class.java).apply { title = title.decode(); body = body.decode() } }

    /** Touches a link of [view] where it is drawn, as a finger would. */
    private fun tapLink(view: TextView, url: String) {
        val text = view.text as Spanned
        val span = text.getSpans(0, text.length, URLSpan::class.java).single { it.url == url }
        // One character past the span start lands inside the link's text rather than on its edge.
        val offset = text.getSpanStart(span) + 1
        val line = view.layout.getLineForOffset(offset)
        // Layout coordinates leave out padding, so the total padding is added to reach view
        // coordinates. The extra pixel keeps the touch inside the first character.
        val x = view.layout.getPrimaryHorizontal(offset) + view.totalPaddingLeft + 1
        // The vertical middle of the link's line.
        val y = (view.layout.getLineTop(line) + view.layout.getLineBottom(line)) / 2f + view.totalPaddingTop
        // A DOWN and then an UP at the same point, 10 ms apart, make a tap on the link.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    // ---- jobs ----

    @Test
    fun theOverlaySendsAnUnpaidUserToSubscribeAndASignedOutSubscriberToLogIn() {
        // The user is signed in but has not paid, so the overlay stays over the tab and leads to
        // subscribing.
        launch(paid = false)
        openTab()
        val overlay = find<View>(R.id.overlayProgressBar)
        assertEquals(View.VISIBLE, overlay.visibility)
        overlay.performClick()
        assertEquals(SubscribeActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        // The first activity is destroyed before the relaunch, because main is reassigned below
        // and teardown only destroys the last one.
        main.pause().stop().destroy()

        // The user has now paid but is signed out, so the same overlay leads to logging in
        // instead.
        FirebaseAuth.getInstance().signOut()
        Purchases.activeEntitlementsForTests.add("unlock_all")
        main = launchMain()
        openTab()
        idle()
        find<View>(R.id.overlayProgressBar).let {
            assertEquals(View.VISIBLE, it.visibility)
            it.performClick()
        }
        assertEquals(LoginActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    @Test
    fun browseShowsTheOfficialRitualsByTitleAndSavedShowsCustomAndFavouriteOnes() {
        launch()
        // This favourite is stored before the tab opens, so Browse shows its toggle checked.
        collection("favourite_rituals_ids").add(Pair("ritualId", "moon milk"))
        addCustomRitual("My own ritual", "other", "Breathe in the moonlight.")
        openTab()
        assertEquals(View.GONE, find<View>(R.id.overlayProgressBar).visibility)
        // Browse is page 1 of the pager; Saved is page 0.
        assertEquals(1, find<ViewPager>(R.id.viewPager).currentItem)
        idleUntil { titles(page<RitualsAllFragment>()) == official }
        val byAuthor = row(page<RitualsAllFragment>(), "New moon intentions")
        assertEquals("Ada Lune", byAuthor.findViewById<TextView>(R.id.tvAuthor).text.toString())
        assertEquals("Moon Calendar", row(page<RitualsAllFragment>(), "Moon milk").findViewById<TextView>(R.id.tvAuthor).text.toString())
        assertTrue(row(page<RitualsAllFragment>(), "Moon milk").findViewById<ToggleButton>(R.id.toggleButton).isChecked)

        // Saved lists both the favourite official ritual and the custom one.
        idleUntil { titles(page<RitualsFavoritesFragment>()) == listOf("Moon milk", "My own ritual") }
        val custom = row(page<RitualsFavoritesFragment>(), "My own ritual")
        // A custom row hides its favourite toggle and its author.
        assertEquals(View.GONE, custom.findViewById<View>(R.id.toggleButton).visibility)
        assertEquals(View.GONE, custom.findViewById<View>(R.id.tvAuthor).visibility)
    }

    @Test
    fun categoriesHideTheirRitualsAndKeywordsMatchAtWordStarts() {
        launch()
        addCustomRitual("Candle jar", "crafts", "Pour the wax slowly.")
        openTab()
        idleUntil { titles(page<RitualsAllFragment>()) == official }
        // Opens the top bar that holds the category boxes.
        find<View>(R.id.btnOpenTopBar).performClick()
        assertEquals(View.VISIBLE, find<View>(R.id.topBar).visibility)

        val boxes = find<LinearLayout>(R.id.categoryButtonsContainer)
        fun box(label: String) = (0 until boxes.childCount).map { boxes.getChildAt(it) as CheckBox }.single { it.text == label }
        // The boxes start checked, so each click here unchecks one: Recipes drops "Moon milk" and
        // Crafts drops "Moon altar".
        box("Recipes").performClick()
        box("Crafts").performClick()
        idleUntil { titles(page<RitualsAllFragment>()) == listOf("Full moon bath", "New moon intentions", "Ritual candles", "Tarot guide") }
        box("Recipes").performClick()
        idleUntil { titles(page<RitualsAllFragment>()) == listOf("Full moon bath", "Moon milk", "New moon intentions", "Ritual candles", "Tarot guide") }
        box("Crafts").performClick()
        // With both boxes checked again, Browse also lists the custom "Candle jar" in its sorted
        // place.
        idleUntil { titles(page<RitualsAllFragment>()) == (official + "Candle jar").sorted() }

        // A word start in a body, an author or a title (in Browse, official titles only); "andle" starts no word.
        find<SearchView>(R.id.searchView).setQuery("candle", false)
        // Browse matches New moon intentions, whose title lacks the word, and Ritual candles.
        // Saved matches the custom title.
        idleUntil { titles(page<RitualsAllFragment>()) == listOf("New moon intentions", "Ritual candles") }
        assertEquals(listOf("Candle jar"), titles(page<RitualsFavoritesFragment>()))
        find<SearchView>(R.id.searchView).setQuery("wick", false)
        // "wick" starts a word in the text of only one ritual.
        idleUntil { titles(page<RitualsAllFragment>()) == listOf("Ritual candles") }
        find<SearchView>(R.id.searchView).setQuery("andle", false)
        idleUntil { titles(page<RitualsAllFragment>()).isEmpty() }
        // An empty result shows the empty text.
        assertEquals(View.VISIBLE, page<RitualsAllFragment>().requireView().findViewById<View>(R.id.tvEmpty).visibility)
    }

    @Test
    fun aRitualIsFavouritedFromTheListAndUnfavouritedFromItsDetailAndSavedFollows() {
        launch()
        openTab()
        idleUntil { titles(page<RitualsAllFragment>()) == official }
        // The list's toggle stores the ritual's id, here "moon milk".
        row(page<RitualsAllFragment>(), "Moon milk").findViewById<ToggleButton>(R.id.toggleButton).performClick()
        idleUntil { favourites() == listOf("moon milk") }
        idleUntil { titles(page<RitualsFavoritesFragment>()) == listOf("Moon milk") }

        openRow<RitualDetailFragment>("Moon milk", page<RitualsAllFragment>())
        val toggle = find<ToggleButton>(R.id.toggleButton)
        idleUntil { toggle.isChecked }
        toggle.performClick()
        idleUntil { favourites().isEmpty() }
        find<View>(R.id.btnBack).performClick()
        // Back returns to the container, and the wait needs the Saved page's view before that page
        // is read.
        idleUntil { screen() is RitualsContainerFragment && page<RitualsFavoritesFragment>().view != null }
        idleUntil { titles(page<RitualsFavoritesFragment>()).isEmpty() }
        assertEquals(View.VISIBLE, page<RitualsFavoritesFragment>().requireView().findViewById<View>(R.id.tvEmpty).visibility)
        // The Browse row follows the store too and is now unchecked.
        assertFalse(row(page<RitualsAllFragment>(), "Moon milk").findViewById<ToggleButton>(R.id.toggleButton).isChecked)
    }

    @Test
    fun theDetailShowsCreditBodyLinksImagesAndDisclaimers() {
        launch()
        openTab()
        idleUntil { titles(page<RitualsAllFragment>()) == official }
        openRow<RitualDetailFragment>("New moon intentions", page<RitualsAllFragment>())
        detailShows("New moon intentions")
        assertEquals("New moon intentions", find<TextView>(R.id.tvHeader).text.toString())
        assertEquals(View.GONE, find<View>(R.id.tvDisclaimer).visibility)
        // The image loads asynchronously, so the wait is for its drawable.
        idleUntil { find<ImageView>(R.id.imageView).drawable != null }
        val author = find<TextView>(R.id.tvAuthor)
        assertEquals("By Ada Lune", author.text.toString())
        // The author credit holds a web link; tapping it starts a VIEW intent for that address.
        tapLink(author, "https://instagram.com/ada.lune/")
        val browse = shadowOf(act).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertEquals("https://instagram.com/ada.lune/", browse.dataString)

        // "ritual candles" in the body opens that ritual, with its fire disclaimer.
        tapLink(find(R.id.tvBody), "ritual candles")
        // That link names a ritual by its id, so it opens another detail inside the app rather
        // than a browser.
        detailShows("Ritual candles")
        assertEquals(act.getString(R.string.disclaimer_fire), find<TextView>(R.id.tvDisclaimer).text.toString())
        assertEquals("By Iris Wick", find<TextView>(R.id.tvAuthor).text.toString())
        // Back first returns to the ritual that held the link, and then to the lists.
        act.onBackPressed()
        detailShows("New moon intentions")
        act.onBackPressed()
        idleUntil { screen() is RitualsContainerFragment && page<RitualsAllFragment>().view != null }

        openRow<RitualDetailFragment>("Moon milk", page<RitualsAllFragment>())
        detailShows("Moon milk")
        assertEquals(act.getString(R.string.disclaimer_oils), find<TextView>(R.id.tvDisclaimer).text.toString())
        assertEquals("By Moon Calendar", find<TextView>(R.id.tvAuthor).text.toString())
        act.onBackPressed()
        idleUntil { screen() is RitualsContainerFragment && page<RitualsAllFragment>().view != null }

        // A type 3 ritual: its extra images open the fullscreen viewer, without a delete button.
        openRow<RitualDetailFragment>("Moon altar", page<RitualsAllFragment>())
        detailShows("Moon altar")
        val strip = find<LinearLayout>(R.id.additionalImagesContainer)
        // There are two extra images, and the second one is tapped.
        assertEquals(2, strip.childCount)
        strip.getChildAt(1).performClick()
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(IntentionGalleryFullscreenActivity::class.java.name, intent.component!!.className)
        // The viewer is built from the started intent, because Robolectric does not start the next
        // activity by itself.
        val viewer = Robolectric.buildActivity(IntentionGalleryFullscreenActivity::class.java, intent).setup()
        idle()
        assertEquals(2, viewer.get().findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        // The viewer opens on the tapped image, index 1.
        assertEquals(1, viewer.get().findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(View.GONE, viewer.get().findViewById<View>(R.id.btnDelete).visibility)
        // main does not hold the viewer, so the viewer is torn down here.
        viewer.pause().stop().destroy()
    }

    @Test
    fun aCustomRitualIsCreatedEditedAndDeletedWithTheRichTextEditor() {
        launch()
        openTab()
        idleUntil { titles(page<RitualsAllFragment>()) == official }
        find<View>(R.id.btnRitualAdd).performClick()
        idleUntil { idle(); (screen() as? RitualEntryFragment)?.view != null }
        // A new ritual starts in the "other" category and cannot be deleted yet.
        assertEquals("other", find<Button>(R.id.btnCategory).text.toString())
        assertEquals(View.GONE, find<View>(R.id.btnDelete).visibility)
        find<EditText>(R.id.etTitle).setText("Tea ceremony")
        var editor = find<RichEditor>(R.id.editor)
        // Sends the page content plus new text, as the editor page does when the user types.
        editor.pageSends(editor.html + "Brew it <b>slowly</b>")
        // Leaving through the back button stores the ritual.
        find<View>(R.id.btnBack).performClick()
        idleUntil { idle(); customRituals().map { it.title } == listOf("Tea ceremony") }
        val saved = customRituals().single()
        assertEquals(listOf("other", "Brew it <b>slowly</b>"), listOf(saved.category, saved.body))
        // The Saved page is shown, with the new ritual.
        assertEquals(0, find<ViewPager>(R.id.viewPager).currentItem)
        idleUntil { titles(page<RitualsFavoritesFragment>()) == listOf("Tea ceremony") }

        // A custom ritual opens in its editor, not in the detail screen.
        openRow<RitualEntryFragment>("Tea ceremony", page<RitualsFavoritesFragment>())
        editor = find(R.id.editor)
        // The editor receives the stored body asynchronously, so the wait runs the looper 100 ms
        // at a time.
        idleUntil { idle(100); editor.html.endsWith("Brew it <b>slowly</b>") }
        assertEquals("Tea ceremony", find<EditText>(R.id.etTitle).text.toString())
        // The category dialog's second item is "recipe".
        find<View>(R.id.btnCategory).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals("recipe", find<Button>(R.id.btnCategory).text.toString())
        find<EditText>(R.id.etTitle).setText("Green tea ceremony")
        // The system back saves as well, here both the new title and the new category.
        act.onBackPressed()
        idleUntil { idle(); customRituals().map { it.title to it.category } == listOf("Green tea ceremony" to "recipe") }
        idleUntil { titles(page<RitualsFavoritesFragment>()) == listOf("Green tea ceremony") }

        openRow<RitualEntryFragment>("Green tea ceremony", page<RitualsFavoritesFragment>())
        idleUntil { idle(100); find<EditText>(R.id.etTitle).text.toString() == "Green tea ceremony" }
        // Delete asks for confirmation. Its positive button removes the ritual from the store and
        // returns to the lists.
        find<View>(R.id.btnDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { idle(); screen() is RitualsContainerFragment && customRituals().isEmpty() }
        idleUntil { titles(page<RitualsFavoritesFragment>()).isEmpty() }
    }

    @Test
    fun theTarotGuideLeadsThroughNestedTopicsToALeafsOwnScreen() {
        launch()
        openTab()
        idleUntil { titles(page<RitualsAllFragment>()) == official }
        openRow<RitualsTarotCategoriesFragment>("Tarot guide", page<RitualsAllFragment>())
        // The guide lists its top topics.
        idleUntil { titles(screen()) == listOf("Major Arcana", "Spreads") }
        openRow<RitualsTarotItemsFragment>("Spreads")
        idleUntil { titles(screen()) == listOf("Three card spreads", "Celtic cross") }
        assertEquals("Spreads", find<TextView>(R.id.tvHeader).text.toString())
        // Kept to check that back returns to this very fragment instance.
        val spreads = screen()

        // A leaf opens its tarot screen (it opened the ritual screen, which knows no tarot topic).
        openRow<RitualTarotDetailFragment>("Celtic cross")
        idleUntil { find<TextView>(R.id.tvBody).text.toString() == "Ten cards for a deep look at one question." }
        assertEquals("Celtic cross", find<TextView>(R.id.tvHeader).text.toString())
        find<View>(R.id.btnBack).performClick()
        idleUntil { screen() === spreads && titles(spreads).isNotEmpty() } // its view is made again, its rows loaded anew

        // A topic that has subtopics opens a new list screen, not the kept one.
        openRow<RitualsTarotItemsFragment>("Three card spreads")
        idleUntil { screen() !== spreads && titles(screen()) == listOf("Past, present, future") }
        openRow<RitualTarotDetailFragment>("Past, present, future")
        idleUntil { find<TextView>(R.id.tvHeader).text.toString() == "Past, present, future" }
        // Waits for the leaf's image before tapping its body.
        idleUntil { find<ImageView>(R.id.imageView).drawable != null }
        // A web address in the body is a link.
        tapLink(find(R.id.tvBody), "https://tarot.example/spreads")
        assertEquals("https://tarot.example/spreads", shadowOf(act).nextStartedActivity.dataString)
    }

    @Test
    fun aSearchTypedBeforeTheRitualsHaveLoadedFailsNoHandler() {
        launch()
        val failures = mutableListOf<Throwable>()
        // EventBus posts a SubscriberExceptionEvent when a subscriber throws, so this collects
        // every handler failure.
        val watcher = object { @Subscribe fun onFailure(event: SubscriberExceptionEvent) { failures += event.throwable } }
        EventBus.getDefault().register(watcher)
        // The search arrives as the Browse page starts, before its lists have loaded.
        act.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Registered recursively, so fragments inside the container are reported too. The post
            // fires as the Browse page starts.
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                if (f is RitualsAllFragment) EventBus.getDefault().post(RitualFilterByKeywordEvent("moon"))
            }
        }, true)
        openTab()
        idleUntil { titles(page<RitualsAllFragment>()) == official }
        // Unregistered before asserting, so events of later tests are not collected.
        EventBus.getDefault().unregister(watcher)
        // No subscriber threw while handling the early search.
        assertEquals(emptyList<Throwable>(), failures)
    }

    @Test
    fun theRitualEditorHandsFocusFromTheTitleToTheBodyAndSavesTheBodyAsWritten() {
        launch()
        addCustomRitual("Vow", "other", "The old vow is annulled.")
        openTab()
        idleUntil { titles(page<RitualsFavoritesFragment>()) == listOf("Vow") }
        openRow<RitualEntryFragment>("Vow", page<RitualsFavoritesFragment>())
        val editor = find<RichEditor>(R.id.editor)
        // The body loads into the editor asynchronously.
        idleUntil { idle(100); editor.html.endsWith("annulled.") }
        // Leaving the title lets the body take focus (here the page has no size, so it is not given focus).
        val title = find<EditText>(R.id.etTitle)
        title.requestFocus()
        // While the title has focus, the body cannot take focus by touch.
        assertFalse(editor.isFocusableInTouchMode)
        title.clearFocus()
        assertTrue(editor.isFocusable && editor.isFocusableInTouchMode)
        title.setText("Vow kept")
        act.onBackPressed()
        // Only the title changed, and the body is saved back unchanged.
        idleUntil { idle(); customRituals().single().title == "Vow kept" }
        assertEquals("The old vow is annulled.", customRituals().single().body)
    }

    @Test
    fun aRitualRemovedWhileItsEditorIsOpenIsLeftOrDeletedWithoutACrashAndNoListenerOutlivesTheScreens() {
        launch()
        addCustomRitual("Gone", "other", "Removed on another device.")
        addCustomRitual("Lost", "other", "Removed on another device too.")
        openTab()
        idleUntil { titles(page<RitualsFavoritesFragment>()) == listOf("Gone", "Lost") }
        openRow<RitualEntryFragment>("Gone", page<RitualsFavoritesFragment>())
        // Waits in 300 ms steps until the stored title has reached the editor.
        idleUntil { idle(300); find<EditText>(R.id.etTitle).text.toString() == "Gone" }
        // The ritual is removed from the store while its editor is open, as if from another
        // device.
        removeStored("Gone")
        // Leaving the editor must neither crash nor bring the ritual back, so Saved keeps only
        // Lost.
        act.onBackPressed()
        idleUntil { titles(page<RitualsFavoritesFragment>()) == listOf("Lost") }

        openRow<RitualEntryFragment>("Lost", page<RitualsFavoritesFragment>())
        idleUntil { idle(300); find<EditText>(R.id.etTitle).text.toString() == "Lost" }
        removeStored("Lost")
        // Deleting a ritual that is already gone must still end on the lists.
        find<View>(R.id.btnDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { idle(); screen() is RitualsContainerFragment && titles(page<RitualsFavoritesFragment>()).isEmpty() }

        main.pause().stop().destroy()
        // With the activity destroyed, no snapshot listener may remain on either collection.
        assertEquals(listOf(0, 0), listOf(snapshotListeners("rituals"), snapshotListeners("favourite_rituals_ids")))
        // Teardown pauses, stops and destroys main, so main is given a live activity rather than
        // the destroyed one.
        main = launchMain() // for the closing clean-up
    }

    @Test
    fun aRitualNamedInTheDaysMoonReportOpensInTheCalendarTab() {
        launch()
        act.openDay(LocalDate.now())
        // The request carries the ritual's lower-case id and shows its detail inside the calendar
        // tab.
        EventBus.getDefault().post(NavigateToRitualRequest("full moon bath"))
        detailShows("Full moon bath")
        // Its body links the rituals it names, within the calendar tab.
        tapLink(find(R.id.tvBody), "moon milk")
        detailShows("Moon milk")
        act.onBackPressed()
        detailShows("Full moon bath")
        act.onBackPressed()
        // Two backs return through both details to the day screen, which is matched by class name.
        idleUntil { screen().javaClass.simpleName == "TodayContainerFragment" }
    }
}
