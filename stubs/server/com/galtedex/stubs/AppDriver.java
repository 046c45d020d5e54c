package com.galtedex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import de.blinkt.openvpn.core.VpnStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The phone's part for the app running in Robolectric (stand-in host, used by the start command
 * and the tests): grants the manifest's permissions, binds services to their classes, starts the
 * activities the app asks for, runs the main looper and the clock, and finds views to act on.
 */
public class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> external = new ArrayList<>();
    private final Set<Activity> forResult = new HashSet<>();

    /** Starts the stand-in servers and the app from its launcher activity. */
    public AppDriver launch() throws Exception {
        StubServers.startAll();
        // bindService creates the real service (onCreate, onBind) as the phone does. Robolectric also
        // lists each bound intent as a started service; the app starts none, so that list is not used.
        System.setProperty("robolectric.bindRealServices", "true");
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // the user has given the VPN consent, and Wi-Fi is connected
        ShadowVpnService.setPrepareResult(null);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // the engine's state is static: a new app process starts with it stopped
        VpnStatus.updateStateString("NOPROCESS", "", 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher);
        return this;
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
    }

    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            System.out.println("(intent for another app: " + intent + ")");
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityInfo ai = app.getPackageManager().getActivityInfo(component, 0);
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()
                        && (ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                        || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    stack.get(i).newIntent(intent).resume();
                    return;
                }
            }
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).create();
            if (started.get().isFinishing()) {
                // finished in onCreate (Theme.NoDisplay): it never shows, the screen below keeps running
                started.destroy();
                return;
            }
            if (!stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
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

    /** The root to search: an open popup window, then the open dialog, else the foreground activity. */
    private View root() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public View find(String idOrText) {
        View view = find(root(), idOrText);
        if (view == null && root() != top().getWindow().getDecorView()) {
            view = find(top().getWindow().getDecorView(), idOrText);
        }
        if (view == null) {
            throw new IllegalArgumentException("no visible view " + idOrText + "\n" + screen());
        }
        return view;
    }

    private View find(View view, String idOrText) {
        if (!view.isShown()) {
            return null;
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

    /** Touches a view (down and up), for rows that answer touches rather than clicks. */
    public AppDriver touch(View view) throws Exception {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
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
            adapterView.performItemClick(adapterView.getAdapter().getView(n, null, adapterView), n, n);
        } else {
            RecyclerView recycler = (RecyclerView) list;
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1080, 10000);
            recycler.findViewHolderForAdapterPosition(n).itemView.performClick();
        }
        return idle(1);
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

    /** The foreground activity, open dialog, latest toast and the visible views with ids and texts. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        out.append("activity: ").append(top == null ? "none" : top.getClass().getSimpleName()).append('\n');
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
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.append("popup:\n");
            describe(popup.getContentView(), out, "  ");
        }
        if (dialog() != null) {
            out.append("dialog:\n");
            describe(dialog().getWindow().getDecorView(), out, "  ");
        }
        if (top != null) {
            out.append("views:\n");
            describe(top.getWindow().getDecorView(), out, "  ");
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out, String indent) {
        if (!view.isShown()) {
            return;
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
