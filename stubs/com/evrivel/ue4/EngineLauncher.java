/*
 * A console driver: main starts OperatorServer, then runs Session through JUnitCore so that
 * RobolectricTestRunner builds the Android environment, and exits with 0 only if that run had no
 * failure. Session reads standard input on a daemon thread into a queue, while the main looper
 * keeps being idled in 100 ms steps, so posted work still runs between lines. Each line is split
 * into words, handled by line(), then followed by settle(). Beyond the commands the class comment
 * lists, a line whose first word starts with # is skipped, and "wait N" keeps the looper running
 * for N seconds.
 */
package com.evrivel.ue4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.welrevio.client.api.Project;
import com.welrevio.client.api.ProjectManager;
import com.welrevio.client.api.callback.UserCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import server.OperatorServer;

/**
 * Stand-in for the engine's host program (not rebuilt here), and for the player in front of it. It
 * starts the operator's server stand-in, then runs the program under Robolectric: Robolectric creates
 * the Application, the launcher creates the manifest's content providers and starts GameActivity
 * (create, start, resume), sets the SG SDK's UserCallBack to one that prints its calls, then reads
 * lines from standard input (words; quote with '...' or "..." to keep spaces, '' for an empty one):
 * <ul>
 * <li>an engine call: a thunk name without AndroidThunkJava_, then its arguments, called on GameActivity;
 * the native callbacks print what the engine would receive;</li>
 * <li>{@code omni NAME ARGS...} and {@code sg NAME ARGS...}: the call of that name on OmniSDK.getInstance()
 * or on the SG SDK's Project, as a caller of the SDK makes it;</li>
 * <li>{@code screen}, {@code type ID TEXT}, {@code tap ID}, {@code back}: a player's part (see {@link Screens});
 * {@code install PACKAGE}: the player has that app, which takes shared texts and images.</li>
 * </ul>
 * After each line the main looper runs until things settle, the activities the program started run,
 * and what a player would see prints (toasts, dialogs, a new top activity). A call that returns a
 * value prints it. End of input (or the game's activity finishing) pauses, stops and destroys the
 * activities.
 */
public class EngineLauncher {

    public static void main(String[] args) {
        OperatorServer.start(); // up before Robolectric creates the Application, whose SDKs report at once
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            installProviders();
            Screens screens = new Screens(Robolectric.buildActivity(GameActivity.class).setup());
            Project sg = sgProject();
            if (sg != null) sg.setUserCallBack(printing(UserCallBack.class));
            settle();
            screens.update();
            // Android's main thread keeps running while the player thinks: lines are read on another thread
            BlockingQueue<String> lines = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                    for (String read; (read = in.readLine()) != null; ) lines.add(read);
                } catch (IOException ignored) { // end of input, as below
                }
                lines.add(END);
            });
            reader.setDaemon(true);
            reader.start();
            for (String line; !screens.closed() && (line = nextLine(lines, screens)) != END; ) {
                List<String> words = split(line.trim());
                if (words.isEmpty() || words.get(0).startsWith("#")) continue;
                System.out.println("> " + line.trim());
                try {
                    Object value = line(screens, words.get(0), words.subList(1, words.size()));
                    if (value != VOID) System.out.println("returned " + value);
                } catch (Exception e) {
                    System.out.println("error " + (e instanceof InvocationTargetException ? e.getCause() : e));
                }
                try {
                    settle();
                    screens.update();
                } catch (RuntimeException e) { // a crash on the main thread or in an activity's lifecycle
                    System.out.println("error " + e);
                }
            }
            screens.close();
            settle();
        }
    }

    /** The end of the input */
    static final String END = new String("end of input");

    /** Waits for the next input line, running the main looper (and printing what changes) meanwhile */
    static String nextLine(BlockingQueue<String> lines, Screens screens) throws Exception {
        for (String line; ; ) {
            if ((line = lines.poll(100, TimeUnit.MILLISECONDS)) != null) return line;
            pass(screens, 100);
        }
    }

    /** Runs the main looper for that time (its clock follows the wall clock) and prints what changed */
    static void pass(Screens screens, long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        screens.update();
    }

    /** What a call of a void method or a screen line returns */
    static final Object VOID = new Object();

    /** One input line: a screen line, an omni or sg line, or else an engine call on GameActivity */
    static Object line(Screens screens, String name, List<String> words) throws Exception {
        switch (name) {
            case "screen": screens.print(); return VOID;
            case "type": screens.type(words.get(0), words.get(1)); return VOID;
            case "tap": screens.tap(words.get(0)); return VOID;
            case "back": screens.back(); return VOID;
            case "install": // the player has this app, which takes the texts and images shared to it
                ComponentName share = new ComponentName(words.get(0), words.get(0) + ".Share");
                IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                filter.addDataType("text/plain");
                filter.addDataType("image/*");
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
                return VOID;
            case "wait": // the player waits while the program runs on (late answers come in the meantime)
                for (long end = System.currentTimeMillis() + 1000 * Long.parseLong(words.get(0)); System.currentTimeMillis() < end; ) {
                    Thread.sleep(100);
                    pass(screens, 100);
                }
                return VOID;
            case "omni": return invoke(OmniSDK.getInstance(), words.get(0), words.subList(1, words.size()), screens.top());
            case "sg": return invoke(sgProject(), words.get(0), words.subList(1, words.size()), screens.top());
            default: return invoke(screens.bottom(), "AndroidThunkJava_" + name, words, screens.bottom());
        }
    }

    /** The SG SDK's Project, which the application's start loaded (null if none) */
    static Project sgProject() {
        ProjectManager manager = ProjectManager.getInstance();
        return manager == null ? null : manager.getProject();
    }

    /**
     * Creates the content providers that the manifest declares, as Android does when the process
     * starts (Robolectric does not): they initialise Firebase, Facebook and WorkManager.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Android grants the manifest's normal permissions at install (Robolectric does not): the Facebook SDK checks INTERNET
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
            if (!installed.add(provider.authority)) continue;
            Robolectric.buildContentProvider(type).create(provider);
        }
    }

    private static final java.util.Set<String> installed = new java.util.HashSet<>();

    /** Calls AndroidThunkJava_NAME with the words converted to its parameter types */
    static Object call(GameActivity activity, String name, List<String> words) throws Exception {
        Object value = invoke(activity, "AndroidThunkJava_" + name, words, activity);
        return value == VOID ? null : value;
    }

    /**
     * Calls the public method NAME of target whose parameters take as many words as given: an
     * Activity or Context parameter gets the activity, a callback (an interface outside java.*) gets a
     * proxy that prints each call it receives, and each other parameter takes the next word. Returns
     * what the method returns, or VOID.
     */
    static Object invoke(Object target, String name, List<String> words, Activity activity) throws Exception {
        if (target == null) throw new IllegalStateException("no object to call " + name + " on");
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            int taken = 0;
            for (Class<?> type : types) if (!Context.class.isAssignableFrom(type) && !isCallback(type)) taken++;
            if (!method.getName().equals(name) || taken != words.size()) continue;
            Object[] values = new Object[types.length];
            Iterator<String> word = words.iterator();
            for (int i = 0; i < types.length; i++) {
                if (Context.class.isAssignableFrom(types[i])) values[i] = types[i].isInstance(activity) ? activity : RuntimeEnvironment.getApplication();
                else if (isCallback(types[i])) values[i] = printing(types[i]);
                else values[i] = convert(word.next(), types[i], activity);
            }
            Object value = method.invoke(target, values);
            return method.getReturnType() == void.class ? VOID : value;
        }
        throw new NoSuchMethodException(name + " taking " + words.size() + " words");
    }

    static boolean isCallback(Class<?> type) {
        return type.isInterface() && !type.getName().startsWith("java.");
    }

    /**
     * A word as a value of the type: numbers and booleans parsed, enums by name, "null" as null for
     * objects, a path for a File, JSON for a JSONObject, a Map, an entity with a static parser taking a
     * JSONObject (e.g. PayInfo.parseJson) or else any other type (read by Gson, File fields from paths);
     * an Object as {@link #object}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(String word, Class<?> type, Activity activity) throws Exception {
        if (type == Object.class) return object(word, activity);
        if (type == String.class || type == CharSequence.class) return word;
        if (type == int.class || type == Integer.class) return Integer.valueOf(word);
        if (type == long.class || type == Long.class) return Long.valueOf(word);
        if (type == double.class || type == Double.class) return Double.valueOf(word);
        if (type == float.class || type == Float.class) return Float.valueOf(word);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(word);
        if (word.equals("null")) return null;
        if (type == File.class) return new File(word);
        if (type.isEnum()) return Enum.valueOf((Class) type, word);
        if (type == JSONObject.class) return new JSONObject(word);
        if (Map.class.isAssignableFrom(type)) return plain(new JSONObject(word));
        for (Method parser : type.getMethods()) {
            if (Modifier.isStatic(parser.getModifiers()) && parser.getReturnType() == type
                    && parser.getParameterCount() == 1 && parser.getParameterTypes()[0] == JSONObject.class) {
                return parser.invoke(null, new JSONObject(word));
            }
        }
        return GSON.fromJson(word, type);
    }

    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(File.class, (JsonDeserializer<File>) (json, type, context) -> new File(json.getAsString())).create();

    /** The SDKs' entity packages, whose classes an Object parameter names by simple name */
    static final String[] ENTITIES = {"com.welrevio.client.api.entity.", "com.velberia.shiyou.omnisdk.api.entity."};

    /**
     * A word for an Object parameter: {@code NAME:JSON} is that entity of the SDKs (e.g.
     * {@code ShareInfo:{...}}) read as for a parameter of its type; a JSON array an Object[] whose
     * item "activity" is the top activity and the others their JSON values; any other word a String.
     */
    static Object object(String word, Activity activity) throws Exception {
        if (word.startsWith("[")) {
            JSONArray items = new JSONArray(word);
            Object[] values = new Object[items.length()];
            for (int i = 0; i < values.length; i++) values[i] = "activity".equals(items.get(i)) ? activity : plain(items.get(i));
            return values;
        }
        int colon = word.indexOf(':');
        for (String entities : colon > 0 ? ENTITIES : new String[0]) {
            try {
                return convert(word.substring(colon + 1), Class.forName(entities + word.substring(0, colon)), activity);
            } catch (ClassNotFoundException notAnEntity) { // the next package, else the word itself
            }
        }
        return word;
    }

    /** JSON as plain Java: objects as Maps, arrays as Lists */
    static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(plain(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** A callback that prints each call it receives, with its arguments, and answers the type's default */
    static <T> T printing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return "printing " + type.getSimpleName();
                }
            }
            Object[] shown = args == null ? new Object[0] : args.clone();
            for (int i = 0; i < shown.length; i++) if (shown[i] instanceof Object[]) shown[i] = Arrays.deepToString((Object[]) shown[i]);
            GameActivity.print("callback " + type.getSimpleName() + "." + method.getName(), shown);
            Class<?> returns = method.getReturnType();
            return returns.isPrimitive() && returns != void.class ? Array.get(Array.newInstance(returns, 1), 0) : null;
        }));
    }

    /** Runs the main looper until nothing new has come for a while: background work posts back to it */
    static void settle() throws InterruptedException {
        int quiet = 0;
        while (quiet < 10) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = ran ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean inWord = false;
        char quote = 0;
        for (char c : line.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0;
                else word.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                inWord = true;
            } else if (Character.isWhitespace(c)) {
                if (inWord) words.add(word.toString());
                word.setLength(0);
                inWord = false;
            } else {
                word.append(c);
                inWord = true;
            }
        }
        if (inWord) words.add(word.toString());
        return words;
    }
}
