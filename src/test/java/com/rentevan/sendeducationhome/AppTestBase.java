package com.rentevan.sendeducationhome;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.fragment.MyFragment;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on a free port, the way the program's start
 * does: NetTools.testUrl points at it, and screens are driven through their own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(new File("stubs/server/seed.json"));
        backend.start(0);
        NetTools.testUrl = backend.baseUrl() + "api/";
    }

    /**
     * FileProvider keeps each authority's folders in a static cache; under Robolectric every test
     * has new folders, so a cache left by an earlier test would refuse this test's files.
     */
    @Before
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopBackend() {
        // Replies still in flight are delivered within this test, not into the next one's start.
        deliverReplies();
        backend.stop();
    }

    /** Waits until no request is in flight and delivers every reply on the main looper. */
    public static void deliverReplies() {
        idleUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A record the stand-in holds, by its list key and id (null when none). */
    public JsonObject stored(String key, long id) {
        return BackendServer.byId(backend.state.getAsJsonArray(key), String.valueOf(id));
    }

    /** The first view of the type in the view's tree (the view itself included), or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on it). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Idles until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void submitExpecting(Activity screen, int button, String toast) {
        click(screen, button);
        waitForToast(toast);
    }

    /** Submits with each field still empty in turn: the form names that field in a toast, then it is filled. */
    public static void walkFieldChecks(Activity screen, int button, String[] toasts, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            submitExpecting(screen, button, toasts[i]);
            type(screen, fields[i], values[i]);
        }
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen and leaves it at once; its reply then comes to a destroyed screen. */
    public static void leaveBeforeTheReply(Class<? extends Activity> screen, Intent intent) {
        Robolectric.buildActivity(screen, intent).create().destroy();
        deliverReplies();
    }

    /** Logs in from the launcher screen, as a user without a saved session, and returns the main screen it opens. */
    public Activity loginAs(String account, String password) {
        com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil.clear();
        Activity login = Robolectric.buildActivity(com.rentevan.sendeducationhome.activity.LoginActivity.class).setup().get();
        type(login, R.id.et_zhanghao, account);
        type(login, R.id.et_mima, password);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        click(login, R.id.bt_login);
        Activity main = launch(nextStarted(login));
        // Forget the main screen's own start-up permission request, so that a later nextStarted
        // waits for what the user opens.
        forgetStarted(main);
        return main;
    }

    /**
     * Forgets every activity the activity has started so far (handed out newest first), so that a
     * later nextStarted waits for the next one.
     */
    public static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /** Lets time pass on the main looper until the list's adapter asks for no more pages. */
    public static void waitForLoadMoreEnd(RecyclerView list) {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !adapterFlag(list, "mLoading") && !adapterFlag(list, "mNextLoadEnable");
        });
    }

    private static boolean adapterFlag(RecyclerView list, String name) {
        try {
            Field flag = BaseQuickAdapter.class.getDeclaredField(name);
            flag.setAccessible(true);
            return flag.getBoolean(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Selects the My tab (always the last one) and returns its view once its data has loaded. */
    public static View myTab(Activity main) {
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(nav.getMenu().getItem(nav.getMenu().size() - 1).getItemId());
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        idleUntil(() -> fragments.findFragmentByTag("dialog") == null);
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof MyFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no My tab");
    }

    public JsonObject account(String name) {
        for (com.google.gson.JsonElement element : backend.state.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("account").getAsString().equals(name)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The text of the TextView with that id under the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id on the screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts the whole screen shows, as screenText(View) gives them. */
    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /**
     * The list's row at the position, once the adapter holds it, with every row laid out as a user
     * scrolling through the list would see them.
     */
    public static View row(RecyclerView list, int position) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1920));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    /** The first fragment of the type with a view, looked for through nested fragments, once it exists. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        // The pages may come with a reply, so wait for the fragment to exist.
        idleUntil(() -> find(fragments, type) != null);
        return find(fragments, type);
    }

    private static <T extends Fragment> T find(FragmentManager fragments, Class<T> type) {
        for (Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Shows page index of the screen's ViewPager and returns the page's view, once it exists. */
    public static View page(Activity activity, int pagerId, int index) {
        ViewPager pager = activity.findViewById(pagerId);
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        String tag = "android:switcher:" + pagerId + ":" + index;
        // The pages may come with a reply, so wait for the page to exist.
        idleUntil(() -> {
            pager.setCurrentItem(index);
            Fragment fragment = fragments.findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null;
        });
        return fragments.findFragmentByTag(tag).getView();
    }

    /** Pulls the list down to refresh it, as a swipe does. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the region row and picks the second entry of each column (河北省 保定市 莲池区), then confirms. */
    public static void pickRegion(Activity screen, int regionRow) {
        click(screen, regionRow);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup columns = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < 3; i++) {
            // Turned as a finger on the wheel does: the value, then the change listener.
            NumberPicker column = (NumberPicker) columns.getChildAt(i);
            int old = column.getValue();
            column.setValue(1);
            if (shadowOf(column).getOnValueChangeListener() != null) {
                shadowOf(column).getOnValueChangeListener().onValueChange(column, old, 1);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the picture picker the screen has just started (its newest started screen that is
     * not a permission request) with one picked file of that name and content.
     */
    public static void pickPicture(Activity screen, String name, byte[] content) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        Intent picker = found[0];
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/" + name);
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(content));
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a user sees on the screen, one visible TextView (or its hint) a line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
