// The Android part of the Maven build (there is no Android Gradle plugin here), run by exec-maven-plugin:
//   java build/AndroidRes.java <module dir> <target dir> <extra R packages|-> <excluded sources|->
// 1. copies src/main/java to target/src without the excluded sources (when a list, even empty, is given);
// 2. unpacks each AAR's classes into target/classes (target/test-classes for the tests' AARs) and its res,
//    with the rewrites Debian's aapt (Android 10) needs, into target/aar/<name>/res;
// 3. links the module's res with the AARs' res (aapt v1) into target/resources.ap_ for Robolectric. The given
//    R files number their types as aapt2 does (attr need not be type 1), while aapt v1 insists on attr as type 1:
//    so aapt links with attr and the type that public.xml pins to 1 trading places, and the linked table and
//    its binary XML files are then rewritten to trade them back;
// 4. writes R for each AAR's package and for the extra packages into target/generated-sources/r;
// 5. fails when a given R.java disagrees with the linked table;
// 6. writes Robolectric's com/android/tools/test_config.properties.
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
    static Path module, target;

    public static void main(String[] args) throws Exception {
        module = Paths.get(args[0]);
        target = Paths.get(args[1]);
        List<String> extraPackages = listArg(args.length > 2 ? args[2] : "-");
        String excludedArg = args.length > 3 ? args[3].trim() : "-";
        Path javaSrc = module.resolve("src/main/java");
        if (!excludedArg.equals("-")) {
            javaSrc = copySources(javaSrc, target.resolve("src"), listArg(excludedArg));
        }
        Map<String, Path> aars = unpackAars();
        Path manifest = module.resolve("src/main/AndroidManifest.xml");
        if (!Files.exists(manifest)) return;
        String pkg = attr(read(manifest), "package");
        Path symbols = link(manifest, aars);
        Map<String, String> table = readSymbols(symbols);
        Path rOut = target.resolve("generated-sources/r");
        deleteTree(rOut);
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path aar : aars.values()) {
            Path rtxt = aar.resolve("R.txt");
            Path aarManifest = aar.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(aarManifest)) continue;
            Set<String> names = byPackage.computeIfAbsent(attr(read(aarManifest), "package"), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String key = symbolKey(line);
                if (key != null) names.add(key);
            }
        }
        for (String extra : extraPackages) byPackage.put(extra, table.keySet());
        Set<String> given = givenR(javaSrc);
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            if (given.contains(e.getKey()) || e.getKey().equals(pkg)) continue;
            writeR(rOut, e.getKey(), e.getValue(), table);
        }
        checkGivenR(javaSrc, table);
        writeTestConfig(manifest, pkg);
    }

    static List<String> listArg(String s) {
        s = s.trim();
        if (s.equals("-") || s.isEmpty()) return List.of();
        return Arrays.stream(s.split("[\\s,]+")).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    static Path copySources(Path from, Path to, List<String> excluded) throws IOException {
        deleteTree(to);
        List<PathMatcher> matchers = new ArrayList<>();
        for (String glob : excluded) matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + glob));
        Set<String> unused = new TreeSet<>(excluded);
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path rel = from.relativize(f);
                boolean skip = false;
                for (int i = 0; i < matchers.size(); i++) {
                    if (matchers.get(i).matches(rel)) { skip = true; unused.remove(excluded.get(i)); }
                }
                if (skip) continue;
                Path dst = to.resolve(rel.toString());
                Files.createDirectories(dst.getParent());
                Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (!unused.isEmpty()) throw new IllegalStateException("excluded sources that match no file: " + unused);
        return to;
    }

    // ---- AARs ----

    static Map<String, Path> unpackAars() throws IOException {
        Map<String, Path> main = new TreeMap<>();
        Path out = target.resolve("aar");
        for (String dir : List.of("aars", "aars-test")) {
            Path d = target.resolve(dir);
            if (!Files.isDirectory(d)) continue;
            boolean test = dir.equals("aars-test");
            try (Stream<Path> s = Files.list(d)) {
                for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                    if (test && main.containsKey(name)) continue;
                    Path x = out.resolve(name);
                    if (!Files.exists(x.resolve(".done"))) {
                        deleteTree(x);
                        unzip(aar, x);
                        fixRes(x.resolve("res"));
                        Files.createFile(x.resolve(".done"));
                    }
                    Path classes = target.resolve(test ? "test-classes" : "classes");
                    List<Path> jars = new ArrayList<>();
                    if (Files.exists(x.resolve("classes.jar"))) jars.add(x.resolve("classes.jar"));
                    if (Files.isDirectory(x.resolve("libs"))) {
                        try (Stream<Path> l = Files.list(x.resolve("libs"))) {
                            l.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                        }
                    }
                    for (Path jar : jars) unzip(jar, classes);
                    if (!test) main.put(name, x);
                }
            }
        }
        return main;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
                Path dst = to.resolve(e.getName()).normalize();
                if (!dst.startsWith(to)) continue;
                Files.createDirectories(dst.getParent());
                Files.copy(in, dst, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * The module's assets as the app ships them, in target/assets: a folder named as an archive
     * (rom/10066.7z/) is packed into that archive (a zip, which 7-Zip reads), so that the
     * repository keeps its files as text.
     */
    static Path assets() throws IOException {
        Path src = module.resolve("src/main/assets"), out = target.resolve("assets");
        deleteTree(out);
        Files.createDirectories(out);
        if (!Files.isDirectory(src)) return out;
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        Map<Path, ZipOutputStream> archives = new HashMap<>();
        for (Path f : files) {
            Path rel = src.relativize(f), archive = rel.getParent();
            while (archive != null && !archive.getFileName().toString().endsWith(".7z")) archive = archive.getParent();
            Path dst = out.resolve(archive == null ? rel : archive);
            Files.createDirectories(dst.getParent());
            if (archive == null) { Files.copy(f, dst); continue; }
            ZipOutputStream zip = archives.get(archive);
            if (zip == null) archives.put(archive, zip = new ZipOutputStream(Files.newOutputStream(dst)));
            zip.putNextEntry(new ZipEntry(archive.relativize(rel).toString()));
            Files.copy(f, zip);
            zip.closeEntry();
        }
        for (ZipOutputStream zip : archives.values()) zip.close();
        return out;
    }

    /** The rewrites that let Android 10's aapt link newer AARs (see BUILD-NOTES). */
    static void fixRes(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
        Set<String> declaredIds = new TreeSet<>(), usedIds = new TreeSet<>();
        Pattern api = Pattern.compile("-v(\\d+)$");
        for (Path dir : dirs) {
            Matcher m = api.matcher(dir.getFileName().toString());
            if (m.find() && Integer.parseInt(m.group(1)) > 29) { deleteTree(dir); continue; }
            boolean values = dir.getFileName().toString().startsWith("values");
            try (Stream<Path> s = Files.list(dir)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String x = read(f), y = x;
                    if (values) {
                        y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                        y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                        y = y.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                        y = y.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                        y = y.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>",
                                "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                        Matcher id = Pattern.compile("<item\\s+type=\"id\"\\s+name=\"([^\"]+)\"").matcher(y);
                        while (id.find()) declaredIds.add(id.group(1));
                        Matcher id2 = Pattern.compile("<item\\s+name=\"([^\"]+)\"\\s+type=\"id\"").matcher(y);
                        while (id2.find()) declaredIds.add(id2.group(1));
                    } else {
                        Matcher id = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)").matcher(y);
                        while (id.find()) usedIds.add(id.group(1));
                    }
                    if (!y.equals(x)) Files.writeString(f, y);
                }
            }
        }
        usedIds.removeAll(declaredIds);
        if (!usedIds.isEmpty()) {
            Path v = res.resolve("values");
            Files.createDirectories(v);
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : usedIds) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
            Files.writeString(v.resolve("zz_forward_ids.xml"), sb.append("</resources>\n"));
        }
    }

    // ---- linking ----

    static int swapType = 0;

    static Path link(Path manifest, Map<String, Path> aars) throws Exception {
        Path gen = target.resolve("aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path res = module.resolve("src/main/res");
        if (Files.isDirectory(res)) res = resForAapt(res, target.resolve("res-aapt"));
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk"));
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (Path aar : aars.values()) {
            if (Files.isDirectory(aar.resolve("res"))) { cmd.add("-S"); cmd.add(aar.resolve("res").toString()); }
        }
        cmd.add("-A"); cmd.add(assets().toString());
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", gen.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        Path rtxt = gen.resolve("R.txt");
        if (swapType != 0) {
            remapApk(target.resolve("resources.ap_"));
            Matcher m = Pattern.compile("0x7f[0-9a-f]{6}").matcher(read(rtxt));
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, String.format("0x%08x", swap((int) Long.parseLong(m.group().substring(2), 16))));
            m.appendTail(sb);
            Files.writeString(rtxt, sb);
        }
        return rtxt;
    }

    /** A copy of the module's res whose public.xml has attr as type 1 and the type pinned to 1 in attr's place. */
    static Path resForAapt(Path res, Path copy) throws IOException {
        Path pub = res.resolve("values/public.xml");
        if (!Files.exists(pub)) return res;
        String xml = read(pub);
        Matcher m = Pattern.compile("<public\\s+type=\"(\\w+)\"\\s+name=\"[^\"]+\"\\s+id=\"0x7f([0-9a-fA-F]{2})").matcher(xml);
        Map<String, Integer> types = new HashMap<>();
        int max = 0;
        while (m.find()) {
            int t = Integer.parseInt(m.group(2), 16);
            types.put(m.group(1), t);
            max = Math.max(max, t);
        }
        if (Integer.valueOf(1).equals(types.get("attr")) || !types.containsValue(1)) return res;
        swapType = types.getOrDefault("attr", max + 1);
        deleteTree(copy);
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path dst = copy.resolve(res.relativize(f).toString());
                Files.createDirectories(dst.getParent());
                Files.copy(f, dst);
            }
        }
        Matcher id = Pattern.compile("id=\"0x(7f[0-9a-fA-F]{6})\"").matcher(xml);
        StringBuffer sb = new StringBuffer();
        while (id.find()) id.appendReplacement(sb, String.format("id=\"0x%08x\"", swap((int) Long.parseLong(id.group(1), 16))));
        id.appendTail(sb);
        Files.writeString(copy.resolve("values/public.xml"), sb);
        return copy;
    }

    static int swap(int id) {
        if ((id >>> 24) != 0x7f) return id;
        int t = (id >>> 16) & 0xff;
        if (t == 1) t = swapType; else if (t == swapType) t = 1; else return id;
        return (id & 0xff00ffff) | (t << 16);
    }

    static void remapApk(Path apk) throws IOException {
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data;
                try (InputStream s = in.getInputStream(e)) { data = s.readAllBytes(); }
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) remapTable(b);
                else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) remapXml(b);
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setCrc(crc.getValue());
                    n.setSize(data.length);
                    n.setCompressedSize(data.length);
                }
                out.putNextEntry(n);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void remapValue(ByteBuffer b, int at) { // a Res_value: size, res0, dataType, data
        int type = b.get(at + 3) & 0xff;
        if (type == 1 || type == 2 || type == 7 || type == 8) b.putInt(at + 4, swap(b.getInt(at + 4)));
    }

    static void remapTable(ByteBuffer b) {
        for (int c = b.getShort(2); c < b.limit(); c += b.getInt(c + 4)) {
            if (b.getShort(c) != 0x0200 || b.getInt(c + 8) != 0x7f) continue;
            int pool = c + b.getInt(c + 268), count = b.getInt(pool + 8), offsets = pool + b.getShort(pool + 2);
            if (swapType - 1 < count) { // trade the two type names
                int first = b.getInt(offsets);
                b.putInt(offsets, b.getInt(offsets + 4 * (swapType - 1)));
                b.putInt(offsets + 4 * (swapType - 1), first);
            }
            for (int t = c + b.getShort(c + 2); t < c + b.getInt(c + 4); t += b.getInt(t + 4)) {
                int kind = b.getShort(t);
                if (kind != 0x0201 && kind != 0x0202) continue;
                int id = b.get(t + 8) & 0xff;
                b.put(t + 8, (byte) (id == 1 ? swapType : id == swapType ? 1 : id));
                if (kind != 0x0201) continue;
                int entries = b.getInt(t + 12), start = t + b.getInt(t + 16), index = t + b.getShort(t + 2);
                for (int i = 0; i < entries; i++) {
                    int off = b.getInt(index + 4 * i);
                    if (off == -1) continue;
                    int e = start + off;
                    if ((b.getShort(e + 2) & 1) == 0) { remapValue(b, e + b.getShort(e)); continue; }
                    b.putInt(e + 8, swap(b.getInt(e + 8)));
                    int maps = b.getInt(e + 12);
                    for (int k = 0, at = e + b.getShort(e); k < maps; k++, at += 12) {
                        b.putInt(at, swap(b.getInt(at)));
                        remapValue(b, at + 4);
                    }
                }
            }
        }
    }

    static void remapXml(ByteBuffer b) {
        for (int c = b.getShort(2); c < b.limit(); c += b.getInt(c + 4)) {
            int kind = b.getShort(c), hs = b.getShort(c + 2);
            if (kind == 0x0180) {
                for (int at = c + hs; at < c + b.getInt(c + 4); at += 4) b.putInt(at, swap(b.getInt(at)));
            } else if (kind == 0x0102) {
                int ext = c + hs, start = b.getShort(ext + 8), size = b.getShort(ext + 10), count = b.getShort(ext + 12);
                for (int i = 0; i < count; i++) remapValue(b, ext + start + i * size + 12);
            } else if (kind == 0x0104) {
                remapValue(b, c + hs + 4);
            }
        }
    }

    /** "type name" -> value ("0x7f..." or "{ ... }" or an index) from aapt's text symbols. */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> m = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String key = symbolKey(line);
            if (key != null) m.put(key, line.trim().split("\\s+", 4)[3]);
        }
        return m;
    }

    static String symbolKey(String line) {
        String[] p = line.trim().split("\\s+", 4);
        if (p.length < 4) return null;
        return p[1] + " " + p[2];
    }

    static void writeR(Path out, String pkg, Set<String> names, Map<String, String> table) throws IOException {
        Map<String, StringBuilder> classes = new TreeMap<>();
        for (String key : names) {
            String value = table.get(key);
            if (value == null) continue;
            String type = key.substring(0, key.indexOf(' ')), name = key.substring(key.indexOf(' ') + 1);
            boolean array = value.startsWith("{");
            classes.computeIfAbsent(type, t -> new StringBuilder())
                    .append("    public static final int").append(array ? "[] " : " ").append(name).append(" = ")
                    .append(value).append(";\n");
        }
        StringBuilder sb = new StringBuilder("// Written by build/AndroidRes.java from the linked resource table.\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> c : classes.entrySet()) {
            sb.append("  public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("  }\n");
        }
        Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.append("}\n"));
    }

    // ---- the given R files ----

    static Set<String> givenR(Path src) throws IOException {
        Set<String> pkgs = new TreeSet<>();
        for (Path f : givenRFiles(src)) pkgs.add(src.relativize(f.getParent()).toString().replace(File.separatorChar, '.'));
        return pkgs;
    }

    static List<Path> givenRFiles(Path src) throws IOException {
        if (!Files.isDirectory(src)) return List.of();
        try (Stream<Path> s = Files.walk(src)) {
            return s.filter(p -> p.getFileName().toString().equals("R.java")).sorted().collect(Collectors.toList());
        }
    }

    static void checkGivenR(Path src, Map<String, String> table) throws IOException {
        Pattern cls = Pattern.compile("class\\s+(\\w+)\\s*\\{");
        Pattern field = Pattern.compile("static\\s+final\\s+int(\\[\\])?\\s+(\\w+)\\s*=\\s*([^;]+);", Pattern.DOTALL);
        List<String> errors = new ArrayList<>();
        for (Path f : givenRFiles(src)) {
            String text = read(f);
            Matcher c = cls.matcher(text);
            List<int[]> spans = new ArrayList<>();
            List<String> types = new ArrayList<>();
            while (c.find()) {
                if (c.group(1).equals("R")) continue;
                spans.add(new int[] {c.end()});
                types.add(c.group(1));
            }
            Matcher m = field.matcher(text);
            while (m.find()) {
                String type = null;
                for (int i = 0; i < spans.size(); i++) if (spans.get(i)[0] < m.start()) type = types.get(i);
                String key = type + " " + m.group(2);
                String want = table.get(key);
                if (want == null) { errors.add(f + ": " + key + " is not in the linked table"); continue; }
                if (!normalize(m.group(3)).equals(normalize(want))) {
                    errors.add(f + ": " + key + " = " + m.group(3).trim() + ", linked " + want);
                }
            }
        }
        if (!errors.isEmpty()) {
            errors.forEach(System.err::println);
            throw new IllegalStateException(errors.size() + " given R values disagree with the linked table");
        }
    }

    static String normalize(String v) {
        Matcher n = Pattern.compile("0x[0-9a-fA-F]+|-?\\d+").matcher(v);
        StringBuilder sb = new StringBuilder();
        while (n.find()) {
            String t = n.group();
            sb.append(t.startsWith("0x") ? Long.parseLong(t.substring(2), 16) : Long.parseLong(t)).append(',');
        }
        return sb.toString();
    }

    // ---- Robolectric ----

    static void writeTestConfig(Path manifest, String pkg) throws IOException {
        Path assets = target.resolve("assets"); // packed by link
        Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Files.writeString(f, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    // ---- small helpers ----

    static String read(Path f) throws IOException { return new String(Files.readAllBytes(f), StandardCharsets.UTF_8); }

    static String attr(String xml, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*\"([^\"]+)\"").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no " + name + " attribute");
        return m.group(1);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
