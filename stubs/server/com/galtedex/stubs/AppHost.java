/*
 * Stand-in host: the start command's host (not a test). It starts the stand-in servers and the app
 * from its launcher activity, then takes the steps from the file named by -Dsteps, line by line as
 * the run goes (a named pipe works), printing the screen after each. Steps, one a line:
 * click ID|TEXT; touch ID|TEXT; type ID TEXT; item ID N; back; home; launch; boot; wait SECONDS; show.
 */
package com.galtedex.stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver().launch();
        System.out.println("== start\n" + driver.screen());
        System.out.println("== wait 3\n" + driver.idle(3).screen());
        String file = System.getProperty("steps", "");
        BufferedReader steps = file.isEmpty() ? new BufferedReader(new StringReader(""))
                : Files.newBufferedReader(Paths.get(file));
        String line;
        while ((line = steps.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            switch (words[0]) {
                case "click": driver.click(line.trim().substring(6).trim()); break;
                case "touch": driver.touch(driver.find(line.trim().substring(6).trim())); break;
                case "type": driver.type(words[1], words.length > 2 ? words[2] : ""); break;
                case "item": driver.item(words[1], Integer.parseInt(words[2])); break;
                case "back": driver.back(); break;
                case "home": driver.home(); break;
                case "launch": driver.launch(); break;
                case "boot": driver.boot(); break;
                case "wait": driver.idle(Double.parseDouble(words[1])); break;
                case "show": case "": case "#": break;
                default: if (!words[0].startsWith("#")) throw new IllegalArgumentException("unknown step: " + line);
            }
            if (!words[0].isEmpty() && !words[0].startsWith("#")) {
                System.out.println("== " + line.trim() + "\n" + driver.screen());
            }
        }
    }
}
