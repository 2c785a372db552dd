package com.evrivel.ue4;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import server.OperatorServer;

/**
 * Stand-in for the engine's start (the host program is not rebuilt here). Runs the program under
 * Robolectric: starts the operator's server stand-in, starts GameActivity (create, start, resume),
 * then reads the engine's calls from standard input, one a line: a thunk name without
 * AndroidThunkJava_, then its arguments (words; quote with '...' or "..." to keep spaces). Each call
 * runs on the activity, the main looper runs until things settle, and the native callbacks print
 * what comes back. End of input pauses, stops and destroys the activity.
 */
public class EngineLauncher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            OperatorServer.start();
            installProviders();
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create().start().resume();
            settle();
            GameActivity activity = controller.get();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                List<String> words = split(line.trim());
                if (words.isEmpty() || words.get(0).startsWith("#")) continue;
                System.out.println("> " + line.trim());
                try {
                    Object value = call(activity, words.get(0), words.subList(1, words.size()));
                    if (value != null) System.out.println("returned " + value);
                } catch (Exception e) {
                    Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                    System.out.println("error " + cause);
                }
                settle();
            }
            controller.pause().stop().destroy();
            settle();
        }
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
        for (Method method : KSASKGameActivity.class.getMethods()) {
            if (!method.getName().equals("AndroidThunkJava_" + name) || method.getParameterCount() != words.size()) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String word = words.get(i);
                if (types[i] == int.class) values[i] = Integer.parseInt(word);
                else if (types[i] == double.class) values[i] = Double.parseDouble(word);
                else if (types[i] == boolean.class) values[i] = Boolean.parseBoolean(word);
                else values[i] = word;
            }
            return method.invoke(activity, values);
        }
        throw new NoSuchMethodException("AndroidThunkJava_" + name + " with " + words.size() + " arguments");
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
