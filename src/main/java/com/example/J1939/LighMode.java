/*
 * Maps indicator light modes to the numeric codes returned by getValue and to display names.
 * LightMode and the two static lookups are reverse switches over the same sixteen codes.
 * ExLightMode is a separate set with one bit per mode, and neither lookup is written for it.
 */
package com.example.J1939;

public class LighMode {
    /**
     * Each flashing mode is its steady color plus 16 (bit 0x10): Red is 1 and RedFlicker 17, White
     * is 7 and WhiteFlicker 23. MultiColor 0 and TurnOff 8 have no flashing variant.
     */
    public enum LightMode {
        MultiColor(0),
        Red(1),
        RedFlicker(17),
        Green(2),
        GreenFlicker(18),
        Blue(3),
        BlueFlicker(19),
        Yellow(4),
        YellowFlicker(20),
        Purple(5),
        PurpleFlicker(21),
        LightBlue(6),
        LightBlueFlicker(22),
        White(7),
        WhiteFlicker(23),
        TurnOff(8);

        private final int type;

        private LightMode(int type) {
            this.type = type;
        }

        public int getValue() {
            return this.type;
        }
    }

    /**
     * Each non-off constant here is a distinct single bit of one byte, 1 through 128, and TurnOff
     * is 0. The numbers do not line up with LightMode: Red is 64 here but 1 there.
     */
    public enum ExLightMode {
        White(1),
        WhiteFlicker(2),
        Yellow(4),
        YellowFlicker(8),
        Green(16),
        GreenFlicker(32),
        Red(64),
        RedFlicker(128),
        TurnOff(0);

        private final int type;

        private ExLightMode(int type) {
            this.type = type;
        }

        public int getValue() {
            return this.type;
        }
    }

    /**
     * Needs an exact match of the display name. Any other string, including one with extra spaces,
     * falls to the default and yields TurnOff, and a null argument makes the String switch throw
     * NullPointerException.
     */
    public static LightMode GetLightModeByName(String sColorName) {
        switch (sColorName) {
            case "循环多色":
                return LightMode.MultiColor;
            case "红色":
                return LightMode.Red;
            case "红色闪烁":
                return LightMode.RedFlicker;
            case "绿色":
                return LightMode.Green;
            case "绿色闪烁":
                return LightMode.GreenFlicker;
            case "蓝色":
                return LightMode.Blue;
            case "蓝色闪烁":
                return LightMode.BlueFlicker;
            case "黄色":
                return LightMode.Yellow;
            case "黄色闪烁":
                return LightMode.YellowFlicker;
            case "紫色":
                return LightMode.Purple;
            case "紫色闪烁":
                return LightMode.PurpleFlicker;
            case "淡蓝色":
                return LightMode.LightBlue;
            case "淡蓝色闪烁":
                return LightMode.LightBlueFlicker;
            case "白色":
                return LightMode.White;
            case "白色闪烁":
                return LightMode.WhiteFlicker;
            case "灭灯":
                return LightMode.TurnOff;
            default:
                return LightMode.TurnOff;
        }
    }

    /**
     * Reverse of GetLightModeByName for the LightMode values. Any unlisted index yields the
     * turn-off name.
     */
    public static String GetColorNameByColorIndex(int colorIndex) {
        // Round trip example: LightMode.RedFlicker.getValue() is 17, and its name maps back to
        // RedFlicker in GetLightModeByName. An ExLightMode value such as Red (64) is not a case
        // here and gets the turn-off name.
        switch (colorIndex) {
            case 0:
                return "循环多色";
            case 1:
                return "红色";
            case 17:
                return "红色闪烁";
            case 2:
                return "绿色";
            case 18:
                return "绿色闪烁";
            case 3:
                return "蓝色";
            case 19:
                return "蓝色闪烁";
            case 4:
                return "黄色";
            case 20:
                return "黄色闪烁";
            case 5:
                return "紫色";
            case 21:
                return "紫色闪烁";
            case 6:
                return "淡蓝色";
            case 22:
                return "淡蓝色闪烁";
            case 7:
                return "白色";
            case 23:
                return "白色闪烁";
            case 8:
                return "灭灯";
            default:
                return "灭灯";
        }
    }
}
