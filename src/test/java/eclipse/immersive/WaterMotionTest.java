/*
 * Tests WaterMotion.update with one call per tick. The tests check that a first call, or a jump of
 * 9 in the first coordinate, reports nothing, how large the impact of entering water is, and how
 * wetness drains after leaving it.
 */
package eclipse.immersive;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WaterMotionTest {
    static final WaterMotion.Event NOTHING = new WaterMotion.Event(0, 0, false, 0);

    @Test
    void firstCallAndJumpsOverEightResetAndReportNothing() {
        WaterMotion motion = new WaterMotion();
        assertEquals(NOTHING, motion.update(0, 0, 0, 0, true, false));
        assertEquals(NOTHING, motion.update(9, 0, 0, 0, false, true));
        assertEquals(NOTHING, motion.update(9, 0, 0, 0, false, true));
    }

    @Test
    void impactIsTheLargerDownwardSpeedPlusAQuarterOfHorizontalWithinBounds() {
        // The larger fall of 0.3 and 0.1, plus 0.4 / 4 = 0.1, gives 0.4. No motion still gives
        // 0.04, and a fall of 5 is held to 1.8.
        assertEquals(0.4, impact(-0.3, -0.1, 0.4), 1e-9);
        assertEquals(0.6, impact(-0.1, -0.6, 0), 1e-9);
        assertEquals(0.04, impact(0, 0, 0), 1e-9);
        assertEquals(1.8, impact(-3, -5, 0), 1e-9);
    }

    static double impact(double vy, double dy, double horizontal) {
        WaterMotion motion = new WaterMotion();
        motion.update(0, 6, 0, vy, false, false);
        return motion.update(horizontal, 6 + dy, 0, 0, true, false).impact();
    }

    @Test
    void wetnessFallsFromOneToZeroOverTheDryTicks() {
        WaterMotion motion = new WaterMotion();
        // A first call reports nothing, so this one only seeds the state.
        motion.update(0, 0, 0, 0, true, false);
        float[] wetness = new float[161];
        // Only tick 0 is in water, so each later value follows the dry ticks: one gives 159/160,
        // 80 give half and 160 give 0.
        for (int tick = 0; tick <= 160; tick++) wetness[tick] = motion.update(0, 0, 0, 0, tick == 0, false).wetness();
        assertArrayEquals(new float[] {1, 159 / 160f, 0.5f, 0}, new float[] {wetness[0], wetness[1], wetness[80], wetness[160]});
    }
}
