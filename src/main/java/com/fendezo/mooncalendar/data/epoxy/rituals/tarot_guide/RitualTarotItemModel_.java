/*
 * Adds chainable setters, bind, unbind and visibility listener hooks, and value-based equals and
 * hashCode to the ritual tarot item model, for use in an Epoxy list. A controller adds the model
 * through addTo, which records its current state. Before and after each bind the model is checked
 * against that record, so all property and listener setters must run before addTo. Each setter
 * calls onMutation before writing. The parent's holder is reused when it is bound. reset puts
 * every field back to its default so the instance can be built again.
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
import com.fendezo.mooncalendar.data.model.TarotTopic;

import java.util.List;

public class RitualTarotItemModel_ extends RitualTarotItemModel
    implements GeneratedModel<RitualTarotItemModel.Holder>, RitualTarotItemModelBuilder {
  /**
   * Runs after each bind once set through onBind. equals and hashCode only look at whether it is
   * null, never at which listener it is.
   */
  private OnModelBoundListener<RitualTarotItemModel_, Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<RitualTarotItemModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<RitualTarotItemModel_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<RitualTarotItemModel_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // super.addTo adds the model first. This call then records its state, which both bind-time
    // checks below compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, Holder viewHolder, final int position) {
    // Fails with this message, naming the position, if any setter changed the model after addTo
    // recorded its state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Holder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so a listener that changes the model during bind is caught
    // here as well.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   */
  @Override
  public RitualTarotItemModel_ onBind(OnModelBoundListener<RitualTarotItemModel_, Holder> listener) {
    // onMutation lets Epoxy reject a change once the model has been added to a controller. Each
    // property and listener setter in this class calls it before writing.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Holder holder) {
    // The parent's unbind runs first, so the listener sees the holder after that code has
    // finished.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   */
  @Override
  public RitualTarotItemModel_ onUnbind(
      OnModelUnboundListener<RitualTarotItemModel_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener hears the new state before the parent does, which is the reverse of the order
      // used in unbind.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   */
  @Override
  public RitualTarotItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RitualTarotItemModel_, Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  /**
   * Register a listener that will be called when the visibility of this model changes.
   */
  @Override
  public RitualTarotItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RitualTarotItemModel_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public RitualTarotItemModel_ itemId(String itemId) {
    // The field is written directly and read back unchanged by itemId(). It takes part in equals,
    // hashCode and toString, as do category, title and thumbnail.
    onMutation();
    this.itemId = itemId;
    return this;
  }

  public String itemId() {
    return itemId;
  }

  @Override
  public RitualTarotItemModel_ category(String category) {
    onMutation();
    this.category = category;
    return this;
  }

  public String category() {
    return category;
  }

  @Override
  public RitualTarotItemModel_ title(String title) {
    onMutation();
    this.title = title;
    return this;
  }

  public String title() {
    return title;
  }

  @Override
  public RitualTarotItemModel_ thumbnail(String thumbnail) {
    onMutation();
    this.thumbnail = thumbnail;
    return this;
  }

  public String thumbnail() {
    return thumbnail;
  }

  @Override
  public RitualTarotItemModel_ nestedTopics(List<TarotTopic> nestedTopics) {
    onMutation();
    // Stored through the parent's setter rather than a field in this class. The getter below reads
    // it back the same way.
    super.setNestedTopics(nestedTopics);
    return this;
  }

  public List<TarotTopic> nestedTopics() {
    return super.getNestedTopics();
  }

  @Override
  public RitualTarotItemModel_ type(int type) {
    onMutation();
    // 0 is the value reset restores, and it adds nothing to the last step of hashCode.
    super.setType(type);
    return this;
  }

  public int type() {
    return super.getType();
  }

  @Override
  public RitualTarotItemModel_ id(long id) {
    // The id, layout, span, show and hide overloads only forward to the parent. They narrow the
    // return type so a chain keeps access to this class's setters.
    super.id(id);
    return this;
  }

  @Override
  public RitualTarotItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RitualTarotItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RitualTarotItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RitualTarotItemModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RitualTarotItemModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RitualTarotItemModel_ layout(int layoutRes) {
    // Takes the place of getDefaultLayout for this instance.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RitualTarotItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected Holder createNewHolder() {
    // Each call returns a new, empty Holder instance.
    return new Holder();
  }

  @Override
  public RitualTarotItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public RitualTarotItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RitualTarotItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public RitualTarotItemModel_ reset() {
    // Listeners are cleared first, then the text fields go to null, the topics to null and type to
    // 0. super.reset restores the base state last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    itemId = null;
    category = null;
    title = null;
    thumbnail = null;
    super.setNestedTopics(null);
    super.setType(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RitualTarotItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RitualTarotItemModel_ that = (RitualTarotItemModel_) o;
    // Listeners count only by presence, so two models holding different non-null listeners are
    // equal. Swapping a listener alone is therefore not seen as a change by diffing.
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
    if (itemId != null ? !itemId.equals(that.itemId) : that.itemId != null) {
      return false;
    }
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if (thumbnail != null ? !thumbnail.equals(that.thumbnail) : that.thumbnail != null) {
      return false;
    }
    // Topic lists compare with List.equals, which checks elements in order, so the same topics in
    // another order are unequal.
    if (getNestedTopics() != null ? !getNestedTopics().equals(that.getNestedTopics()) : that.getNestedTopics() != null) {
      return false;
    }
    if (getType() != that.getType()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the same fields that equals checks as 31*result+value, so equal models hash equal. For
    // example, type 2 instead of 0 raises the final value by exactly 2, with int wrap-around.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
    result = 31 * result + (getNestedTopics() != null ? getNestedTopics().hashCode() : 0);
    result = 31 * result + getType();
    return result;
  }

  @Override
  public String toString() {
    // Only data fields are listed; listeners are left out. The parent's own text follows the
    // closing brace.
    return "RitualTarotItemModel_{" +
        "itemId=" + itemId +
        ", category=" + category +
        ", title=" + title +
        ", thumbnail=" + thumbnail +
        ", nestedTopics=" + getNestedTopics() +
        ", type=" + getType() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // The item layout used whenever layout() has not been called on this model.
    return R.layout.list_item_ritual_tarot_item;
  }
}
