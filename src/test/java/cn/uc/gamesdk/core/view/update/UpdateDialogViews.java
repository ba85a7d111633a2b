package cn.uc.gamesdk.core.view.update;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Finds what the update dialogs show (texts, buttons, close area, progress) in the latest dialog. */
public final class UpdateDialogViews {
    private UpdateDialogViews() {
    }

    /**
     * Runs the tasks posted to the main looper, so a dialog shown or dismissed by one of them is
     * in place before anything looks for it.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest update dialog shown (other dialogs, such as the loading one, are passed over). */
    public static Dialog dialog() {
        idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks backwards because the shown list keeps every dialog ever shown, in the order
        // shown, so the last UpdateGameDialog is the current one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof UpdateGameDialog) {
                return shown.get(i);
            }
        }
        // Null when no update dialog was shown; the helpers below then fail on getWindow() with a
        // NullPointerException.
        return null;
    }

    /** Closes the dialogs a test left open, so no later test finds them. */
    public static void dismissAll() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        idle();
    }

    /**
     * Depth-first with each parent before its children, so the loops below act on the first match
     * in tree order.
     */
    public static List<View> views(View root) {
        List<View> result = new ArrayList<View>();
        result.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                result.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return result;
    }

    /** All texts shown, joined by "|". */
    public static String texts() {
        StringBuilder sb = new StringBuilder();
        for (View v : views(dialog().getWindow().getDecorView())) {
            // Empty TextViews are skipped, and each text keeps its trailing "|", e.g.
            // "Update|Later|".
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                sb.append(((TextView) v).getText()).append('|');
            }
        }
        return sb.toString();
    }

    public static void click(String buttonText) {
        for (View v : views(dialog().getWindow().getDecorView())) {
            // Matching text is not enough: a plain label with the same text but no click listener
            // is passed over.
            if (v instanceof TextView && buttonText.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + buttonText + " in " + texts());
    }

    public static void clickClose() {
        for (View v : views(dialog().getWindow().getDecorView())) {
            // The close area is taken to be the first LinearLayout in tree order that has a click
            // listener.
            if (v instanceof LinearLayout && v.hasOnClickListeners()) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no close button");
    }

    public static int progress() {
        idle();
        for (View v : views(dialog().getWindow().getDecorView())) {
            if (v instanceof ProgressBar) {
                return ((ProgressBar) v).getProgress();
            }
        }
        // -1 when the dialog shows no ProgressBar.
        return -1;
    }
}
