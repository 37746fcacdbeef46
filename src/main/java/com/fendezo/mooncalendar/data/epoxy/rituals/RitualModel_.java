/*
 * Builds one ritual row for an Epoxy list. Callers chain the setters to fill the base class's
 * attributes and listener fields, then add the model to an EpoxyController. Each setter calls
 * onMutation before it writes, and addTo records the model's state so that handlePreBind and
 * handlePostBind can check nothing changed afterwards. The optional bound, unbound and visibility
 * listeners are called around the base class's own handling. equals and hashCode cover every
 * attribute and whether each listener is set, and both the list diff and the change checks compare
 * those values.
 */
package com.fendezo.mooncalendar.data.epoxy.rituals;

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
 * Generated model for RitualModel. Every setter returns this same instance. The model must not
 * change once it has been added to a controller.
 */
public class RitualModel_ extends RitualModel
    implements GeneratedModel<RitualModel.Holder>, RitualModelBuilder {
  /**
   * Null means no callback. onBind sets it and reset clears it. Like the three listener fields
   * below, it counts in equals and hashCode only by being set or not.
   */
  private OnModelBoundListener<RitualModel_, RitualModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<RitualModel_, RitualModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<RitualModel_, RitualModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<RitualModel_, RitualModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public RitualModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The controller receives the model first. addWithDebugValidation then stores the hashCode the
    // model has at this moment, and the bind checks compare against that value.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, RitualModel.Holder object, final int position) {
    // Runs before the base bind, so a setter called between adding and binding is reported before
    // any view shows the changed data.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final RitualModel.Holder object, int position) {
    // The listener receives the holder after the base class has bound it, so it may adjust the
    // views. It must leave the model's own fields alone because the state check follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public RitualModel_ onBind(
      OnModelBoundListener<RitualModel_, RitualModel.Holder> listener) {
    // Every setter in this class starts with this guard. Once the model has been added, it refuses
    // the write, so the model cannot drift from the state recorded in addTo.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(RitualModel.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public RitualModel_ onUnbind(
      OnModelUnboundListener<RitualModel_, RitualModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RitualModel.Holder object) {
    // The listener hears of the new state first and the base class's handling follows, so the
    // listener cannot see any effect of that handling.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public RitualModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RitualModel_, RitualModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, RitualModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public RitualModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RitualModel_, RitualModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public RitualModel_ itemId(String itemId) {
    onMutation();
    // Written straight into the base class's field. Null is accepted, and equals, hashCode and
    // toString all treat it as an ordinary value.
    super.itemId = itemId;
    return this;
  }

  public String itemId() {
    return super.itemId;
  }

  @Override
  public RitualModel_ category(String category) {
    onMutation();
    super.category = category;
    return this;
  }

  public String category() {
    return super.category;
  }

  @Override
  public RitualModel_ title(String title) {
    onMutation();
    super.title = title;
    return this;
  }

  public String title() {
    return super.title;
  }

  @Override
  public RitualModel_ author(String author) {
    onMutation();
    // Unlike the other attributes, author goes through the base class's setter and is read back
    // through getAuthor. Whatever those accessors do therefore also applies to equals, hashCode,
    // toString and reset.
    super.setAuthor(author);
    return this;
  }

  public String author() {
    return super.getAuthor();
  }

  @Override
  public RitualModel_ body(String body) {
    onMutation();
    super.body = body;
    return this;
  }

  public String body() {
    return super.body;
  }

  @Override
  public RitualModel_ thumbnail(String thumbnail) {
    onMutation();
    super.thumbnail = thumbnail;
    return this;
  }

  public String thumbnail() {
    return super.thumbnail;
  }

  @Override
  public RitualModel_ image(String image) {
    onMutation();
    super.image = image;
    return this;
  }

  public String image() {
    return super.image;
  }

  @Override
  public RitualModel_ isFavorite(boolean isFavorite) {
    onMutation();
    super.isFavorite = isFavorite;
    return this;
  }

  public boolean isFavorite() {
    return super.isFavorite;
  }

  @Override
  public RitualModel_ isOfficial(boolean isOfficial) {
    onMutation();
    super.isOfficial = isOfficial;
    return this;
  }

  public boolean isOfficial() {
    return super.isOfficial;
  }

  @Override
  public RitualModel_ id(long id) {
    // The id overloads pass straight to the base class and only narrow the return type to
    // RitualModel_, so a chain can go on with this class's setters.
    super.id(id);
    return this;
  }

  @Override
  public RitualModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RitualModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RitualModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RitualModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RitualModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RitualModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RitualModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public RitualModel_ show() {
    super.show();
    return this;
  }

  @Override
  public RitualModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RitualModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected RitualModel.Holder createNewHolder() {
    // Supplies a fresh, empty Holder each time one is requested for a new view.
    return new RitualModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // layout(int) replaces this default for a single model. Otherwise every ritual row inflates
    // this resource.
    return R.layout.list_item_ritual;
  }

  @Override
  public RitualModel_ reset() {
    // Returns the model to the state of a newly built one. Listeners and Strings become null, both
    // flags become false, and author is cleared through setAuthor just as its setter writes it.
    // The base class's reset runs last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.itemId = null;
    this.category = null;
    this.title = null;
    super.setAuthor(null);
    this.body = null;
    this.thumbnail = null;
    this.image = null;
    this.isFavorite = false;
    this.isOfficial = false;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // The type test rejects every other model class even when its fields match. super.equals then
    // compares the base class's state before the fields here are checked.
    if (!(o instanceof RitualModel_)) return false;
    if (!super.equals(o)) return false;
    RitualModel_ that = (RitualModel_) o;
    // Only set-or-unset is compared for each listener. hashCode follows the same rule, so
    // replacing one listener with another after adding does not change the hash that the bind
    // checks watch.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // Each String is compared null-safely: two nulls are equal, while a null and a value are not.
    if ((itemId != null ? !itemId.equals(that.itemId) : that.itemId != null)) return false;
    if ((category != null ? !category.equals(that.category) : that.category != null)) return false;
    if ((title != null ? !title.equals(that.title) : that.title != null)) return false;
    if ((getAuthor() != null ? !getAuthor().equals(that.getAuthor()) : that.getAuthor() != null)) return false;
    if ((body != null ? !body.equals(that.body) : that.body != null)) return false;
    if ((thumbnail != null ? !thumbnail.equals(that.thumbnail) : that.thumbnail != null)) return false;
    if ((image != null ? !image.equals(that.image) : that.image != null)) return false;
    // Both flags take part in equality, so toggling isFavorite or isOfficial makes the diff treat
    // the row as changed.
    if (isFavorite != that.isFavorite) return false;
    if (isOfficial != that.isOfficial) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step computes result = 31 * result + term and wraps on int overflow. With
    // super.hashCode() = h and only the bound listener set, the four listener steps give h*923521
    // + 29791, because 31^4 = 923521 and the 1 is multiplied by 31^3 = 29791.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (getAuthor() != null ? getAuthor().hashCode() : 0);
    result = 31 * result + (body != null ? body.hashCode() : 0);
    result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
    result = 31 * result + (image != null ? image.hashCode() : 0);
    result = 31 * result + (isFavorite ? 1 : 0);
    result = 31 * result + (isOfficial ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the attributes but not the listeners, then appends the base class's toString after the
    // closing brace.
    return "RitualModel_{" +
        "itemId=" + itemId +
        ", category=" + category +
        ", title=" + title +
        ", author=" + getAuthor() +
        ", body=" + body +
        ", thumbnail=" + thumbnail +
        ", image=" + image +
        ", isFavorite=" + isFavorite +
        ", isOfficial=" + isOfficial +
        "}" + super.toString();
  }
}
