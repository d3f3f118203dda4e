/*
 * Binds the views of the activity_voice_bill layout to typed final fields, so callers reach each
 * child without their own lookups. A caller either inflates the layout through one of the two
 * inflate overloads, both of which end in bind, or passes an already inflated root straight to
 * bind. bind checks that all 21 required children are present and that the root is a FrameLayout,
 * then builds the binding through the constructor. getRoot hands that root back so the caller can
 * display it or attach it.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.ixterio.ui.btn.SuiButton;

/**
 * Every field is final and set once by the constructor, so a binding stays tied to the single view
 * tree it was built from.
 */
public final class ActivityVoiceBillBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to FrameLayout there.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView accociateTip1Tv;

  @NonNull
  public final TextView accociateTip2Tv;

  @NonNull
  public final TextView accociateTip3Tv;

  @NonNull
  public final TextView accociateTitleTv;

  @NonNull
  public final LinearLayout associateTipLl;

  /**
   * Typed as plain View rather than a layout subclass, so only View members are reachable without
   * a cast; bind also looks it up as View.
   */
  @NonNull
  public final View backgroundFl;

  @NonNull
  public final FrameLayout boardFl;

  @NonNull
  public final TextView bottomTipTv;

  @NonNull
  public final FrameLayout buttonFl;

  @NonNull
  public final FrameLayout closeFl;

  @NonNull
  public final FrameLayout listeningFl;

  /**
   * Also typed as plain View, like backgroundFl.
   */
  @NonNull
  public final View listeningIconIv;

  @NonNull
  public final TextView listeningTitleTv;

  @NonNull
  public final ImageView loadingIconIv;

  @NonNull
  public final TextView mainTipTv;

  @NonNull
  public final FrameLayout recognisingFl;

  @NonNull
  public final TextView recognisingTitleTv;

  @NonNull
  public final SuiButton saveBtn;

  @NonNull
  public final LinearLayout tipBoardLl;

  @NonNull
  public final TextView topTipTv;

  @NonNull
  public final ImageView voiceIv;

  /**
   * Assigns each argument without checking it. Nullness is guaranteed only when bind calls this,
   * because bind rejects any missing child first. Arguments follow the same order as the fields
   * and as bind's lookups.
   */
  public ActivityVoiceBillBinding(@NonNull FrameLayout rootView, @NonNull TextView accociateTip1Tv,
      @NonNull TextView accociateTip2Tv, @NonNull TextView accociateTip3Tv,
      @NonNull TextView accociateTitleTv, @NonNull LinearLayout associateTipLl,
      @NonNull View backgroundFl, @NonNull FrameLayout boardFl, @NonNull TextView bottomTipTv,
      @NonNull FrameLayout buttonFl, @NonNull FrameLayout closeFl, @NonNull FrameLayout listeningFl,
      @NonNull View listeningIconIv, @NonNull TextView listeningTitleTv,
      @NonNull ImageView loadingIconIv, @NonNull TextView mainTipTv, @NonNull FrameLayout recognisingFl,
      @NonNull TextView recognisingTitleTv, @NonNull SuiButton saveBtn,
      @NonNull LinearLayout tipBoardLl, @NonNull TextView topTipTv, @NonNull ImageView voiceIv) {
    this.rootView = rootView;
    this.accociateTip1Tv = accociateTip1Tv;
    this.accociateTip2Tv = accociateTip2Tv;
    this.accociateTip3Tv = accociateTip3Tv;
    this.accociateTitleTv = accociateTitleTv;
    this.associateTipLl = associateTipLl;
    this.backgroundFl = backgroundFl;
    this.boardFl = boardFl;
    this.bottomTipTv = bottomTipTv;
    this.buttonFl = buttonFl;
    this.closeFl = closeFl;
    this.listeningFl = listeningFl;
    this.listeningIconIv = listeningIconIv;
    this.listeningTitleTv = listeningTitleTv;
    this.loadingIconIv = loadingIconIv;
    this.mainTipTv = mainTipTv;
    this.recognisingFl = recognisingFl;
    this.recognisingTitleTv = recognisingTitleTv;
    this.saveBtn = saveBtn;
    this.tipBoardLl = tipBoardLl;
    this.topTipTv = topTipTv;
    this.voiceIv = voiceIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Satisfies ViewBinding while narrowing the return type from View to FrameLayout.
    return rootView;
  }

  @NonNull
  public static ActivityVoiceBillBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater would otherwise return the parent
    // instead of the new root, and bind needs the root itself. Passing parent still lets the
    // root's layout params be generated from it.
    View root = inflater.inflate(R.layout.activity_voice_bill, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceBillBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's ID. The
    // success path returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.accociateTip1Tv;
      TextView accociateTip1Tv = ViewBindings.findChildViewById(rootView, id);
      if (accociateTip1Tv == null) {
        break missingId;
      }

      id = R.id.accociateTip2Tv;
      TextView accociateTip2Tv = ViewBindings.findChildViewById(rootView, id);
      if (accociateTip2Tv == null) {
        break missingId;
      }

      id = R.id.accociateTip3Tv;
      TextView accociateTip3Tv = ViewBindings.findChildViewById(rootView, id);
      if (accociateTip3Tv == null) {
        break missingId;
      }

      id = R.id.accociateTitleTv;
      TextView accociateTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (accociateTitleTv == null) {
        break missingId;
      }

      id = R.id.associateTipLl;
      LinearLayout associateTipLl = ViewBindings.findChildViewById(rootView, id);
      if (associateTipLl == null) {
        break missingId;
      }

      // Example: if background_fl is absent, the five lookups above succeed, id holds
      // R.id.background_fl at the break, and the message ends with a name of the form
      // package:id/background_fl.
      id = R.id.background_fl;
      View backgroundFl = ViewBindings.findChildViewById(rootView, id);
      if (backgroundFl == null) {
        break missingId;
      }

      id = R.id.board_fl;
      FrameLayout boardFl = ViewBindings.findChildViewById(rootView, id);
      if (boardFl == null) {
        break missingId;
      }

      id = R.id.bottomTipTv;
      TextView bottomTipTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomTipTv == null) {
        break missingId;
      }

      id = R.id.buttonFl;
      FrameLayout buttonFl = ViewBindings.findChildViewById(rootView, id);
      if (buttonFl == null) {
        break missingId;
      }

      id = R.id.closeFl;
      FrameLayout closeFl = ViewBindings.findChildViewById(rootView, id);
      if (closeFl == null) {
        break missingId;
      }

      id = R.id.listeningFl;
      FrameLayout listeningFl = ViewBindings.findChildViewById(rootView, id);
      if (listeningFl == null) {
        break missingId;
      }

      id = R.id.listeningIconIv;
      View listeningIconIv = ViewBindings.findChildViewById(rootView, id);
      if (listeningIconIv == null) {
        break missingId;
      }

      id = R.id.listeningTitleTv;
      TextView listeningTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (listeningTitleTv == null) {
        break missingId;
      }

      id = R.id.loadingIconIv;
      ImageView loadingIconIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingIconIv == null) {
        break missingId;
      }

      id = R.id.mainTipTv;
      TextView mainTipTv = ViewBindings.findChildViewById(rootView, id);
      if (mainTipTv == null) {
        break missingId;
      }

      id = R.id.recognisingFl;
      FrameLayout recognisingFl = ViewBindings.findChildViewById(rootView, id);
      if (recognisingFl == null) {
        break missingId;
      }

      id = R.id.recognisingTitleTv;
      TextView recognisingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (recognisingTitleTv == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      SuiButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.tipBoardLl;
      LinearLayout tipBoardLl = ViewBindings.findChildViewById(rootView, id);
      if (tipBoardLl == null) {
        break missingId;
      }

      id = R.id.topTipTv;
      TextView topTipTv = ViewBindings.findChildViewById(rootView, id);
      if (topTipTv == null) {
        break missingId;
      }

      id = R.id.voiceIv;
      ImageView voiceIv = ViewBindings.findChildViewById(rootView, id);
      if (voiceIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a FrameLayout, and
      // that happens only after every child lookup has succeeded.
      return new ActivityVoiceBillBinding((FrameLayout) rootView, accociateTip1Tv, accociateTip2Tv,
          accociateTip3Tv, accociateTitleTv, associateTipLl, backgroundFl, boardFl, bottomTipTv,
          buttonFl, closeFl, listeningFl, listeningIconIv, listeningTitleTv, loadingIconIv,
          mainTipTv, recognisingFl, recognisingTitleTv, saveBtn, tipBoardLl, topTipTv, voiceIv);
    }
    // Turns the numeric ID into its resource name for a readable message. getResourceName throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required child therefore fails here, at bind time, rather than when a
    // field is used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
