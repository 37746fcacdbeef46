/*
 * Collects an email and password, rejects blank fields and creates a Firebase account with them.
 * On success it links the same email credential to the current user, sends a verification email,
 * saves the email under the "email" key in prefs and calls restartApp. The submit button stays
 * disabled and the progress bar visible until account creation finishes, whichever way it ends.
 * Failures in creating the account or sending the verification go to handleError.
 */
package com.fendezo.mooncalendar.ui.login

import android.os.Bundle
import android.view.View
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.databinding.ActivityRegisterBinding
import com.fendezo.mooncalendar.ui.common.BaseActivity
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.restartApp
import org.jetbrains.anko.intentFor

class RegisterActivity : BaseActivity() {

    private lateinit var binding: ActivityRegisterBinding

    private val auth = FirebaseAuth.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setClickListeners()
    }

    /**
     * The login button opens LoginActivity with a slide animation and finishes this screen so it
     * doesn't stay on the back stack.
     */
    private fun setClickListeners() = with(binding) {
        btnLogin.setOnClickListener {
            startActivity(intentFor<LoginActivity>())
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            finish()
        }
        btnSubmit.setOnClickListener { submit() }
        btnBack.setOnClickListener { onBackPressed() }
    }

    @Suppress("HasPlatformType")
    private fun submit() {
        // Both fields are trimmed, so input made only of spaces counts as empty, and spaces at
        // either end of the password are dropped before the account is created.
        val email = binding.etEmail.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()
        // Email is checked first, so when both fields are empty only the email field gets the
        // error and focus.
        when {
            email.isEmpty() -> {
                binding.etEmail.error = getString(R.string.cant_be_empty)
                binding.etEmail.requestFocus()
                return
            }
            password.isEmpty() -> {
                binding.etPassword.error = getString(R.string.cant_be_empty)
                binding.etPassword.requestFocus()
                return
            }
            // Register User
            else -> {
                // Disabled while the request runs so a second tap can't start another account
                // creation.
                binding.btnSubmit.isEnabled = false
                binding.progressBar.visibility = View.VISIBLE
                auth.createUserWithEmailAndPassword(email, password)
                        .addOnCompleteListener {
                            binding.btnSubmit.isEnabled = true
                            binding.progressBar.visibility = View.GONE
                        }
                        .addOnSuccessListener {
                            val credential = EmailAuthProvider.getCredential(email, password)
                            auth.currentUser
                                    ?.linkWithCredential(credential)
                                    ?.addOnCompleteListener {
                                        val currentUser = auth.currentUser!!
                                        currentUser.sendEmailVerification()
                                                .addOnSuccessListener {
                                                    prefs.edit().putString("email", email).apply()
                                                    restartApp()
                                                }
                                                .addOnFailureListener { handleError(it) }
                                    }
                        }
                        .addOnFailureListener { handleError(it) }
            }
        }
    }

}
