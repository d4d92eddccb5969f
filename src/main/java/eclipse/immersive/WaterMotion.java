package eclipse.immersive;

/**
 * Tracks one entity's position between calls and turns each sample into an Event: a splash force
 * on entering water, wetness that decays over 160 dry ticks, periodic drip flags and alternating
 * footprint sides. Counters advance on each call, so it needs exactly one call per tick.
 */
public final class WaterMotion {
    public record Event(double impact, float wetness, boolean drip, int footprint) {}

    private boolean initialized, inWater;
    private double x, y, z, vy, steps;
    private int wetTicks, cooldown, dryTicks, foot;

    public Event update(double x, double y, double z, double vy, boolean inWater, boolean onGround) {
        double dx = x - this.x, dy = y - this.y, dz = z - this.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The first call, or a jump of more than 8 blocks (squared distance over 64), resets state
        // and reports nothing.
        if (!initialized || dx * dx + dy * dy + dz * dz > 64) {
            initialized = true;
            this.inWater = inWater;
            wetTicks = inWater ? 160 : 0;
            cooldown = 0;
            steps = 0;
            dryTicks = 0;
            this.x = x;
            this.y = y;
            this.z = z;
            this.vy = vy;
            return new Event(0, 0, false, 0);
        }
        if (cooldown > 0) cooldown--;

        double impact = 0;
        if (inWater && !this.inWater && cooldown == 0) {
            // Example: a fall of 0.6 per tick with 0.4 horizontal gives 0.6 + 0.1 = 0.7; the
            // result is clamped to 0.04–1.8, then blocked for 14 calls.
            impact = Math.min(1.8, Math.max(0.04, Math.max(-this.vy, -dy) + horizontal * 0.25));
            cooldown = 14;
        }
        if (inWater) {
            wetTicks = 160;
            dryTicks = 0;
            steps = 0;
        } else {
            wetTicks = Math.max(0, wetTicks - 1);
            dryTicks++;
        }

        float wetness = wetTicks / 160f;
        int footprint = 0;
        if (!inWater && wetTicks > 0 && onGround) {
            steps += Math.min(horizontal, 0.9);
            // Every 0.52 of ground distance flips the side, giving +1, -1, +1 and so on.
            if (steps >= 0.52) {
                steps %= 0.52;
                footprint = ++foot % 2 == 0 ? -1 : 1;
            }
        } else {
            steps = 0;
        }

        // Drips every 4 dry ticks while wetness is above one half, every 8 after that.
        boolean drip = !inWater && wetTicks > 0 && dryTicks % (wetTicks > 80 ? 4 : 8) == 0;
        this.x = x;
        this.y = y;
        this.z = z;
        this.vy = vy;
        this.inWater = inWater;
        return new Event(impact, wetness, drip, footprint);
    }
}
