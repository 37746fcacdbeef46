/*
 * Builds one tarot category row. Chained setters fill four String attributes and up to four
 * listeners, and each write passes through onMutation before the model is added to an
 * EpoxyController. addTo records the model's state, and handlePreBind and handlePostBind compare
 * against it so that changes made after adding are reported. The listeners are called around the
 * base class's bind, unbind and visibility handling. equals and hashCode are built from the
 * attributes and from whether each listener is set, and they drive both the diff and those checks.
 */
package com.fendezo.mooncalendar.data.epoxy.rituals.tarot_guide;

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
 * Generated model for RitualTarotCategoryModel. Every setter returns this same instance. The model must not
 * change once it has been added to a controller.
 */
public class RitualTarotCategoryModel_ extends RitualTarotCategoryModel
    implements GeneratedModel<RitualTarotCategoryModel.Holder>, RitualTarotCategoryModelBuilder {
  /**
   * Null until onBind sets it, and reset clears it again. Like the other three listener fields, it
   * counts toward equality only by being set.
   */
  private OnModelBoundListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public RitualTarotCategoryModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // Order matters here. The controller receives the model first, then addWithDebugValidation
    // takes the hashCode snapshot that later bind checks compare with.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, RitualTarotCategoryModel.Holder object, final int position) {
    // A setter called after addTo changes the hashCode, and this check reports it before the base
    // class binds any data.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final RitualTarotCategoryModel.Holder object, int position) {
    // The call is skipped when no listener is set. The state check below runs in both cases.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public RitualTarotCategoryModel_ onBind(
      OnModelBoundListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> listener) {
    // Refuses the write once the model is in a controller, which keeps the snapshot taken in addTo
    // meaningful.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(RitualTarotCategoryModel.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      // The listener also receives this model, so the callback can tell which category left the
      // view.
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public RitualTarotCategoryModel_ onUnbind(
      OnModelUnboundListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RitualTarotCategoryModel.Holder object) {
    // The callback sees the new visibilityState before the base class acts on it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public RitualTarotCategoryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, RitualTarotCategoryModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // The listener receives the percentages and pixel sizes unchanged, before the base class gets
    // them.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public RitualTarotCategoryModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public RitualTarotCategoryModel_ itemId(String itemId) {
    onMutation();
    // Stored directly in the base class's field. Null is accepted, and equals, hashCode and
    // toString treat it as a value.
    super.itemId = itemId;
    return this;
  }

  public String itemId() {
    return super.itemId;
  }

  @Override
  public RitualTarotCategoryModel_ category(String category) {
    onMutation();
    super.category = category;
    return this;
  }

  public String category() {
    return super.category;
  }

  @Override
  public RitualTarotCategoryModel_ title(String title) {
    onMutation();
    super.title = title;
    return this;
  }

  public String title() {
    return super.title;
  }

  @Override
  public RitualTarotCategoryModel_ thumbnail(String thumbnail) {
    onMutation();
    super.thumbnail = thumbnail;
    return this;
  }

  public String thumbnail() {
    return super.thumbnail;
  }

  /**
   * Each id overload delegates to the base class and only returns this as
   * RitualTarotCategoryModel_, which keeps the category setters available in a chain.
   */
  @Override
  public RitualTarotCategoryModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RitualTarotCategoryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RitualTarotCategoryModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RitualTarotCategoryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RitualTarotCategoryModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RitualTarotCategoryModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RitualTarotCategoryModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RitualTarotCategoryModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public RitualTarotCategoryModel_ show() {
    super.show();
    return this;
  }

  @Override
  public RitualTarotCategoryModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RitualTarotCategoryModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected RitualTarotCategoryModel.Holder createNewHolder() {
    // Each call makes a new, empty Holder.
    return new RitualTarotCategoryModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Every category row inflates this layout unless layout(int) was called on that model.
    return R.layout.list_item_ritual_tarot_category;
  }

  @Override
  public RitualTarotCategoryModel_ reset() {
    // Puts every listener and attribute back to null, then lets the base class reset its own
    // state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.itemId = null;
    this.category = null;
    this.title = null;
    this.thumbnail = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Only another RitualTarotCategoryModel_ can be equal, and its base-class state must match
    // first.
    if (!(o instanceof RitualTarotCategoryModel_)) return false;
    if (!super.equals(o)) return false;
    RitualTarotCategoryModel_ that = (RitualTarotCategoryModel_) o;
    // Listener objects themselves are never compared, only whether each one is set. hashCode
    // follows the same rule, so swapping one listener for another after adding escapes the bind
    // checks.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // The four Strings compare null-safely, so null matches only null.
    if ((itemId != null ? !itemId.equals(that.itemId) : that.itemId != null)) return false;
    if ((category != null ? !category.equals(that.category) : that.category != null)) return false;
    if ((title != null ? !title.equals(that.title) : that.title != null)) return false;
    if ((thumbnail != null ? !thumbnail.equals(that.thumbnail) : that.thumbnail != null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step computes result = 31 * result + term and wraps on overflow. With h =
    // super.hashCode() and no listeners set, the four listener steps add only zeros and leave
    // h*923521 (31^4). Setting just the unbound listener adds 31^2 = 961.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the four attributes without the listeners, with the base class's toString appended
    // after the closing brace.
    return "RitualTarotCategoryModel_{" +
        "itemId=" + itemId +
        ", category=" + category +
        ", title=" + title +
        ", thumbnail=" + thumbnail +
        "}" + super.toString();
  }
}
