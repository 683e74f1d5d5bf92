/*
 * Runs its stages in a fixed order, each reading what the one before wrote. The AARs are unpacked
 * per scope while the main ones' res folders and packages are gathered. One aapt run then compiles
 * all resources into target/resources.ap_ and writes the R.java files, and the library R files are
 * copied to generated-sources/r. The Robolectric config, the hosts file and the key are written
 * last, and a failing tool throws from run and stops the stages after it.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build, run by exec-maven-plugin before compiling: unpacks the
 * AARs that copy-dependencies left in target/aars (their classes into target/classes, or
 * target/test-classes for those only the tests need), compiles the app's and the libraries'
 * resources with Debian's aapt, keeps the libraries' R classes (the app's own R.java and
 * androidx.cardview's are in src/main/java), tells Robolectric where the manifest and resources
 * are, and makes the stand-in server's key and the hosts file that point Instagram's names at it.
 * Usage: java build/AndroidBuild.java <project dir> <framework-res.apk>
 */
public class AndroidBuild {
    /**
     * Package that Robolectric is told R lives in; its generated R.java is not copied, because the
     * project compiles its own.
     */
    static final String APP_PACKAGE = "com.selnevia.downloader.storysaver";
    /**
     * For package="androidx.core" the group is androidx.core, since it ends at the next quote.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path unpacked = target.resolve("aars/unpacked");
        Files.createDirectories(target.resolve("tmp"));

        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // A test AAR whose file name is also in aars/main is skipped, so a library both scopes
        // need is extracted once, into target/classes.
        for (String scope : new String[]{"main", "test"}) {
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path aar : list(target.resolve("aars").resolve(scope))) {
                String name = aar.getFileName().toString();
                if (scope.equals("test") && Files.exists(target.resolve("aars/main").resolve(name))) {
                    continue;
                }
                Path dir = unpacked.resolve(name);
                unzip(aar, dir);
                for (Path jar : jars(dir)) {
                    unzip(jar, classes);
                }
                Path res = dir.resolve("res");
                // Only main AARs with a non-empty res folder are given to aapt, and each of them
                // must have an AndroidManifest.xml or readString throws.
                if (scope.equals("main") && Files.isDirectory(res) && list(res).size() > 0) {
                    resDirs.add(res.toString());
                    Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    if (m.find()) {
                        packages.add(m.group(1));
                    }
                }
            }
        }

        Path rAll = target.resolve("aars/r");
        Path rKept = target.resolve("generated-sources/r");
        // Both folders are emptied first because Files.copy below does not replace, so a file left
        // by an earlier build would throw.
        deleteTree(rAll);
        deleteTree(rKept);
        Files.createDirectories(rAll);
        Path apk = target.resolve("resources.ap_");
        // aapt takes the first match as it scans the -S folders left to right, so the app's res,
        // given first, wins over the libraries; --auto-add-overlay lets the later folders add
        // resources the app lacks.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", args[1],
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            aapt.add("-S");
            aapt.add(res);
        }
        // For example, androidx.core and androidx.appcompat join to
        // androidx.core:androidx.appcompat, and aapt writes an R.java for each under rAll.
        aapt.addAll(List.of("--extra-packages", String.join(":", packages), "-m", "-F", apk.toString(),
                "-J", rAll.toString()));
        run(aapt);
        try (Stream<Path> files = Files.walk(rAll)) {
            for (Path r : files.filter(p -> p.getFileName().toString().equals("R.java")).toList()) {
                // aars/r/androidx/core/R.java relativizes to androidx/core, which gives
                // androidx.core.
                String pkg = rAll.relativize(r.getParent()).toString().replace('/', '.');
                if (!pkg.equals(APP_PACKAGE) && !pkg.equals("androidx.cardview")) {
                    Path to = rKept.resolve(rAll.relativize(r));
                    Files.createDirectories(to.getParent());
                    Files.copy(r, to);
                }
            }
        }

        // Robolectric reads this file from the test classpath to find the manifest, the resource
        // APK and R's package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");

        Path standin = target.resolve("standin");
        Files.createDirectories(standin);
        Files.writeString(standin.resolve("hosts"), "127.0.0.1 i.instagram.com www.instagram.com\n");
        Path key = standin.resolve("standin.p12");
        // The key is made only when missing, so it survives rebuilds; its CN and SAN name both
        // hosts that the hosts file maps, so either name passes a TLS hostname check.
        if (!Files.exists(key)) {
            run(List.of("keytool", "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=i.instagram.com",
                    "-ext", "SAN=dns:i.instagram.com,dns:www.instagram.com", "-storetype", "PKCS12",
                    "-keystore", key.toString(), "-storepass", "changeit", "-keypass", "changeit", "-noprompt"));
        }
    }

    /**
     * A missing folder yields an empty list rather than an exception, and the sort fixes the order
     * in which files are processed.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.sorted().toList();
        }
    }

    /**
     * classes.jar comes first, then the libs jars in sorted order; since unzip replaces files, a
     * class found in two jars ends up from the later one.
     */
    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        for (Path jar : list(dir.resolve("libs"))) {
            if (jar.toString().endsWith(".jar")) {
                jars.add(jar);
            }
        }
        return jars;
    }

    /**
     * Skips any entry whose normalized path leaves the target, such as ../x.class; parent folders
     * are created because an archive may omit its folder entries.
     */
    static void unzip(Path zip, Path to) throws IOException {
        try (InputStream in = Files.newInputStream(zip); ZipInputStream entries = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = entries.getNextEntry()) != null; ) {
                Path out = to.resolve(entry.getName()).normalize();
                if (!out.startsWith(to)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(entries, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Reverse order puts r/a/R.java before r/a, and r/a before r, so each folder is already empty
     * when it is deleted.
     */
    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path p : files.sorted((a, b) -> b.compareTo(a)).toList()) {
                    Files.delete(p);
                }
            }
        }
    }

    /**
     * The tool's output goes to the build console; a nonzero exit throws with the whole command
     * line and ends main.
     */
    static void run(List<String> command) throws Exception {
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", command));
        }
    }
}
