/*
 * Wraps a single image string in an Epoxy list row that inflates R.layout.item_intention_image
 * into an IntentionImageModel.Holder. The image setter and the four listener setters call
 * onMutation before writing, while the id, layout and visibility methods only delegate to the base
 * and return this. The image and the presence of each listener feed equals and hashCode. The
 * validation calls in handlePreBind and handlePostBind compare that state against the record taken
 * in addTo.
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
 * Generated model for IntentionImageModel. Every setter returns this same instance. The model must not
 * change once it has been added to a controller.
 */
public class IntentionImageModel_ extends IntentionImageModel
    implements GeneratedModel<IntentionImageModel.Holder>, IntentionImageModelBuilder {
  /**
   * Run in handlePostBind after each bind. Only whether it is null enters equals and hashCode.
   */
  private OnModelBoundListener<IntentionImageModel_, IntentionImageModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Run after the base unbind, and compared by presence only.
   */
  private OnModelUnboundListener<IntentionImageModel_, IntentionImageModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Called with the visibility state before the base handler. Only its presence is compared in
   * equals.
   */
  private OnModelVisibilityStateChangedListener<IntentionImageModel_, IntentionImageModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Called with the visible fractions and pixel sizes before the base handler.
   */
  private OnModelVisibilityChangedListener<IntentionImageModel_, IntentionImageModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public IntentionImageModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The base add happens before the validation records the hash, so the record covers the state
    // exactly as added.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, IntentionImageModel.Holder object, final int position) {
    // Throws with this message if the model's hash differs from the recorded one, meaning a setter
    // ran after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final IntentionImageModel.Holder object, int position) {
    // The listener runs first and the check second, so any change the listener makes to the model
    // surfaces as a during-bind error.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Passing null clears the listener and puts its 0 term back into hashCode.
   */
  @Override
  public IntentionImageModel_ onBind(
      OnModelBoundListener<IntentionImageModel_, IntentionImageModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(IntentionImageModel.Holder object) {
    // The base unbind runs before the listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public IntentionImageModel_ onUnbind(
      OnModelUnboundListener<IntentionImageModel_, IntentionImageModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, IntentionImageModel.Holder object) {
    // The listener is told first, then the base class.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public IntentionImageModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IntentionImageModel_, IntentionImageModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, IntentionImageModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public IntentionImageModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<IntentionImageModel_, IntentionImageModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public IntentionImageModel_ image(String image) {
    // The guard runs before the write, so a change made after addTo is refused rather than
    // applied.
    onMutation();
    // Written straight into the inherited field, which image() also reads. A null image compares
    // equal only to another null image.
    super.image = image;
    return this;
  }

  public String image() {
    return super.image;
  }

  @Override
  public IntentionImageModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public IntentionImageModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public IntentionImageModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public IntentionImageModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public IntentionImageModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public IntentionImageModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Replaces getDefaultLayout's value for this instance only.
   */
  @Override
  public IntentionImageModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public IntentionImageModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public IntentionImageModel_ show() {
    super.show();
    return this;
  }

  @Override
  public IntentionImageModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public IntentionImageModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected IntentionImageModel.Holder createNewHolder() {
    // Each call returns a new, empty holder.
    return new IntentionImageModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_intention_image;
  }

  @Override
  public IntentionImageModel_ reset() {
    // Clears the listeners and the image before the base reset. The image goes back to null, which
    // equals and hashCode treat as a 0 term.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.image = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IntentionImageModel_)) return false;
    if (!super.equals(o)) return false;
    IntentionImageModel_ that = (IntentionImageModel_) o;
    // Listeners are compared by presence only, so any two non-null listeners match.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if ((image != null ? !image.equals(that.image) : that.image != null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with a base hash of 0 and no listeners, the four listener steps leave 0, and an
    // image of "a" then adds its String hash of 97, giving 97.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (image != null ? image.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the image first, then the base class's string after the brace.
    return "IntentionImageModel_{" +
        "image=" + image +
        "}" + super.toString();
  }
}
