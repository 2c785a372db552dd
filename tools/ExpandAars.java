/*
 * Walks the AARs in sorted file-name order, sending jar entries to expandJar and res/ bytes to
 * writeRes, which rewrites XML through rewriteValues or rewriteFile. frameworkAttrs must be filled
 * by frameworkAttributes before any rewrite, because both rewriters drop android: attributes that
 * are missing from it. fractions is filled by writeRes's first pass and read by rewriteValues.
 * Both sets are static and fractions is never cleared, so a dimen name found as a fraction in one
 * AAR is also renamed in the values of every later AAR.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step of the libs module (run as `java ExpandAars.java AAR_DIR CLASSES_DIR RES_DIR FRAMEWORK_RES`).
 * Maven puts no AAR on a class path: this expands each AAR's classes.jar and libs/*.jar into CLASSES_DIR,
 * and copies its res/ into RES_DIR/NAME/res, rewritten so that Debian's aapt (version 1) can read it.
 * RES_DIR/packages.txt lists "package resdir" for each AAR that has resources, for the app's R step.
 */
public class ExpandAars {
    /**
     * Names listed under android:attr/ in framework-res; it stays empty until main assigns it.
     */
    static Set<String> frameworkAttrs = new HashSet<>();
    /**
     * Names of dimens whose value ends in %, gathered across all AARs processed so far.
     */
    static Set<String> fractions = new HashSet<>();
    /**
     * Group 1 is the API level of a qualified folder, e.g. 31 for values-v31 or 13 for
     * layout-sw600dp-v13.
     */
    static final Pattern VERSIONED = Pattern.compile(".*-v(\\d+)(-.*)?$");

    public static void main(String[] args) throws Exception {
        Path aars = Paths.get(args[0]), classes = Paths.get(args[1]), resOut = Paths.get(args[2]);
        frameworkAttrs = frameworkAttributes(args[3]);
        Files.createDirectories(classes);
        Files.createDirectories(resOut);
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path p : ds) files.add(p);
        }
        // Sorting fixes the processing order, so when two jars hold the same class path, the AAR
        // that sorts later overwrites the earlier one.
        Collections.sort(files);
        StringBuilder packages = new StringBuilder();
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            String pkg = null;
            Map<String, byte[]> res = new TreeMap<>();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    String n = entry.getName();
                    if (entry.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(entry)) { expandJar(in, classes); }
                    } else if (n.equals("AndroidManifest.xml")) {
                        String xml = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                        // Takes the first package="..." found anywhere in the manifest text.
                        if (m.find()) pkg = m.group(1);
                    } else if (n.startsWith("res/")) {
                        res.put(n.substring(4), zip.getInputStream(entry).readAllBytes());
                    }
                }
            }
            // AARs without a manifest package or without any res/ files contribute classes only,
            // and get no packages.txt line.
            if (pkg == null || res.isEmpty()) continue;
            Path dir = resOut.resolve(name).resolve("res");
            writeRes(res, dir);
            packages.append(pkg).append(' ').append(dir.toAbsolutePath()).append('\n');
        }
        Files.writeString(resOut.resolve("packages.txt"), packages.toString());
    }

    static Set<String> frameworkAttributes(String frameworkRes) throws Exception {
        // stderr is merged and the whole output is read before waitFor, so aapt cannot block on a
        // full pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(new String(p.getInputStream().readAllBytes()));
        while (m.find()) attrs.add(m.group(1));
        p.waitFor();
        return attrs;
    }

    static void expandJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Signature files and the jar manifest belong to their own jar and are not copied into
            // the shared directory; module-info.class is skipped too.
            if (e.isDirectory() || n.equals("module-info.class") || n.endsWith(".SF") || n.endsWith(".RSA")
                    || n.endsWith(".DSA") || n.equals("META-INF/MANIFEST.MF")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // Files.copy reads only the current entry from zin, and an existing file with the same
            // path is overwritten.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void writeRes(Map<String, byte[]> res, Path dir) throws IOException {
        // material's <macro> definitions, inlined where they are used
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Map.Entry<String, byte[]> e : res.entrySet()) {
            // This first pass collects macros and fraction names from every values folder before
            // any file is rewritten, so a use can refer to a definition in a file that sorts
            // later.
            if (!e.getKey().startsWith("values")) continue;
            Matcher m = macro.matcher(new String(e.getValue(), StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Matcher f = Pattern.compile("<dimen name=\"([^\"]+)\">[^<]*%</dimen>").matcher(new String(e.getValue(), StandardCharsets.UTF_8));
            while (f.find()) fractions.add(f.group(1));
        }
        for (Map.Entry<String, byte[]> e : res.entrySet()) {
            String path = e.getKey();
            String folder = path.substring(0, path.indexOf('/'));
            Matcher v = VERSIONED.matcher(folder);
            // Folders whose API level is above 29 are skipped, e.g. values-v31 is dropped while
            // values-v29 is kept.
            if (v.matches() && Integer.parseInt(v.group(1)) > 29) continue;
            byte[] data = e.getValue();
            if (path.endsWith(".xml")) {
                String xml = new String(data, StandardCharsets.UTF_8);
                // Only .xml files are rewritten; everything else is copied byte for byte.
                xml = folder.startsWith("values") ? rewriteValues(xml, macros) : rewriteFile(xml, macros);
                data = xml.getBytes(StandardCharsets.UTF_8);
            }
            Path out = dir.resolve(path);
            Files.createDirectories(out.getParent());
            Files.write(out, data);
        }
    }

    static String inlineMacros(String xml, Map<String, String> macros) {
        // Runs up to five rounds, so a macro whose value refers to another macro is also expanded.
        // Unknown names become @null, and references still left after the fifth round stay as they
        // are.
        for (int i = 0; i < 5 && xml.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(xml);
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
            m.appendTail(sb);
            xml = sb.toString();
        }
        return xml;
    }

    static String rewriteValues(String xml, Map<String, String> macros) {
        // Definitions were already collected in writeRes; here they are deleted and their uses
        // substituted.
        xml = xml.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
        xml = inlineMacros(xml, macros);
        xml = xml.replaceAll("<id name=", "<item type=\"id\" name=").replaceAll("</id>", "</item>");
        // For example, <dimen name="x">50%</dimen> becomes <item name="x"
        // type="fraction">50%</item>. The next line then changes references "@dimen/x<" that end
        // at a closing tag into "@fraction/x<".
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"fraction\">$2</item>");
        for (String name : fractions) xml = xml.replace("@dimen/" + name + "<", "@fraction/" + name + "<");
        // attributes of the android namespace: no format, and none that framework-res lacks
        Matcher m = Pattern.compile("<attr ([^>]*?)(/?)>").matcher(xml);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Matcher name = Pattern.compile("name=\"android:([A-Za-z0-9_]+)\"").matcher(m.group(1));
            String tag = m.group();
            if (name.find()) {
                tag = frameworkAttrs.contains(name.group(1))
                        ? "<attr " + m.group(1).replaceAll("\\s*format=\"[^\"]*\"", "") + m.group(2) + ">" : "";
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        m.appendTail(sb);
        xml = sb.toString();
        // Removes android: attr elements left with an empty body, e.g. <attr
        // name="android:textSize"></attr>.
        xml = xml.replaceAll("<attr name=\"android:[A-Za-z0-9_]+\"[^>]*?>\\s*</attr>", "");
        // style items of android attributes that framework-res lacks
        m = Pattern.compile("<item name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>[^<]*</item>)").matcher(xml);
        sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group() : ""));
        m.appendTail(sb);
        return sb.toString();
    }

    static String rewriteFile(String xml, Map<String, String> macros) {
        xml = inlineMacros(xml, macros);
        // Every @id reference becomes @+id, so aapt creates the id wherever it is referenced.
        xml = xml.replace("\"@id/", "\"@+id/");
        // The leading whitespace is part of the match, so a dropped attribute leaves no gap
        // behind.
        Matcher m = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"").matcher(xml);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group() : ""));
        m.appendTail(sb);
        return sb.toString();
    }
}
