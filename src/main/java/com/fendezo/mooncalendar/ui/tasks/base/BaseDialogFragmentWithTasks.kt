/*
 * Builds a Google Tasks client for the last Google account signed in on the device once the
 * dialog's view exists, then hands control to the subclass through onTaskServiceLoaded. The client
 * talks to the root URL in the SERVER_URL_PROPERTY system property, or to the library default when
 * that property is unset.
 */
package com.fendezo.mooncalendar.ui.tasks.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.tasks.Tasks
import com.google.api.services.tasks.TasksScopes
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.utils.SERVER_URL_PROPERTY
import com.fendezo.mooncalendar.utils.ctx

abstract class BaseDialogFragmentWithTasks(@LayoutRes layoutId: Int) :
    DialogFragment(layoutId) {
    /**
     * Lazily built OAuth2 credential limited to the Tasks scope; its account is chosen just before
     * the client is built.
     */
    private val credential: GoogleAccountCredential by lazy {
        GoogleAccountCredential.usingOAuth2(ctx, listOf(TasksScopes.TASKS))
    }

    lateinit var service: Tasks

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(requireContext())
        // Expects an account with an email to be signed in already, since this dialog offers no
        // account chooser.
        createTasksService(account!!.email!!)
    }

    abstract fun onTaskServiceLoaded()

    private fun createTasksService(accountName: String) {
        val transport = AndroidHttp.newCompatibleTransport()
        val jsonFactory = JacksonFactory.getDefaultInstance()

        credential.selectedAccountName = accountName
        service = Tasks.Builder(transport, jsonFactory, credential).setApplicationName(getString(R.string.app_name_full))
            .setRootUrl(System.getProperty(SERVER_URL_PROPERTY) ?: Tasks.DEFAULT_ROOT_URL).build()

        onTaskServiceLoaded()
    }

}
