/*
 * Describes one Epoxy list row showing a single symbol string, and adds a chained symbol setter
 * and four optional lifecycle listeners on top of KeyboardSymbolModel while implementing
 * KeyboardSymbolModelBuilder. Setters call onMutation before changing state and return this. addTo
 * stores the model's state, and both bind hooks check that its hashCode has not moved since then,
 * so the symbol must stay fixed from add until binding ends. Unlike the journal and moon info
 * rows, reset restores the symbol to a fixed default string rather than null.
 */
package com.fendezo.mooncalendar.data.epoxy.journal;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.fendezo.mooncalendar.R;

public class KeyboardSymbolModel_ extends KeyboardSymbolModel implements GeneratedModel<KeyboardSymbolModel.Holder>, KeyboardSymbolModelBuilder {
    /**
     * Null until its setter runs. equals and hashCode count it only by whether it is set.
     */
    private OnModelBoundListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public KeyboardSymbolModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Saves the state that handlePreBind and handlePostBind later compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder_epoxyGeneratedModel, final KeyboardSymbolModel.Holder object, final int position) {
        // When debug validation is on, a symbol change made between addTo and this bind is
        // reported with this message and the position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final KeyboardSymbolModel.Holder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The bound listener runs before the post-bind check, so a listener that changes the
            // symbol makes that check fail.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public KeyboardSymbolModel_ onBind(OnModelBoundListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> listener) {
        // onMutation precedes the write so Epoxy can flag a change to a model that was already
        // added to a controller.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(KeyboardSymbolModel.Holder object) {
        // The base unbind runs first, then the listener. The visibility hooks below use the
        // opposite order and notify the listener first.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public KeyboardSymbolModel_ onUnbind(OnModelUnboundListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, KeyboardSymbolModel.Holder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public KeyboardSymbolModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, KeyboardSymbolModel.Holder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public KeyboardSymbolModel_ onVisibilityChanged(OnModelVisibilityChangedListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public KeyboardSymbolModel_ symbol(String symbol) {
        onMutation();
        // The symbol lives behind the superclass setter, and equals, hashCode and toString read it
        // through getSymbol.
        super.setSymbol(symbol);
        return this;
    }

    public String symbol() {
        return super.getSymbol();
    }

    @Override
    public KeyboardSymbolModel_ id(long id) {
        // Forwards to EpoxyModel and narrows the return type so the chain stays on
        // KeyboardSymbolModel_. No onMutation call happens here.
        super.id(id);
        return this;
    }

    @Override
    public KeyboardSymbolModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public KeyboardSymbolModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public KeyboardSymbolModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public KeyboardSymbolModel_ id(CharSequence key, CharSequence... keys) {
        super.id(key, keys);
        return this;
    }

    @Override
    public KeyboardSymbolModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public KeyboardSymbolModel_ layout(int layoutRes) {
        // Replaces the default keyboard_symbol_model_view_holder layout for this model only.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public KeyboardSymbolModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public KeyboardSymbolModel_ show() {
        // The visibility setters forward to EpoxyModel and return this for chaining.
        super.show();
        return this;
    }

    @Override
    public KeyboardSymbolModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public KeyboardSymbolModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected KeyboardSymbolModel.Holder createNewHolder() {
        // Epoxy calls this for each new view, and it returns a new, empty Holder.
        return new KeyboardSymbolModel.Holder();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.keyboard_symbol_model_view_holder;
    }

    @Override
    public KeyboardSymbolModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        // The symbol is reset to a fixed non-null default rather than null. After reset it
        // therefore still takes part in equals and hashCode as a string value.
        super.setSymbol("\u263D");
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Checks the type first, then runs the base EpoxyModel comparison, before the per-field
        // checks.
        if (!(o instanceof KeyboardSymbolModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        KeyboardSymbolModel_ that = (KeyboardSymbolModel_) o;
        // Only the presence of each listener is compared, so replacing one non-null listener with
        // another keeps the models equal.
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
        // Equal when both symbols are null or when String.equals holds.
        if (getSymbol() != null ? !getSymbol().equals(that.getSymbol()) : that.getSymbol() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener step adds 1 if that listener is set. With base hash h and no listeners,
        // the four steps give 923521h, and the symbol step then gives 31 times that plus the
        // symbol's hash, in wrapping int arithmetic.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getSymbol() != null ? getSymbol().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Shows only the symbol, followed by the base description.
        return "KeyboardSymbolModel_{" +
                "symbol=" + getSymbol() +
                "}" + super.toString();
    }
}
