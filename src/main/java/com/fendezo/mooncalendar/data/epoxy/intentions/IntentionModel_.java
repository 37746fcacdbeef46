/*
 * Describes one intention card for an Epoxy list, holding an item id, a title and an untyped
 * thumbnail on top of IntentionModel, and inflating R.layout.item_intention into an
 * IntentionModel.Holder. Its value setters and listener setters satisfy IntentionModelBuilder and
 * call onMutation first, while the id, layout and visibility calls delegate to the base and return
 * this. addTo records the state that equals and hashCode define, and the pre-bind and post-bind
 * hooks check it again. Any new field must therefore join equals, hashCode and reset together.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.fendezo.mooncalendar.R;

/**
 * Generated model for IntentionModel. Every setter returns this same instance. The model must not
 * change once it has been added to a controller.
 */
public class IntentionModel_ extends IntentionModel
    implements GeneratedModel<IntentionModel.Holder>, IntentionModelBuilder {
  /**
   * Called after each bind in handlePostBind. equals and hashCode look only at whether it is set.
   */
  private OnModelBoundListener<IntentionModel_, IntentionModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called after the base unbind, and compared by presence only.
   */
  private OnModelUnboundListener<IntentionModel_, IntentionModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Gets the visibility state before the base handler does.
   */
  private OnModelVisibilityStateChangedListener<IntentionModel_, IntentionModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Gets the visible fractions and pixel sizes before the base handler does.
   */
  private OnModelVisibilityChangedListener<IntentionModel_, IntentionModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public IntentionModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The validation record follows the base add, so it reflects the model as it entered the
    // controller.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, IntentionModel.Holder object, final int position) {
    // Fails with this message when a setter changed the hash between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final IntentionModel.Holder object, int position) {
    // The listener runs before the check, so any change it makes is reported as happening during
    // bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public IntentionModel_ onBind(
      OnModelBoundListener<IntentionModel_, IntentionModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(IntentionModel.Holder object) {
    // The base unbind runs first, then the listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public IntentionModel_ onUnbind(
      OnModelUnboundListener<IntentionModel_, IntentionModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, IntentionModel.Holder object) {
    // The listener runs first, then the base handler.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public IntentionModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IntentionModel_, IntentionModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, IntentionModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public IntentionModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<IntentionModel_, IntentionModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public IntentionModel_ itemId(String itemId) {
    // The guard comes before the write, so a late change is refused rather than applied.
    onMutation();
    super.itemId = itemId;
    return this;
  }

  public String itemId() {
    return super.itemId;
  }

  @Override
  public IntentionModel_ title(String title) {
    onMutation();
    super.title = title;
    return this;
  }

  public String title() {
    return super.title;
  }

  @Override
  public IntentionModel_ thumbnail(Object thumbnail) {
    onMutation();
    // Goes through the inherited setter, whereas itemId and title are written to their fields
    // directly. thumbnail() reads back through getThumbnail.
    super.setThumbnail(thumbnail);
    return this;
  }

  public Object thumbnail() {
    return super.getThumbnail();
  }

  @Override
  public IntentionModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public IntentionModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public IntentionModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public IntentionModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public IntentionModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public IntentionModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public IntentionModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public IntentionModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public IntentionModel_ show() {
    super.show();
    return this;
  }

  @Override
  public IntentionModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public IntentionModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected IntentionModel.Holder createNewHolder() {
    // Returns a new, empty holder on every call.
    return new IntentionModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_intention;
  }

  @Override
  public IntentionModel_ reset() {
    // Sets the listeners, itemId and title back to null and clears the thumbnail through its
    // setter, all before the base reset runs.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.itemId = null;
    this.title = null;
    super.setThumbnail(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IntentionModel_)) return false;
    if (!super.equals(o)) return false;
    IntentionModel_ that = (IntentionModel_) o;
    // Only the presence of each listener is compared.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if ((itemId != null ? !itemId.equals(that.itemId) : that.itemId != null)) return false;
    if ((title != null ? !title.equals(that.title) : that.title != null)) return false;
    // The thumbnail is an Object, so this uses the runtime type's equals. Two distinct objects
    // whose class does not override equals never match.
    if ((getThumbnail() != null ? !getThumbnail().equals(that.getThumbnail()) : that.getThumbnail() != null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with a base hash of 0, no listeners, and a null itemId and title, the result is
    // still 0 after six steps. A thumbnail whose hash is 7 then makes it 7. Overflow wraps
    // silently.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (getThumbnail() != null ? getThumbnail().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the fields first, then the base class's string after the closing brace.
    return "IntentionModel_{" +
        "itemId=" + itemId +
        ", title=" + title +
        ", thumbnail=" + getThumbnail() +
        "}" + super.toString();
  }
}
