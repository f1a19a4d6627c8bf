/*
 * Reads the hand-kept R.java as text, pulls out each inner class and its int constants with two
 * regular expressions, and compares every value with the same field of the generated R class
 * loaded by reflection. Mismatches are collected by name, so one failure lists all of them at
 * once.
 */
package com.melmefen.xkchrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The generated R keeps the numbers of the hand-kept R.java (res/values/public.xml), but for attr
 * and anim: Debian's aapt needs attr as the first type, where the hand-kept file has anim.
 */
public class ResourceIdsTest {

    @Test
    public void generatedIdsKeepTheHandKeptNumbers() throws Exception {
        String source = new String(Files.readAllBytes(
                new File("src/main/java/com/melmefen/xkchrome/R.java").toPath()));
        // The body group stops at the first closing brace, so a class whose body holds braces,
        // such as styleable's array initialisers, would be cut short; styleable is skipped below.
        Matcher type = Pattern.compile("static final class (\\w+) \\{([^}]*)\\}").matcher(source);
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        while (type.find()) {
            String name = type.group(1);
            if (name.equals("styleable") || name.equals("attr") || name.equals("anim")) continue;
            Class<?> generated = Class.forName("com.melmefen.xkchrome.R$" + name);
            Matcher field = Pattern.compile("int (\\w+) = (\\d+);").matcher(type.group(2));
            while (field.find()) {
                // A name the generated class lacks throws NoSuchFieldException and fails the test
                // outright, instead of being added to the wrong list.
                int value = generated.getField(field.group(1)).getInt(null);
                if (value != Integer.parseInt(field.group(2))) wrong.add(name + "." + field.group(1));
                checked++;
            }
        }
        assertEquals(wrong.toString(), 0, wrong.size());
        // Guards against the patterns matching little or nothing, which would leave the equality
        // check passing on no data.
        assertTrue(checked > 800);
    }
}
