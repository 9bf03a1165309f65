package com.ralvonix.orariotreni;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import viaggiatreno.ViaggiaTreno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the timetable stand-in, waiting for the app's background work, and reading
 * what the screens and dialogs show.
 */
final class AppFlow {

    static {
        try {
            ViaggiaTreno.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private AppFlow() {
    }

    /** Runs the main looper until the condition holds; background tasks and the stand-in go on meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out; last dialog: " + (dialog() == null ? null : texts(dialog().getView())),
                    System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts MainActivity past the welcome dialog, which shows once per version. */
    static ActivityController<MainActivity> startMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("RalvoNix", Context.MODE_PRIVATE)
                .edit().putLong("Version", 1).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> true);
        return main;
    }

    /** Builds the activity that the given one started last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent + " is not " + type, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    /** Waits for a shown dialog whose content or title is the text. */
    static MaterialDialog dialogSaying(String text) {
        waitFor(() -> dialog() != null && (text.equals(String.valueOf(dialog().getContentView() == null ? null : dialog().getContentView().getText()))
                || text.equals(String.valueOf(dialog().getTitleView().getText()))));
        return dialog();
    }

    /** True when a dialog, shown at some time since the test began, said the text. */
    static boolean wasShown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof MaterialDialog && texts(((MaterialDialog) dialog).getView()).contains(text))
                return true;
        return false;
    }

    static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        waitFor(() -> true);
    }

    /** Installs an app as a device has it, with a label and a bitmap icon. */
    static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.icon = 1;
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).installPackage(info);
        shadowOf(packageManager).addDrawableResolution(packageName, 1,
                new BitmapDrawable(null, Bitmap.createBitmap(96, 48, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Taps the view inside a RippleView as a finger does, then draws the ripple's frames until it
     * ends, as the screen would.
     */
    static void tapThroughRipple(RippleView ripple, View target) {
        int[] rippleAt = new int[2];
        int[] targetAt = new int[2];
        ripple.getLocationInWindow(rippleAt);
        target.getLocationInWindow(targetAt);
        float x = targetAt[0] - rippleAt[0] + target.getWidth() / 2f;
        float y = targetAt[1] - rippleAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, ripple.getWidth()), Math.max(1, ripple.getHeight()), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 100; frame++)
            ripple.draw(canvas);
        waitFor(() -> true);
    }

    /** The options menu as the toolbar shows it, once rebuilt. */
    static Menu menu(Activity activity) {
        waitFor(() -> true);
        return ((Toolbar) activity.findViewById(R.id.app_bar)).getMenu();
    }

    /** Picks an item of the options menu, as the toolbar does. */
    static void pick(Activity activity, int itemId) {
        assertTrue(menu(activity).performIdentifierAction(itemId, 0));
        waitFor(() -> true);
    }

    /** Every non-empty text shown under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
