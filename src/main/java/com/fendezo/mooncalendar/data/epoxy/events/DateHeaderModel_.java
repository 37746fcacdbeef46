/*
 * Gives the date header list model chaining setters, listener dispatch and value equality so the
 * list library can bind, diff and check it. Setters call onMutation before they write any state.
 * addTo registers the model with a controller, and the pre-bind and post-bind hooks then check
 * that its state has not changed since that point. The four optional listeners are called around
 * the superclass hooks. equals and hashCode look only at whether each listener is set, plus
 * dateLabel, and reset clears all of them.
 */
package com.fendezo.mooncalendar.data.epoxy.events;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.fendezo.mooncalendar.R;

public class DateHeaderModel_ extends DateHeaderModel implements GeneratedModel<DateHeaderModel.Holder>, DateHeaderModelBuilder {
    /**
     * Each listener defaults to null and is called only when non-null. Swapping one non-null
     * listener for another does not change equality or the hash.
     */
    private OnModelBoundListener<DateHeaderModel_, DateHeaderModel.Holder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<DateHeaderModel_, DateHeaderModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<DateHeaderModel_, DateHeaderModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<DateHeaderModel_, DateHeaderModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public DateHeaderModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo registers the model first, so the debug validation records the state that
        // was actually added.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder_epoxyGeneratedModel, final DateHeaderModel.Holder object, final int position) {
        // Runs before binding and fails if anything was changed between addTo and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final DateHeaderModel.Holder object, int position) {
        // The bound listener runs before the check, so a listener that mutates the model during
        // bind is caught right away.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public DateHeaderModel_ onBind(OnModelBoundListener<DateHeaderModel_, DateHeaderModel.Holder> listener) {
        // onMutation comes first so that changing a model already added to a controller is
        // rejected before the field is written.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(DateHeaderModel.Holder object) {
        // Base unbind work runs before the unbind listener is told.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public DateHeaderModel_ onUnbind(OnModelUnboundListener<DateHeaderModel_, DateHeaderModel.Holder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, DateHeaderModel.Holder object) {
        // The listener hears the state change before the superclass handles it.
        // onVisibilityChanged below uses the same order.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public DateHeaderModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DateHeaderModel_, DateHeaderModel.Holder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, DateHeaderModel.Holder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public DateHeaderModel_ onVisibilityChanged(OnModelVisibilityChangedListener<DateHeaderModel_, DateHeaderModel.Holder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public DateHeaderModel_ dateLabel(String dateLabel) {
        onMutation();
        // Writes the label field declared on DateHeaderModel. A null label is allowed and counts
        // as equal to another null label.
        super.dateLabel = dateLabel;
        return this;
    }

    public String dateLabel() {
        return super.dateLabel;
    }

    @Override
    public DateHeaderModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public DateHeaderModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public DateHeaderModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public DateHeaderModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public DateHeaderModel_ id(CharSequence key, CharSequence... keys) {
        super.id(key, keys);
        return this;
    }

    @Override
    public DateHeaderModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public DateHeaderModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public DateHeaderModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public DateHeaderModel_ show() {
        super.show();
        return this;
    }

    @Override
    public DateHeaderModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public DateHeaderModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected DateHeaderModel.Holder createNewHolder() {
        // Each bound view gets its own Holder.
        return new DateHeaderModel.Holder();
    }

    @Override
    protected int getDefaultLayout() {
        // This layout is used only when layout() was not called with another one.
        return R.layout.list_item_event_month_header;
    }

    @Override
    public DateHeaderModel_ reset() {
        // Clears listeners and label before super.reset restores the base state, leaving the model
        // ready to reuse.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.dateLabel = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DateHeaderModel_)) {
            return false;
        }
        // Base fields are compared first. For example, two headers with the same label but
        // different non-null bound listeners still compare equal.
        if (!super.equals(o)) {
            return false;
        }
        DateHeaderModel_ that = (DateHeaderModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Null-safe comparison: two null labels match, but one null and one set label do not.
        if (dateLabel != null ? !dateLabel.equals(that.dateLabel) : that.dateLabel != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals. Each listener adds 0 or 1 after a multiply by 31, then the label's hash
        // is added. For example, with a base hash of 1, no listeners and a null label, the result
        // is 31^5 = 28629151; setting only the bound listener gives 32 × 923521 = 29552672.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (dateLabel != null ? dateLabel.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The label is printed first, followed by the base model's own text.
        return "DateHeaderModel_{" +
                "dateLabel=" + dateLabel +
                "}" + super.toString();
    }
}
