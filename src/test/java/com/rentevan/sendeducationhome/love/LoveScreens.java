package com.rentevan.sendeducationhome.love;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.fragment.LoveFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Ways into the love tab's screens, as a user goes: the tab, pages of tabbed screens, list rows, pictures, dialogs. */
abstract class LoveScreens extends AppTestBase {

    /** Selects the love tab (爱心) and returns its view once its summary or the type chooser has loaded. */
    static View loveTab(Activity main) {
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            if ("爱心".contentEquals(nav.getMenu().getItem(i).getTitle())) {
                nav.setSelectedItemId(nav.getMenu().getItem(i).getItemId());
            }
        }
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof LoveFragment) {
                View view = fragment.getView();
                idleUntil(() -> fragments.findFragmentByTag("dialog") == null
                        && (text(view, R.id.tv_guiji).length() > 0 || view.findViewById(R.id.ll_chioceT).getVisibility() == View.VISIBLE));
                return view;
            }
        }
        throw new AssertionError("no love tab");
    }

    /** Logs in as another user later in a test, once the screens opened so far are forgotten. */
    Activity switchTo(String account) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return loginAs(account, "123456");
    }

    /** Clicks the view and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, View view) {
        view.performClick();
        return launch(nextStarted(from));
    }

    static <T extends Activity> T open(Activity from, int id) {
        return open(from, from.findViewById(id));
    }

    /** Waits until the view shows the text, and returns all it shows. */
    static String shows(View view, String text) {
        idleUntil(() -> screenText(view).contains(text));
        return screenText(view);
    }

    static String shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The position of the first row that shows the text. */
    static int position(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        idleUntil(() -> screenText(list).contains(text));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (screenText(row(list, i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Picks a picture with the given content through the picker the grid's add cell (its last cell) opens. */
    static void pickPicture(Activity activity, int gridId, String content) {
        RecyclerView grid = activity.findViewById(gridId);
        View cell = row(grid, grid.getAdapter().getItemCount() - 1);
        View image = cell.findViewById(R.id.fiv);
        (image != null && image.hasOnClickListeners() ? image : cell).performClick();
        pickPicture(activity, "image" + Math.abs(content.hashCode()) + ".jpg", content.getBytes(StandardCharsets.UTF_8));
    }

    /** Types the reason into the open reason dialog (BackoutDialog) and confirms it. */
    static void giveReason(String reason) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_dialog_reason)).setText(reason);
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the open picker dialog's first picker of the type through the setter and confirms. */
    static <T extends View> void pick(Class<T> type, java.util.function.Consumer<T> set) {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        set.accept(first(dialog.getWindow().getDecorView(), type));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fetched content of a URL the stand-in keeps. */
    static String fetch(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
