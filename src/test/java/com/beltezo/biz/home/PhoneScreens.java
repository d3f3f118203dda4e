package com.beltezo.biz.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * What a user of a 360 x 740 dp phone sees of a screen: each control (a view that takes taps) and each text or
 * picture it shows, with its size and place. A fault is one of them that is 0 px, lies off the screen (outside a
 * scrolling list or page, which a user scrolls), or that a touch at its middle does not reach.
 */
final class PhoneScreens {
    private PhoneScreens() {
    }

    /** Shows the page's window as a device does, lays it out on the screen and returns its faults, each printed. */
    static List<String> faults(Activity page, String name) {
        View root = page.getWindow().getDecorView();
        if (root.getParent() == null) {
            page.getWindowManager().addView(root, page.getWindow().getAttributes());
        }
        frames();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        picture(root, name);
        List<String> out = new ArrayList<>();
        System.out.println("Screen " + name + " (" + width + " x " + height + " px)");
        check(root, root, new Rect(0, 0, width, height), false, "  ", out);
        for (String fault : out) {
            System.out.println("Fault: " + fault);
        }
        return out;
    }

    private static void check(View root, View view, Rect screen, boolean scrolled, String indent, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect place = place(view);
        String label = label(view);
        boolean shown = view instanceof TextView ? ((TextView) view).getText().length() > 0
                : view.hasOnClickListeners() || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        if (shown) {
            System.out.println(indent + label + " " + place.toShortString());
            Rect seen = new Rect();
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                out.add(label + " is 0 px " + place.toShortString());
            } else if (!scrolled && !screen.contains(place)) {
                out.add(label + " is off the screen " + place.toShortString());
            } else if (!view.getGlobalVisibleRect(seen)) {
                if (!scrolled) {
                    out.add(label + " is hidden by its parent " + place.toShortString());
                }
            } else if (view.hasOnClickListeners() && view.isClickable()) {
                View reached = touched(root, seen.centerX(), seen.centerY());
                if (reached == null || !(within(reached, view) || within(view, reached))) {
                    out.add(label + " is covered by " + (reached == null ? "nothing that takes taps" : label(reached)));
                }
            }
        }
        if (view instanceof ViewGroup) {
            boolean inside = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof HorizontalScrollView || view instanceof RecyclerView || view instanceof AbsListView
                    || view instanceof ViewPager || view instanceof ViewPager2;
            boolean pages = view instanceof ViewPager || view instanceof RecyclerView && view.getParent() instanceof ViewPager2;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (!pages || Rect.intersects(screen, place(child))) {
                    check(root, child, screen, inside, indent + "  ", out); // a pager's other pages are not shown
                }
            }
        }
    }

    /** Runs the main looper for 20 frames (the guide's pages never leave it idle). */
    static void frames() {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        for (int frame = 0; frame < 20; frame++) {
            for (int task = 0; task < 100 && !main.isIdle(); task++) {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** A finger's tap at the middle of what shows of the control, through the window as a device hands it on. */
    static void tap(View control) {
        Rect seen = new Rect();
        if (!control.getGlobalVisibleRect(seen)) { // below the fold: scrolled to, as a user scrolls
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            frames();
        }
        if (!control.getGlobalVisibleRect(seen)) {
            throw new AssertionError(label(control) + " does not show");
        }
        View root = control.getRootView();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, seen.exactCenterX(), seen.exactCenterY(), 0);
            root.dispatchTouchEvent(touch);
            touch.recycle();
        }
        frames();
    }

    /** The view a touch at (x, y) of the window goes to: the last drawn child under it that takes it, as ViewGroup hands it on. */
    private static View touched(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (!place(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = touched(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Where the view lies in its window. */
    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static boolean within(View view, View ancestor) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String label(View view) {
        String id = view.getId() >>> 24 != 0 ? name(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text;
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            return "";
        }
    }

    /** The screen's picture, in target/phone-screens/NAME.png, to look at. */
    private static void picture(View root, String name) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("phone.screens", "target/phone-screens"));
        dir.mkdirs();
        try (FileOutputStream file = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
