/*
 * Builds a fixed lookup table that tells the greenrobot EventBus which methods on each fragment
 * receive which event types, so handlers can be found without scanning classes at registration. A
 * static initializer fills one shared map, keyed by subscriber class, with one
 * SimpleSubscriberInfo per fragment. Each entry lists handler method names, their event parameter
 * types and, for some, a delivery thread. getSubscriberInfo is the only read path and hands those
 * entries back by class. Several fragments subscribe to the same event type, so one post can reach
 * more than one screen.
 */
package com.fendezo.mooncalendar;

import com.fendezo.mooncalendar.ui.calendar.CalendarFragment;
import com.fendezo.mooncalendar.ui.calendar.EventListFragment;
import com.fendezo.mooncalendar.ui.calendar.today.TodayCalendarFragment;
import com.fendezo.mooncalendar.ui.calendar.today.TodayContainerFragment;
import com.fendezo.mooncalendar.ui.calendar.today.TodayMoonFragment;
import com.fendezo.mooncalendar.ui.calendar.today.journal.JournalSearchFragment;
import com.fendezo.mooncalendar.ui.calendar.today.journal.prompt.JournalPromptDialogFragment;
import com.fendezo.mooncalendar.ui.common.EntryFragment;
import com.fendezo.mooncalendar.ui.intentions.IntentionEditContainerFragment;
import com.fendezo.mooncalendar.ui.intentions.IntentionEditGoalsFragment;
import com.fendezo.mooncalendar.ui.intentions.IntentionListFragment;
import com.fendezo.mooncalendar.ui.intentions.gallery.IntentionEditGalleryFragment;
import com.fendezo.mooncalendar.ui.rituals.RitualDetailFragment;
import com.fendezo.mooncalendar.ui.rituals.RitualsAllFragment;
import com.fendezo.mooncalendar.ui.rituals.RitualsContainerFragment;
import com.fendezo.mooncalendar.ui.rituals.RitualsFavoritesFragment;
import com.fendezo.mooncalendar.ui.rituals.RitualsTarotCategoriesFragment;
import com.fendezo.mooncalendar.ui.rituals.RitualsTarotItemsFragment;
import com.fendezo.mooncalendar.ui.tasks.TaskEditFragment;
import com.fendezo.mooncalendar.ui.tasks.TasksContainerFragment;
import com.fendezo.mooncalendar.ui.tasks.TasksDoneFragment;
import com.fendezo.mooncalendar.ui.tasks.TasksTodoFragment;
import com.fendezo.mooncalendar.utils.CalendarEventCreateEvent;
import com.fendezo.mooncalendar.utils.CalendarEventEditEvent;
import com.fendezo.mooncalendar.utils.CalendarEventsForMonthEvent;
import com.fendezo.mooncalendar.utils.DayScreenForDate;
import com.fendezo.mooncalendar.utils.EditorOnDoneClicked;
import com.fendezo.mooncalendar.utils.FocusOnNewTaskRequestEvent;
import com.fendezo.mooncalendar.utils.IntentionClickedEvent;
import com.fendezo.mooncalendar.utils.IntentionGoalChangedEvent;
import com.fendezo.mooncalendar.utils.IntentionGoalDeleteRequestEvent;
import com.fendezo.mooncalendar.utils.IntentionGoalMovedEvent;
import com.fendezo.mooncalendar.utils.IntentionGoalOnAddClickedEvent;
import com.fendezo.mooncalendar.utils.IntentionGoalsLoadedEvent;
import com.fendezo.mooncalendar.utils.IntentionImageAddedEvent;
import com.fendezo.mooncalendar.utils.IntentionImageClickedEvent;
import com.fendezo.mooncalendar.utils.IntentionImageDeleteRequest;
import com.fendezo.mooncalendar.utils.IntentionImagesLoadedEvent;
import com.fendezo.mooncalendar.utils.JournalEntryClickedEvent;
import com.fendezo.mooncalendar.utils.JournalEntryInsertTemplateEvent;
import com.fendezo.mooncalendar.utils.JournalEntryLongClickedEvent;
import com.fendezo.mooncalendar.utils.KeyboardSymbolClickedEvent;
import com.fendezo.mooncalendar.utils.NavigateToRitualRequest;
import com.fendezo.mooncalendar.utils.OnBackPressedEvent;
import com.fendezo.mooncalendar.utils.RedrawTaskListsRequest;
import com.fendezo.mooncalendar.utils.RedrawTasksRequest;
import com.fendezo.mooncalendar.utils.RefreshTasksRequestEvent;
import com.fendezo.mooncalendar.utils.RitualClickedEvent;
import com.fendezo.mooncalendar.utils.RitualFavouriteStateChanged;
import com.fendezo.mooncalendar.utils.RitualFilterByCategoriesEvent;
import com.fendezo.mooncalendar.utils.RitualFilterByKeywordEvent;
import com.fendezo.mooncalendar.utils.RitualTarotCategoryClickedEvent;
import com.fendezo.mooncalendar.utils.RitualTarotItemClickedEvent;
import com.fendezo.mooncalendar.utils.ScrollHeaderToStartEvent;
import com.fendezo.mooncalendar.utils.TaskDeleteRequestEvent;
import com.fendezo.mooncalendar.utils.TaskEditRequestEvent;
import com.fendezo.mooncalendar.utils.TaskListDeletedEvent;
import com.fendezo.mooncalendar.utils.TaskRenameRequest;
import com.fendezo.mooncalendar.utils.TaskToggleCompletionEvent;
import com.fendezo.mooncalendar.utils.TasksLoadedEvent;
import com.fendezo.mooncalendar.utils.YearShownEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the library's SubscriberInfoIndex contract: given a subscriber class, return its
 * precomputed handler list or null.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Holds one entry per subscriber class, 22 in all, each class appearing once; it is written
     * only during class initialization and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough because the JVM finishes this static block before any other
        // thread can see the class, and nothing writes to the map later.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus keep walking up to the subscriber's superclasses. Each
        // SubscriberMethodInfo names a method that is resolved by name and exact event type when
        // the handlers are built, so renaming a handler or changing its parameter type without
        // editing the string here makes that lookup fail. Entries given no ThreadMode use the
        // library default, POSTING, which runs the handler on whichever thread posted the event.
        putIndex(new SimpleSubscriberInfo(EntryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKeyboardSymbolClicked", KeyboardSymbolClickedEvent.class),
            new SubscriberMethodInfo("onTemplateSelected", JournalEntryInsertTemplateEvent.class),
        }));

        // TasksLoadedEvent is delivered on the main thread here, and also to the fragment
        // registered next under the same rule, so both task lists can touch their views directly.
        putIndex(new SimpleSubscriberInfo(TasksTodoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTasksLoaded", TasksLoadedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFocusOnNewTaskRequest", FocusOnNewTaskRequestEvent.class),
        }));

        // CalendarEventEditEvent is also indexed for the event list fragment, so whichever of
        // these is registered when the event is posted receives it.
        putIndex(new SimpleSubscriberInfo(TodayCalendarFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClickEditCalendarEvent", CalendarEventEditEvent.class),
        }));

        // IntentionGoalDeleteRequestEvent is also handled by the intention edit container, so a
        // single delete request reaches both the goals list and its container.
        putIndex(new SimpleSubscriberInfo(IntentionEditGoalsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIntentionGoalDeleteRequest", IntentionGoalDeleteRequestEvent.class),
            new SubscriberMethodInfo("onNewIntentionGoalClicked", IntentionGoalOnAddClickedEvent.class),
        }));

        // Both tarot event types are listed here, while the categories fragment below handles only
        // the category click.
        putIndex(new SimpleSubscriberInfo(RitualsTarotItemsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRitualClicked", RitualTarotItemClickedEvent.class),
            new SubscriberMethodInfo("onRitualCategoryClicked", RitualTarotCategoryClickedEvent.class),
        }));

        // The container subscribes to eight event types, the most of any entry, covering goal and
        // image loading, changes and deletes; only the goal-changed handler is pinned to the main
        // thread.
        putIndex(new SimpleSubscriberInfo(IntentionEditContainerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBackPressed", OnBackPressedEvent.class),
            new SubscriberMethodInfo("onIntentionGoalsLoaded", IntentionGoalsLoadedEvent.class),
            new SubscriberMethodInfo("onIntentionImagesLoaded", IntentionImagesLoadedEvent.class),
            new SubscriberMethodInfo("onIntentionGoalsMoved", IntentionGoalMovedEvent.class),
            new SubscriberMethodInfo("onIntentionGoalChanged", IntentionGoalChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onIntentionGoalDeleteRequest", IntentionGoalDeleteRequestEvent.class),
            new SubscriberMethodInfo("onImageAdded", IntentionImageAddedEvent.class),
            new SubscriberMethodInfo("onImageDeleteRequest", IntentionImageDeleteRequest.class),
        }));

        // Shares TasksLoadedEvent and its main-thread delivery with the to-do fragment, so one
        // load event updates both the done and to-do views.
        putIndex(new SimpleSubscriberInfo(TasksDoneFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTasksLoaded", TasksLoadedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TodayContainerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClickCreateCalendarEvent", CalendarEventCreateEvent.class),
        }));

        // Three handlers react to calendar navigation: year scrolling, month event lists and
        // opening a single day.
        putIndex(new SimpleSubscriberInfo(CalendarFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onScrolledToYearEvent", YearShownEvent.class),
            new SubscriberMethodInfo("onShowEventsForMonthClicked", CalendarEventsForMonthEvent.class),
            new SubscriberMethodInfo("onShowDayClicked", DayScreenForDate.class),
        }));

        // The filter events are also handled by the favorites fragment, so one filter change
        // reaches both ritual lists; favorite toggles are shared with the detail fragment instead.
        putIndex(new SimpleSubscriberInfo(RitualsAllFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFilterByCategories", RitualFilterByCategoriesEvent.class),
            new SubscriberMethodInfo("onFilterByKeyword", RitualFilterByKeywordEvent.class),
            new SubscriberMethodInfo("onRitualFavoriteToggle", RitualFavouriteStateChanged.class),
        }));

        // Receives the same template-selected event as the entry fragment above.
        putIndex(new SimpleSubscriberInfo(JournalPromptDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTemplateSelected", JournalEntryInsertTemplateEvent.class),
        }));

        // Lists no favorite-toggle handler, so RitualFavouriteStateChanged posts reach only the
        // all-rituals and detail fragments.
        putIndex(new SimpleSubscriberInfo(RitualsFavoritesFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFilterByCategories", RitualFilterByCategoriesEvent.class),
            new SubscriberMethodInfo("onFilterByKeyword", RitualFilterByKeywordEvent.class),
        }));

        // Same handler name and event type as in the today calendar entry.
        putIndex(new SimpleSubscriberInfo(EventListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClickEditCalendarEvent", CalendarEventEditEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(RitualsTarotCategoriesFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRitualCategoryClicked", RitualTarotCategoryClickedEvent.class),
        }));

        // Click and long-click arrive as separate event types, so each can be posted and handled
        // independently.
        putIndex(new SimpleSubscriberInfo(JournalSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onJournalEntryClicked", JournalEntryClickedEvent.class),
            new SubscriberMethodInfo("onJournalEntryLongClicked", JournalEntryLongClickedEvent.class),
        }));

        // The tasks container handles ten event types; only the header scroll event is forced onto
        // the main thread, and the rest run on the posting thread. RefreshTasksRequestEvent is
        // shared with the task edit fragment.
        putIndex(new SimpleSubscriberInfo(TasksContainerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTaskListsRedrawRequest", RedrawTaskListsRequest.class),
            new SubscriberMethodInfo("onTasksRedrawRequest", RedrawTasksRequest.class),
            new SubscriberMethodInfo("onTaskListDeleted", TaskListDeletedEvent.class),
            new SubscriberMethodInfo("onScrollHeaderToStartEvent", ScrollHeaderToStartEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskDeleteRequest", TaskDeleteRequestEvent.class),
            new SubscriberMethodInfo("onTaskEditRequest", TaskEditRequestEvent.class),
            new SubscriberMethodInfo("onTaskRenameRequest", TaskRenameRequest.class),
            new SubscriberMethodInfo("onDoneClicked", EditorOnDoneClicked.class),
            new SubscriberMethodInfo("onToggleTaskCompletionRequest", TaskToggleCompletionEvent.class),
            new SubscriberMethodInfo("onTasksRefreshRequest", RefreshTasksRequestEvent.class),
        }));

        // This is the only indexed subscriber for RitualClickedEvent.
        putIndex(new SimpleSubscriberInfo(RitualsContainerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRitualClicked", RitualClickedEvent.class),
        }));

        // Shares RitualFavouriteStateChanged with the all-rituals fragment so a toggle shows up in
        // both places.
        putIndex(new SimpleSubscriberInfo(RitualDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRitualFavoriteToggle", RitualFavouriteStateChanged.class),
        }));

        // Image-added and image-delete events are also indexed for the intention edit container,
        // so the gallery and its container both see each change; image clicks go only here.
        putIndex(new SimpleSubscriberInfo(IntentionEditGalleryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onImageAdded", IntentionImageAddedEvent.class),
            new SubscriberMethodInfo("onImageClicked", IntentionImageClickedEvent.class),
            new SubscriberMethodInfo("onImageDeleteRequest", IntentionImageDeleteRequest.class),
        }));

        putIndex(new SimpleSubscriberInfo(IntentionListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIntentionClicked", IntentionClickedEvent.class),
        }));

        // Receives the same refresh event as the tasks container.
        putIndex(new SimpleSubscriberInfo(TaskEditFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTasksRefreshRequest", RefreshTasksRequestEvent.class),
        }));

        // The last entry; NavigateToRitualRequest has no other indexed subscriber.
        putIndex(new SimpleSubscriberInfo(TodayMoonFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNavigateToRitualRequest", NavigateToRitualRequest.class),
        }));

    }

    /**
     * Keys the entry by the class the info reports; a second call for the same class would replace
     * the first, which the list above avoids.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus when a subscriber class is looked up; a null return tells the library
     * that no index entry exists, and it can fall back to finding handlers reflectively.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Looks up by exact class, so a subclass of an indexed fragment is not found here under
        // its own class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Classes not listed above, including any subclasses, end up here.
            return null;
        }
    }
}
