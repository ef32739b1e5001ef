package com.zallerix.liveme;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Every R.type.name that the app's code names must exist in the generated R, so that a missing
 * resource fails the build here rather than at run time. android.R (and any other qualified R) is
 * skipped: the look-behind rejects a '.' or a name character before "R.".
 */
public class ResourceNamesTest {

    private static final Pattern R_REF = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");

    @Test
    public void everyResourceNameInTheCodeExists() throws IOException {
        Set<String> missing = new TreeSet<>();
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            sources = files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path source : sources) {
            Matcher m = R_REF.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
            while (m.find()) {
                if (!exists(m.group(1), m.group(2))) {
                    missing.add("R." + m.group(1) + "." + m.group(2));
                }
            }
        }
        assertTrue(missing.size() + " resource names missing from R: " + missing, missing.isEmpty());
    }

    private static boolean exists(String type, String name) {
        try {
            Class.forName("com.meetbay.livevideo.videochat.livebroadcast.R$" + type).getField(name);
            return true;
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            return false;
        }
    }
}
