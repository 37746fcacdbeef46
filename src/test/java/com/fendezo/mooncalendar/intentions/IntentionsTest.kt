/*
 * Robolectric tests of the Intentions tab and its editor, run as a freshly created Firebase user
 * who holds the unlock_all entitlement. signInAsProUser prepares billing, the user and the
 * returning-launch flag before each launch. It waits for the calendar to show its months before
 * any tab switch. Tests drive the screens through views, the main looper and direct Firestore
 * writes. They then read the user's documents under uid/data in the intentions, intention_goals
 * and intention_images collections to check what was saved. clearBillingAndUser destroys the
 * activity and then clears the entitlements, the signed-in user and the picked gallery file, so no
 * state carries into the next test.
 */
package com.fendezo.mooncalendar.intentions

import com.fendezo.mooncalendar.snapshotListeners
import android.Manifest
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.launchMain
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.SubscribeActivity
import com.fendezo.mooncalendar.ui.intentions.IntentionEditContainerFragment
import com.fendezo.mooncalendar.ui.intentions.IntentionEditGoalsFragment
import com.fendezo.mooncalendar.ui.intentions.IntentionListFragment
import com.fendezo.mooncalendar.ui.intentions.gallery.IntentionEditGalleryFragment
import com.fendezo.mooncalendar.ui.intentions.gallery.IntentionGalleryFullscreenActivity
import com.fendezo.mooncalendar.utils.prefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import com.revenuecat.purchases.Purchases
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.UUID

/** The Intentions tab, behind the pro gate, for a signed-in pro user (billing set paid). */
@RunWith(RobolectricTestRunner::class)
class IntentionsTest {

    /**
     * Reassigned by the test that relaunches the app, which is why act reads it through a getter
     * instead of keeping the activity.
     */
    private lateinit var main: ActivityController<MainActivity>
    private val act get() = main.get()
    /**
     * Valid only while the user created in setup is signed in. Every Firestore path the helpers
     * build starts from it.
     */
    private val uid get() = FirebaseAuth.getInstance().currentUser!!.uid

    @Before
    fun signInAsProUser() {
        // The entitlement set is shared global state, so clearBillingAndUser clears it again after
        // each test.
        Purchases.activeEntitlementsForTests.add("unlock_all")
        val auth = FirebaseAuth.getInstance()
        // A random address gives each test a new user, so the Firestore data under its uid starts
        // empty.
        auth.createUserWithEmailAndPassword("intentions-${UUID.randomUUID()}@test.example", "secret-pass")
        auth.currentUser!!.sendEmailVerification()
        // A returning user: the first launch would sign out.
        RuntimeEnvironment.getApplication().prefs.edit().putBoolean("is_first_launch", false).commit()
        main = launchMain()
        // The calendar tab shows its months first (leaving it sooner trips the calendar screen).
        idleUntil { (act.currentScreen()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
    }

    private fun tapIntentionsTab() {
        // Setting selectedItemId runs the same selection handling as tapping that item.
        act.findViewById<BottomNavigationView>(R.id.navigationBar).selectedItemId = R.id.navigation_intentionsFragment
        idle()
    }

    private fun openTab() {
        tapIntentionsTab()
        idleUntil { act.currentScreen() is IntentionListFragment }
    }

    @After
    fun clearBillingAndUser() {
        // The activity is destroyed first, while the user is still signed in, and only then is the
        // shared state reset.
        main.pause().stop().destroy()
        Purchases.activeEntitlementsForTests.clear()
        FirebaseAuth.getInstance().signOut()
        RxPaparazzo.nextPickedFile = null
    }

    // ---- helpers ----

    private fun collection(name: String) = FirebaseFirestore.getInstance().collection(uid).document("data").collection(name)

    /**
     * result is read without waiting, so this relies on the get task having completed by the time
     * it returns. Each document's data is null-asserted.
     */
    private fun docs(name: String) = collection(name).get().result!!.documents.map { it.data!! }

    private fun intentions() = docs("intentions")

    private fun click(id: Int) {
        // Looks the id up in the current screen only, then runs the main-looper work the click
        // queued.
        act.currentScreen()!!.requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun idle(ms: Long = 0) {
        // Advances the paused main looper's clock by ms and runs everything due by then. With the
        // default of 0, only tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /**
     * The cast throws if the list screen is not the current one.
     */
    private fun listRecycler() = (act.currentScreen() as IntentionListFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Only attached children are read, so cards scrolled out of view are missing. The order is the
     * on-screen order.
     */
    private fun cardTitles(): List<String> = listRecycler().let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    }

    private fun editor() = act.currentScreen() as IntentionEditContainerFragment

    /**
     * single fails unless the editor hosts exactly one child fragment of the requested type.
     */
    private inline fun <reified T : Fragment> page(): T = editor().childFragmentManager.fragments.filterIsInstance<T>().single()

    private fun goalsRecycler() = page<IntentionEditGoalsFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** The row once the list has laid it out (a change relays the list out on the next frame). */
    private fun goalRow(i: Int): View {
        // Each poll first moves the clock on by 20 ms, so the frame that lays rows out gets to
        // run.
        idleUntil { idle(20); goalsRecycler().findViewHolderForAdapterPosition(i) != null }
        return goalsRecycler().findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun galleryRecycler() = page<IntentionEditGalleryFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)

    private fun openNewEditor(title: String) {
        click(R.id.btnAdd)
        // Waits for the goals page to be resumed as well as the container to be current, before
        // the title is typed.
        idleUntil { act.currentScreen() is IntentionEditContainerFragment && page<IntentionEditGoalsFragment>().isResumed }
        editor().requireView().findViewById<EditText>(R.id.etIntention).setText(title)
    }

    private fun openCard(title: String) {
        idleUntil { title in cardTitles() }
        val rv = listRecycler()
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTitle).text == title }.performClick()
        // Done when the editor's title field shows the card's title. While the view is missing,
        // the safe call yields the string null, so polling goes on.
        idleUntil {
            (act.currentScreen() as? IntentionEditContainerFragment)?.view?.findViewById<EditText>(R.id.etIntention)?.text.toString() == title
        }
    }

    private fun addGoal(title: String) {
        click(R.id.btnAddGoal)
        // 400 ms lets the new row appear before the adapter's item count is read.
        idle(400)
        val count = goalsRecycler().adapter!!.itemCount
        // The new goal is taken to be the last item, so with three items its title goes into
        // position 2.
        goalRow(count - 1).findViewById<EditText>(R.id.etTitle).setText(title)
        idle()
    }

    private fun pickImage() {
        val file = File.createTempFile("picked", ".png")
        // The resource path is relative to the directory the tests run in.
        File("src/main/res/drawable/placeholder_intention.png").copyTo(file, overwrite = true)
        // The picker returns this file, and teardown sets it back to null.
        RxPaparazzo.nextPickedFile = file
        // The gallery pick runs only once read permission is granted to the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Counting first lets the wait require exactly one more image after the pick.
        val before = galleryRecycler().adapter?.itemCount ?: 0
        click(R.id.btnAddFromGallery)
        idleUntil { galleryRecycler().adapter!!.itemCount == before + 1 }
    }

    /** Taps image [i] of the grid and opens the viewer it starts, with MainActivity stopped as on a device. */
    private fun openViewer(i: Int): ActivityController<IntentionGalleryFullscreenActivity> {
        galleryRecycler().findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        idle()
        // Robolectric records the start request without running it, so the viewer is built below
        // from that same intent.
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(IntentionGalleryFullscreenActivity::class.java.name, intent.component!!.className)
        // closeViewer undoes this with restart and resume once the viewer is destroyed.
        main.pause().stop()
        return Robolectric.buildActivity(IntentionGalleryFullscreenActivity::class.java, intent).setup()
    }

    private fun closeViewer(viewer: ActivityController<IntentionGalleryFullscreenActivity>) {
        viewer.pause().stop().destroy()
        main.restart().resume()
        idle()
    }

    /**
     * Saving returns to the list, so the check also requires the list screen to be current.
     */
    private fun waitSaved(check: () -> Boolean) = idleUntil { act.currentScreen() is IntentionListFragment && check() }

    // ---- jobs ----

    @Test
    fun tabNeedsPro() {
        // Clearing the entitlement after setup sends the tab tap into the pro gate.
        Purchases.activeEntitlementsForTests.clear()
        tapIntentionsTab()
        // The gate starts SubscribeActivity, and the list screen never becomes current.
        assertEquals(SubscribeActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertFalse(act.currentScreen() is IntentionListFragment)
    }

    @Test
    fun listShowsCardsNewestFirstAndOpensTheEditor() {
        openTab()
        val thumb = File.createTempFile("thumb", ".png")
        File("src/main/res/drawable/placeholder_intention.png").copyTo(thumb, overwrite = true)
        // Written straight to Firestore instead of through the UI; the shown list picks both up.
        collection("intentions").add(mapOf("id" to "a", "title" to "First", "thumbnail" to null))
        collection("intentions").add(mapOf("id" to "b", "title" to "Second", "thumbnail" to thumb.absolutePath))
        // Second was added last and is listed first.
        idleUntil { cardTitles() == listOf("Second", "First") }
        // The thumbnail loaded: its palette tinted the title band.
        val card = listRecycler().getChildAt(0)
        idleUntil { card.findViewById<ImageView>(R.id.ivForeground).backgroundTintList != null }

        click(R.id.btnAdd)
        idleUntil { act.currentScreen() is IntentionEditContainerFragment }
        // A new intention opens with no intention_id argument and no delete button. An existing
        // one, opened below, gets its id and shows delete.
        assertEquals(null, editor().arguments?.getString("intention_id"))
        assertEquals(View.GONE, editor().requireView().findViewById<View>(R.id.btnDelete).visibility)
        click(R.id.btnBack)
        idleUntil { act.currentScreen() is IntentionListFragment }

        openCard("First")
        assertEquals("a", editor().arguments?.getString("intention_id"))
        assertEquals(View.VISIBLE, editor().requireView().findViewById<View>(R.id.btnDelete).visibility)
    }

    @Test
    fun createEditAndDeleteAnIntention() {
        openTab()
        // The surrounding spaces are typed on purpose: the saved title is the trimmed Be kind.
        openNewEditor("  Be kind  ")
        // The three edits leave the editor three ways, by save, by the back button and by the
        // system back press, and each way stores the title.
        click(R.id.btnSave)
        waitSaved { intentions().map { it["title"] } == listOf("Be kind") }
        idleUntil { cardTitles() == listOf("Be kind") }

        openCard("Be kind")
        editor().requireView().findViewById<EditText>(R.id.etIntention).setText("Be kinder")
        click(R.id.btnBack)
        waitSaved { intentions().map { it["title"] } == listOf("Be kinder") }

        openCard("Be kinder")
        editor().requireView().findViewById<EditText>(R.id.etIntention).setText("Be gentle")
        act.onBackPressed()
        waitSaved { intentions().map { it["title"] } == listOf("Be gentle") }
        idleUntil { cardTitles() == listOf("Be gentle") }

        openCard("Be gentle")
        click(R.id.btnDelete)
        // The delete button shows a confirmation dialog, and its positive button confirms the
        // delete.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitSaved { intentions().isEmpty() }
        idleUntil { cardTitles().isEmpty() }
    }

    @Test
    fun leftEditorNoLongerHearsBackPresses() {
        openTab()
        openNewEditor("Rest")
        val editor = editor()
        val gallery = page<IntentionEditGalleryFragment>()
        act.onBackPressed()
        waitSaved { intentions().size == 1 }
        // Once the editor is left, neither the container nor its gallery page stays on the
        // EventBus. A second back press then stores nothing more, and one intention remains.
        assertFalse(EventBus.getDefault().isRegistered(editor))
        assertFalse(EventBus.getDefault().isRegistered(gallery))
        act.onBackPressed()
        idle()
        assertEquals(1, intentions().size)
    }

    @Test
    fun goalsAreAddedEditedTickedDeletedReorderedAndSaved() {
        openTab()
        openNewEditor("Health")
        addGoal("Walk")
        addGoal("Read")
        addGoal("Temp")
        // Rows are fetched again through goalRow after every change, because a change can rebind
        // or replace row views.
        goalRow(0).findViewById<EditText>(R.id.etTitle).setText("Walk daily")
        val done = goalRow(1).findViewById<CheckBox>(R.id.checkbox)
        done.performClick()
        val readTitle = goalRow(1).findViewById<EditText>(R.id.etTitle)
        // A ticked goal shows its title struck through.
        assertTrue(readTitle.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)

        goalRow(2).findViewById<View>(R.id.btnDelete).performClick()
        // Deleting Temp leaves two goals.
        idleUntil { goalsRecycler().adapter!!.itemCount == 2 }

        // Drag "Read" above "Walk daily", as ItemTouchHelper reports a long-press drag.
        drag(goalsRecycler(), from = 1, to = 0)
        idleUntil { goalsRecycler().findViewHolderForAdapterPosition(0)?.itemView?.findViewById<EditText>(R.id.etTitle)?.text.toString() == "Read" }

        click(R.id.btnSave)
        waitSaved { docs("intention_goals").size == 2 }
        val id = intentions().single()["id"]
        // Each goal stores a position, and sorting by it gives the list order after the drag.
        val goals = docs("intention_goals").sortedBy { (it["position"] as Number).toInt() }
        assertEquals(listOf("Read", "Walk daily"), goals.map { it["title"] })
        assertEquals(listOf(true, false), goals.map { it["isDone"] })
        // Every goal carries the id of its intention.
        assertTrue(goals.all { it["intentionId"] == id })

        openCard("Health")
        // The reopened adapter holds three items for the two saved goals. The goals are read at
        // positions 0 and 1.
        idleUntil { goalsRecycler().adapter!!.itemCount == 3 }
        val first = goalRow(0)
        assertEquals("Read", first.findViewById<EditText>(R.id.etTitle).text.toString())
        assertTrue(first.findViewById<CheckBox>(R.id.checkbox).isChecked)
        assertEquals("Walk daily", goalRow(1).findViewById<EditText>(R.id.etTitle).text.toString())
    }

    @Test
    fun aTickedGoalWhoseTitleIsClearedAfterItsRowIsBoundAgainIsDropped() {
        openTab()
        openNewEditor("Calm")
        addGoal("Breathe")
        addGoal("Stretch")
        // Stretch is ticked, then moved to the top.
        goalRow(1).findViewById<CheckBox>(R.id.checkbox).performClick()
        // The move binds both rows again.
        drag(goalsRecycler(), from = 1, to = 0)
        // The ticked Stretch is now at position 0. Clearing its title makes saving keep only
        // Breathe.
        idleUntil { goalRow(0).findViewById<CheckBox>(R.id.checkbox).isChecked }
        goalRow(0).findViewById<EditText>(R.id.etTitle).setText("")
        click(R.id.btnSave)
        waitSaved { docs("intention_goals").map { it["title"] } == listOf("Breathe") }
    }

    private fun drag(rv: RecyclerView, from: Int, to: Int) {
        // Exactly one ItemTouchHelper must be attached to the list as an item decoration.
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // mCallback is private to ItemTouchHelper and is read by reflection. The callback is then
        // driven in the order select, move, back to idle, clearView.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // The holder is looked up before the move, while it still sits at position from.
        val holder = rv.findViewHolderForAdapterPosition(from)!!
        callback.onSelectedChanged(holder, ItemTouchHelper.ACTION_STATE_DRAG)
        callback.onMove(rv, holder, rv.findViewHolderForAdapterPosition(to)!!)
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE)
        callback.clearView(rv, holder)
        idle()
    }

    @Test
    fun galleryImagesShowInTheGridOpenFullscreenUploadAndSetTheThumbnail() {
        openTab()
        openNewEditor("Garden")
        pickImage()
        pickImage()
        // Two images share a row of the grid as halves.
        val grid = galleryRecycler()
        // A grid layout is what lets two images share a row.
        assertTrue(grid.layoutManager is GridLayoutManager)
        idleUntil { grid.childCount == 2 }
        // Same top and a larger left: the two images sit side by side in one row.
        assertEquals(grid.getChildAt(0).top, grid.getChildAt(1).top)
        assertTrue(grid.getChildAt(1).left > grid.getChildAt(0).left)

        // Opening the second image starts the pager at index 1 of two pages.
        val viewer = openViewer(1)
        val pager = viewer.get().findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, viewer.get().findViewById<View>(R.id.btnDelete).visibility)
        closeViewer(viewer)

        click(R.id.btnSave)
        waitSaved { docs("intention_images").size == 2 && intentions().single()["thumbnail"] != null }
        // Sorted by date, so first and last are the earliest and the latest picked image.
        val images = docs("intention_images").sortedBy { (it["date"] as Number).toLong() }
        assertTrue(images.all { File(android.net.Uri.parse(it["link"] as String).path!!).isFile })
        assertTrue(images.all { (it["referenceLink"] as String).startsWith("gs://") })
        // The thumbnail is the link of the latest image.
        assertEquals(images.last()["link"], intentions().single()["thumbnail"])

        // A saved image deleted in the viewer is removed at the next save.
        openCard("Garden")
        idleUntil { galleryRecycler().adapter?.itemCount == 2 }
        val viewer2 = openViewer(1)
        viewer2.get().findViewById<View>(R.id.btnDelete).performClick()
        // Deleting in the viewer shrinks the pager to one page at once, and the grid after the
        // viewer closes.
        assertEquals(1, viewer2.get().findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        closeViewer(viewer2)
        assertEquals(1, galleryRecycler().adapter!!.itemCount)
        click(R.id.btnSave)
        waitSaved { docs("intention_images").size == 1 }
        assertEquals(images.first()["link"], docs("intention_images").single()["link"])
        // The thumbnail moves to the link of the remaining image.
        idleUntil { intentions().single()["thumbnail"] == images.first()["link"] }
    }

    @Test
    fun anIntentionRemovedWhileOpenIsDeletedWithoutACrashAndNoListenerOutlivesTheScreens() {
        openTab()
        collection("intentions").add(mapOf("id" to "a", "title" to "Gone", "thumbnail" to null))
        openCard("Gone")
        // Removed meanwhile, as on another device.
        collection("intentions").get().result!!.documents.single().reference.delete()
        click(R.id.btnDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitSaved { cardTitles().isEmpty() }

        main.pause().stop().destroy()
        // Once the activity is destroyed, none of the three collections has a snapshot listener
        // left.
        assertEquals(listOf(0, 0, 0), listOf("intentions", "intention_goals", "intention_images").map { snapshotListeners(it) })
        // Teardown calls pause, stop and destroy on main, which here is already destroyed, so the
        // app is launched again first.
        main = launchMain() // for the closing clean-up
    }

    @Test
    fun imageDeletedBeforeItsFirstSaveIsNotUploaded() {
        openTab()
        openNewEditor("Sea")
        pickImage()
        val viewer = openViewer(0)
        viewer.get().findViewById<View>(R.id.btnDelete).performClick()
        // Deleting the only image finishes the viewer.
        assertTrue(viewer.get().isFinishing)
        closeViewer(viewer)
        assertEquals(0, galleryRecycler().adapter!!.itemCount)
        click(R.id.btnSave)
        waitSaved { intentions().singleOrNull()?.get("thumbnail") != null }
        // With no images, the thumbnail is saved as an empty string rather than null, which is
        // what lets the wait above end.
        assertEquals("", intentions().single()["thumbnail"])
        assertTrue(docs("intention_images").isEmpty())
    }
}
