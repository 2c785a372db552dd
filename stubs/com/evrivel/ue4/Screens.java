package com.evrivel.ue4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Android's activity stack and screen under the launcher (Robolectric only records the
 * activities a program starts). Each started activity of this app runs (create, start, resume) over
 * the one that started it, which pauses and stops; one that finishes returns to the one below
 * (restart, the result to the activity that asked for it, resume). Others (a browser, a share sheet)
 * print as "outside the app". After each line it prints what a player would see: new toasts, new
 * dialogs (the texts they show) and closed ones, a new top activity. The player's lines act on the top window, the
 * latest showing dialog of the top activity or else the top activity: screen prints one line per
 * shown view that has an id (id entry name, class, text and state; a container only if it takes
 * clicks; "-" for a view without an id that shows a text or a page), type sets an EditText's text, tap clicks a view (as a touch does: the view
 * or its nearest clickable parent), back presses back. An id that repeats in the window (list rows)
 * is NAME[N], N counting from 1 after the first; a view without an id is found by its text.
 */
final class Screens {
    /** An activity that runs and the request that started it */
    private static final class Running {
        final ActivityController<? extends Activity> controller;
        final Running from;
        final IntentForResult request;

        Running(ActivityController<? extends Activity> controller, Running from, IntentForResult request) {
            this.controller = controller;
            this.from = from;
            this.request = request;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Running> stack = new ArrayDeque<>(); // top first
    private final List<Dialog> showing = new ArrayList<>();
    private int toastsSeen, dialogsSeen;
    private Activity topSeen;

    Screens(ActivityController<? extends Activity> first) {
        stack.push(new Running(first, null, null));
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    Activity bottom() {
        return stack.getLast().activity();
    }

    boolean closed() {
        return stack.isEmpty();
    }

    /** Runs what was started, returns from what finished, then prints what a player now sees */
    void update() throws Exception {
        for (boolean changed = true; changed && !stack.isEmpty(); ) {
            changed = false;
            IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            if (started != null) {
                start(started);
                changed = true;
            }
            for (Running running : new ArrayList<>(stack)) {
                if (running.activity().isFinishing()) {
                    finish(running);
                    changed = true;
                }
            }
            if (changed) EngineLauncher.settle();
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("toast " + (text != null ? quote(text) : texts(toast.getView())));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            System.out.println("dialog " + dialog.getClass().getName() + " " + texts(dialog.getWindow().getDecorView()));
            showing.add(dialog);
        }
        for (Dialog dialog : new ArrayList<>(showing)) {
            if (!dialog.isShowing() && showing.remove(dialog)) System.out.println("dialog closed " + dialog.getClass().getName());
        }
        if (top() != topSeen) {
            topSeen = top();
            System.out.println(topSeen == null ? "activity none: the game closed" : "activity " + topSeen.getClass().getName());
        }
    }

    private void start(IntentForResult request) {
        Class<? extends Activity> type = activityClass(request.intent);
        if (type == null) {
            // Android would open the other app's screen and pause this one; here nothing runs, and
            // the top activity stays resumed.
            System.out.println("outside the app: " + describe(request.intent));
            return;
        }
        Running below = stack.peek();
        below.controller.pause();
        try {
            stack.push(new Running(Robolectric.buildActivity(type, request.intent).setup(), below, request));
            below.controller.stop();
        } catch (RuntimeException e) {
            // Where Android would stop the app on an exception in onCreate, onStart or onResume,
            // this prints the error and resumes the activity below.
            System.out.println("error starting " + type.getName() + ": " + e);
            below.controller.resume();
        }
    }

    private void finish(Running done) {
        boolean wasTop = done == stack.peek();
        stack.remove(done);
        Running below = stack.peek();
        if (wasTop) done.controller.pause();
        if (wasTop && below != null) below.controller.restart();
        if (done.request != null && done.request.requestCode >= 0 && stack.contains(done.from)) {
            shadowOf(done.from.activity()).receiveResult(done.request.intent,
                    shadowOf(done.activity()).getResultCode(), shadowOf(done.activity()).getResultIntent());
        }
        if (wasTop && below != null) below.controller.resume();
        if (wasTop) done.controller.stop();
        done.controller.destroy();
    }

    /** The activity class of this app that the intent names or resolves to, or null */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName name = intent.getComponent();
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) return null;
            name = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<?> type = Class.forName(name.getClassName());
            return Activity.class.isAssignableFrom(type) ? (Class<? extends Activity>) type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getComponent() != null) text.append(' ').append(intent.getComponent().flattenToShortString());
        if (intent.getDataString() != null) text.append(' ').append(intent.getDataString());
        if (intent.getType() != null) text.append(' ').append(intent.getType());
        CharSequence extra = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (extra != null) text.append(' ').append(quote(extra));
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        if (inner != null) text.append(" (").append(describe(inner)).append(')');
        return text.toString();
    }

    /** The latest showing dialog of the top activity (or of no activity), else null */
    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Activity owner = activityOf(dialog.getContext());
            if (dialog.isShowing() && (owner == null || owner == top())) return dialog;
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    private View window() {
        Dialog dialog = topDialog();
        View root = (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
        if (root.isLayoutRequested() || root.getWidth() == 0) { // lay out, so lists have made their rows
            DisplayMetrics screen = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        return root;
    }

    void print() {
        Dialog dialog = topDialog();
        System.out.println("window " + (dialog != null ? "dialog " + dialog.getClass().getName() : top().getClass().getName()));
        Map<String, Integer> seen = new HashMap<>();
        shown(window(), view -> {
            String id = listedId(view);
            if (id != null) {
                int n = seen.merge(id, 1, Integer::sum) - 1;
                System.out.println((n == 0 ? id : id + "[" + n + "]") + " " + view.getClass().getSimpleName() + state(view));
            } else if (view instanceof WebView || view instanceof TextView && ((TextView) view).length() > 0) {
                System.out.println("- " + view.getClass().getSimpleName() + state(view));
            }
        });
    }

    private static String state(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            text.append(' ').append(quote(textView.getText()));
            if (view instanceof EditText && textView.length() == 0 && textView.getHint() != null) text.append(" hint ").append(quote(textView.getHint()));
        }
        if (view instanceof CompoundButton) text.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
        if (view instanceof WebView) text.append(" url ").append(((WebView) view).getUrl());
        if (!view.isEnabled()) text.append(" disabled");
        return text.toString();
    }

    void type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) throw new IllegalArgumentException(id + " is no text field");
        ((EditText) view).setText(text);
    }

    /** Clicks the view, or as a touch does its nearest parent that takes clicks (a list's row) */
    void tap(String id) {
        View view = find(id);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    void back() {
        Dialog dialog = topDialog();
        if (dialog != null) dialog.onBackPressed();
        else { // the back key, as Android sends it: an activity may take it in onKeyDown
            Activity a = top();
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    void close() {
        while (!stack.isEmpty()) {
            Running running = stack.pop();
            // Only the last, bottom activity is paused and stopped here; any activity above it is
            // destroyed at once, whereas Android pauses and stops an activity before destroying
            // it.
            if (stack.isEmpty()) running.controller.pause().stop();
            running.controller.destroy();
        }
    }

    /** The shown view of the top window with this id entry name, NAME or NAME[N], or else with this text */
    private View find(String id) {
        Matcher name = Pattern.compile("(.+?)(?:\\[(\\d+)])?").matcher(id);
        if (!name.matches()) throw new IllegalArgumentException(id);
        int[] left = {name.group(2) == null ? 0 : Integer.parseInt(name.group(2))};
        View[] found = {null};
        shown(window(), view -> {
            if (found[0] == null && name.group(1).equals(listedId(view)) && left[0]-- == 0) found[0] = view;
        });
        if (found[0] == null) shown(window(), view -> {
            if (found[0] == null && view instanceof TextView && id.equals(((TextView) view).getText().toString())) found[0] = view;
        });
        if (found[0] == null) throw new IllegalArgumentException("no view " + id + " shown");
        return found[0];
    }

    /** The id entry name that screen lists the view with: containers only if they take clicks */
    private static String listedId(View view) {
        return view instanceof ViewGroup && !view.isClickable() && !(view instanceof WebView) ? null : idName(view);
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() >>> 24 == 0) return null; // none, or one made at run time
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Visits the view and its children, skipping what is not shown */
    private static void shown(View view, Consumer<View> visit) {
        if (view.getVisibility() != View.VISIBLE) return;
        visit.accept(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown(((ViewGroup) view).getChildAt(i), visit);
        }
    }

    /** The texts a window or view shows */
    private static String texts(View root) {
        StringBuilder text = new StringBuilder();
        if (root != null) shown(root, view -> {
            if (view instanceof TextView && ((TextView) view).length() > 0) text.append(text.length() == 0 ? "" : " ").append(quote(((TextView) view).getText()));
        });
        return text.toString();
    }

    private static String quote(CharSequence text) {
        return "\"" + String.valueOf(text).replace("\n", "\\n") + "\"";
    }
}
