/*
 * Signs a user in with email and password through Firebase Auth, or sends a password-reset email.
 * Both actions first check the trimmed fields and flag the first empty one. While a sign-in runs,
 * the submit button is disabled and a progress bar is shown. After a successful sign-in, the email
 * credential is linked to the current user. An unverified address is then sent a verification
 * email, the email is saved to prefs and the app restarts. Failures go to handleError.
 */
package com.fendezo.mooncalendar.ui.login

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.databinding.ActivityLoginBinding
import com.fendezo.mooncalendar.ui.common.BaseActivity
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.restartApp
import org.jetbrains.anko.intentFor

class LoginActivity : BaseActivity() {
    private lateinit var binding : ActivityLoginBinding
    /**
     * This one FirebaseAuth instance is shared by the sign-in, reset and verification steps.
     */
    private val auth = FirebaseAuth.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setClickListeners()
    }

    private fun setClickListeners() {
        binding.apply {
            btnRegister.setOnClickListener {
                startActivity(intentFor<RegisterActivity>())
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
                // Finishing here keeps this screen out of the back stack behind registration.
                finish()
            }
            btnSubmit.setOnClickListener { submit() }
            btnResetPassword.setOnClickListener { resetPassword() }
            btnBack.setOnClickListener { onBackPressed() }
        }
    }

    private fun resetPassword() {
        val email = binding.etEmail.text.toString().trim()
        when {
            email.isEmpty() -> {
                binding.etEmail.apply {
                    error = getString(R.string.cant_be_empty)
                    requestFocus()
                }
                return
            }
            else -> {
                auth.sendPasswordResetEmail(email)
                .addOnSuccessListener {
                    Toast.makeText(this, "Email sent.", Toast.LENGTH_SHORT).show()
                }
                .addOnFailureListener { handleError(it) }
            }
        }
    }

    private fun submit() {
        val email = binding.etEmail.text.toString().trim()
        // The password is also trimmed, so leading or trailing spaces are never sent.
        val password = binding.etPassword.text.toString().trim()

        when {
            email.isEmpty() -> {
                binding.etEmail.apply {
                    error = getString(R.string.cant_be_empty)
                    requestFocus()
                }
                return
            }
            password.isEmpty() -> {
                binding.etPassword.apply {
                    error = getString(R.string.cant_be_empty)
                    requestFocus()
                }
                return
            }
            else -> {
                binding.apply {
                    // Disabling the button blocks a second sign-in while this one runs. The
                    // complete listener restores it on success and on failure alike.
                    btnSubmit.isEnabled = false
                    progressBar.visibility = View.VISIBLE
                }
                auth.signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener {
                        binding.apply {
                            btnSubmit.isEnabled = true
                            progressBar.visibility = View.GONE
                        }
                    }
                    .addOnSuccessListener {
                        val credential = EmailAuthProvider.getCredential(email, password)
                        // If currentUser is null, nothing further runs. The link result is not
                        // inspected, so the verification step and the restart follow whether
                        // linking succeeded or not.
                        auth.currentUser?.linkWithCredential(credential)
                            ?.addOnCompleteListener { task ->
                                makeSureEmailIsVerified {
                                    // save user email
                                    prefs.edit().putString("email", email).apply()
                                    restartApp()
                                }
                            }
                    }
                    .addOnFailureListener { handleError(it) }
            }
        }
    }

    private fun makeSureEmailIsVerified(callback: () -> Unit) {
        // callback runs at once when the email is already verified. Otherwise it runs after the
        // verification send finishes, whatever its outcome.
        if (!auth.currentUser!!.isEmailVerified) {
            auth.currentUser!!.sendEmailVerification().addOnCompleteListener {
                callback()
            }
        } else {
            callback()
        }
    }
}
