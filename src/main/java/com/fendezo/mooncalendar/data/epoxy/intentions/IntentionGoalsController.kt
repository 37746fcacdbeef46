/*
 * Turns a list of intention goals into one goal-row model per goal, in list order. The goal id
 * serves as both the Epoxy id and `itemId`.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions

import com.airbnb.epoxy.TypedEpoxyController
import com.fendezo.mooncalendar.data.model.intentions.IntentionGoal

class IntentionGoalsController : TypedEpoxyController<List<IntentionGoal>>() {

      override fun buildModels(data: List<IntentionGoal>) {
            for (intentionGoal in data) {
                  // The model's `bind` takes the title and done state from the shared goal list by
                  // `itemId`, so the values set here are not the ones shown.
                  IntentionGoalModel_()
                      .id(intentionGoal.id)
                      .itemId(intentionGoal.id)
                      .intentionId(intentionGoal.intentionId)
                      .title(intentionGoal.title)
                      .isDone(intentionGoal.isDone)
                      .date(intentionGoal.date)
                      .addTo(this)
            }
      }

}
