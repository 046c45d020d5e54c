/*
 * Stand-in host: the phone's part for the app running in Robolectric, used by the start command
 * and the tests. It grants the manifest's permissions, binds services to their classes, starts the
 * activities the app asks for, reports the front task, has a launcher for the home key, shows the
 * app's float windows and notifications, runs the main looper and the clock, and finds views to
 * act on.
 */
package com.galtedex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import de.blinkt.openvpn.core.VpnStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> external = new ArrayList<>();
    private final Set<Activity> forResult = new HashSet<>();
    /** The front task, as ActivityManager reports it; the app's task sits behind the launcher's after the home key. */
    private final ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    private final ComponentName launcher = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
    private boolean home;

    public AppDriver() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = launcher.getPackageName();
        info.activityInfo.name = launcher.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), info);
        task.topActivity = launcher;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Starts the stand-in servers and the app from its launcher activity; again, as after its process ended. */
    public AppDriver launch() throws Exception {
        end();
        StubServers.startAll();
        // bindService creates the real service (onCreate, onBind) as the phone does. Robolectric also
        // lists each bound intent as a started service; the app starts none, so that list is not used.
        System.setProperty("robolectric.bindRealServices", "true");
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            // Every permission the manifest asks for is granted at once, so no run-time permission
            // request ever shows. On the phone the user grants dangerous permissions when the app
            // asks, and may refuse them.
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // the user has given the VPN consent, and Wi-Fi is connected
        ShadowVpnService.setPrepareResult(null);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        front();
        return this;
    }

    /** The app's process ends: its activities and their windows go, and the launcher is in front. */
    private void end() {
        // Each activity is paused, stopped and destroyed here, so their onPause, onStop and
        // onDestroy run. A process the phone kills gets none of these calls.
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
        ShadowDialog.reset();
        ShadowToast.reset();
        home = false;
        front();
        // the engine's state is static: a new app process starts with it stopped
        VpnStatus.updateStateString("NOPROCESS", "", 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    /** The home key: the app's activity is paused and stopped, and the launcher's task is in front. */
    public AppDriver home() throws Exception {
        if (!home && top() != null) {
            stack.get(stack.size() - 1).pause().stop();
            home = true;
            front();
        }
        return idle(1);
    }

    /** The phone restarts: the app's process is gone, and BOOT_COMPLETED goes to the receivers that ask for it. */
    public AppDriver boot() throws Exception {
        end();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        return idle(1);
    }

    /** Reports the front task: the app's, with its top activity, while the app is in front, else the launcher's. */
    private void front() {
        task.topActivity = home || top() == null ? launcher : top().getComponentName();
    }

    /** Runs the main looper for the given seconds of clock time, letting threads and servers answer. */
    public AppDriver idle(double seconds) throws Exception {
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            // real time and the clock go at the same pace: the app mixes both
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        return this;
    }

    /** Waits (at most the given seconds) until the condition holds. */
    public boolean waitFor(double seconds, java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(0.1);
        }
        return condition.getAsBoolean();
    }

    private void settle() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // an activity started for a result hands it to the one below when it finishes
            Activity caller = top();
            ShadowActivity.IntentForResult request = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
            start(next);
            if (request != null && request.intent.filterEquals(next)) {
                shadowOf(caller).getNextStartedActivityForResult();
                if (request.requestCode >= 0 && top() != caller) {
                    forResult.add(top());
                }
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                // Here the finishing activity is destroyed before the one below restarts and
                // resumes. On the phone the one below resumes first, and the finishing one is
                // stopped and destroyed after it.
                stack.remove(i).pause().stop().destroy();
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).restart();
                    if (forResult.remove(activity)) {
                        shadowOf(stack.get(i - 1).get()).receiveResult(activity.getIntent(),
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    stack.get(i - 1).resume();
                }
            }
        }
        front();
    }

    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        // An intent that resolves to another app, or to nothing, is only recorded and printed. No
        // other app opens, so the app's activity stays in front where the phone would switch away.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            System.out.println("(intent for another app: " + intent + ")");
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityInfo ai = app.getPackageManager().getActivityInfo(component, 0);
            for (int i = 0; i < stack.size(); i++) {
                // An existing instance is reused only under singleTask or FLAG_ACTIVITY_CLEAR_TOP,
                // matched by class in the one stack. A singleTop activity already on top gets a
                // new instance here, where the phone would call its onNewIntent.
                if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()
                        && (ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                        || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    if (home) {
                        stack.get(i).restart(); // the app's task comes back in front
                        home = false;
                    }
                    // A reused activity always gets onNewIntent here. On the phone, CLEAR_TOP on a
                    // standard-mode activity without FLAG_ACTIVITY_SINGLE_TOP finishes it and
                    // creates a new one instead.
                    stack.get(i).newIntent(intent).resume();
                    return;
                }
            }
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).create();
            if (started.get().isFinishing()) {
                // finished in onCreate (Theme.NoDisplay): it never shows, the screen below keeps running;
                // the dialogs it opened go with it, as the phone's Activity.onDestroy dismisses them
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    Context owner = dialog.getContext();
                    while (owner instanceof ContextWrapper && owner != started.get()) {
                        owner = ((ContextWrapper) owner).getBaseContext();
                    }
                    if (owner == started.get()) {
                        dialog.dismiss();
                    }
                }
                started.destroy();
                return;
            }
            // The new activity was created before the one below is paused and stopped here. On the
            // phone the old one's onPause comes before the new one's onCreate.
            if (!stack.isEmpty() && !top().isFinishing() && !home) {
                stack.get(stack.size() - 1).pause().stop();
            }
            home = false;
            stack.add(started.start().postCreate(null).resume().visible().topActivityResumed(true));
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public List<Intent> externalIntents() {
        return external;
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The windows the app has added over other apps (its float windows). */
    private List<View> floatWindows() {
        List<View> windows = new ArrayList<>();
        ShadowWindowManagerImpl manager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : manager.getViews()) {
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) view.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                windows.add(view);
            }
        }
        return windows;
    }

    /** The app's notifications, their views applied as the shade shows them. */
    private List<View> notifications() {
        List<View> views = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (n.contentView != null) {
                views.add(n.contentView.apply(app, new FrameLayout(app)));
            }
        }
        return views;
    }

    /** What is on the screen, front first: while the app is in front its popup, dialog and activity; then float windows and notifications. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (!home && top() != null) {
            // Only the latest popup and the latest dialog count. On the phone an earlier dialog
            // still showing under a newer one stays on screen and can be found too.
            if (popup() != null) {
                windows.add(popup().getContentView());
            }
            if (dialog() != null) {
                windows.add(dialog().getWindow().getDecorView());
            }
            windows.add(top().getWindow().getDecorView());
        }
        windows.addAll(floatWindows());
        windows.addAll(notifications());
        return windows;
    }

    public View find(String idOrText) {
        for (View window : windows()) {
            View view = find(window, idOrText);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no visible view " + idOrText + "\n" + screen());
    }

    private View find(View view, String idOrText) {
        // the search goes down from a window, so a view is visible when it and its parents are
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView) {
            layOut((RecyclerView) view);
        }
        if (idOrText.equals(idName(view))
                || (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public AppDriver click(String idOrText) throws Exception {
        View view = find(idOrText);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return idle(1);
    }

    /** Touches a view (down and up), for rows that answer touches rather than clicks; a parent gets the touch when the view does not take it. */
    public AppDriver touch(View view) throws Exception {
        // Both events carry time 0 and position 0,0. Code that looks at where a touch fell, how
        // far it moved or how long it lasted sees a tap at the top left corner.
        while (!view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0))
                && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return idle(1);
    }

    public AppDriver type(String id, String text) throws Exception {
        ((EditText) find(id)).setText(text);
        return idle(0.1);
    }

    /** Taps item n (0-based) of a list, grid or recycler view. */
    public AppDriver item(String id, int n) throws Exception {
        View list = find(id);
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            // The listener gets a fresh view from getView, not the row on screen, and n as the id.
            // On the phone it gets the shown row and the adapter's getItemId(n).
            adapterView.performItemClick(adapterView.getAdapter().getView(n, null, adapterView), n, n);
        } else {
            RecyclerView.ViewHolder row = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            if (row == null) {
                throw new IllegalArgumentException("no row " + n + " on screen in " + id + "\n" + screen());
            }
            row.itemView.performClick();
        }
        return idle(1);
    }

    /**
     * Lays out a recycler view that the app's layout gives a height longer, at its own left, top and width,
     * so its rows below the fold can be printed and tapped; the app's next layout pass puts it back.
     */
    private static void layOut(RecyclerView recycler) {
        if (recycler.getHeight() == 0) {
            return;
        }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(),
                recycler.getTop() + Math.max(recycler.getHeight(), recycler.getMeasuredHeight()));
        recycler.requestLayout();
    }

    /** True when a view with this id or visible text is on screen. */
    public boolean shows(String idOrText) {
        try {
            find(idOrText);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Logs in from the login screen, forcing the login when the user's links are full. */
    public AppDriver login(String name, String password) throws Exception {
        waitFor(10, () -> top() != null && top().getClass().getSimpleName().equals("UserLoginActivity"));
        type("txtLoginName", name).type("txtPassword", password).click("butLogin");
        waitFor(10, () -> top() == null || !top().getClass().getSimpleName().equals("UserLoginActivity")
                || shows("强制登录"));
        if (shows("强制登录")) {
            click("强制登录");
        }
        if (!waitFor(10, () -> top() != null && top().getClass().getSimpleName().equals("HomeActivity"))) {
            throw new IllegalStateException("login of " + name + " failed\n" + screen());
        }
        return this;
    }

    public AppDriver back() throws Exception {
        Dialog dialog = dialog();
        if (dialog != null) {
            // The dialog's onBackPressed is called directly, so a key listener or onKeyDown on the
            // dialog does not see the back key as it would on the phone.
            dialog.onBackPressed();
        } else {
            // the back key as the phone sends it, so the activities' onKeyDown sees it
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return idle(1);
    }

    public static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The foreground activity, open dialog, latest toast, float windows and notifications, and the visible views with ids and texts. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = home ? null : top();
        out.append("activity: ").append(top == null ? "none (the launcher is in front)" : top.getClass().getSimpleName()).append('\n');
        if (top instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    out.append("fragment: ").append(f.getClass().getSimpleName()).append('\n');
                }
            }
        }
        if (toast() != null) {
            out.append("toast: ").append(toast()).append('\n');
        }
        if (top != null && popup() != null) {
            out.append("popup:\n");
            describe(popup().getContentView(), out, "  ");
        }
        if (top != null && dialog() != null) {
            out.append("dialog:\n");
            describe(dialog().getWindow().getDecorView(), out, "  ");
        }
        if (top != null) {
            out.append("views:\n");
            describe(top.getWindow().getDecorView(), out, "  ");
        }
        for (View window : floatWindows()) {
            out.append("float window:\n");
            describe(window, out, "  ");
        }
        for (View notification : notifications()) {
            out.append("notification:\n");
            describe(notification, out, "  ");
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            layOut((RecyclerView) view);
        }
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (id != null || !text.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (!text.isEmpty()) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (view instanceof CompoundButton) {
                out.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, indent);
            }
        }
    }
}
