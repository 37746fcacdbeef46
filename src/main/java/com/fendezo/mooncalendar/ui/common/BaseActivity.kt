/*
 * Gives subclasses a shared CompositeDisposable and clears all of its subscriptions when the
 * activity is destroyed.
 */
package com.fendezo.mooncalendar.ui.common

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : AppCompatActivity() {

    internal val disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
