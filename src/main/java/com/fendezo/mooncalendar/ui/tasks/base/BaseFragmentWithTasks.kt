/*
 * Connects task fragments to Google Tasks. Once the view exists, it asks for the GET_ACCOUNTS
 * permission, then reuses the last signed-in Google account or starts the sign-in flow, and builds
 * a Tasks client stored in the file-level tasksService. Sign-in and authorization results come
 * back through onActivityResult. On success it builds the client; on cancel it shows a
 * not-logged-in or missing Play services message. Every path that builds the client calls
 * onTaskServiceLoaded so subclasses can start loading. unlinkAccount signs out, clears the shared
 * lists and selection, posts an empty TasksLoadedEvent and reopens the chooser.
 */
package com.fendezo.mooncalendar.ui.tasks.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Scope
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.tasks.Tasks
import com.google.api.services.tasks.TasksScopes
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.ui.common.BaseFragment
import com.fendezo.mooncalendar.ui.tasks.TasksDoneFragment
import com.fendezo.mooncalendar.ui.tasks.TasksTodoFragment
import com.fendezo.mooncalendar.ui.tasks.allTaskLists
import com.fendezo.mooncalendar.ui.tasks.allTasks
import com.fendezo.mooncalendar.ui.tasks.selectedTaskListId
import com.fendezo.mooncalendar.ui.tasks.isTopBarCurrentlyVisible
import com.fendezo.mooncalendar.utils.TasksLoadedEvent
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.act
import com.fendezo.mooncalendar.utils.SERVER_URL_PROPERTY
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.handleError
import org.greenrobot.eventbus.EventBus
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
abstract class BaseFragmentWithTasks(@LayoutRes layoutId: Int) :
    BaseFragment(layoutId) {

    /**
     * Request code for the consent screen launched from a UserRecoverableAuthIOException; its
     * result is handled like a sign-in result.
     */
    private val REQUEST_AUTHORIZATION = 172
    abstract fun onTaskServiceLoaded()

    /**
     * Sign-in client asking for the email and the Tasks scope, so the returned account can both
     * name the credential and authorize Tasks calls.
     */
    private val googleApiClient: GoogleSignInClient by lazy {
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope(TasksScopes.TASKS))
                .build()
        GoogleSignIn.getClient(act, gso)
    }

    private val credential: GoogleAccountCredential by lazy {
        GoogleAccountCredential.usingOAuth2(ctx, listOf(TasksScopes.TASKS))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The to-do and done pages skip setup here. initTaskServiceWithPermissionCheck runs
        // initTaskService only once GET_ACCOUNTS is granted, and asks for it first if needed.
        if (this !is TasksTodoFragment && this !is TasksDoneFragment) {
            initTaskServiceWithPermissionCheck()
        }
    }

    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.GET_ACCOUNTS)
    fun initTaskService() {
        val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(requireContext())

        view?.findViewById<View>(R.id.btnDisconnect)?.visibility =
            if (account != null) View.VISIBLE else View.GONE

        // A missing, empty or literal "null" email counts as not signed in, so the sign-in flow
        // starts instead of building a client.
        if (account == null || account.email == null || account.email == "null" || account.email!!.isEmpty()) {
            chooseAccount()
        } else {
            // Reading the lateinit service throws until it has been created
            val serviceInitialized = try {
                tasksService.toString()
                true
            } catch (e: UninitializedPropertyAccessException) {
                false
            }
            // The service is built once and shared by every task fragment. A fragment that finds it
            // built loads its data with it while no task lists are loaded; once they are, the task
            // pages ask for a refresh when they start.
            if (!serviceInitialized) {
                createTasksService(account.email!!)
            } else if (allTaskLists.isEmpty()) {
                onTaskServiceLoaded()
            }
        }
    }

    @OnNeverAskAgain(Manifest.permission.GET_ACCOUNTS)
    fun onGetAccountsNeverAskAgain() {
        // Mirrors the check in onViewCreated, so the to-do and done pages stay silent.
        if (this !is TasksTodoFragment && this !is TasksDoneFragment) {
            handleError(IllegalStateException(getString(R.string.on_get_accounts_never_ask_again)))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the PermissionsDispatcher helper, which calls initTaskService on
        // grant or onGetAccountsNeverAskAgain on a permanent denial.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun chooseAccount() {
        startActivityForResult(googleApiClient.signInIntent, Constants.REQUEST_CODE_SIGN_IN)
    }

    @SuppressLint("SetTextI18n")
    internal fun unlinkAccount() {
        // Shared state is cleared only after sign-out succeeds. The empty TasksLoadedEvent tells
        // listening views to show no tasks, and the chooser opens so another account can be
        // picked.
        googleApiClient.signOut().addOnSuccessListener {
            view?.findViewById<View>(R.id.taskListsScrollView)?.visibility = View.GONE
            isTopBarCurrentlyVisible = true
            allTaskLists.clear()
            allTasks.clear()
            selectedTaskListId = ""
            EventBus.getDefault().post(TasksLoadedEvent(listOf()))
            chooseAccount()
        }.addOnFailureListener {
            handleError(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val btnDisconnect = view?.findViewById<View>(R.id.btnDisconnect)

        val tvEmpty = view?.findViewById<TextView>(R.id.tvEmpty)
        val progressBar = view?.findViewById<View>(R.id.progressBar)

        when (requestCode) {
            // Both the sign-in screen and the authorization screen return an account intent, so
            // they share the same handling.
            Constants.REQUEST_CODE_SIGN_IN,
            REQUEST_AUTHORIZATION -> when (resultCode) {
                Activity.RESULT_OK -> {
                    btnDisconnect?.visibility = View.VISIBLE
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    task.addOnSuccessListener { account ->
                        createTasksService(account.email!!)
                    }.addOnFailureListener {
                        when (it) {
                            is UserRecoverableAuthIOException -> startActivityForResult(
                                it.intent,
                                REQUEST_AUTHORIZATION
                            )
                            else -> handleError(it)
                        }
                    }
                    tvEmpty?.text = getString(R.string.no_tasks)
                }
                Activity.RESULT_CANCELED -> {
                    btnDisconnect?.visibility = View.GONE
                    progressBar?.visibility = View.GONE
                    tvEmpty?.visibility = View.VISIBLE
                    // On cancel, the message tells apart a user who declined to sign in from a
                    // device where Google Play services are unavailable.
                    if (GoogleApiAvailability.getInstance()
                            .isGooglePlayServicesAvailable(requireActivity()) == ConnectionResult.SUCCESS
                    ) {
                        tvEmpty?.text = getString(R.string.you_are_not_logged_in)
                    } else {
                        tvEmpty?.text = getString(R.string.google_play_services_not_installed)
                    }
                }
            }
        }
    }

    /**
     * Selects the account on the shared credential, builds the client into tasksService (replacing
     * any earlier one), and calls onTaskServiceLoaded before returning it.
     */
    fun createTasksService(accountName: String): Tasks {
        val transport = AndroidHttp.newCompatibleTransport()
        val jsonFactory = JacksonFactory.getDefaultInstance()

        credential.selectedAccountName = accountName
        tasksService =
            Tasks.Builder(transport, jsonFactory, credential).setApplicationName(getString(R.string.app_name_full))
                .setRootUrl(System.getProperty(SERVER_URL_PROPERTY) ?: Tasks.DEFAULT_ROOT_URL).build()

        onTaskServiceLoaded()

        return tasksService
    }
}

/**
 * Process-wide client read by every fragment in this hierarchy. Reading it before
 * createTasksService runs throws UninitializedPropertyAccessException, which initTaskService uses
 * to test whether it exists.
 */
lateinit var tasksService: Tasks
