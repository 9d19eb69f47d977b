package com.evrivel.unreal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's side of the SDK (the engine is not here): performs the calls that the
 * engine makes into the SDK, one a line, and prints every result and callback. It runs under
 * Robolectric on the main thread, launches the activities the SDK starts and hands their results
 * back, as the system would.
 *
 * <p>Lines: {@code # comment}; {@code wait <ms>} lets time pass; {@code await <text> [ms]} waits
 * until a printed line holds the text; {@code start <activity class> [request code]} starts an
 * activity from the game's activity; {@code Class.method(args)} calls a static method, or the
 * method on the class's singleton. Arguments: "text", numbers, true, false, null, activity (the
 * activity in front), context (the application), callback (prints what it is called with), enum
 * constants (Type.NAME), new Class(args) and arrays [a, b]. A call may go on with .method(args) on
 * its result.
 *
 * <p>On the screen in front (its dialog first, when one shows): {@code click <view id> [child [view id]]}
 * clicks a view, or the child at that index of a list (or the view of that id in the child);
 * {@code touch <view id> [child [view id]]} taps the view at its end, where a field's end icon
 * stands; {@code type <view id> <text>} types into a field ({@code =} types what the last call
 * returned); {@code dialog positive|negative|neutral} presses a dialog's button, {@code dialog item <n>}
 * picks the item at that index of a list dialog; {@code show} prints the words on the screen and the
 * pages its web views load; {@code js <name>.<method>(args)} calls the JavaScript interface that the
 * screen's web view registered under name, as its page would. {@code tap} taps the notification
 * posted last, as the user would: a copy of its intent is started, and an auto-cancel one goes.
 * A lone {@code =} as an argument, or as the text to type, stands for what the last call returned.
 */
public final class EngineConsole {
    /** Everything that came back to the engine: callbacks, native calls and results. */
    public static final List<String> output = Collections.synchronizedList(new ArrayList<>());

    private static final List<Launched> stack = new ArrayList<>();
    /** Where the output of the last command that acts (not a wait) begins: await looks from there. */
    private static int actionStart;
    private static final Map<Class<?>, Object> instances = new HashMap<>();
    private static String lastToast;
    /** What the last call returned, which {@code type <view id> =} types. */
    private static Object lastResult;
    private static Dialog lastDialog;
    /** The notifications seen, in the order they were posted. */
    private static final List<Notification> notifications = new ArrayList<>();

    private EngineConsole() {
    }

    private static final class Launched {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Activity parent;

        Launched(ActivityController<? extends Activity> controller, Intent intent, int requestCode,
                 Activity parent) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.parent = parent;
        }
    }

    public static void print(String line) {
        output.add(line);
        System.out.println("[engine] " + line);
    }

    /** Records a callback that reached the engine. */
    public static void callback(String name, Object... args) {
        print("callback " + name + Arrays.deepToString(args));
    }

    /** The launcher activity, started as the system starts it. */
    public static void start(ActivityController<? extends Activity> controller) {
        stack.clear();
        instances.clear();
        notifications.clear();
        stack.add(new Launched(controller, controller.getIntent(), -1, null));
        pump();
    }

    public static Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    public static void runFile(Path file) throws Exception {
        run(Files.readAllLines(file, StandardCharsets.UTF_8));
    }

    public static void run(List<String> lines) throws Exception {
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (!line.startsWith("wait") && !line.startsWith("await")) {
                actionStart = output.size();
            }
            print("> " + line);
            perform(line);
            pump();
        }
    }

    private static void perform(String line) throws Exception {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "wait":
                waitFor(Long.parseLong(words[1]), null);
                return;
            case "await":
                String text = line.substring(6).trim();
                long ms = 10000;
                int space = text.lastIndexOf(' ');
                if (space > 0 && text.substring(space + 1).matches("\\d+")) {
                    ms = Long.parseLong(text.substring(space + 1));
                    text = text.substring(0, space);
                }
                if (!waitFor(ms, text)) {
                    throw new AssertionError("no line with \"" + text + "\" within " + ms + " ms");
                }
                return;
            case "click":
                target(words).performClick();
                return;
            case "touch": {
                // a tap at the view's end, where a field's end icon stands
                android.view.View view = target(words);
                long now = android.os.SystemClock.uptimeMillis();
                for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                    android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action,
                            view.getWidth() - view.getPaddingEnd() - 1, view.getHeight() / 2f, 0);
                    view.dispatchTouchEvent(event);
                    event.recycle();
                }
                return;
            }
            case "type": {
                String typed = line.substring(line.indexOf(words[1]) + words[1].length()).trim();
                ((TextView) find(words[1])).setText(typed.equals("=") ? String.valueOf(lastResult) : typed);
                return;
            }
            case "dialog": {
                if (words[1].equals("item")) {
                    android.widget.ListView list = (android.widget.ListView) lastDialog.getClass()
                            .getMethod("getListView").invoke(lastDialog);
                    int item = Integer.parseInt(words[2]);
                    list.performItemClick(null, item, list.getItemIdAtPosition(item));
                    return;
                }
                int which = words[1].equals("positive") ? -1 : words[1].equals("negative") ? -2 : -3;
                ((android.view.View) lastDialog.getClass().getMethod("getButton", int.class)
                        .invoke(lastDialog, which)).performClick();
                return;
            }
            case "show":
                print("screen " + top().getClass().getSimpleName() + ": "
                        + texts(top().getWindow().getDecorView()));
                return;
            case "js": {
                String call = line.substring(3).trim();
                int dot = call.indexOf('.');
                Object bridge = javascriptInterface(top().getWindow().getDecorView(), call.substring(0, dot));
                if (bridge == null && lastDialog != null) {
                    bridge = javascriptInterface(lastDialog.getWindow().getDecorView(), call.substring(0, dot));
                }
                if (bridge == null) {
                    throw new IllegalStateException("no JavaScript interface " + call.substring(0, dot));
                }
                returned(invoke(bridge, bridge.getClass(), call.substring(dot + 1)));
                return;
            }
            case "tap": {
                // the notification posted last that still shows; an auto-cancel one goes
                NotificationManager manager = context().getSystemService(NotificationManager.class);
                StatusBarNotification last = null;
                for (StatusBarNotification shown : manager.getActiveNotifications()) {
                    if (last == null || notifications.indexOf(shown.getNotification()) > notifications.indexOf(last.getNotification())) {
                        last = shown;
                    }
                }
                if (last == null) {
                    throw new IllegalStateException("no notification to tap");
                }
                if ((last.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(last.getTag(), last.getId());
                }
                // The system sends the notification's PendingIntent itself, which may also reach a
                // service or a broadcast receiver. Here a copy of its saved intent is always
                // started as an activity, with request code -1, so no result goes back.
                launch(new Intent(shadowOf(last.getNotification().contentIntent).getSavedIntent()), -1);
                return;
            }
            case "start":
                Intent intent = new Intent().setClassName(top(), words[1]);
                top().startActivityForResult(intent, words.length > 2 ? Integer.parseInt(words[2]) : -1);
                return;
            default:
                returned(call(line));
        }
    }

    /** Prints what a call returned and keeps it for {@code =}. */
    private static void returned(Object result) {
        if (result != null) {
            lastResult = result;
            print("= " + result);
        }
    }

    /** The view that click and touch act on: {@code <view id> [child [view id in the child]]}. */
    private static android.view.View target(String[] words) {
        android.view.View view = find(words[1]);
        if (words.length > 2) {
            android.view.ViewGroup list = (android.view.ViewGroup) view;
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            view = list.getChildAt(Integer.parseInt(words[2]));
        }
        if (words.length > 3) {
            view = view.findViewById(view.getResources().getIdentifier(words[3], "id", top().getPackageName()));
        }
        return view;
    }

    /** Lets ms pass on the main thread; with text, stops as soon as a line holds it. */
    public static boolean waitFor(long ms, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        int seen = text == null ? 0 : actionStart;
        while (System.currentTimeMillis() < end) {
            pump();
            if (text != null) {
                synchronized (output) {
                    for (; seen < output.size(); seen++) {
                        if (output.get(seen).contains(text) && !output.get(seen).startsWith("> ")) {
                            return true;
                        }
                    }
                }
            }
            Thread.sleep(10);
        }
        return text == null;
    }

    /** Runs what is due on the main thread, launches started activities and returns results. */
    public static void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            launch(next.intent, next.requestCode);
        }
        for (int i = stack.size() - 1; i > 0; i--) {
            Launched launched = stack.get(i);
            Activity activity = launched.controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                stack.remove(i);
                int resultCode = shadowOf(activity).getResultCode();
                Intent data = shadowOf(activity).getResultIntent();
                if (!activity.isDestroyed()) {
                    launched.controller.pause().stop().destroy();
                }
                print("finished " + activity.getClass().getName() + " result " + resultCode + " " + describe(data));
                if (launched.requestCode >= 0) {
                    shadowOf(launched.parent).receiveResult(launched.intent, resultCode, data);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast whose text equals the one before it is not printed again, though the system
        // shows each toast.
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            print("toast " + toast);
        }
        for (Notification posted : shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (!notifications.contains(posted)) {
                notifications.add(posted);
                print("notification [" + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + "] ["
                        + posted.extras.getCharSequence(Notification.EXTRA_TEXT) + "]");
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            print("dialog " + texts(dialog.getWindow().getDecorView()));
        }
    }

    private static void launch(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            print("opened outside the app: " + describe(intent));
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            print("no such activity: " + intent.getComponent().getClassName());
            return;
        }
        Activity parent = top();
        for (int i = 0; i < stack.size(); i++) {
            Activity running = stack.get(i).controller.get();
            // Any launch mode other than standard makes the running instance take the intent and
            // finishes every activity above it. Android does that for singleTask and
            // singleInstance, but a singleTop activity that is not on top gets a new instance
            // there instead.
            if (running.getClass() == cls && launchMode(running) != ActivityInfo.LAUNCH_MULTIPLE) {
                // one instance of the activity: what stands above it closes, and it gets the intent
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).controller.get().finish();
                }
                print("new intent to " + cls.getName() + ": " + describe(intent));
                stack.get(i).controller.newIntent(intent);
                return;
            }
        }
        print("started " + cls.getName() + (requestCode >= 0 ? " for result " + requestCode : ""));
        stack.add(new Launched(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode, parent));
    }

    private static int launchMode(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** A view of the dialog in front, else of the activity in front, by its id's name. */
    public static android.view.View find(String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        android.view.View view = null;
        if (lastDialog != null && lastDialog.isShowing() && id != 0) {
            view = lastDialog.findViewById(id);
        }
        if (view == null && id != 0) {
            view = activity.findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    private static Object javascriptInterface(android.view.View view, String name) {
        if (view instanceof android.webkit.WebView) {
            Object bridge = shadowOf((android.webkit.WebView) view).getJavascriptInterface(name);
            if (bridge != null) {
                return bridge;
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Object bridge = javascriptInterface(group.getChildAt(i), name);
                if (bridge != null) {
                    return bridge;
                }
            }
        }
        return null;
    }

    /** The words a view shows, for printing. */
    public static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof android.webkit.WebView && ((android.webkit.WebView) view).getUrl() != null) {
            out.append("[page ").append(((android.webkit.WebView) view).getUrl()).append("] ");
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String describe(Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder(intent.toString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                out.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return out.toString();
    }

    /** Calls method on the class's singleton (or statically), for a part of the SDK that stubs cannot name. */
    public static Object forward(String className, String method, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            for (Method m : cls.getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : instance(cls), args);
                }
            }
        } catch (ReflectiveOperationException e) {
            print("forward " + className + "." + method + " failed: " + e.getCause());
        }
        return null;
    }

    /** Performs one line of the form Class.method(args) and returns what the method returns. */
    public static Object call(String line) throws Exception {
        int open = line.indexOf('(');
        if (open < 0 || !line.endsWith(")")) {
            throw new IllegalArgumentException("not a call: " + line);
        }
        String target = line.substring(0, open).trim();
        int dot = target.lastIndexOf('.');
        Class<?> cls = Class.forName(target.substring(0, dot));
        // a call may go on with .method(args) on what the one before returns
        int close = closing(line, open);
        Object result = invoke(null, cls, line.substring(dot + 1, close + 1));
        while (close + 1 < line.length() && line.charAt(close + 1) == '.' && result != null) {
            int next = line.indexOf('(', close + 1);
            String call = line.substring(close + 2, closing(line, next) + 1);
            close = closing(line, next);
            result = invoke(result, result.getClass(), call);
        }
        return result;
    }

    /** The index of the parenthesis that closes the one at open, outside quotes. */
    private static int closing(String text, int open) {
        int depth = 0;
        boolean quoted = false;
        for (int i = open; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && quoted) {
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')' && --depth == 0) {
                return i;
            }
        }
        throw new IllegalArgumentException("unclosed call: " + text);
    }

    /** Calls method(args) on target, or on the class's singleton when target is null. */
    private static Object invoke(Object target, Class<?> cls, String call) throws Exception {
        int open = call.indexOf('(');
        String name = call.substring(0, open).trim();
        List<String> args = split(call.substring(open + 1, call.length() - 1));
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) {
                continue;
            }
            Object[] values = new Object[args.size()];
            boolean fits = true;
            for (int i = 0; i < values.length && fits; i++) {
                try {
                    values[i] = value(args.get(i), m.getParameterTypes()[i], name);
                } catch (IllegalArgumentException e) {
                    fits = false;
                }
            }
            if (fits) {
                Object receiver = Modifier.isStatic(m.getModifiers()) ? null : target != null ? target : instance(cls);
                try {
                    m.setAccessible(true);
                    return m.invoke(receiver, values);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    print("threw " + e.getCause());
                    e.getCause().printStackTrace();
                    return null;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + call);
    }

    private static Object instance(Class<?> cls) throws ReflectiveOperationException {
        Object known = instances.get(cls);
        if (known != null) {
            return known;
        }
        Object found = null;
        try {
            found = cls.getMethod("getInstance").invoke(null);
        } catch (NoSuchMethodException e) {
            for (String fieldName : new String[] {"INSTANCE", "Companion"}) {
                try {
                    Field field = cls.getField(fieldName);
                    found = field.get(null);
                    if (fieldName.equals("Companion")) {
                        found = found.getClass().getMethod("getInstance").invoke(found);
                    }
                    break;
                } catch (NoSuchFieldException ignored) {
                    // try the next form
                }
            }
            if (found == null) {
                found = cls.getConstructor().newInstance();
            }
        }
        instances.put(cls, found);
        return found;
    }

    private static Object value(String arg, Class<?> type, String method) throws Exception {
        if (arg.startsWith("new ")) {
            int open = arg.indexOf('(');
            Class<?> cls = Class.forName(arg.substring(4, open).trim());
            List<String> args = split(arg.substring(open + 1, arg.length() - 1));
            for (java.lang.reflect.Constructor<?> c : cls.getConstructors()) {
                if (c.getParameterCount() == args.size() && type.isAssignableFrom(cls)) {
                    Object[] values = new Object[args.size()];
                    try {
                        for (int i = 0; i < values.length; i++) {
                            values[i] = value(args.get(i), c.getParameterTypes()[i], method);
                        }
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                    return c.newInstance(values);
                }
            }
            throw new IllegalArgumentException();
        }
        if (arg.startsWith("[") && arg.endsWith("]") && type.isArray()) {
            List<String> items = split(arg.substring(1, arg.length() - 1));
            Object array = java.lang.reflect.Array.newInstance(type.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                java.lang.reflect.Array.set(array, i, value(items.get(i), type.getComponentType(), method));
            }
            return array;
        }
        if (arg.startsWith("\"")) {
            if (type != String.class && type != Object.class && type != CharSequence.class) {
                throw new IllegalArgumentException();
            }
            return unquote(arg);
        }
        switch (arg) {
            case "=":
                return check(lastResult, type);
            case "null":
                if (type.isPrimitive()) {
                    throw new IllegalArgumentException();
                }
                return null;
            case "activity":
                return check(top(), type);
            case "context":
                return check(context(), type);
            case "callback":
                if (!type.isInterface()) {
                    throw new IllegalArgumentException();
                }
                return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                        (proxy, m, a) -> {
                            if (m.getDeclaringClass() == Object.class) {
                                return m.getName().equals("toString") ? "callback" : m.invoke(proxy, a);
                            }
                            callback(method, a == null ? new Object[0] : a);
                            return defaultOf(m.getReturnType());
                        });
            case "true":
            case "false":
                if (type != boolean.class && type != Boolean.class) {
                    throw new IllegalArgumentException();
                }
                return Boolean.parseBoolean(arg);
            default:
                break;
        }
        if (type.isEnum()) {
            String constant = arg.substring(arg.lastIndexOf('.') + 1);
            for (Object e : type.getEnumConstants()) {
                if (((Enum<?>) e).name().equals(constant)) {
                    return e;
                }
            }
            throw new IllegalArgumentException();
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(arg);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(arg);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(arg);
        }
        if (type == float.class || type == Float.class) {
            return Float.parseFloat(arg);
        }
        throw new IllegalArgumentException();
    }

    private static Object check(Object value, Class<?> type) {
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type.isPrimitive() && type != void.class) {
            return type == char.class ? (Object) '\0' : (Object) 0;
        }
        try {
            // kotlin.Unit for Kotlin function types
            return type.getName().equals("java.lang.Object") ? Class.forName("kotlin.Unit").getField("INSTANCE").get(null) : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String unquote(String arg) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < arg.length() - 1; i++) {
            char c = arg.charAt(i);
            if (c == '\\' && i + 1 < arg.length() - 1) {
                char n = arg.charAt(++i);
                out.append(n == 'n' ? '\n' : n);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Splits an argument list at the commas that stand outside quotes. */
    private static List<String> split(String list) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        int depth = 0;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (c == '\\' && quoted && i + 1 < list.length()) {
                current.append(c).append(list.charAt(++i));
                continue;
            }
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && (c == '(' || c == '[')) {
                depth++;
            } else if (!quoted && (c == ')' || c == ']')) {
                depth--;
            }
            if (c == ',' && !quoted && depth == 0) {
                args.add(current.toString().trim());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        if (current.toString().trim().length() > 0 || !args.isEmpty()) {
            args.add(current.toString().trim());
        }
        return args;
    }

    /** The application, for calls that want a context. */
    public static Context context() {
        return top().getApplicationContext();
    }
}
