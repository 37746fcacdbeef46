package com.fendezo.mooncalendar.tasks

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.TestServer
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.currentTab
import com.fendezo.mooncalendar.data.api.getTasksFromMultipleLists
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.launchMain
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.tasks.TaskEditFragment
import com.fendezo.mooncalendar.ui.tasks.TaskListEditDialogFragment
import com.fendezo.mooncalendar.ui.tasks.TasksContainerFragment
import com.fendezo.mooncalendar.ui.tasks.TasksDoneFragment
import com.fendezo.mooncalendar.ui.tasks.TasksTodoFragment
import com.fendezo.mooncalendar.ui.tasks.allTaskLists
import com.fendezo.mooncalendar.ui.tasks.allTasks
import com.fendezo.mooncalendar.ui.tasks.base.BaseFragmentWithTasksImpl
import com.fendezo.mooncalendar.ui.tasks.base.tasksService
import com.fendezo.mooncalendar.ui.tasks.isTopBarCurrentlyVisible
import com.fendezo.mooncalendar.ui.tasks.selectedTaskListId
import com.fendezo.mooncalendar.utils.getColorForTaskList
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.saveColorForTaskList
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.client.util.DateTime
import com.google.api.services.tasks.Tasks
import com.google.api.services.tasks.TasksScopes
import com.google.api.services.tasks.model.Task
import com.google.api.services.tasks.model.TaskList
import com.fendezo.mooncalendar.utils.RefreshTasksRequestEvent
import com.fendezo.mooncalendar.utils.TaskRenameRequest
import androidx.navigation.fragment.findNavController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import java.util.Calendar
import java.util.UUID

/**
 * The tasks tab as a user goes through it: a Google account on the device (the sign-in and token
 * stand-ins), the Tasks server stand-in that MoonServer serves, seeded through the same Google
 * client as another device of the account would.
 */
@RunWith(RobolectricTestRunner::class)
class TasksTest {
    /**
     * A getter, so each use reads the application Robolectric has set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new name per test instance, used both for the device account and for the seeding client's
     * credential.
     */
    private val email = "tasks-${UUID.randomUUID()}@example.com"
    /**
     * Set by connect or directly by a test; closeApp checks isInitialized so that a test failing
     * before launch does not throw again in After.
     */
    private lateinit var main: ActivityController<MainActivity>

    /**
     * Built lazily on the first seeding call, after the account has been added. The root URL sends
     * the client's requests to the test server.
     */
    private val google: Tasks by lazy {
        val credential = GoogleAccountCredential.usingOAuth2(app, listOf(TasksScopes.TASKS)).setSelectedAccountName(email)
        Tasks.Builder(NetHttpTransport(), JacksonFactory.getDefaultInstance(), credential)
            .setRootUrl(TestServer.url).setApplicationName("test").build()
    }

    @Before
    fun freshProcessAndDevice() {
        // The tasks screens share state for the life of the process: each test is a new process.
        allTaskLists = mutableListOf(); allTasks = mutableListOf(); selectedTaskListId = ""; isTopBarCurrentlyVisible = true
        // tasksService is a top-level property, so it is stored as a static field of the
        // BaseFragmentWithTasksKt class. Reflection sets it to null so that a service built in an
        // earlier test is not left in place.
        Class.forName("com.fendezo.mooncalendar.ui.tasks.base.BaseFragmentWithTasksKt").getDeclaredField("tasksService")
            .apply { isAccessible = true }.set(null, null)
        // Registers the account under type com.google with the email that the sign-in result later
        // returns.
        shadowOf(AccountManager.get(app)).addAccount(Account(email, "com.google"))
        TestServer.url
    }

    @After
    fun closeApp() {
        // Takes the activity through pause, stop and destroy so its fragments end with the test.
        if (::main.isInitialized) main.pause().stop().destroy()
    }

    // ---- the account's data on the server ----

    private fun seedList(title: String, vararg tasks: Pair<String, Boolean>): TaskList {
        // "My Tasks" is taken to be the one list the account already has, and single() fails if
        // the server holds none or several. Any other title is created as a new list.
        val list = if (title == "My Tasks") google.tasklists().list().execute().items.single()
        else google.tasklists().insert(TaskList().setTitle(title)).execute()
        // Each insert passes the previous task's id, so the tasks land in the given order. A null
        // previous puts the first task at the top.
        var previous: String? = null
        for ((taskTitle, done) in tasks) {
            // Notes are derived from the title so that tests can check they survive edits.
            previous = google.tasks().insert(list.id, Task().setTitle(taskTitle).setNotes("notes of $taskTitle")
                .setStatus(if (done) "completed" else "needsAction")).setPrevious(previous).execute().id
        }
        return list
    }

    /**
     * Returns an empty list instead of null when the server omits items for a list with no tasks.
     */
    private fun serverTasks(listId: String): List<Task> = google.tasks().list(listId).execute().items ?: emptyList()

    private fun serverLists(): List<String> = google.tasklists().list().execute().items.map { it.title }

    // ---- the screens ----

    private fun waitFor(condition: () -> Boolean) = idleUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private val tasksScreen get() = main.get().currentScreen() as TasksContainerFragment
    /**
     * Takes the header container's children as CheckBoxes; the cast fails if any other kind of
     * view is added.
     */
    private fun header(): List<CheckBox> =
        tasksScreen.requireView().findViewById<View>(R.id.taskListsContainer).let { (it as android.view.ViewGroup).children.map { v -> v as CheckBox }.toList() }
    private fun headerBox(title: String) = header().single { it.text == title }
    private fun page(done: Boolean): BaseFragmentWithTasksImpl = tasksScreen.childFragmentManager.fragments
        .single { if (done) it is TasksDoneFragment else it is TasksTodoFragment } as BaseFragmentWithTasksImpl
    /**
     * Returns null while the page's controller has no data yet, which lets connect tell an
     * unloaded page from an empty one.
     */
    private fun shown(done: Boolean = false): List<String>? = page(done).controller.currentData?.map { it.title }
    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the !!
     * fails for off-screen rows.
     */
    private fun row(index: Int, done: Boolean = false): View =
        page(done).requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(index)!!.itemView
    /**
     * indexOf returns -1 for a missing title, and the position lookup then fails.
     */
    private fun row(title: String, done: Boolean = false) = row(shown(done)!!.indexOf(title), done)
    private fun clickLatestDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    }

    /** Opens the tasks tab, grants GET_ACCOUNTS and signs in with the device's account. */
    private fun connect(loads: Boolean = true) {
        main = launchMain()
        val activity = main.get()
        activity.findViewById<BottomNavigationView>(R.id.navigationBar).selectedItemId = R.id.navigation_tasksFragment
        waitFor { activity.currentScreen() is TasksContainerFragment }

        val request = shadowOf(activity).lastRequestedPermission
        // The permission request must name exactly GET_ACCOUNTS.
        assertEquals(listOf(Manifest.permission.GET_ACCOUNTS), request.requestedPermissions.toList())
        // The shadow grants the permission before the result is delivered, so a later permission
        // check agrees with the result.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))

        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.action)
        // Returns the sign-in result with an email extra naming the device account.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("email", email))
        // With loads, the wait needs lists, one header box per list plus the "New list" box, and
        // page data. Without it, the wait needs the "Connection refused" toast. Either way, the
        // progress bar must be gone.
        waitFor { (if (loads) allTaskLists.isNotEmpty() && header().size == allTaskLists.size + 1 && shown() != null
            else ShadowToast.showedToast("Connection refused")) &&
            tasksScreen.requireView().findViewById<View>(R.id.progressBar).visibility == View.GONE }
    }

    private fun select(list: String) {
        headerBox(list).performClick()
        // Waits until the box is checked and every shown title is present in allTasks, so the page
        // is drawn from the loaded cache.
        waitFor { headerBox(list).isChecked && shown()!!.all { t -> allTasks.any { it.title == t } } }
    }

    @Test
    fun connectingAnAccountLoadsItsListsAndSplitsTasksByStatusPerList() {
        seedList("My Tasks", "Water plants" to false, "Call mum" to true)
        seedList("Groceries", "Buy milk" to false)

        connect()

        // "Default List" was missing: it is created, put first and selected (it has no tasks)
        assertEquals(listOf("My Tasks", "Groceries", "Default List"), serverLists())
        // The header puts Default List first and ends with the "New list" box, and its order
        // differs from the server's creation order.
        assertEquals(listOf("Default List", "Groceries", "My Tasks", "New list"), header().map { it.text.toString() })
        assertTrue(headerBox("Default List").isChecked)
        assertEquals(emptyList<String>(), shown())
        assertEquals(View.VISIBLE, page(false).requireView().findViewById<View>(R.id.tvEmpty).visibility)
        assertEquals(View.VISIBLE, tasksScreen.requireView().findViewById<View>(R.id.btnDisconnect).visibility)

        select("My Tasks")
        assertEquals(listOf("Water plants"), shown())
        assertEquals(listOf("Call mum"), shown(done = true))
        // Only one list is selected at a time: choosing My Tasks unchecks Default List.
        assertFalse(headerBox("Default List").isChecked)

        select("Groceries")
        assertEquals(listOf("Buy milk"), shown())
        assertEquals(emptyList<String>(), shown(done = true))
    }

    @Test
    fun aListLongerThanOnePageShowsAllItsTasksAndNewOnesGoLast() {
        // Twenty-five tasks span more than one page of server results, and all of them must be
        // shown in their seeded order.
        val titles = (1..25).map { "Task $it" }
        val list = seedList("My Tasks", *titles.map { it to false }.toTypedArray())
        connect()
        select("My Tasks")
        assertEquals(titles, shown())

        tasksScreen.requireView().findViewById<View>(R.id.btnTaskAdd).performClick()
        waitFor { shown()?.size == 26 }
        // The new task has an empty title and is last on the server; maxResults 100 fetches all 26
        // in one call.
        assertEquals("", google.tasks().list(list.id).setMaxResults(100).execute().items.last().title)
    }

    @Test
    fun comingBackToTheTabLoadsWhatTheBuiltServiceCouldNotLoadBefore() {
        seedList("My Tasks", "Water plants" to false)
        // the device is offline when the tab is first opened: every connection is refused
        val refusing = InetSocketAddress(InetAddress.getLoopbackAddress(), ServerSocket(0).use { it.localPort })
        val online = ProxySelector.getDefault()
        // Every URI is routed through an HTTP proxy at that closed port, so every connection the
        // app makes is refused.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, refusing))
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
        try {
            connect(loads = false)
        } finally {
            // Restored in finally so that a failed connect does not leave the default selector
            // offline for later tests.
            ProxySelector.setDefault(online)
        }
        assertTrue(allTaskLists.isEmpty())

        val tabs = main.get().findViewById<BottomNavigationView>(R.id.navigationBar)
        // Leaving the tab and coming back with the network restored must load the list and its one
        // task without signing in again.
        tabs.selectedItemId = R.id.navigation_calendarFragment
        waitFor { main.get().currentTab() !is TasksContainerFragment }
        tabs.selectedItemId = R.id.navigation_tasksFragment
        waitFor { main.get().currentScreen() is TasksContainerFragment && header().any { it.text == "My Tasks" } &&
            allTasks.map { it.title } == listOf("Water plants") }
    }

    @Test
    fun aStartWithTheAccountConnectedShowsEachTaskOnceWhenTheTabIsLeftWhileLoading() {
        seedList("My Tasks", "Feed the cat" to false, "Book dentist" to false)
        seedList("Garden", "Plant tulips" to false)
        connect()
        main.pause().stop().destroy()
        // Acts like a restart: the process-wide caches are reset, but the account stays signed in,
        // so the next launch loads without the permission and sign-in steps.
        freshProcessAndDevice()

        // the lists' tasks are fetched on threads that wait until the user is back on the tab
        val back = CountDownLatch(1)
        // Every new-thread scheduler task runs on a thread that blocks on the latch, so the
        // per-list fetches stay pending while the tab is left and reopened.
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.from { r -> Thread { back.await(); r.run() }.start() } }
        try {
            main = launchMain()
            val tabs = main.get().findViewById<BottomNavigationView>(R.id.navigationBar)
            tabs.selectedItemId = R.id.navigation_tasksFragment
            // Three lists: the two seeded ones plus Default List, which the first connect created.
            waitFor { allTaskLists.size == 3 }
            tabs.selectedItemId = R.id.navigation_calendarFragment
            waitFor { main.get().currentTab() !is TasksContainerFragment }
            tabs.selectedItemId = R.id.navigation_tasksFragment
            waitFor { main.get().currentScreen() is TasksContainerFragment && tasksScreen.isResumed }
        } finally {
            // Releases the held threads and clears the handler in finally, so later work uses the
            // normal scheduler.
            back.countDown()
            RxJavaPlugins.setNewThreadSchedulerHandler(null)
        }
        waitFor { tasksScreen.requireView().findViewById<View>(R.id.progressBar).visibility == View.GONE }
        select("My Tasks")
        assertEquals(listOf("Feed the cat", "Book dentist"), shown())
        // Sorted titles across all lists, so a second load adding duplicates would show up as
        // extra entries whatever their order.
        assertEquals(listOf("Book dentist", "Feed the cat", "Plant tulips"), allTasks.map { it.title }.sorted())
    }

    @Test
    fun addedTaskGoesLastInTheSelectedListWithItsTitleFocused() {
        val list = seedList("My Tasks", "Water plants" to false)
        connect()
        select("My Tasks")

        tasksScreen.requireView().findViewById<View>(R.id.btnTaskAdd).performClick()
        waitFor { shown()?.size == 2 }
        // The new task is appended last with an empty title, both on the page and on the server.
        assertEquals(listOf("Water plants", ""), shown())
        assertEquals(listOf("Water plants", ""), serverTasks(list.id).map { it.title })
        // Focus lands on the new row's title only after the row is laid out, hence the wait.
        waitFor { row(1).findViewById<EditText>(R.id.etTitle).hasFocus() }
    }

    @Test
    fun renameCompleteReopenAndDeleteATaskInItsRow() {
        val list = seedList("My Tasks", "Water plants" to false, "Call mum" to false)
        connect()
        select("My Tasks")

        // rename inline
        row("Water plants").findViewById<EditText>(R.id.etTitle).apply { requestFocus(); setText("Water the plants") }
        // Editing the text alone saves the rename, with no confirm step; index 0 is Water plants
        // by seeding order.
        waitFor { serverTasks(list.id)[0].title == "Water the plants" }

        // complete: the task moves to Done, with the time it was completed
        row("Call mum").findViewById<CheckBox>(R.id.checkbox).performClick()
        waitFor { shown(done = true) == listOf("Call mum") }
        assertEquals(listOf("Water the plants"), shown())
        // Index 1 is Call mum in the server's order; completing it sets the status and a completed
        // time.
        serverTasks(list.id)[1].let { assertEquals("completed", it.status); assertNotNull(it.completed) }

        // reopen from the Done page
        row("Call mum", done = true).findViewById<CheckBox>(R.id.checkbox).performClick()
        waitFor { shown() == listOf("Water the plants", "Call mum") }
        // Reopening sets the status back and clears completed.
        serverTasks(list.id)[1].let { assertEquals("needsAction", it.status); assertNull(it.completed) }

        // delete, after confirming
        row("Call mum").findViewById<ImageButton>(R.id.btnDelete).performClick()
        // The task is deleted only after the confirmation dialog's positive button is clicked.
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor { shown() == listOf("Water the plants") }
        assertEquals(listOf("Water the plants"), serverTasks(list.id).map { it.title })
    }

    @Test
    fun typingInARowThatWasBoundAgainRenamesOnce() {
        seedList("My Tasks", "Water plants" to false)
        connect()
        select("My Tasks")
        val renames = mutableListOf<String>()
        // An anonymous subscriber records every TaskRenameRequest posted while the row is edited.
        val counter = object { @Subscribe fun on(event: TaskRenameRequest) { renames += event.newTitle } }
        EventBus.getDefault().register(counter)
        try {
            val title = row("Water plants").findViewById<EditText>(R.id.etTitle).apply { requestFocus(); setText("Water the plants") }
            waitFor { allTasks.single().title == "Water the plants" }
            // a refresh binds the row again to the renamed task
            EventBus.getDefault().post(RefreshTasksRequestEvent())
            waitFor { shown() == listOf("Water the plants") }
            // One more character after the rebind must post a single rename with the full text. A
            // listener left over from the first binding would add a second entry here.
            title.append("!")
            assertEquals(listOf("Water the plants", "Water the plants!"), renames)
        } finally {
            EventBus.getDefault().unregister(counter)
        }
    }

    @Test
    fun draggingATaskMovesItAfterTheTaskItIsDroppedUnder() {
        val list = seedList("My Tasks", "A" to false, "B" to false, "C" to false)
        connect()
        select("My Tasks")
        val recycler = page(false).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until all three rows have view holders, since the drag needs each of them.
        waitFor { recycler.findViewHolderForAdapterPosition(2) != null }

        // hold A, drag it over B and then over C, let go: what ItemTouchHelper tells its callback
        val helper = (0 until recycler.itemDecorationCount).map { recycler.getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().single()
        // mCallback is private, so reflection reads the callback that the app gave the helper.
        val drag = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(helper) as ItemTouchHelper.Callback
        val (a, b, c) = (0..2).map { recycler.findViewHolderForAdapterPosition(it)!! }
        // Calls come in the order ItemTouchHelper makes them: select for drag, one onMove per row
        // crossed, back to idle, then clearView to end the gesture.
        drag.onSelectedChanged(a, ItemTouchHelper.ACTION_STATE_DRAG)
        assertTrue(drag.onMove(recycler, a, b))
        assertTrue(drag.onMove(recycler, a, c))
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE)
        drag.clearView(recycler, a)

        // After the drop under C, A is last both on the server and on the page.
        waitFor { serverTasks(list.id).map { it.title } == listOf("B", "C", "A") }
        assertEquals(listOf("B", "C", "A"), shown())
    }

    private fun openEditor(title: String): TaskEditFragment {
        row(title).findViewById<View>(R.id.container).performClick()
        // Waits until the editor's title field holds this task's title, which shows the task has
        // loaded.
        waitFor { (main.get().currentScreen() as? TaskEditFragment)?.view?.findViewById<EditText>(R.id.etTitle)?.text?.toString() == title }
        val editor = main.get().currentScreen() as TaskEditFragment
        // Waits for one selector button per list.
        waitFor { editor.requireView().findViewById<android.view.ViewGroup>(R.id.taskListSelector).childCount == allTaskLists.size }
        return editor
    }

    private fun pickDueDate(editor: Fragment, daysAhead: Int): Calendar {
        editor.requireView().findViewById<View>(R.id.btnDate).performClick()
        // Today plus daysAhead in the default zone; Calendar.add rolls the month and year over, so
        // 3 days from the 30th lands in the next month.
        val day = Calendar.getInstance().apply { add(Calendar.DATE, daysAhead) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months are zero-based, like Calendar.MONTH, so the values pass
            // through unchanged.
            updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Runs the date-set callback posted to the main looper before the caller continues.
        shadowOf(Looper.getMainLooper()).idle()
        return day
    }

    /**
     * Compares the due instant's year and day of year in the default zone with this Calendar's
     * year and day of year.
     */
    private fun Calendar.sameDay(due: DateTime) = Calendar.getInstance().apply { timeInMillis = due.value }
        .let { it.get(Calendar.YEAR) == get(Calendar.YEAR) && it.get(Calendar.DAY_OF_YEAR) == get(Calendar.DAY_OF_YEAR) }

    @Test
    fun editingDetailsSavesTitleNotesDueDateAndList() {
        val list = seedList("My Tasks", "Water plants" to false)
        val groceries = seedList("Groceries")
        // The colour is saved before connecting, so the editor must read it from preferences.
        app.prefs.saveColorForTaskList(groceries.id, Color.GREEN)
        connect()
        select("My Tasks")

        val editor = openEditor("Water plants")
        editor.requireView().apply {
            findViewById<EditText>(R.id.etTitle).setText("Water the ferns")
            findViewById<EditText>(R.id.etDescription).setText("Twice a week")
        }
        val day = pickDueDate(editor, 3)
        val listButtons = editor.requireView().findViewById<android.view.ViewGroup>(R.id.taskListSelector).children
            .map { it.findViewById<Button>(R.id.button) }.toList()
        // each list's button shows a dot in the colour chosen for its list (Groceries: green)
        listButtons.forEach {
            assertNotNull(it.compoundDrawablesRelative[0])
            // The button's tag is taken as its list's id, and its tint must equal the colour
            // stored for that id.
            assertEquals(app.prefs.getColorForTaskList(it.tag.toString()), TextViewCompat.getCompoundDrawableTintList(it)!!.defaultColor)
        }
        // Choosing Groceries and then Done must take the task out of My Tasks and put it, with its
        // edits, into Groceries.
        listButtons.single { it.text == "Groceries" }.performClick()
        editor.requireView().findViewById<View>(R.id.btnDone).performClick()

        waitFor { main.get().currentScreen() is TasksContainerFragment }
        assertEquals(emptyList<Task>(), serverTasks(list.id))
        val moved = serverTasks(groceries.id).single()
        assertEquals("Water the ferns", moved.title)
        assertEquals("Twice a week", moved.notes)
        assertTrue(day.sameDay(moved.due))
    }

    @Test
    fun changingOnlyTheDueDateSavesIt() {
        val list = seedList("My Tasks", "Water plants" to false)
        connect()
        select("My Tasks")

        val editor = openEditor("Water plants")
        val day = pickDueDate(editor, 5)
        editor.requireView().findViewById<View>(R.id.btnDone).performClick()

        waitFor { main.get().currentScreen() is TasksContainerFragment }
        serverTasks(list.id).single().let {
            // The notes were not touched, so saving only a date must keep them as seeded.
            assertEquals("notes of Water plants", it.notes)
            assertTrue(day.sameDay(it.due))
        }
    }

    @Test
    fun doneBeforeTheTaskHasLoadedChangesNothing() {
        val list = seedList("My Tasks", "Water plants" to false)
        connect()
        select("My Tasks")

        // the task's fetch waits until Done has been pressed
        val pressed = CountDownLatch(1)
        // IO scheduler tasks wait on the latch until Done is pressed, so the editor's fetch of the
        // task has not returned yet.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { r -> Thread { pressed.await(); r.run() }.start() } }
        try {
            row("Water plants").findViewById<View>(R.id.container).performClick()
            waitFor { (main.get().currentScreen() as? TaskEditFragment)?.view != null }
            main.get().currentScreen()!!.requireView().findViewById<View>(R.id.btnDone).performClick()
        } finally {
            pressed.countDown()
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        waitFor { main.get().currentScreen() is TasksContainerFragment }
        // Done before the load must leave the server task exactly as seeded.
        serverTasks(list.id).single().let { assertEquals("Water plants", it.title); assertEquals("notes of Water plants", it.notes) }

        // opened with no task at all, Done just closes it
        tasksScreen.findNavController().navigate(R.id.action_to_taskEditFragment)
        waitFor { (main.get().currentScreen() as? TaskEditFragment)?.view != null }
        main.get().currentScreen()!!.requireView().findViewById<View>(R.id.btnDone).performClick()
        waitFor { main.get().currentScreen() is TasksContainerFragment }
    }

    /**
     * The list dialog sits in the tasks screen's parent fragment manager; singleOrNull gives null
     * once it has closed.
     */
    private fun listDialog() = tasksScreen.parentFragmentManager.fragments.filterIsInstance<TaskListEditDialogFragment>().singleOrNull()
    private fun colourButtons(dialog: TaskListEditDialogFragment) = dialog.requireView().let {
        // Takes the top row's buttons and then the bottom row's, so index 2 is the third colour
        // and index 4 the fifth in that order.
        listOf(R.id.topContainerColors, R.id.bottomContainerColors).flatMap { id -> it.findViewById<android.view.ViewGroup>(id).children.toList() }
    }.map { it as ImageButton }
    /**
     * The colour is the tint's default colour; the !! fails for a button without a tint.
     */
    private fun ImageButton.colour() = ImageViewCompat.getImageTintList(this)!!.defaultColor

    @Test
    fun createRenameColourAndDeleteAList() {
        seedList("My Tasks", "Water plants" to false)
        seedList("Groceries", "Buy milk" to false)
        connect()
        select("My Tasks")

        // create "Work" in the third colour
        headerBox("New list").performClick()
        waitFor { listDialog()?.view != null }
        var dialog = listDialog()!!
        dialog.requireView().findViewById<EditText>(R.id.etTitle).setText("Work")
        val third = colourButtons(dialog)[2].also { it.performClick() }.colour()
        dialog.requireView().findViewById<View>(R.id.btnSave).performClick()
        waitFor { listDialog() == null && header().any { it.text == "Work" } }
        assertTrue(serverLists().contains("Work"))
        assertTrue(headerBox("Work").isChecked)
        assertEquals(emptyList<String>(), shown())
        val work = allTaskLists.single { it.title == "Work" }
        // The chosen colour is stored under the new list's id.
        assertEquals(third, app.prefs.getColorForTaskList(work.id))

        // reopen it: the colour is shown; rename it to "Office" in the fifth colour
        headerBox("Work").performLongClick()
        waitFor { listDialog()?.view?.findViewById<EditText>(R.id.etTitle)?.text?.toString() == "Work" }
        dialog = listDialog()!!
        // Only the chosen colour's button has a background, which marks the selection.
        assertEquals(listOf(third), colourButtons(dialog).filter { it.background != null }.map { it.colour() })
        dialog.requireView().findViewById<EditText>(R.id.etTitle).setText("Office")
        val fifth = colourButtons(dialog)[4].also { it.performClick() }.colour()
        dialog.requireView().findViewById<View>(R.id.btnSave).performClick()
        waitFor { listDialog() == null && header().any { it.text == "Office" } }
        assertTrue(serverLists().contains("Office"))
        // The list keeps its id after the rename, and the new colour replaces the old one under
        // that id.
        assertEquals(fifth, app.prefs.getColorForTaskList(work.id))

        // renaming another list selects it, and its tasks are shown
        headerBox("Groceries").performLongClick()
        waitFor { listDialog()?.view?.findViewById<EditText>(R.id.etTitle)?.text?.toString() == "Groceries" }
        listDialog()!!.requireView().apply { findViewById<EditText>(R.id.etTitle).setText("Food") }
            .findViewById<View>(R.id.btnSave).performClick()
        waitFor { listDialog() == null && header().any { it.text == "Food" } }
        // Long-pressing to rename also selects the list.
        assertTrue(headerBox("Food").isChecked)
        waitFor { shown() == listOf("Buy milk") }

        // delete "Office", after confirming
        headerBox("Office").performLongClick()
        waitFor { listDialog()?.view?.findViewById<EditText>(R.id.etTitle)?.text?.toString() == "Office" }
        listDialog()!!.requireView().findViewById<View>(R.id.btnDelete).performClick()
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor { listDialog() == null && header().none { it.text == "Office" } }
        assertFalse(serverLists().contains("Office"))
    }

    @Test
    fun deletingCompletedTasksKeepsTheOthersOnce() {
        val list = seedList("My Tasks", "Water plants" to false, "Call mum" to true)
        val groceries = seedList("Groceries", "Buy milk" to true, "Buy bread" to false)
        connect()
        select("My Tasks")

        tasksScreen.requireView().findViewById<View>(R.id.btnTasksDeleteCompleted).performClick()
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor { shown(done = true) == emptyList<String>() }

        // Completed tasks are removed from every list, not only from the selected one.
        assertEquals(listOf("Water plants"), serverTasks(list.id).map { it.title })
        assertEquals(listOf("Buy bread"), serverTasks(groceries.id).map { it.title })
        assertEquals(listOf("Water plants"), shown())
        // Each remaining task appears once in the cache.
        assertEquals(listOf("Buy bread", "Water plants"), allTasks.map { it.title }.sorted())
    }

    @Test
    fun tasksOfGivenListsLoadWhileTheListCacheIsEmpty() {
        seedList("My Tasks", "Water plants" to false)
        seedList("Groceries", "Buy milk" to false)
        connect()
        // Copies the lists before clearing, since clear() empties that same list object.
        val lists = allTaskLists.toList()

        // as after a disconnect: the caches are empty and the service is still there
        allTaskLists.clear()
        allTasks.clear()
        // blockingGet waits on the result, so the given lists' tasks must load even though both
        // caches are empty.
        val loaded = tasksService.getTasksFromMultipleLists(app, lists).blockingGet()
        assertEquals(listOf("Buy milk", "Water plants"), loaded.map { it.title }.sorted())
    }

    @Test
    fun disconnectingForgetsTheAccountAndAsksForOneAgain() {
        seedList("My Tasks", "Water plants" to false)
        connect()
        select("My Tasks")
        // Clears earlier activity starts so that the next one read is the sign-in request caused
        // by disconnecting.
        shadowOf(main.get()).clearNextStartedActivities()

        tasksScreen.requireView().findViewById<View>(R.id.btnDisconnect).performClick()
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor { shown() == emptyList<String>() }

        // After disconnecting, GoogleSignIn no longer has a last signed-in account.
        assertNull(GoogleSignIn.getLastSignedInAccount(app))
        assertTrue(allTaskLists.isEmpty() && allTasks.isEmpty())
        assertEquals(View.GONE, tasksScreen.requireView().findViewById<View>(R.id.taskListsScrollView).visibility)
        // Disconnecting must ask for an account again through a new sign-in request.
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, shadowOf(main.get()).nextStartedActivityForResult.intent.action)
    }
}
