/*
 * Gives typed access to every widget of the dialog_vm_config layout, so dialog code can read and
 * set check boxes, text fields, spinners and labels without repeated id lookups. The inflate
 * overloads build the view tree and hand its root to bind. bind looks up each child by id in a
 * fixed order and either returns a fully populated instance or throws, naming the first id it
 * could not find. The constructor only stores the references it receives, and every field is
 * final, so a binding points at the same views for its whole lifetime. Callers place getRoot()
 * into their dialog or container and use the public fields directly.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.hjq.shape.view.ShapeTextView;
import com.galtator.google.R;

/**
 * Implements the single ViewBinding contract method, getRoot, and otherwise exposes widgets as
 * public final fields. An instance is only as valid as the view tree it was bound to: if that tree
 * is discarded, the fields still point at the old views.
 */
public final class DialogVmConfigBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout there. Binding a root of any other type
   * fails with ClassCastException, and only after every child lookup has succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The check boxes from here through wifiCheckBox come from the cb_option_* ids. Each field name
   * is the id's suffix in camel case. The binding stores no checked state; callers read and write
   * it on the widgets themselves.
   */
  @NonNull
  public final CheckBox accelerationCheckBox;

  @NonNull
  public final CheckBox adbCheckBox;

  @NonNull
  public final CheckBox audioCheckBox;

  @NonNull
  public final CheckBox batteryCheckBox;

  @NonNull
  public final CheckBox callbackRequestLocationCheckBox;

  @NonNull
  public final CheckBox callbackResumeCheckBox;

  @NonNull
  public final CheckBox cameraCheckBox;

  @NonNull
  public final CheckBox catchAppCrashCheckBox;

  @NonNull
  public final CheckBox clipboardCheckBox;

  @NonNull
  public final CheckBox gpsCheckBox;

  @NonNull
  public final CheckBox gravityCheckBox;

  @NonNull
  public final CheckBox gsmCheckBox;

  @NonNull
  public final CheckBox gyroCheckBox;

  @NonNull
  public final CheckBox humidityCheckBox;

  @NonNull
  public final CheckBox lightCheckBox;

  @NonNull
  public final CheckBox logcatCheckBox;

  @NonNull
  public final CheckBox magneticFieldCheckBox;

  @NonNull
  public final CheckBox mediaSessionCheckBox;

  @NonNull
  public final CheckBox navbarCheckBox;

  @NonNull
  public final CheckBox notificationCheckBox;

  @NonNull
  public final CheckBox pluginCheckBox;

  @NonNull
  public final CheckBox pressureCheckBox;

  @NonNull
  public final CheckBox proximityCheckBox;

  @NonNull
  public final CheckBox sensorCheckBox;

  @NonNull
  public final CheckBox simCheckBox;

  @NonNull
  public final CheckBox stepCheckBox;

  @NonNull
  public final CheckBox temperatureCheckBox;

  @NonNull
  public final CheckBox vibratorCheckBox;

  @NonNull
  public final CheckBox wifiCheckBox;

  /**
   * Text fields from the ed_option_* ids; btnameEditText and wifiNameEditText keep the id spelling
   * btname and wifiname. The binding does not validate or parse their contents. Numeric-looking
   * fields such as dpi, width, height and refresh rate hold whatever text the widget currently
   * has.
   */
  @NonNull
  public final EditText brandEditText;

  @NonNull
  public final EditText btnameEditText;

  @NonNull
  public final EditText dpiEditText;

  @NonNull
  public final EditText heightEditText;

  @NonNull
  public final EditText modelEditText;

  @NonNull
  public final EditText refreshRateEditText;

  @NonNull
  public final EditText widthEditText;

  @NonNull
  public final EditText wifiNameEditText;

  /**
   * The only LinearLayout group. The other option groups below are FlexboxLayout or
   * ConstraintLayout, so code that adds children here gets linear rather than wrapping placement.
   */
  @NonNull
  public final LinearLayout deviceInfoLayout;

  /**
   * The FlexboxLayout containers from the layout_option_* ids. They are held as containers, so
   * callers can toggle a whole group or add children to it.
   */
  @NonNull
  public final FlexboxLayout displayLayout;

  @NonNull
  public final FlexboxLayout penetrateLayout;

  @NonNull
  public final FlexboxLayout propertyLayout;

  @NonNull
  public final FlexboxLayout sensorLayout;

  /**
   * A ConstraintLayout looked up by layout_option_sensor_title; it is distinct from the root even
   * though both share this type.
   */
  @NonNull
  public final ConstraintLayout sensorTitleLayout;

  /**
   * The field name differs from its id, which is plain R.id.loading. Searching for a loading_* id
   * will not find it.
   */
  @NonNull
  public final ConstraintLayout loadingLayout;

  /**
   * Spinners from the spinner_option_* ids. The binding attaches no adapter or selection listener;
   * that work falls to whoever holds the binding.
   */
  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final Spinner languageSpinner;

  @NonNull
  public final Spinner operatorSpinner;

  /**
   * Looked up by tv_adb_ip_port, a name outside the tv_option_* pattern the other option texts
   * follow.
   */
  @NonNull
  public final TextView adbIpPortText;

  /**
   * Typed as the library ShapeTextView, not a plain TextView, and bound from R.id.tvDefault. The
   * camel-case id differs from the snake-case ids used almost everywhere else.
   */
  @NonNull
  public final ShapeTextView defaultButton;

  /**
   * Labels from the tv_label_option_* ids, separate from the tv_option_* texts that follow.
   */
  @NonNull
  public final TextView dpiLabelText;

  @NonNull
  public final TextView refreshRateLabelText;

  @NonNull
  public final TextView resolutionLabelText;

  /**
   * Texts from the tv_option_* ids, in the order bind looks them up.
   */
  @NonNull
  public final TextView brandText;

  @NonNull
  public final TextView btnameText;

  @NonNull
  public final TextView countryText;

  @NonNull
  public final TextView deviceInfoText;

  @NonNull
  public final TextView displayText;

  @NonNull
  public final TextView joinerText;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView modelText;

  @NonNull
  public final TextView operatorText;

  @NonNull
  public final TextView sensorText;

  @NonNull
  public final TextView wifiNameText;

  /**
   * ShapeTextView bound from R.id.tvRandom; like defaultButton, its field name does not follow its
   * id.
   */
  @NonNull
  public final ShapeTextView randomButton;

  /**
   * Despite the field name, this is bound from R.id.tvTitle and typed ShapeTextView. Whether it
   * responds to clicks depends on the code that uses the binding.
   */
  @NonNull
  public final ShapeTextView titleButton;

  /**
   * The two tv_title_option_* texts are the last lookups in bind, so a failure here means every
   * earlier id was found.
   */
  @NonNull
  public final TextView penetrateTitleText;

  @NonNull
  public final TextView propertyTitleText;

  public DialogVmConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox accelerationCheckBox, @NonNull CheckBox adbCheckBox,
      @NonNull CheckBox audioCheckBox, @NonNull CheckBox batteryCheckBox,
      @NonNull CheckBox callbackRequestLocationCheckBox,
      @NonNull CheckBox callbackResumeCheckBox, @NonNull CheckBox cameraCheckBox,
      @NonNull CheckBox catchAppCrashCheckBox, @NonNull CheckBox clipboardCheckBox,
      @NonNull CheckBox gpsCheckBox, @NonNull CheckBox gravityCheckBox,
      @NonNull CheckBox gsmCheckBox, @NonNull CheckBox gyroCheckBox,
      @NonNull CheckBox humidityCheckBox, @NonNull CheckBox lightCheckBox,
      @NonNull CheckBox logcatCheckBox, @NonNull CheckBox magneticFieldCheckBox,
      @NonNull CheckBox mediaSessionCheckBox, @NonNull CheckBox navbarCheckBox,
      @NonNull CheckBox notificationCheckBox, @NonNull CheckBox pluginCheckBox,
      @NonNull CheckBox pressureCheckBox, @NonNull CheckBox proximityCheckBox,
      @NonNull CheckBox sensorCheckBox, @NonNull CheckBox simCheckBox, @NonNull CheckBox stepCheckBox,
      @NonNull CheckBox temperatureCheckBox, @NonNull CheckBox vibratorCheckBox,
      @NonNull CheckBox wifiCheckBox, @NonNull EditText brandEditText,
      @NonNull EditText btnameEditText, @NonNull EditText dpiEditText,
      @NonNull EditText heightEditText, @NonNull EditText modelEditText,
      @NonNull EditText refreshRateEditText, @NonNull EditText widthEditText,
      @NonNull EditText wifiNameEditText, @NonNull LinearLayout deviceInfoLayout,
      @NonNull FlexboxLayout displayLayout, @NonNull FlexboxLayout penetrateLayout,
      @NonNull FlexboxLayout propertyLayout, @NonNull FlexboxLayout sensorLayout,
      @NonNull ConstraintLayout sensorTitleLayout, @NonNull ConstraintLayout loadingLayout,
      @NonNull Spinner countrySpinner, @NonNull Spinner languageSpinner,
      @NonNull Spinner operatorSpinner, @NonNull TextView adbIpPortText,
      @NonNull ShapeTextView defaultButton, @NonNull TextView dpiLabelText,
      @NonNull TextView refreshRateLabelText, @NonNull TextView resolutionLabelText,
      @NonNull TextView brandText, @NonNull TextView btnameText, @NonNull TextView countryText,
      @NonNull TextView deviceInfoText, @NonNull TextView displayText, @NonNull TextView joinerText,
      @NonNull TextView languageText, @NonNull TextView modelText, @NonNull TextView operatorText,
      @NonNull TextView sensorText, @NonNull TextView wifiNameText,
      @NonNull ShapeTextView randomButton, @NonNull ShapeTextView titleButton,
      @NonNull TextView penetrateTitleText, @NonNull TextView propertyTitleText) {
    // The assignment order mirrors the field and parameter order. Adding a widget means adding its
    // field, its parameter, this assignment, a lookup in bind and an argument in bind's
    // constructor call.
    this.rootView = rootView;
    this.accelerationCheckBox = accelerationCheckBox;
    this.adbCheckBox = adbCheckBox;
    this.audioCheckBox = audioCheckBox;
    this.batteryCheckBox = batteryCheckBox;
    this.callbackRequestLocationCheckBox = callbackRequestLocationCheckBox;
    this.callbackResumeCheckBox = callbackResumeCheckBox;
    this.cameraCheckBox = cameraCheckBox;
    this.catchAppCrashCheckBox = catchAppCrashCheckBox;
    this.clipboardCheckBox = clipboardCheckBox;
    this.gpsCheckBox = gpsCheckBox;
    this.gravityCheckBox = gravityCheckBox;
    this.gsmCheckBox = gsmCheckBox;
    this.gyroCheckBox = gyroCheckBox;
    this.humidityCheckBox = humidityCheckBox;
    this.lightCheckBox = lightCheckBox;
    this.logcatCheckBox = logcatCheckBox;
    this.magneticFieldCheckBox = magneticFieldCheckBox;
    this.mediaSessionCheckBox = mediaSessionCheckBox;
    this.navbarCheckBox = navbarCheckBox;
    this.notificationCheckBox = notificationCheckBox;
    this.pluginCheckBox = pluginCheckBox;
    this.pressureCheckBox = pressureCheckBox;
    this.proximityCheckBox = proximityCheckBox;
    this.sensorCheckBox = sensorCheckBox;
    this.simCheckBox = simCheckBox;
    this.stepCheckBox = stepCheckBox;
    this.temperatureCheckBox = temperatureCheckBox;
    this.vibratorCheckBox = vibratorCheckBox;
    this.wifiCheckBox = wifiCheckBox;
    this.brandEditText = brandEditText;
    this.btnameEditText = btnameEditText;
    this.dpiEditText = dpiEditText;
    this.heightEditText = heightEditText;
    this.modelEditText = modelEditText;
    this.refreshRateEditText = refreshRateEditText;
    this.widthEditText = widthEditText;
    this.wifiNameEditText = wifiNameEditText;
    this.deviceInfoLayout = deviceInfoLayout;
    this.displayLayout = displayLayout;
    this.penetrateLayout = penetrateLayout;
    this.propertyLayout = propertyLayout;
    this.sensorLayout = sensorLayout;
    this.sensorTitleLayout = sensorTitleLayout;
    this.loadingLayout = loadingLayout;
    this.countrySpinner = countrySpinner;
    this.languageSpinner = languageSpinner;
    this.operatorSpinner = operatorSpinner;
    this.adbIpPortText = adbIpPortText;
    this.defaultButton = defaultButton;
    this.dpiLabelText = dpiLabelText;
    this.refreshRateLabelText = refreshRateLabelText;
    this.resolutionLabelText = resolutionLabelText;
    this.brandText = brandText;
    this.btnameText = btnameText;
    this.countryText = countryText;
    this.deviceInfoText = deviceInfoText;
    this.displayText = displayText;
    this.joinerText = joinerText;
    this.languageText = languageText;
    this.modelText = modelText;
    this.operatorText = operatorText;
    this.sensorText = sensorText;
    this.wifiNameText = wifiNameText;
    this.randomButton = randomButton;
    this.titleButton = titleButton;
    this.penetrateTitleText = penetrateTitleText;
    this.propertyTitleText = propertyTitleText;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
   * constraint-specific APIs without casting. It returns the same object stored at construction on
   * every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the field set from bind's cast rootView, never a newly inflated view.
    return rootView;
  }

  /**
   * Uses no parent at all, so the inflater has no parent from which to build layout params for the
   * root. The root is not attached anywhere, and the caller must add it, typically as dialog
   * content.
   */
  @NonNull
  public static DialogVmConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false satisfies the three-argument overload's rule that attaching needs a
    // parent.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, because parent.addView is called
   * directly and a null parent there throws NullPointerException.
   */
  @NonNull
  public static DialogVmConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot set to false, even when attachToParent is true. The parent
    // is passed only so the inflater can build layout params for the root. Attaching is then done
    // by hand, so the inflated root, rather than the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.dialog_vm_config, parent, false);
    // Attaching happens before bind runs. If bind then throws over a missing view, the root has
    // already been added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All id lookups happen here. Inflation itself does not guarantee the ids exist, for example
    // when the layout differs between resource configurations.
    return bind(root);
  }

  /**
   * Works on any view inflated from dialog_vm_config, not only those produced by inflate. The
   * lookups run in a fixed order and stop at the first miss. Success needs every id present under
   * rootView with a compatible type, and the root itself must be a ConstraintLayout.
   */
  @NonNull
  public static DialogVmConfigBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block has two exits. The return at its end is reached only when all lookups
    // succeed; any break jumps past it to the error path below, carrying the failing id in id.
    missingId: {
      // The id is assigned before each lookup so that, after a break, id still holds the one that
      // failed. Reordering these two statements would make the error message name the wrong view.
      id = R.id.cb_option_acceleration;
      // findChildViewById's generic return type is inferred from the local's declared type. A view
      // with this id but another class would fail with ClassCastException, not with the
      // missing-view error.
      CheckBox accelerationCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (accelerationCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_adb;
      CheckBox adbCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (adbCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_audio;
      CheckBox audioCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (audioCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_battery;
      CheckBox batteryCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (batteryCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_callback_request_location;
      CheckBox callbackRequestLocationCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (callbackRequestLocationCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_callback_resume;
      CheckBox callbackResumeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (callbackResumeCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_camera;
      CheckBox cameraCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cameraCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_catch_app_crash;
      CheckBox catchAppCrashCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (catchAppCrashCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_clipboard;
      CheckBox clipboardCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (clipboardCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_gps;
      CheckBox gpsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (gpsCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_gravity;
      CheckBox gravityCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (gravityCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_gsm;
      CheckBox gsmCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (gsmCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_gyro;
      CheckBox gyroCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (gyroCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_humidity;
      CheckBox humidityCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (humidityCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_light;
      CheckBox lightCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (lightCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_logcat;
      CheckBox logcatCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (logcatCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_magnetic_field;
      CheckBox magneticFieldCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (magneticFieldCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_media_session;
      CheckBox mediaSessionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (mediaSessionCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_navbar;
      CheckBox navbarCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (navbarCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_notification;
      CheckBox notificationCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (notificationCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_plugin;
      CheckBox pluginCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (pluginCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_pressure;
      CheckBox pressureCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (pressureCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_proximity;
      CheckBox proximityCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (proximityCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_sensor;
      CheckBox sensorCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sensorCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_sim;
      CheckBox simCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (simCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_step;
      CheckBox stepCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (stepCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_temperature;
      CheckBox temperatureCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (temperatureCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_option_vibrator;
      CheckBox vibratorCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (vibratorCheckBox == null) {
        break missingId;
      }

      // The last check box lookup; the order of lookups sets which missing id gets reported when
      // several are absent.
      id = R.id.cb_option_wifi;
      CheckBox wifiCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (wifiCheckBox == null) {
        break missingId;
      }

      // From here the lookups switch to the ed_option_* text fields, still stopping at the first
      // miss.
      id = R.id.ed_option_brand;
      EditText brandEditText = ViewBindings.findChildViewById(rootView, id);
      if (brandEditText == null) {
        break missingId;
      }

      id = R.id.ed_option_btname;
      EditText btnameEditText = ViewBindings.findChildViewById(rootView, id);
      if (btnameEditText == null) {
        break missingId;
      }

      id = R.id.ed_option_dpi;
      EditText dpiEditText = ViewBindings.findChildViewById(rootView, id);
      if (dpiEditText == null) {
        break missingId;
      }

      id = R.id.ed_option_height;
      EditText heightEditText = ViewBindings.findChildViewById(rootView, id);
      if (heightEditText == null) {
        break missingId;
      }

      id = R.id.ed_option_model;
      EditText modelEditText = ViewBindings.findChildViewById(rootView, id);
      if (modelEditText == null) {
        break missingId;
      }

      id = R.id.ed_option_refresh_rate;
      EditText refreshRateEditText = ViewBindings.findChildViewById(rootView, id);
      if (refreshRateEditText == null) {
        break missingId;
      }

      id = R.id.ed_option_width;
      EditText widthEditText = ViewBindings.findChildViewById(rootView, id);
      if (widthEditText == null) {
        break missingId;
      }

      id = R.id.ed_option_wifiname;
      EditText wifiNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameEditText == null) {
        break missingId;
      }

      // Container lookups begin here. Their types differ (LinearLayout, FlexboxLayout,
      // ConstraintLayout), so the type in the layout must match each local's type.
      id = R.id.layout_option_device_info;
      LinearLayout deviceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLayout == null) {
        break missingId;
      }

      id = R.id.layout_option_display;
      FlexboxLayout displayLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayLayout == null) {
        break missingId;
      }

      id = R.id.layout_option_penetrate;
      FlexboxLayout penetrateLayout = ViewBindings.findChildViewById(rootView, id);
      if (penetrateLayout == null) {
        break missingId;
      }

      id = R.id.layout_option_property;
      FlexboxLayout propertyLayout = ViewBindings.findChildViewById(rootView, id);
      if (propertyLayout == null) {
        break missingId;
      }

      id = R.id.layout_option_sensor;
      FlexboxLayout sensorLayout = ViewBindings.findChildViewById(rootView, id);
      if (sensorLayout == null) {
        break missingId;
      }

      id = R.id.layout_option_sensor_title;
      ConstraintLayout sensorTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (sensorTitleLayout == null) {
        break missingId;
      }

      // The id is R.id.loading, although the local and field are named loadingLayout.
      id = R.id.loading;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // Spinner lookups; each still ends the block on a miss.
      id = R.id.spinner_option_country;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.spinner_option_language;
      Spinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      id = R.id.spinner_option_operator;
      Spinner operatorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (operatorSpinner == null) {
        break missingId;
      }

      id = R.id.tv_adb_ip_port;
      TextView adbIpPortText = ViewBindings.findChildViewById(rootView, id);
      if (adbIpPortText == null) {
        break missingId;
      }

      // Looked up by the camel-case id tvDefault and typed ShapeTextView. A plain TextView with
      // this id would fail with ClassCastException, not with the missing-view error.
      id = R.id.tvDefault;
      ShapeTextView defaultButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultButton == null) {
        break missingId;
      }

      // Label lookups for the dpi, refresh-rate and resolution texts.
      id = R.id.tv_label_option_dpi;
      TextView dpiLabelText = ViewBindings.findChildViewById(rootView, id);
      if (dpiLabelText == null) {
        break missingId;
      }

      id = R.id.tv_label_option_refresh_rate;
      TextView refreshRateLabelText = ViewBindings.findChildViewById(rootView, id);
      if (refreshRateLabelText == null) {
        break missingId;
      }

      id = R.id.tv_label_option_resolution;
      TextView resolutionLabelText = ViewBindings.findChildViewById(rootView, id);
      if (resolutionLabelText == null) {
        break missingId;
      }

      // tv_option_* lookups run in the same order as the fields are declared.
      id = R.id.tv_option_brand;
      TextView brandText = ViewBindings.findChildViewById(rootView, id);
      if (brandText == null) {
        break missingId;
      }

      id = R.id.tv_option_btname;
      TextView btnameText = ViewBindings.findChildViewById(rootView, id);
      if (btnameText == null) {
        break missingId;
      }

      id = R.id.tv_option_country;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.tv_option_device_info;
      TextView deviceInfoText = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoText == null) {
        break missingId;
      }

      id = R.id.tv_option_display;
      TextView displayText = ViewBindings.findChildViewById(rootView, id);
      if (displayText == null) {
        break missingId;
      }

      id = R.id.tv_option_joiner;
      TextView joinerText = ViewBindings.findChildViewById(rootView, id);
      if (joinerText == null) {
        break missingId;
      }

      id = R.id.tv_option_language;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.tv_option_model;
      TextView modelText = ViewBindings.findChildViewById(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      id = R.id.tv_option_operator;
      TextView operatorText = ViewBindings.findChildViewById(rootView, id);
      if (operatorText == null) {
        break missingId;
      }

      id = R.id.tv_option_sensor;
      TextView sensorText = ViewBindings.findChildViewById(rootView, id);
      if (sensorText == null) {
        break missingId;
      }

      id = R.id.tv_option_wifiname;
      TextView wifiNameText = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameText == null) {
        break missingId;
      }

      // Like tvDefault, tvRandom and tvTitle below must be ShapeTextView instances in the layout.
      id = R.id.tvRandom;
      ShapeTextView randomButton = ViewBindings.findChildViewById(rootView, id);
      if (randomButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      ShapeTextView titleButton = ViewBindings.findChildViewById(rootView, id);
      if (titleButton == null) {
        break missingId;
      }

      id = R.id.tv_title_option_penetrate;
      TextView penetrateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (penetrateTitleText == null) {
        break missingId;
      }

      // The final lookup. If it succeeds, control falls through to the return, and the error path
      // cannot run.
      id = R.id.tv_title_option_property;
      TextView propertyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (propertyTitleText == null) {
        break missingId;
      }

      // The arguments are listed in constructor parameter order. Many of them share a type, so a
      // swap would compile and quietly bind the wrong widget. The cast of rootView happens only
      // here, after all lookups have succeeded.
      return new DialogVmConfigBinding((ConstraintLayout) rootView, accelerationCheckBox,
          adbCheckBox, audioCheckBox, batteryCheckBox, callbackRequestLocationCheckBox,
          callbackResumeCheckBox, cameraCheckBox, catchAppCrashCheckBox, clipboardCheckBox,
          gpsCheckBox, gravityCheckBox, gsmCheckBox, gyroCheckBox, humidityCheckBox, lightCheckBox,
          logcatCheckBox, magneticFieldCheckBox, mediaSessionCheckBox, navbarCheckBox,
          notificationCheckBox, pluginCheckBox, pressureCheckBox, proximityCheckBox, sensorCheckBox,
          simCheckBox, stepCheckBox, temperatureCheckBox, vibratorCheckBox, wifiCheckBox,
          brandEditText, btnameEditText, dpiEditText, heightEditText, modelEditText,
          refreshRateEditText, widthEditText, wifiNameEditText, deviceInfoLayout, displayLayout,
          penetrateLayout, propertyLayout, sensorLayout, sensorTitleLayout, loadingLayout,
          countrySpinner, languageSpinner, operatorSpinner, adbIpPortText, defaultButton,
          dpiLabelText, refreshRateLabelText, resolutionLabelText, brandText, btnameText,
          countryText, deviceInfoText, displayText, joinerText, languageText, modelText,
          operatorText, sensorText, wifiNameText, randomButton, titleButton, penetrateTitleText,
          propertyTitleText);
    }
    // Reached only by a break out of the labeled block, so `id` is always the first id that was
    // not found. getResourceName gives "package:type/entry". For example, a missing cb_option_gps
    // would produce "com.galtator.google:id/cb_option_gps", which names the exact layout entry to
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the full resource name of the first missing id. The
    // exception type is NullPointerException, so callers cannot tell it apart from other null
    // failures by type alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
