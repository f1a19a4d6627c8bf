/*
 * Binds a combined date-and-time picker layout whose LinearLayout root holds a confirm text view,
 * a date wheel layout and a time wheel layout. Either inflate overload creates the view and passes
 * it to bind. bind finds the three children in turn and builds the binding, or throws
 * NullPointerException naming the first one that is absent.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.widget.DateWheelLayout;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.widget.TimeWheelLayout;

public final class WheelPickerDatimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final DateWheelLayout wheelPickerDateWheel;

  @NonNull
  public final TimeWheelLayout wheelPickerTimeWheel;

  private WheelPickerDatimeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvConfirm,
      @NonNull DateWheelLayout wheelPickerDateWheel,
      @NonNull TimeWheelLayout wheelPickerTimeWheel) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.wheelPickerDateWheel = wheelPickerDateWheel;
    this.wheelPickerTimeWheel = wheelPickerTimeWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WheelPickerDatimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WheelPickerDatimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent without
    // adding it. addView below does the attaching and fails with NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.wheel_picker_datime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WheelPickerDatimeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id left in "id".
    int id;
    // tvConfirm is searched first, then the date wheel, then the time wheel; id tracks the one
    // being searched so the exception can name it.
    missingId: {
      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.wheel_picker_date_wheel;
      DateWheelLayout wheelPickerDateWheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerDateWheel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_wheel;
      TimeWheelLayout wheelPickerTimeWheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeWheel == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new WheelPickerDatimeBinding((LinearLayout) rootView, tvConfirm, wheelPickerDateWheel,
          wheelPickerTimeWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
