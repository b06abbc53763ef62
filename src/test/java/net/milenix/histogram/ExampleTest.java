/*
 * Runs Example in its own JVM, with the test class path, on a temporary text file. It checks that
 * the first line on standard error names the file and that the exit status is 1.
 */
package net.milenix.histogram;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.jupiter.api.Test;

class ExampleTest {

    @Test
    void saysSoWhenTheFileHoldsNoImage() throws Exception {
        File notAnImage = File.createTempFile("histogram", ".txt");
        notAnImage.deleteOnExit();
        // A separate process is needed because System.exit would end the test JVM.
        Process example = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), Example.class.getName(), notAnImage.getPath()).start();
        BufferedReader err = new BufferedReader(new InputStreamReader(example.getErrorStream()));
        assertEquals("No image in " + notAnImage.getPath(), err.readLine());
        assertEquals(1, example.waitFor());
    }
}
