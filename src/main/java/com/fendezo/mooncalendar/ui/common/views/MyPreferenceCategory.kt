/*
 * A preference category header that sets its title to medium grey at 14sp each time it is bound.
 */
package com.fendezo.mooncalendar.ui.common.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.fendezo.mooncalendar.R

class MyPreferenceCategory : PreferenceCategory {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        // The cast throws if the bound layout has no TextView with the standard title id.
        val titleView = holder.findViewById(android.R.id.title) as TextView
        titleView.setTextColor(ContextCompat.getColor(context, R.color.medium_grey))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        super.onBindViewHolder(holder)
    }

}
