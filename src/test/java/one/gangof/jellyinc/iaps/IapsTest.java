package one.gangof.jellyinc.iaps;

import org.junit.Test;

import one.gangof.jellyinc.device.Device;

import static org.junit.Assert.assertEquals;

public class IapsTest extends Device {

    @Test
    public void coinsPackForMissingAmount() {
        Iaps iaps = new Iaps();
        assertEquals(Coins2kIap.class, iaps.getForValue(1500).getClass());
        // the pack must be worth more than what is missing
        assertEquals(Coins5kIap.class, iaps.getForValue(2000).getClass());
        // beyond every pack the largest one is offered
        assertEquals(Coins5kIap.class, iaps.getForValue(6000).getClass());
    }
}
