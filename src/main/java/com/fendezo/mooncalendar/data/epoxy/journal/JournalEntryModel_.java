/*
 * Describes one Epoxy list row that holds an entry id, body text, date and thumbnail, and adds
 * four optional lifecycle listeners on top of JournalEntryModel. Each setter calls onMutation
 * before writing a superclass field and returns this, so a caller can build the row in one chain
 * and then add it to an EpoxyController. addTo records the model's state, and handlePreBind and
 * handlePostBind compare the current hashCode with that record. Every hashed field must therefore
 * stay fixed from add until binding ends. Listeners count toward equality and hashing only by
 * whether they are set, and reset returns both listeners and fields to null.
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
import java.util.Date;

public class JournalEntryModel_ extends JournalEntryModel implements GeneratedModel<JournalEntryModel.Holder>, JournalEntryModelBuilder {
    /**
     * Each listener field is null until its setter runs. equals and hashCode see it only as set or
     * unset, so passing a new lambda on every rebuild does not make Epoxy see a changed row.
     */
    private OnModelBoundListener<JournalEntryModel_, JournalEntryModel.Holder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<JournalEntryModel_, JournalEntryModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<JournalEntryModel_, JournalEntryModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<JournalEntryModel_, JournalEntryModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public JournalEntryModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // addWithDebugValidation stores this model's state when it is added. handlePreBind and
        // handlePostBind later compare the current hashCode against that stored state.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder_epoxyGeneratedModel, final JournalEntryModel.Holder object, final int position) {
        // Runs before binding. When Epoxy's debug validation is on, any hashed field changed after
        // addTo raises an error carrying this message and the position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final JournalEntryModel.Holder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The bound listener runs before the check on the next line, so a listener that
            // changes body, date or another hashed field makes that check fail.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public JournalEntryModel_ onBind(OnModelBoundListener<JournalEntryModel_, JournalEntryModel.Holder> listener) {
        // onMutation comes before the assignment so Epoxy can flag a change to a model that was
        // already added to a controller before any field is touched.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(JournalEntryModel.Holder object) {
        // The base unbind runs first and the unbound listener afterwards. The visibility callbacks
        // below use the reverse order and notify their listener before the base class.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public JournalEntryModel_ onUnbind(OnModelUnboundListener<JournalEntryModel_, JournalEntryModel.Holder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, JournalEntryModel.Holder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            // The listener sees the new visibility state before JournalEntryModel's own handling
            // runs.
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public JournalEntryModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<JournalEntryModel_, JournalEntryModel.Holder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, JournalEntryModel.Holder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public JournalEntryModel_ onVisibilityChanged(OnModelVisibilityChangedListener<JournalEntryModel_, JournalEntryModel.Holder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public JournalEntryModel_ itemId(String itemId) {
        onMutation();
        // itemId is a string stored on the superclass and is separate from the Epoxy id set by the
        // id overloads. Within this class it only feeds equals, hashCode and toString.
        super.itemId = itemId;
        return this;
    }

    public String itemId() {
        return super.itemId;
    }

    @Override
    public JournalEntryModel_ body(String body) {
        onMutation();
        super.body = body;
        return this;
    }

    public String body() {
        return super.body;
    }

    @Override
    public JournalEntryModel_ date(Date date) {
        onMutation();
        // The Date reference is stored as given. Calling setTime on it after addTo changes this
        // model's hashCode, so the bind-time check fails just as it would after a setter call.
        super.date = date;
        return this;
    }

    public Date date() {
        return super.date;
    }

    @Override
    public JournalEntryModel_ thumbnail(String thumbnail) {
        onMutation();
        // thumbnail goes through the superclass setter rather than a field write, and equals,
        // hashCode and toString read it back through getThumbnail.
        super.setThumbnail(thumbnail);
        return this;
    }

    public String thumbnail() {
        return super.getThumbnail();
    }

    @Override
    public JournalEntryModel_ id(long id) {
        // The id overloads forward to EpoxyModel and narrow the return type to JournalEntryModel_,
        // so a chain stays on this class. They do not call onMutation here.
        super.id(id);
        return this;
    }

    @Override
    public JournalEntryModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public JournalEntryModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public JournalEntryModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public JournalEntryModel_ id(CharSequence key, CharSequence... keys) {
        super.id(key, keys);
        return this;
    }

    @Override
    public JournalEntryModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public JournalEntryModel_ layout(int layoutRes) {
        // A layout set here is used for this model instead of the journal_entry_model_view_holder
        // layout from getDefaultLayout.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public JournalEntryModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public JournalEntryModel_ show() {
        // show, show(boolean) and hide forward to EpoxyModel and return this, so visibility can be
        // set inside the same chain.
        super.show();
        return this;
    }

    @Override
    public JournalEntryModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public JournalEntryModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected JournalEntryModel.Holder createNewHolder() {
        // Epoxy calls this when it needs a holder for a newly created view, and each call returns
        // a new, empty Holder.
        return new JournalEntryModel.Holder();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.journal_entry_model_view_holder;
    }

    @Override
    public JournalEntryModel_ reset() {
        // Clears all four listeners and all four fields to null before the base reset. After that,
        // a reset model compares equal on every field shown here to a freshly constructed one.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.itemId = null;
        super.body = null;
        super.date = null;
        super.setThumbnail(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Uses instanceof, so a subclass instance can match. The base equals then compares the
        // state EpoxyModel itself holds.
        if (!(o instanceof JournalEntryModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        JournalEntryModel_ that = (JournalEntryModel_) o;
        // Listeners are matched only on being present, so two models that hold different bound
        // listeners still compare equal here.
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
        // Two nulls match, and null against a value does not; otherwise String.equals decides.
        if (itemId != null ? !itemId.equals(that.itemId) : that.itemId != null) {
            return false;
        }
        if (body != null ? !body.equals(that.body) : that.body != null) {
            return false;
        }
        if (date != null ? !date.equals(that.date) : that.date != null) {
            return false;
        }
        if (getThumbnail() != null ? !getThumbnail().equals(that.getThumbnail()) : that.getThumbnail() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 or 0. Starting from base hash h with only the bound listener set,
        // the four steps give 31h+1, 961h+31, 29791h+961 and 923521h+29791, all in int arithmetic
        // that can wrap.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (getThumbnail() != null ? getThumbnail().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Listeners are left out of the text, and the base EpoxyModel description is appended
        // after the closing brace.
        return "JournalEntryModel_{" +
                "itemId=" + itemId +
                ", body=" + body +
                ", date=" + date +
                ", thumbnail=" + getThumbnail() +
                "}" + super.toString();
    }
}
