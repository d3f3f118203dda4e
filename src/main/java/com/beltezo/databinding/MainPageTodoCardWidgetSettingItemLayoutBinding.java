package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.todocard.TodoCardItemView;

public final class MainPageTodoCardWidgetSettingItemLayoutBinding implements ViewBinding {
  @NonNull
  public TodoCardItemView rootView;

  @Override
  @NonNull
  public TodoCardItemView getRoot() {
    return rootView;
  }
}
