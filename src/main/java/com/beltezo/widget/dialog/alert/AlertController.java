/*
 * Builds and wires the content of an alert dialog window from stored settings. Callers fill the
 * fields through the setters, the static helpers or AlertParams.apply, and only then call
 * installContent, which sets the alert_dialog layout and runs setupView. setupView reads the
 * stored title, message, buttons, list and custom view to show, hide and style each panel. Button
 * clicks go through buttonHandler, which sends the button's stored Message to ButtonHandler and
 * then queues a dismiss on the same handler, so the listener runs before the dialog closes.
 * AlertParams also builds the list view and its adapter from items, a cursor or a supplied
 * adapter.
 */
package com.beltezo.widget.dialog.alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlanix.lib.base.R;

import java.lang.ref.WeakReference;

/**
* 辅助类：AlertController是一个通用类，帮助管理AlertDialog相关操作。
*/
public class AlertController {

    /**
     * Default button text color. setupButtons also treats it as "not customised": it only calls
     * setTextColor when a different color is stored, so the layout's own color stays otherwise.
     */
    public static final int DEFAULT_BUTTON_COLOR = Color.parseColor("#057eff");

    public final DialogInterface dialogInterface;

    public final Window window;

    public View customTitleView;

    public CharSequence title;

    public CharSequence message;

    public ListView listView;

    public View customView;

    public ListAdapter adapter;

    /**
     * Index of the list item to show checked and scroll to in setupView; -1, or any negative
     * value, means none.
     */
    public int checkedItem = -1;

    /**
     * True only after setViewWithSpacing; setupView then pads the custom container with the four
     * spacing values below.
     */
    public boolean viewSpacingSpecified = false;

    public int viewSpacingLeft;

    public int viewSpacingTop;

    public int viewSpacingRight;

    public int viewSpacingBottom;

    public Button buttonPositive;

    public CharSequence buttonPositiveText;

    public int buttonTextColor = DEFAULT_BUTTON_COLOR;

    public int buttonNegativeTextColor = DEFAULT_BUTTON_COLOR;

    public Drawable positiveButtonIcon = null;

    /**
     * Set for the value -1 if you do not want to set background resource.
     */
    public int buttonPositiveBackgroundRes = -1;

    public Message buttonPositiveMessage;

    public Button buttonNegative;

    public CharSequence buttonNegativeText;

    /**
     * Set for the value -1 if you do not want to set background resource.
     */
    public int buttonNegativeBackgroundRes = -1;

    public Message buttonNegativeMessage;

    public Button buttonNeutral;

    public CharSequence buttonNeutralText;

    public Message buttonNeutralMessage;

    public ScrollView scrollView;

    /**
     * A positive value is a drawable resource that setupTitle prefers over icon. With no positive
     * id and no drawable, the icon view is hidden. After installContent, setIconId with 0 hides
     * the icon view at once.
     */
    public int iconId = -1;

    public Drawable icon;

    // Set for the value "0" if you do not want to set background resource.
    public int backgroundRes = 0;

    // Shows the divider between the content panel and the button panel when buttons are present.
    public boolean showTitleDivider = true;

    /**
     * Width in pixels forced onto the dialog container in setupView, only when greater than 0.
     */
    public int fixedWidth = 0;

    /**
     * Color resource id, not a color value: setupContent resolves it with ContextCompat.getColor
     * and applies it only when greater than 0.
     */
    public int messageColor = -1;

    /**
     * Gravity applied to the message text when 0 or more; -1 keeps the layout's gravity.
     */
    public int messageGravity = -1;

    public boolean forceInverseBackground;

    /**
     * The view references below are filled during installContent by setupTitle, setupContent and
     * setupButtons. They stay null before that, which is why the setters check them for null.
     */
    public ImageView iconView;

    public TextView titleView;

    public TextView messageView;

    public View leftSpacer;

    public View rightSpacer;

    /**
     * Receives both the button-click Messages and the follow-up dismiss request; see
     * ButtonHandler.
     */
    public Handler handler;

    /**
     * The window must be the dialog's own, since installContent later sets its content and looks
     * up every view in it.
     */
    public AlertController(DialogInterface dialogInterface, Window window) {
        this.dialogInterface = dialogInterface;
        this.window = window;
        handler = new ButtonHandler(dialogInterface);
    }

    /**
     * Stores a button's label and the Message to send on click. When no Message is given but a
     * listener is, one is built on handler with what set to whichButton and the listener as obj,
     * which ButtonHandler.handleMessage unpacks. A null or empty text makes setupButtons hide the
     * button. An unknown whichButton throws IllegalArgumentException.
     */
    public void setButton(int whichButton, CharSequence text,
                   DialogInterface.OnClickListener listener, Message msg) {

        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                buttonPositiveText = text;
                buttonPositiveMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                buttonNegativeText = text;
                buttonNegativeMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                buttonNeutralText = text;
                buttonNeutralMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    /**
     * Before installContent only the id is stored. Afterwards a positive id is shown at once and 0
     * hides the icon view, while a negative id changes nothing on screen.
     */
    public void setIconId(int resId) {
        iconId = resId;
        if (iconView != null) {
            if (resId > 0) {
                iconView.setImageResource(iconId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null drawable is stored but leaves an existing icon view as it is.
     */
    public void setIconDrawable(Drawable icon) {
        this.icon = icon;
        if (iconView != null && icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * Stores whether the dialog should force an inverse background.
     */
    public void setForceInverseBackground(boolean forceInverseBackground) {
        this.forceInverseBackground = forceInverseBackground;
    }

    /**
     * After installContent the text view is updated directly. However, if setupContent already hid
     * and removed the message view because there was no message, it stays hidden.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Sets the title text, updating the title view if it already exists.
     *
     * @param title The title to show.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Sets a custom content view for the alert dialog.
     *
     * @param view The content view to use as the contents of the
     *             alert dialog.
     */
    public void setView(View view) {
        // Clears any spacing from an earlier setViewWithSpacing, so the custom container keeps its
        // layout padding.
        customView = view;
        viewSpacingSpecified = false;
    }

    /**
     * Sets a custom content view for the alert dialog.
     * @param view
     * @param viewSpacingLeft
     * @param viewSpacingTop
     * @param viewSpacingRight
     * @param viewSpacingBottom
     */
    public void setViewWithSpacing(View view,
                            int viewSpacingLeft,
                            int viewSpacingTop,
                            int viewSpacingRight,
                            int viewSpacingBottom)    {
        // The spacing values are pixel padding that setupView applies to the custom container.
        customView = view;
        viewSpacingSpecified = true;
        this.viewSpacingLeft = viewSpacingLeft;
        this.viewSpacingTop = viewSpacingTop;
        this.viewSpacingRight = viewSpacingRight;
        this.viewSpacingBottom = viewSpacingBottom;
    }

    /**
     * Gets the alert dialog's internal [message]TextView.
     *
     * @return The message's text view.
     */
    public TextView getMessageView() {
        // Null until installContent has run setupContent.
        return messageView;
    }

    /**
     * Looks up the three buttons and hides each one whose text is null or empty. It applies the
     * optional colors, icon and backgrounds, and records each visible button as a bit in
     * whichButtons. It returns whether any button is visible, which setupView uses to pick the
     * background and show or hide the button panel.
     */
    private boolean setupButtons() {
        int BIT_BUTTON_POSITIVE = 1;

        int BIT_BUTTON_NEGATIVE = 2;

        int BIT_BUTTON_NEUTRAL = 4;

        // Example: positive and negative shown gives 1 | 2 = 3, which matches no single bit, so no
        // button is centered. Negative alone gives 2, and that button is centered.
        int whichButtons = 0;

        leftSpacer = (View) window.findViewById(R.id.left_middle_divider);

        rightSpacer = (View) window.findViewById(R.id.middle_right_divider);

        buttonPositive = (Button) window.findViewById(R.id.button1);

        // Every button gets the shared click listener, even when hidden; buttonHandler decides
        // which Message to send by comparing the clicked view.
        buttonPositive.setOnClickListener(buttonHandler);

        if (TextUtils.isEmpty(buttonPositiveText)) {
            buttonPositive.setVisibility(View.GONE);
        } else {
            buttonPositive.setText(buttonPositiveText);
            buttonPositive.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        if (buttonTextColor != DEFAULT_BUTTON_COLOR) {
            buttonPositive.setTextColor(buttonTextColor);
        }
        if (positiveButtonIcon != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so a drawable with
            // empty bounds is first sized to its intrinsic width and height.
            if (positiveButtonIcon.getBounds().isEmpty()) {
                positiveButtonIcon.setBounds(0, 0, positiveButtonIcon.getIntrinsicWidth(),
                        positiveButtonIcon.getIntrinsicHeight());
            }
            buttonPositive.setCompoundDrawables(positiveButtonIcon, null, null, null);
        }
        if (buttonPositiveBackgroundRes != -1) {
            buttonPositive.setBackgroundResource(buttonPositiveBackgroundRes);
        }

        buttonNegative = (Button) window.findViewById(R.id.button2);

        buttonNegative.setOnClickListener(buttonHandler);

        if (TextUtils.isEmpty(buttonNegativeText)) {
            buttonNegative.setVisibility(View.GONE);
        } else {
            buttonNegative.setText(buttonNegativeText);
            buttonNegative.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        if (buttonNegativeTextColor != DEFAULT_BUTTON_COLOR) {
            buttonNegative.setTextColor(buttonNegativeTextColor);
        }
        if (buttonNegativeBackgroundRes != -1) {
            buttonNegative.setBackgroundResource(buttonNegativeBackgroundRes);
        }

        buttonNeutral = (Button) window.findViewById(R.id.button3);

        buttonNeutral.setOnClickListener(buttonHandler);

        if (TextUtils.isEmpty(buttonNeutralText)) {
            buttonNeutral.setVisibility(View.GONE);
        } else {
            buttonNeutral.setText(buttonNeutralText);
            buttonNeutral.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }

        // Center the button when only one is shown.
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            centerSingleButton(buttonPositive);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            centerSingleButton(buttonNegative);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            centerSingleButton(buttonNeutral);
        }

        return whichButtons != 0;
    }

    /**
     * Fills the message area; it returns without changes if the layout has no message view. With a
     * message, the text, color and gravity are applied inside the scroll view. Without one, the
     * message view is removed. If a list view was built, it then replaces the scroll view, and the
     * content panel gets zero height with weight 1 so the list fills the remaining space;
     * otherwise the whole content panel is hidden.
     */
    private void setupContent(LinearLayout contentPanel) {

        scrollView = (ScrollView) window.findViewById(R.id.scrollView);

        // The scroll view is not focusable; key scrolling is instead driven through executeKeyDown
        // and executeKeyUp.
        scrollView.setFocusable(false);

        // Special case for users that only want to display a String
        messageView = (TextView) window.findViewById(R.id.message);

        if (messageView == null) {
            return;
        }

        if (message != null) {

            messageView.setText(message);
            if (messageColor > 0) {
                messageView.setTextColor(ContextCompat.getColor(messageView.getContext(), messageColor));
            }
            if (messageGravity >= 0) {
                messageView.setGravity(messageGravity);
            }

        } else {

            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);

            if (listView != null) {

                // The list takes the scroll view's place in the content panel. listView was built
                // earlier by AlertParams.createListView and only gets its adapter later in
                // setupView.
                contentPanel.removeView(window.findViewById(R.id.scrollView));
                contentPanel.addView(listView,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
                contentPanel
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));

            } else {

                contentPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows either the custom title view or the standard title with its icon, and returns whether
     * a title is present; setupView uses that to decide on the divider above a list. With a custom
     * title it returns true. With no custom title and an empty title, it hides the title template,
     * the icon and the whole top panel.
     */
    private boolean setupTitle(LinearLayout topPanel) {

        boolean hasTitle = true;

        if (customTitleView != null) {
            // Add the custom title view directly to the topPanel layout
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            topPanel.addView(customTitleView, lp);

            // Hide the title template
            View titleTemplate = window.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);

        }  else {

            // No custom title view
            hasTitle = !TextUtils.isEmpty(title);

            iconView = (ImageView) window.findViewById(R.id.icon);

            if (hasTitle) {

                titleView = (TextView) window.findViewById(R.id.alertTitle);
                titleView.setText(title);

                /**
                 * Prefer the icon resource id, then the icon drawable.
                 */

                iconView.setImageResource(0);

                if (iconId > 0) {
                    iconView.setImageResource(iconId);
                } else if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else if (iconId == 0 || icon == null) {
                    // Icon may not be explicitly used, in that case, hide the icon view.
                    iconView.setVisibility(View.GONE);
                }

            } else {

                // No title. Hide the title template, the icon view and the top panel
                View titleTemplate = window.findViewById(R.id.title_template);
                titleTemplate.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);

            }
        }

        return hasTitle;
    }

    /**
     * Sets up the dialog's content
     */
    private void setupView() {

        LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.alert_dialog_container_ly);

        // Example: fixedWidth 600 sets the container's layout width to 600 pixels; 0 keeps the
        // layout's width.
        if (fixedWidth > 0) {
            ViewGroup.LayoutParams lp = contentPanel.getLayoutParams();
            lp.width = fixedWidth;
            contentPanel.setLayoutParams(lp);
        }

        LinearLayout content = (LinearLayout) window.findViewById(R.id.contentPanel);

        View contentpanel_and_buttonpanel_divider = window.findViewById(R.id.contentpanel_and_buttonpanel_divider);

        setupContent(content);

        boolean hasButtons = setupButtons();

        LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);

        boolean hasTitle = setupTitle(topPanel);

        View buttonPanel = window.findViewById(R.id.buttonPanel);
        // The divider starts hidden and is shown only when buttons are present and
        // showTitleDivider is true.
        contentpanel_and_buttonpanel_divider.setVisibility(View.GONE);

        if (!hasButtons) {

            contentPanel.setBackgroundResource(R.drawable.common_alert_dialog_bg);
            buttonPanel.setVisibility(View.GONE);

        } else {

            contentPanel.setBackgroundResource(R.drawable.alert_dialog_title_bg);

            if (showTitleDivider) {
                contentpanel_and_buttonpanel_divider.setVisibility(View.VISIBLE);
            }

            buttonPanel.setVisibility(View.VISIBLE);
        }

        // A nonzero backgroundRes replaces whichever background was picked just above.
        if (backgroundRes != 0) {
            contentPanel.setBackgroundResource(backgroundRes);
        }

        if (customView != null) {
            FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
            customPanel.setVisibility(View.VISIBLE);
            FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
            custom.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (viewSpacingSpecified) {
                custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            }
            // With both a custom view and a list, the custom panel's weight is set to 0 so the
            // weighted content panel holding the list takes the extra height.
            if (listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }

        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            // setItemChecked marks the item for the list's choice mode and setSelection scrolls it
            // into view; both rely on the adapter set just above.
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }

            // The title divider is shown only when a list and a title are both present.
            if (hasTitle) {
                window.findViewById(R.id.titleDivider).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used when exactly one button is visible. It hides both spacer views, centers the button at
     * half weight and sets the single-button background, replacing any background resource set
     * earlier in setupButtons.
     */
    private void centerSingleButton(Button button) {
        leftSpacer.setVisibility(View.GONE);
        rightSpacer.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5f;
        button.setLayoutParams(params);

        button.setBackgroundResource(R.drawable.btn_dialog_single);

    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the controller. It holds the dialog only weakly: dialogRef.get() is what
     * listeners receive, and it is null once the dialog has been collected.
     */
    public static final class ButtonHandler extends Handler {
        // Button clicks arrive with Message.what set to the DialogInterface.BUTTON_* constant
        private static final int MSG_DISMISS_DIALOG = 1;

        public WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // The button codes are the negative DialogInterface constants, so they never collide
            // with MSG_DISMISS_DIALOG, which is 1.
            switch (msg.what) {

                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    // When a button message carries no listener, control falls through to the
                    // dismiss case, whose null check then also does nothing.
                    if (msg.obj != null){
                        ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                        break;
                    }

                case MSG_DISMISS_DIALOG:
                    if (msg.obj != null){
                        ((DialogInterface) msg.obj).dismiss();
                    }
            }
        }
    }

    /**
     * Sends a copy of the clicked button's stored Message, so the stored one can be sent again on
     * the next click, then always queues MSG_DISMISS_DIALOG with the dialog as obj. When the
     * stored Message targets handler, as setButton builds it, both are handled in order, so the
     * listener runs before the dismiss. A button with no Message still dismisses the dialog.
     */
    public View.OnClickListener buttonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Message buttonMsg = null;

            if (v == buttonPositive && buttonPositiveMessage != null) {
                buttonMsg = Message.obtain(buttonPositiveMessage);
            } else if (v == buttonNegative && buttonNegativeMessage != null) {
                buttonMsg = Message.obtain(buttonNegativeMessage);
            } else if (v == buttonNeutral && buttonNeutralMessage != null) {
                buttonMsg = Message.obtain(buttonNeutralMessage);
            }

            if (buttonMsg != null){
                buttonMsg.sendToTarget();
            }

            // Post a message so we dismiss after the above handlers are executed
            handler.obtainMessage(
                    ButtonHandler.MSG_DISMISS_DIALOG, dialogInterface).sendToTarget();
        }
    };

    /**
     * The ListView type that the select_dialog layout is cast to in createListView;
     * recycleOnMeasure is copied there from AlertParams.
     */
    public static class RecycleListView extends ListView {
        public boolean recycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }

    /**
     * Must run once, before the dialog is first shown (AlertDialog2 calls it from onCreate).
     * requestFeature has to come before setContentView, and every setting that setupView reads
     * must already be stored.
     */
    public void installContent() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Unless the custom view holds a text editor, the window is flagged so it does not
        // interact with the soft input method.
        if (customView == null || !containsTextEditor(customView)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        window.setContentView(R.layout.alert_dialog);
        setupView();
    }

    /**
     * Called by {@link AlertDialog2#onKeyDown(int, KeyEvent)}
     * @param event
     * @return
     */
    public boolean executeKeyDown(KeyEvent event) {
        // Lets the message scroll view consume key events such as arrow keys for scrolling;
        // returns false while scrollView is still null before installContent.
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Called by {@link AlertDialog2#onKeyUp(int, KeyEvent)}
     * @param event
     * @return
     */
    public boolean executeKeyUp(KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Collects builder settings without touching any view, then copies them into an
     * AlertController through apply, which must happen before installContent.
     */
    public static class AlertParams {
        public final Context context;

        public final LayoutInflater inflater;

        public Drawable icon;

        public int iconId = -1;

        // Will be applied if the value is larger than 0.
        public int fixedWidth = 0;

        // Only applied if the value is larger than 0.
        public int messageColor = -1;

        // Negative number means do not set to this view.
        public int messageGravity = -1;

        public boolean showTitleDivider = true;

        // Will be applied if the value is not 0.
        public int backgroundRes = 0;

        public CharSequence title;

        public CharSequence message;

        public CharSequence positiveButtonText;

        public DialogInterface.OnClickListener positiveButtonListener;

        public int positiveButtonTextColor;

        public Drawable positiveButtonIcon;

        public int positiveButtonBackgroundRes;

        public CharSequence negativeButtonText;

        public DialogInterface.OnClickListener negativeButtonListener;

        public int negativeButtonTextColor;

        public int negativeButtonBackgroundRes = -1;

        public CharSequence neutralButtonText;

        public DialogInterface.OnClickListener neutralButtonListener;

        public boolean cancelable;

        public DialogInterface.OnCancelListener onCancelListener;

        public DialogInterface.OnKeyListener onKeyListener;

        public CharSequence[] items;

        public ListAdapter adapter;

        public DialogInterface.OnClickListener itemsListener;

        public Cursor cursor;

        public String labelColumn;

        public String isCheckedColumn;

        public boolean isMultiChoice;

        public boolean[] checkedItems;

        public DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener;

        public boolean forceInverseBackground;

        public AdapterView.OnItemSelectedListener onItemSelectedListener;

        public View view;

        public View customView;

        public boolean viewSpacingSpecified = false;

        public int viewSpacingLeft;

        public int viewSpacingTop;

        public int viewSpacingRight;

        public int viewSpacingBottom;

        public boolean isSingleChoice;

        public int checkedItem = -1;

        public boolean recycleOnMeasure = true;

        /**
         * Button colors start at the default, so setupButtons leaves the layout's colors unless a
         * builder changes them. The dialog is cancelable unless changed.
         */
        public AlertParams(Context context) {
            this.context = context;
            cancelable = true;
            positiveButtonTextColor = AlertController.getDefaultButtonColor();
            negativeButtonTextColor = AlertController.getDefaultButtonColor();
            positiveButtonIcon = null;
            positiveButtonBackgroundRes = -1;
            inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Copies only the settings that differ from their unset values. customView here becomes
         * the dialog's custom title, replacing title and icon, while view becomes the content
         * view. Message color and gravity are copied only together with a message, and button
         * color, icon and background only when that button has text.
         */
        public void apply(AlertController dialog) {

            if (customView != null) {
                dialog.setCustomTitle(customView);
            } else {
                if (title != null) {
                    dialog.setTitle(title);
                }

                if (icon != null) {
                    dialog.setIconDrawable(icon);
                }

                // An iconId of -1 is skipped. An iconId of 0 is stored, so setupTitle hides the
                // icon unless a drawable is set.
                if (iconId >= 0) {
                    dialog.setIconId(iconId);
                }
            }

            if (this.message != null) {
                dialog.setMessage(this.message);
                dialog.messageColor = messageColor;
                dialog.messageGravity = messageGravity;
            }

            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText,
                        positiveButtonListener, null);
                AlertController.setButtonTextColor(dialog, positiveButtonTextColor);
                AlertController.setPositiveButtonIcon(dialog, positiveButtonIcon);
                AlertController.setPositiveButtonBackgroundRes(dialog, positiveButtonBackgroundRes);
            }

            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText,
                        negativeButtonListener, null);
                AlertController.setNegativeButtonTextColor(dialog, negativeButtonTextColor);
                AlertController.setNegativeButtonBackgroundRes(dialog, negativeButtonBackgroundRes);
            }

            if (neutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText,
                        neutralButtonListener, null);
            }

            if (forceInverseBackground) {
                dialog.setForceInverseBackground(true);
            }

            if (backgroundRes != 0) {
                AlertController.setBackgroundResId(dialog, backgroundRes);
            }

            // The divider flag is always copied, so a builder's false reaches setupView.
            AlertController.setShowTitleDivider(dialog, showTitleDivider);

            if (fixedWidth > 0) {
                AlertController.setFixedWidth(dialog, fixedWidth);
            }

            // For a list, the client can either supply an array of items or an
            // adapter or a cursor
            if (items != null || cursor != null || adapter != null) {
                createListView(dialog);
            }

            // The content view is set after the list is created; setupView shows both, with the
            // list taking the weighted space.
            if (view != null) {
                if (viewSpacingSpecified) {
                    dialog.setViewWithSpacing(view, viewSpacingLeft, viewSpacingTop,
                            viewSpacingRight, viewSpacingBottom);
                } else {
                    dialog.setView(view);
                }
            }
        }

        /**
         * Inflates the select_dialog list and picks an adapter and click behaviour from the choice
         * mode and data source. It then stores the list, adapter and checked item on the
         * controller. Multi-choice uses the item array or the cursor, never the supplied adapter.
         * Otherwise a cursor takes precedence, and with no cursor a supplied adapter is used
         * before items.
         */
        @SuppressLint("NewApi")
        public final void createListView(final AlertController dialog) {
            final RecycleListView listView =
                    (RecycleListView) inflater.inflate(R.layout.select_dialog, null);
            ListAdapter adapter;
            int layout = R.layout.select_dialog_item;

            if (isMultiChoice) {
                if (cursor == null) {
                    adapter = new ArrayAdapter<CharSequence>(
                            context, R.layout.select_dialog_multichoice, android.R.id.text1, items) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            // checkedItems is indexed by position, so it needs at least as many
                            // entries as items. A false entry does not uncheck, so only checks are
                            // pushed to the list here.
                            if (checkedItems != null) {
                                boolean isItemChecked = checkedItems[position];
                                if (isItemChecked) {
                                    listView.setItemChecked(position, true);
                                }
                            }
                            return view;
                        }
                    };
                } else {
                    adapter = new CursorAdapter(context, cursor, false) {

                        private final int nameColumnIndex;

                        private final int valueColumnIndex;

                        {

                            // Column indexes are looked up once, when the adapter is built;
                            // getColumnIndexOrThrow throws IllegalArgumentException if labelColumn
                            // or isCheckedColumn is missing.
                            final Cursor cursor = getCursor();

                            nameColumnIndex = cursor.getColumnIndexOrThrow(labelColumn);

                            valueColumnIndex = cursor.getColumnIndexOrThrow(isCheckedColumn);

                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {

                            final CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);

                            text.setText(cursor.getString(nameColumnIndex));

                            // A row counts as checked only when its isCheckedColumn value is
                            // exactly 1.
                            listView.setItemChecked(cursor.getPosition(), cursor.getInt(valueColumnIndex) == 1);
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {

                            return inflater.inflate(R.layout.select_dialog_multichoice,
                                    parent, false);
                        }
                    };
                }
            } else {
                layout = isSingleChoice ? R.layout.select_dialog_singlechoice : R.layout.select_dialog_item;
                if (cursor == null) {
                    // Example: isSingleChoice true with items and no adapter gives an ArrayAdapter
                    // over select_dialog_singlechoice, with each item in text1.
                    adapter = this.adapter != null ? this.adapter : new ArrayAdapter<CharSequence>(context, layout, android.R.id.text1, items);
                } else {
                    adapter = new SimpleCursorAdapter(context, layout, cursor, new String[]{labelColumn},
                            new int[]{android.R.id.text1});
                }
            }

            // The adapter is applied to the list view in setupView().
            AlertController.setAdapter(dialog, adapter);
            AlertController.setCheckedItem(dialog, checkedItem);

            // An items listener takes precedence; the multi-choice listener is attached only when
            // there is none.
            if (itemsListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // Plain and single-choice lists report the clicked position. Plain lists
                        // then dismiss the dialog, while single-choice lists keep it open.
                        itemsListener.onClick(getDialogInterface(dialog), position);
                        if (!isSingleChoice) {
                            getDialogInterface(dialog).dismiss();
                        }
                    }
                });
            } else if (onMultiChoiceClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // The list has already toggled the item when this runs, so its checked
                        // state is copied into checkedItems and passed to the listener.
                        if (checkedItems != null) {
                            checkedItems[position] = listView.isItemChecked(position);
                        }
                        onMultiChoiceClickListener.onClick(
                                getDialogInterface(dialog), position, listView.isItemChecked(position));
                    }
                });
            }

            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }

            // The choice mode makes setItemChecked in setupView and in the adapters take effect;
            // plain lists keep no checked state.
            if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }

            listView.recycleOnMeasure = recycleOnMeasure;
            AlertController.setListView(dialog, listView);
        }
    }

    public static int getDefaultButtonColor() {
        return DEFAULT_BUTTON_COLOR;
    }

    /**
     * @param v The potential text editor view
     * @return True if the view reports itself as a text editor or is a {@link ViewGroup}
     * containing such a view
     */
    public static boolean containsTextEditor(View v) {

        if (v.onCheckIsTextEditor()) {
            return true;
        }

        if (!(v instanceof ViewGroup)) {
            return false;
        }

        ViewGroup vg = (ViewGroup) v;
        // Depth-first search from the last child down. It returns on the first editor found, and a
        // non-group view that is not an editor ends its branch.
        for (int n = vg.getChildCount() - 1; n >= 0; --n) {
            if (containsTextEditor(vg.getChildAt(n))) {
                return true;
            }
        }

        return false;
    }

    /**
     * The static setters below only store values on the controller, so they take effect only if
     * called before installContent.
     */
    public static void setPositiveButtonBackgroundRes(AlertController controller, int resId) {
        controller.buttonPositiveBackgroundRes = resId;
    }

    public static void setButtonTextColor(AlertController controller, int color) {
        controller.buttonTextColor = color;
    }

    public static void setPositiveButtonIcon(AlertController controller, Drawable drawable) {
        controller.positiveButtonIcon = drawable;
    }

    public static void setShowTitleDivider(AlertController controller, boolean show) {
        controller.showTitleDivider = show;
    }

    public static void setBackgroundResId(AlertController controller, int backgroundRes) {
        controller.backgroundRes = backgroundRes;
    }

    public static void setFixedWidth(AlertController controller, int fixedWidth) {
        controller.fixedWidth = fixedWidth;
    }

    public static void setListView(AlertController controller, ListView listView) {
        controller.listView = listView;
    }

    public static void setNegativeButtonBackgroundRes(AlertController controller, int resId) {
        controller.buttonNegativeBackgroundRes = resId;
    }

    public static void setNegativeButtonTextColor(AlertController controller, int color) {
        controller.buttonNegativeTextColor = color;
    }

    public static DialogInterface getDialogInterface(AlertController controller) {
        return controller.dialogInterface;
    }

    public static void setCheckedItem(AlertController controller, int checkedItem) {
        controller.checkedItem = checkedItem;
    }

    public static void setAdapter(AlertController controller, ListAdapter adapter) {
        controller.adapter = adapter;
    }

    /**
     * The button getters return null until installContent has run setupButtons.
     */
    public static Button getPositiveButton(AlertController controller) {
        return controller.buttonPositive;
    }

    public static Message getPositiveButtonMessage(AlertController controller) {
        return controller.buttonPositiveMessage;
    }

    public static Button getNegativeButton(AlertController controller) {
        return controller.buttonNegative;
    }

    public static Message getNegativeButtonMessage(AlertController controller) {
        return controller.buttonNegativeMessage;
    }

    public static Button getNeutralButton(AlertController controller) {
        return controller.buttonNeutral;
    }

    public static Message getNeutralButtonMessage(AlertController controller) {
        return controller.buttonNeutralMessage;
    }

    public static Handler getHandler(AlertController controller) {
        return controller.handler;
    }
}
