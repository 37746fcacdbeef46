/*
 * Drives the account flows against FirebaseAuth under Robolectric: registering and signing in
 * through RegisterActivity and LoginActivity, logging out from the Settings list, and the
 * verification dialog that MainActivity shows to unverified users. Each test first sets its own
 * auth state, either by signing out or by signing in a fresh user through the shared helpers. The
 * FirebaseAuth instance and the app's prefs keep their state from one step to the next. After each
 * click the main looper is idled so that queued callbacks run before the assertions. Restarts and
 * hand-offs are checked by popping the shadowed activity's next started intent.
 */
package com.fendezo.mooncalendar.settings

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.launchMain
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.login.LoginActivity
import com.fendezo.mooncalendar.ui.login.RegisterActivity
import com.fendezo.mooncalendar.utils.prefs
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * One auth instance serves the whole test, so a user signed in by a helper is the one the
     * activities see.
     */
    private val auth = FirebaseAuth.getInstance()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * True only for an intent to MainActivity that has both NEW_TASK and CLEAR_TASK set. Masking
     * with the combined flags and comparing against that value requires both bits, so an intent
     * carrying only NEW_TASK fails. An intent with no component throws on the !! instead of
     * returning false.
     */
    private fun Intent.isRestartOfMain() =
        component!!.className == MainActivity::class.java.name &&
            flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) ==
            (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    @Test
    fun registerThenLogInWithTheAccountAndAWrongPasswordIsRefused() {
        // Registration has to start with no signed-in user.
        auth.signOut()
        // A random address keeps the new account from colliding with one already made in the same
        // auth backend.
        val email = uniqueEmail()

        // register: the account is made, a verification mail sent, the email kept, the app restarted
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<android.widget.EditText>(R.id.etEmail).setText(email)
        register.findViewById<android.widget.EditText>(R.id.etPassword).setText("secret1")
        register.findViewById<View>(R.id.btnSubmit).performClick()
        idle()
        assertEquals(email, auth.currentUser!!.email)
        // The user is refreshed before the verified flag is read, so the assertion sees the state
        // left by the verification mail.
        auth.currentUser!!.reload()
        assertTrue(auth.currentUser!!.isEmailVerified)
        assertEquals(email, app.prefs.getString("email", null))
        assertTrue(shadowOf(register).nextStartedActivity.isRestartOfMain())

        auth.signOut()
        // The stored email is removed so the later check shows that the login itself writes it
        // back, not the earlier registration.
        app.prefs.edit().remove("email").apply()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val etEmail = login.findViewById<android.widget.EditText>(R.id.etEmail)
        val etPassword = login.findViewById<android.widget.EditText>(R.id.etPassword)
        val submit = login.findViewById<View>(R.id.btnSubmit)

        // a blank password is stopped on the field
        etEmail.setText(email)
        submit.performClick()
        // With the password left empty, the click only sets the field error, and no sign-in is
        // attempted.
        assertEquals(login.getString(R.string.cant_be_empty), etPassword.error)

        // a wrong password is refused with the service's message, and the form is usable again
        etPassword.setText("wrong-password")
        submit.performClick()
        idle()
        assertNull(auth.currentUser)
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast())
        assertTrue(submit.isEnabled)
        assertEquals(View.GONE, login.findViewById<View>(R.id.progressBar).visibility)
        // nextStartedActivity pops the queue, so null means the refused login started nothing.
        assertNull(shadowOf(login).nextStartedActivity)

        // reset password sends for the account
        login.findViewById<View>(R.id.btnResetPassword).performClick()
        // The reset uses the address still in the email field.
        idle()
        assertEquals("Email sent.", ShadowToast.getTextOfLatestToast())

        // the right password signs in, keeps the email and restarts the app
        etPassword.setText("secret1")
        submit.performClick()
        idle()
        assertEquals(email, auth.currentUser!!.email)
        assertEquals(email, app.prefs.getString("email", null))
        assertTrue(shadowOf(login).nextStartedActivity.isRestartOfMain())
    }

    @Test
    fun logoutFromSettingsSignsOutAndClearsTheSubscriptionFlag() {
        val user = signInTestUser()
        // The flag is set to true first so the logout has something to clear.
        app.prefs.edit().putBoolean("subscription_purchased", true).apply()
        val (main, settings) = openSettings()
        // A single preference keyed "Login" serves as both login and logout, and its title and
        // summary follow the auth state.
        val login = settings.findPreference<androidx.preference.Preference>("Login")!!
        assertEquals(main.getString(R.string.logout), login.title)
        assertEquals(user.email, login.summary)

        settings.tap(login)
        val dialog = latestDialog() as AlertDialog
        assertEquals(main.getString(R.string.logout_are_you_sure), dialog.message())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertNull(auth.currentUser)
        // Reading with a default of true lets the check pass only if logout stored false; a
        // removed key would read as true.
        assertFalse(app.prefs.getBoolean("subscription_purchased", true))
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The same preference object is updated in place, so it shows the signed-out title and
        // loses the email summary.
        assertEquals("Login", login.title)
        assertNull(login.summary)
    }

    @Test
    fun aRecreatedMainLeavesTheNextSignInToItsNewSelf() {
        auth.signOut()
        val controller = launchMain()
        val old = controller.get()
        // recreate replaces the activity instance, and the controller then returns the new one.
        controller.recreate()
        idle()
        // The user is signed in only after the recreation, so any verification dialog comes from
        // the auth change seen after it.
        signInTestUser(verified = false)
        idle()
        // the activity each shown dialog belongs to
        val owners = ShadowDialog.getShownDialogs().map { generateSequence(it.context) { c -> (c as? ContextWrapper)?.baseContext }.first { c -> c is Activity } }
        assertTrue(owners.contains(controller.get()))
        // No dialog may belong to the destroyed instance.
        assertFalse(owners.contains(old))
    }

    @Test
    fun anUnverifiedUserIsHeldAtTheVerificationDialogUntilVerifiedOrLoggedOut() {
        val user = signInTestUser(verified = false)
        val main = launchMain().get()
        idle()
        val first = latestDialog() as AlertDialog
        assertTrue(first.isShowing)
        assertEquals(main.getString(R.string.verify_email_body), first.message())
        // The dialog cannot be cancelled, so back or an outside touch cannot get past it.
        assertFalse(shadowOf(first).isCancelable)

        // "I clicked it" without having verified: asked again
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val second = latestDialog() as AlertDialog
        // An unverified user gets a new dialog instance, not the first one shown again.
        assertTrue(second !== first && second.isShowing)

        // once the link is followed, "I clicked it" lets the user in
        user.sendEmailVerification()
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // No newer dialog exists, and the second one has been dismissed.
        assertTrue(latestDialog() === second && !second.isShowing)
        assertTrue(auth.currentUser != null)

        // another unverified user logs out from the dialog
        signInTestUser(verified = false)
        val main2 = launchMain().get()
        idle()
        (latestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertNull(auth.currentUser)
        assertEquals(LoginActivity::class.java.name, shadowOf(main2).nextStartedActivity.component!!.className)
        // The activity finishes as LoginActivity starts.
        assertTrue(main2.isFinishing)
    }
}
