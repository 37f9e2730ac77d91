// The start on the phone stand-in: runs AndroidLauncher and plays -Dphone.script (see README).
package one.gangof.jellyinc.device;

import org.junit.Test;

public class Phone extends Device {

    @Test
    public void run() {
        start();
        play(System.getProperty("phone.script", "wait 4"));
        System.out.println(show());
    }
}
