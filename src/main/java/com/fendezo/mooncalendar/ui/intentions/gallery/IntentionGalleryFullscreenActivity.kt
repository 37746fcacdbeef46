package com.fendezo.mooncalendar.ui.intentions.gallery

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

import com.fendezo.mooncalendar.databinding.ActivityIntentionGalleryFullscreenBinding

/**
 * Hosts IntentionGalleryFullscreenFragment, copying the images, selected position and
 * delete-button flag from the launching intent into the fragment's arguments. When the "images"
 * extra is missing, onCreate returns after setting the content view and leaves the host empty.
 */
class IntentionGalleryFullscreenActivity : AppCompatActivity() {

    private lateinit var binding: ActivityIntentionGalleryFullscreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntentionGalleryFullscreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val fragment = IntentionGalleryFullscreenFragment()
        val images = intent.getSerializableExtra("images") as List<String>?
            ?: return
        // Without the extra, the position is -1 and the delete button flag is false.
        val position = intent.getIntExtra("selected_position", -1)
        val showDeleteButton = intent.getBooleanExtra("show_delete_button", false)
        val bundle = bundleOf(
            "images" to images,
            "selected_position" to position,
            "show_delete_button" to showDeleteButton,
        )
        fragment.arguments = bundle
        // savedInstanceState is not checked, so on recreation a new fragment replaces the one the
        // fragment manager restored.
        supportFragmentManager
            .beginTransaction()
            .replace(binding.fragmentHost.id, fragment)
            .commit()
    }
}
