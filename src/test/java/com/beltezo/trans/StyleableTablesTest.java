package com.beltezo.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;

/**
 * Rule every custom view's attributes rest on: obtainStyledAttributes(attrs, R.styleable.X) reads attribute i of the
 * array at index X_name, so each index field must fall inside its built array. (Found: arrays written as
 * {R.attr.a, ...} were built empty, and AddTransItemV12 read every attribute as unset.)
 */
public class StyleableTablesTest {
    @Test
    public void everyStyleableIndexFallsInsideItsArray() throws Exception {
        List<String> outside = new ArrayList<>();
        int checked = 0;
        for (URL root : Collections.list(getClass().getClassLoader().getResources("com/beltezo"))) {
            if (!"file".equals(root.getProtocol())) {
                continue;
            }
            Path base = new File(root.toURI()).toPath().getParent().getParent(); // the class path entry
            List<Path> tables;
            try (Stream<Path> files = Files.walk(base)) {
                tables = files.filter(p -> p.endsWith("R$styleable.class")).toList();
            }
            for (Path file : tables) {
                String name = base.relativize(file).toString().replace(File.separatorChar, '.').replace(".class", "");
                Class<?> styleable = Class.forName(name, false, getClass().getClassLoader());
                for (Field index : styleable.getFields()) {
                    if (index.getType() != int.class || !Modifier.isStatic(index.getModifiers())) {
                        continue;
                    }
                    Field array = null; // the longest name before an underscore that is an array: its owner
                    for (String n = index.getName(); array == null && n.lastIndexOf('_') > 0; ) {
                        n = n.substring(0, n.lastIndexOf('_'));
                        try {
                            array = styleable.getField(n);
                        } catch (NoSuchFieldException e) {
                            array = null;
                        }
                    }
                    if (array != null && array.getType() == int[].class) {
                        checked++;
                        if (index.getInt(null) >= ((int[]) array.get(null)).length) {
                            outside.add(name + "." + index.getName());
                        }
                    }
                }
            }
        }
        assertTrue(checked > 0);
        assertEquals(Collections.emptyList(), outside);
    }
}
