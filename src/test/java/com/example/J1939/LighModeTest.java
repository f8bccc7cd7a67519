/*
 * Each mode's color name must lead back to that mode; index 99 must give the fixed name asserted,
 * and the name in the last line must give TurnOff.
 */
package com.example.J1939;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LighModeTest {

    @Test
    void everyLightNameMapsBackToItsMode() {
        for (LighMode.LightMode mode : LighMode.LightMode.values()) {
            assertEquals(mode, LighMode.GetLightModeByName(LighMode.GetColorNameByColorIndex(mode.getValue())));
        }
        assertEquals("灭灯", LighMode.GetColorNameByColorIndex(99));
        assertEquals(LighMode.LightMode.TurnOff, LighMode.GetLightModeByName("粉色"));
    }
}
