/*
 * Describes one Epoxy list row holding title, forecast, symbol and type text, and adds chained
 * setters for them and four optional lifecycle listeners on top of MoonInfoModel. Every setter
 * calls onMutation before writing a superclass field and returns this, so a row can be built in
 * one chain and added to an EpoxyController. addTo records the model's state, and both bind hooks
 * compare the current hashCode with it, so the four text fields must stay fixed from add until
 * binding ends. reset returns all four fields and all four listeners to null before the base
 * reset.
 */
package com.fendezo.mooncalendar.data.epoxy.mooninfo;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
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
 * Generated file. Do not modify! */
public class MoonInfoModel_ extends MoonInfoModel implements GeneratedModel<MoonInfoModel.Holder>, MoonInfoModelBuilder {
  /**
   * Null until set through its chained setter. equals and hashCode look only at whether it is set.
   */
  private OnModelBoundListener<MoonInfoModel_, MoonInfoModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<MoonInfoModel_, MoonInfoModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<MoonInfoModel_, MoonInfoModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<MoonInfoModel_, MoonInfoModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public MoonInfoModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Stores this model's state at add time for the checks in handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MoonInfoModel.Holder object,
      final int position) {
    // When debug validation is on, a title, forecast, symbol or type change made after addTo is
    // reported here along with the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MoonInfoModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the check below, so a listener that edits a hashed field makes
      // that check fail.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   * <p>
   * The listener will contribute to this model's hashCode state per the {@link
   * com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash} rules.
   * <p>
   * You may clear the listener by setting a null value, or by calling {@link #reset()} */
  public MoonInfoModel_ onBind(
      OnModelBoundListener<MoonInfoModel_, MoonInfoModel.Holder> listener) {
    // onMutation runs before the field is touched so Epoxy can flag a change to a model that was
    // already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MoonInfoModel.Holder object) {
    // The base unbind runs first, then the listener. The visibility hooks use the other order and
    // call their listener before the base class.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   * <p>
   * The listener will contribute to this model's hashCode state per the {@link
   * com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash} rules.
   * <p>
   * You may clear the listener by setting a null value, or by calling {@link #reset()} */
  public MoonInfoModel_ onUnbind(
      OnModelUnboundListener<MoonInfoModel_, MoonInfoModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final MoonInfoModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener sees the new state before MoonInfoModel handles it.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when this model visibility state has changed.
   * <p>
   * The listener will contribute to this model's hashCode state per the {@link
   * com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash} rules.
   */
  public MoonInfoModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MoonInfoModel_, MoonInfoModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final MoonInfoModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when this model visibility has changed.
   * <p>
   * The listener will contribute to this model's hashCode state per the {@link
   * com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash} rules.
   */
  public MoonInfoModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MoonInfoModel_, MoonInfoModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  public MoonInfoModel_ title(String title) {
    onMutation();
    // Writes straight to MoonInfoModel's field, and the no-argument title() below reads the same
    // field back.
    super.title = title;
    return this;
  }

  public String title() {
    return title;
  }

  public MoonInfoModel_ forecast(String forecast) {
    onMutation();
    // forecast, symbol and type follow the same pattern: onMutation, a direct field write, then
    // return this.
    super.forecast = forecast;
    return this;
  }

  public String forecast() {
    return forecast;
  }

  public MoonInfoModel_ symbol(String symbol) {
    onMutation();
    super.symbol = symbol;
    return this;
  }

  public String symbol() {
    return symbol;
  }

  public MoonInfoModel_ type(String type) {
    onMutation();
    super.type = type;
    return this;
  }

  public String type() {
    return type;
  }

  @Override
  public MoonInfoModel_ id(long id) {
    // The id overloads forward to EpoxyModel and narrow the return type to MoonInfoModel_ so the
    // chain continues. They do not call onMutation themselves.
    super.id(id);
    return this;
  }

  @Override
  public MoonInfoModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MoonInfoModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MoonInfoModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MoonInfoModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MoonInfoModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MoonInfoModel_ layout(@LayoutRes int layoutRes) {
    // A layout set here is used for this model instead of the info_item layout from
    // getDefaultLayout.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MoonInfoModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    // Forwards the span size callback unchanged, and the annotation allows null.
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MoonInfoModel_ show() {
    // show, show(boolean) and hide forward to EpoxyModel and return this for chaining.
    super.show();
    return this;
  }

  @Override
  public MoonInfoModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MoonInfoModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected MoonInfoModel.Holder createNewHolder() {
    // Epoxy calls this for each newly created view, and each call yields a fresh, empty Holder.
    return new MoonInfoModel.Holder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.info_item;
  }

  @Override
  public MoonInfoModel_ reset() {
    // Listeners and all four text fields go back to null before the base reset. Two reset models
    // then compare equal on every field checked here.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.title = null;
    super.forecast = null;
    super.symbol = null;
    super.type = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof admits subclasses. The base equals then compares EpoxyModel's own state before
    // the fields below.
    if (!(o instanceof MoonInfoModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MoonInfoModel_ that = (MoonInfoModel_) o;
    // Only whether each listener is set is compared, so two rows with different listener objects
    // still match.
    if (((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    // Two nulls match, and null against a value does not; otherwise String.equals decides.
    if ((title != null ? !title.equals(that.title) : that.title != null)) {
      return false;
    }
    if ((forecast != null ? !forecast.equals(that.forecast) : that.forecast != null)) {
      return false;
    }
    if ((symbol != null ? !symbol.equals(that.symbol) : that.symbol != null)) {
      return false;
    }
    if ((type != null ? !type.equals(that.type) : that.type != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Listener steps add 1 or 0 each. With base hash h and only the unbound listener set, the
    // first four steps give 31h, 961h+1, 29791h+31 and 923521h+961; then each text field adds its
    // hash or 0, in wrapping int arithmetic.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (title != null ? title.hashCode() : 0);
    _result = 31 * _result + (forecast != null ? forecast.hashCode() : 0);
    _result = 31 * _result + (symbol != null ? symbol.hashCode() : 0);
    _result = 31 * _result + (type != null ? type.hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints the four text fields but no listeners, followed by the base EpoxyModel description.
    return "MoonInfoModel_{" +
        "title=" + title +
        ", forecast=" + forecast +
        ", symbol=" + symbol +
        ", type=" + type +
        "}" + super.toString();
  }
}
