/*
 * Gathers the fixed values the app shares into one singleton. These are keys for preferences and
 * for arguments passed between screens, collection and document names, request codes, web and mail
 * addresses, and ordered lists of tutorial images, ritual categories, ritual names and symbols.
 * Two enums name the moon phases and three stages (fingerprint, newly enrolled fingerprint,
 * password), and one helper reads an asset file as UTF-8 text. The lists are built once, when the
 * object is first used, and it holds no other state.
 */
package com.fendezo.mooncalendar.utils

import android.content.Context
import com.fendezo.mooncalendar.R

object Constants {
    /**
     * Drawable resource ids, kept in the order written; anything that pages through them by index
     * follows this order, so reordering changes which image shows where.
     */
    val tutorialImages = listOf(
        R.drawable.tutorial_calendar,
        R.drawable.tutorial_moon_blurb,
        R.drawable.tutorial_events,
        R.drawable.tutorial_journal,
        R.drawable.tutorial_intentions,
        R.drawable.tutorial_goals,
        R.drawable.tutorial_reminders,
        R.drawable.tutorial_rituals
    )

    /**
     * Six lowercase category keys; an equality check against them is case-sensitive, so callers
     * must match spelling and case exactly.
     */
    val ritualCategories = listOf("ritual", "recipe", "selfcare", "tools", "crafts", "other")

    const val URL_TERMS_CONDITIONS = "https://site.example/terms-conditions/"
    const val URL_PRIVACY_POLICY = "https://site.example/privacy-policy/"
    const val URL_SUPPORT_EMAIL = "support@site.example"
    const val URL_SUPPORT_SUBJECT = "Android support"
    const val URL_BASE = "https://api.example/"
    const val URL_TRANSITS = "https://transits.example/"

    const val PREF_FINGERPRINT_USER_DISABLED = "fingerprint_user_disabled"
    /**
     * Three request codes live in this object: 834 here, 728 below and 237 with the subscription
     * values. They differ from one another, so a new code should not reuse any of them.
     */
    const val REQUEST_CODE_SIGN_IN = 834
    const val REQUEST_CODE_ADD_FINTERPRINT = 728
    const val PREF_CACHED_MOON_INFO = "moon_info_for_day_"
    const val PREF_JOURNAL_IMAGE_SIZE = "journal_uploaded_image_size"
    const val PREF_MOON_NOTIFICATIONS_LEVEL = "moon_notifications_level"
    const val PREF_CURRENT_PHASE = "pref_current_phase"
    const val PREF_IS_FIRST_LAUNCH = "is_first_launch"
    const val PREF_PERIOD_ENTRY_ENABLED = "period_entry_enabled"
    const val PREFS_BIRTHDAY = "birthday"
    const val PREFS_CURRENT_PLACE = "prefs_current_place"
    const val PREFS_BIRTH_PLACE = "birth_place"
    const val PREFS_CURRENTLY_SELECTED_YEAR = "currently_selected_year"
    const val PREFS_KEY_RISE_SET_DATA = "rise_set_data"
    const val PREFS_KEY_TRANSIT_DATA = "transit_data"
    const val PREFS_KEY_CALENDAR_DATA = "calendar_data"
    const val PREFS_EMAIL = "email"
    const val PREFS_IS_SOUTHERN_HEMISPHERE = "is_southern_hemisphere"
    const val PREFS_EXCLUDED_CALENDAR_IDS = "excluded_calendar_ids"
    const val PREFS_BIRTHTIME = "birthtime"
    const val PREFS_BIRTH_LATITUDE = "birth_latitude"
    const val PREFS_BIRTH_LONGITUDE = "birth_longitude"
    const val PREFS_BDAY_OFFSET = "bday_offset_string"
    const val PREFS_HOUSE_STRING = "house_string"
    const val PREFS_TIME_FORMAT = "clock_format"
    /**
     * Held as text rather than a number; read as minutes, 12 hours × 60 gives 720, the noon noted
     * beside it.
     */
    const val PREFS_BIRTHTIME_VALUE_DEFAULT = "720" // 12:00
    const val NOTIFICATION_SERVICE_FOREGROUND_ID = 9

    const val ALREADY_CHECKED_ON = "already_checked_on_"

    const val ARG_TASK_LIST_ID = "task_list_id"
    const val ARG_TASK_ID = "task_id"
    const val ARG_JOURNAL_PROMPT = "journal_prompt"
    const val ARG_SELECTED_POSITION = "selected_position"
    const val ARG_RITUAL_ID = "ritual_id"
    const val ARG_IMAGES = "images"
    const val ARG_IMAGE = "image"
    const val ARG_SHOW_DELETE_BUTTON = "show_delete_button"
    const val ARG_ENTRY_DATE = "entry_date"
    const val ARG_TEXT = "text"
    const val ARG_INTENTION_ID = "intention_id"

    const val COLLECTION_JOURNAL_ENTRIES = "journal_entries"
    const val COLLECTION_PERIOD_ENTRIES = "period_entries"
    const val COLLECTION_INTENTIONS = "intentions"
    const val COLLECTION_INTENTION_GOALS = "intention_goals"
    const val COLLECTION_INTENTION_IMAGES = "intention_images"
    const val COLLECTION_RITUALS = "rituals"
    const val DOCUMENT_DATA = "data"
    const val COLLECTION_FAVOURITE_RITUALS_IDS = "favourite_rituals_ids"
    /**
     * Lists all seven COLLECTION_ names declared above and leaves DOCUMENT_DATA out; a new
     * collection constant must be added here too, or code that walks this list will never reach
     * it.
     */
    val allCollections = listOf(
        COLLECTION_INTENTIONS,
        COLLECTION_INTENTION_GOALS,
        COLLECTION_INTENTION_IMAGES,
        COLLECTION_JOURNAL_ENTRIES,
        COLLECTION_PERIOD_ENTRIES,
        COLLECTION_RITUALS,
        COLLECTION_FAVOURITE_RITUALS_IDS,
    )

    /**
     * Fourteen lowercase ritual names held in an Array, whose slots can be reassigned, unlike the
     * read-only lists above; lookups by equality must match these spellings exactly.
     */
    val disclaimerIds = arrayOf(
        "sleep ritual",
        "attraction rituals",
        "facial steam",
        "restorative bath salts",
        "foot soak",
        "argan oil hair serum",
        "moon milk",
        "beeswax lip balm",
        "hydrating mist",
        "liquid smudge",
        "whipped body butter",
        "purification",
        "botanical bath bombs",
        "tea ritual"
    )

    /**
     * A separate group of six ritual names in the same lowercase form, kept apart from
     * disclaimerIds so the two groups can be checked on their own.
     */
    val fireDisclaimer = arrayOf("banishing ritual", "full moon ceremony", "smoke purification ritual", "releasing ritual", "ritual candles", "candle magic")

    const val PREF_SUBSCRIPTION_PURCHASED = "subscription_purchased"
    const val API_KEY_REVENUE_CAT = "YOUR_REVENUECAT_API_KEY"
    const val SUBSCRIPTION_OFFER_ID = "default"
    const val SUBSCRIPTION_ENTITLEMENT_ID = "unlock_all"
    const val REQUEST_CODE_SUBSCRIBE = 237
    const val DEFAULT_KEY_NAME = "default_key"

    const val NOTIFICATION_CHANNEL_NAME = "channel_active_connection"
    const val EXTRA_EVENT_NAME = "event_name"
    val SPECIAL_SYMBOLS: List<String> = listOf(
        "\uD83D\uDF03",
        "\uD83D\uDF01",
        "\uD83D\uDF02",
        "\uD83D\uDF04",
        "☽",
        "❍",
        "☾",
        "\uD83D\uDF66",
        "\uD83D\uDF0B",
        "\uD83D\uDF0D",
        "\uD83D\uDF0E",
        "\uD83D\uDF18",
        "\uD83D\uDF1B",
        "\uD83D\uDF19",
        "\uD83D\uDF4B",
        "\uD83D\uDF1F",
        "\uD83D\uDF40",
        "⋘",
        "⋙",
        "⌂",
        "◇",
        "★",
        "☆",
        "◆",
        "◄",
        "▲",
        "▼ ",
        "►",
        "△",
        "▽",
        "◭",
        "◮",
        "⫷",
        "⫸",
        "◬",
        "≜",
        "\u2445",
        "◯",
        "◉",
        "○",
        "◍",
        "◎",
        "●",
        "☿",
        "♀\uFE0E",
        "⊕",
        "♁",
        "♂\uFE0E",
        "♃",
        "♄",
        "☭",
        "♅",
        "⛢",
        "♆",
        "♇",
        "✦",
        "✧",
        "✩",
        "✪",
        "✫",
        "✬",
        "✭",
        "✮",
        "✯",
        "✰",
        "⁂",
        "⁎",
        "⁑",
        "✢",
        "✣",
        "✤",
        "✥",
        "✱",
        "✲",
        "✵",
        "✶",
        "✸",
        "✹",
        "✺",
        "✻",
        "✼",
        "✽",
        "✾",
        "✿",
        "❀",
        "❁",
        "❂",
        "❃",
        "❈",
        "❉",
        "❊",
        "❋",
        "❆",
        "❅",
        "⋆",
        "≛",
        "⇴",
        "⇵",
        "⇷",
        "⇸",
        "⇹",
        "⇺",
        "⇑",
        "⇓",
        "↜",
        "↝",
        "↞",
        "↟",
        "↠",
        "↡",
        "↢",
        "↣",
        "↤",
        "↥",
        "↦",
        "↧",
        "➳",
        "☊",
        "☋",
        "☌",
        "☍",
        "¤",
        "♩",
        "♪",
        "♫",
        "♬",
        "☼",
        "❅",
        "❆",
        "☥",
        "☨",
        "☩",
        "✙",
        "✚",
        "✛",
        "✜",
        "‡",
        "❖",
        "♡",
        "❥",
        "❦",
        "❧",
        "♥",
        "۵",
        "ᚠ",
        "ᚡ",
        "ᚢ",
        "ᚣ",
        "ᚤ",
        "ᚥ",
        "ᚦ",
        "ᚧ",
        "ᚨ",
        "ᚩ",
        "ᚪ",
        "ᚫ",
        "ᚬ",
        "ᚭ",
        "ᚮ",
        "ᚯ",
        "ᚰ",
        "ᚱ",
        "ᚲ",
        "ᚳ",
        "ᚴ",
        "ᚵ",
        "ᚶ",
        "ᚷ",
        "ᚸ",
        "ᚹ",
        "ᚺ",
        "ᚻ",
        "ᚼ",
        "ᚽ",
        "ᚾ",
        "ᚿ",
        "ᛁ",
        "ᛂ",
        "ᛃ",
        "ᛄ",
        "ᛅ",
        "ᛆ",
        "ᛇ",
        "ᛈ",
        "ᛉ",
        "ᛊ",
        "ᛋ",
        "ᛏ",
        "ᛐ",
        "ᛒ",
        "ᛓ",
        "ᛔ",
        " ᛖ",
        "ᛗ",
        "ᛘ",
        "ᛝ",
        "ᛞ",
        "ᛟ",
        "ᛠ",
        "ᛡ",
        "ᛢ",
        "ᛣ",
        "ᛤ",
        "ᛥ",
        "ᛨ",
        "ᛩ",
        "ᛪ",
        "ᛯ",
        "\u0F17",
        "\u0FBF",
        "࿊",
        "࿌",
        "࿋",
        "࿈",
        "࿄"
    )

    /**
     * Constant names are lowercase camel case, so valueOf needs that exact form, for example
     * "firstQuarter". Ordinals follow the declared order from new at 0 to balsamic at 7, with full
     * at 4, so reordering shifts any stored or compared ordinal.
     */
    enum class MoonPhase {
        new,
        crescent,
        firstQuarter,
        gibbous,
        full,
        disseminating,
        lastQuarter,
        balsamic
    }

    /**
     * Three fixed stages; adding one breaks every exhaustive when expression over Stage at compile
     * time until it handles the new value.
     */
    enum class Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    /**
     * Sizes a byte buffer from available(), fills it with one read and decodes it as UTF-8.
     * AssetManager.open throws IOException when the file is missing, and an empty asset yields an
     * empty string.
     */
    fun getJsonStringFromAssets(ctx: Context, filename: String): String {
        val inputStream = ctx.assets.open(filename)
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        return String(buffer, Charsets.UTF_8)
    }
}
