/*
 * Builds a single aapt package command from the positional arguments and runs it, failing the
 * build when aapt exits non-zero.
 */
import java.nio.file.*;
import java.util.*;

/**
 * Build step of the app module (run as `java Aapt.java MANIFEST RES PACKAGES FRAMEWORK_RES GEN_DIR OUT_APK [ASSETS]`).
 * Runs Debian's aapt over the app's res/ and the libraries' rewritten res/ (PACKAGES, written by
 * ExpandAars), writing R.java for the app and each library package, and the resource table that
 * Robolectric loads (with the app's assets/ when ASSETS is given, so context.getAssets() finds them).
 */
public class Aapt {
    public static void main(String[] a) throws Exception {
        // The -m flag makes aapt create package directories under the -J directory. The app's res/
        // is the first -S, and the library directories from PACKAGES are appended after it.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", a[0], "-I", a[3], "-J", a[4], "-F", a[5], "-S", a[1]));
        if (a.length > 6 && Files.isDirectory(Paths.get(a[6]))) {
            cmd.add("-A");
            cmd.add(a[6]);
        }
        List<String> packages = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(a[2]))) {
            if (line.isBlank()) continue;
            // Each line is split at its first space only, so a resource directory path containing
            // spaces stays whole.
            String[] parts = line.split(" ", 2);
            packages.add(parts[0]);
            cmd.add("-S");
            cmd.add(parts[1]);
        }
        cmd.add("--extra-packages");
        // LinkedHashSet drops repeated package names and keeps first-seen order, e.g. a, b, a
        // joins to "a:b".
        cmd.add(String.join(":", new LinkedHashSet<>(packages)));
        Files.createDirectories(Paths.get(a[4]));
        Files.createDirectories(Paths.get(a[5]).getParent());
        // inheritIO sends aapt's output straight to the build log.
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }
}
