package com.galtedex.stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The start command's host (not a test): starts the stand-in servers and the app from its
 * launcher activity, then takes the steps from the file named by -Dsteps, printing the screen
 * after each. Steps, one a line: click ID|TEXT; touch ID|TEXT; type ID TEXT; item ID N; back; wait SECONDS;
 * show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver().launch();
        System.out.println("== start\n" + driver.screen());
        System.out.println("== wait 3\n" + driver.idle(3).screen());
        String file = System.getProperty("steps", "");
        List<String> steps = file.isEmpty() ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(file));
        for (String line : steps) {
            String[] words = line.trim().split("\\s+", 3);
            switch (words[0]) {
                case "click": driver.click(line.trim().substring(6).trim()); break;
                case "touch": driver.touch(driver.find(line.trim().substring(6).trim())); break;
                case "type": driver.type(words[1], words.length > 2 ? words[2] : ""); break;
                case "item": driver.item(words[1], Integer.parseInt(words[2])); break;
                case "back": driver.back(); break;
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
