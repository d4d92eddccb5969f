/*
 * Spawns client-side water particles around nearby players once per client tick: splash rings and
 * spray when a player enters water, drips while they stay wet, and wet footprint marks on dry,
 * flat ground. Each END-phase tick feeds every chosen player's position, vertical speed and two
 * state flags into that player's WaterMotion, and the returned Event decides whether impact, a
 * Drop or stamp runs. All spawning passes through add, which spends a per-tick budget and respects
 * a cap on live particles, both reset from the particle setting at the start of each tick. Drops
 * that land call stamp themselves, so they draw on the same shared budget. Motion history and
 * tracked particles are discarded whenever the client's level object changes.
 */
package eclipse.immersive;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = EclipseImmersive.ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class WaterEffects {
    /**
     * Per-player motion history keyed by UUID; pruned at the end of each tick to the players
     * handled that tick, so a player who drops out restarts with a fresh WaterMotion.
     */
    private static final Map<UUID, WaterMotion> MOTION = new HashMap<>();
    /**
     * Particles spawned through add, each with the clock value after which it stops counting
     * toward limit.
     */
    private static final List<Tracked> LIVE = new ArrayList<>();
    private static final Random RNG = new Random();
    /**
     * Level the cached state belongs to, compared by reference every tick.
     */
    private static ClientLevel world;
    /**
     * budget is spawns left this tick, limit the cap on LIVE size, clock a counter that only
     * advances on ticks that pass the early returns.
     */
    private static int budget, limit, clock;

    private record Tracked(Particle particle, int expires) {}

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the work happens once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft client = Minecraft.m_91087_();
        // A different level object, null included, means the cached motion and particles belong to
        // another world, so both are cleared before anything else runs.
        if (world != client.f_91073_) {
            MOTION.clear();
            LIVE.clear();
            world = client.f_91073_;
        }
        // Paused or world-less ticks return before clock advances, so tracked particles do not
        // expire during a pause.
        if (world == null || client.f_91074_ == null || client.m_91104_()) return;

        clock++;
        // An entry leaves when m_107276_ reports false or its 220-tick window has passed.
        LIVE.removeIf(entry -> !entry.particle().m_107276_() || entry.expires() <= clock);
        // particle setting decides the total cap and how many new particles one tick may spawn
        ParticleStatus setting = client.f_91066_.m_231929_().m_231551_();
        // Example: MINIMAL allows 48 live particles and 6 spawns per tick; any setting other than
        // MINIMAL or DECREASED gets 256 and 48.
        limit = setting == ParticleStatus.MINIMAL ? 48 : setting == ParticleStatus.DECREASED ? 128 : 256;
        budget = setting == ParticleStatus.MINIMAL ? 6 : setting == ParticleStatus.DECREASED ? 24 : 48;

        Set<UUID> visible = new HashSet<>();
        // The local player always takes the first slot, then at most 15 others in the level's
        // iteration order.
        List<AbstractClientPlayer> targets = new ArrayList<>();
        targets.add(client.f_91074_);
        for (AbstractClientPlayer player : world.m_6907_()) {
            if (player != client.f_91074_ && targets.size() < 16) targets.add(player);
        }
        for (AbstractClientPlayer player : targets) {
            // Players failing any of these three checks never reach visible.add, so their motion
            // history is discarded at the end of the tick.
            if (!player.m_6084_() || player.m_5833_() || player.m_20159_()) continue;
            // Squared distance against 24 * 24 = 576 is a 24-block radius without a square root.
            if (player.m_20182_().m_82557_(client.f_91074_.m_20182_()) > 24 * 24) continue;

            UUID id = player.m_20148_();
            visible.add(id);
            // A new entry's first update only records the position and returns an empty event, so
            // nothing spawns on the tick a player first appears.
            WaterMotion motion = MOTION.computeIfAbsent(id, ignored -> new WaterMotion());
            double x = player.m_20185_(), y = player.m_20186_(), z = player.m_20189_();
            WaterMotion.Event change = motion.update(x, y, z, player.m_20184_().f_82480_,
                    player.m_20069_(), player.m_20096_());

            if (change.impact() > 0) impact(player, change.impact());
            if (change.drip()) {
                // Drips start within ±0.25 horizontally and 0.6 to 1.2 above the feet, falling at
                // 0.04 per tick; a fully wet player gives opacity 0.55.
                add(new Drop(world, x + (RNG.nextDouble() - 0.5) * 0.5, y + 0.6 + RNG.nextDouble() * 0.6,
                        z + (RNG.nextDouble() - 0.5) * 0.5, 0, -0.04, 0, 0.55f * change.wetness()));
            }
            if (change.footprint() != 0) {
                // footprint is +1 or -1, so successive marks sit 0.16 to alternating sides along
                // the yaw's cos/sin axis, each 0.13 by 0.21 with half the wetness as opacity.
                double yaw = Math.toRadians(player.m_146908_());
                double side = change.footprint() * 0.16;
                stamp(x + Math.cos(yaw) * side, y + 0.15, z + Math.sin(yaw) * side,
                        0.13f, 0.21f, (float) yaw, change.wetness() * 0.5f, player);
            }
        }
        // Drops history for every player not processed this tick, including those skipped by the
        // checks above.
        MOTION.keySet().retainAll(visible);
    }

    /**
     * Silently discards the particle when this tick's budget is spent or LIVE is at limit;
     * otherwise it is tracked with an expiry 220 ticks ahead and passed on through f_91061_.
     */
    private static void add(Particle particle) {
        if (budget <= 0 || LIVE.size() >= limit) return;
        budget--;
        LIVE.add(new Tracked(particle, clock + 220));
        Minecraft.m_91087_().f_91061_.m_107344_(particle);
    }

    /**
     * Looks up a sprite by name in the mod's namespace on the atlas fetched with
     * TextureAtlas.f_118260_; each particle constructor calls it once.
     */
    private static TextureAtlasSprite sprite(String name) {
        return ((TextureAtlas) Minecraft.m_91087_().m_91097_().m_118506_(TextureAtlas.f_118260_))
                .m_118316_(new ResourceLocation(EclipseImmersive.ID, name));
    }

    /**
     * True when the block holding the point has water-tagged fluid and the point lies below that
     * block's base plus the fluid height, with 0.002 slack; fluid height 0.9 in the block at y 63
     * counts points below 63.902.
     */
    private static boolean waterAt(ClientLevel level, double x, double y, double z) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        FluidState fluid = level.m_6425_(pos);
        return fluid.m_205070_(FluidTags.f_13131_) && y < pos.m_123342_() + fluid.m_76155_(level, pos) + 0.002;
    }

    /**
     * Scans four blocks from two above to one below the entity's floored y, top first, and returns
     * the first water surface that has no water 0.03 above it and lies within 1.5 of the entity's
     * y, or NaN when none qualifies.
     */
    private static double surface(Entity entity) {
        double x = entity.m_20185_(), y = entity.m_20186_(), z = entity.m_20189_();
        for (int offset = 2; offset >= -1; offset--) {
            BlockPos pos = BlockPos.m_274561_(x, Math.floor(y) + offset, z);
            FluidState fluid = world.m_6425_(pos);
            double top = pos.m_123342_() + fluid.m_76155_(world, pos);
            if (fluid.m_205070_(FluidTags.f_13131_) && !waterAt(world, x, top + 0.03, z) && Math.abs(top - y) < 1.5) return top;
        }
        return Double.NaN;
    }

    private static void impact(Entity entity, double force) {
        double surface = surface(entity);
        // With no surface found, nothing spawns.
        if (!Double.isFinite(surface)) return;
        double x = entity.m_20185_(), z = entity.m_20189_();
        // Example: force 1.0 gives radius 0.5 + 0.7 = 1.2; the minimum force 0.04 gives 0.64.
        float radius = (float) (0.5 + Math.sqrt(force) * 0.7);

        add(new Mark(world, x, surface + 0.012, z, radius, radius, 0, 0.65f, 32, true, null));
        // Forces above 0.25 add a second ring at 0.74 of the size, placed 0.002 higher.
        if (force > 0.25) add(new Mark(world, x, surface + 0.014, z, radius * 0.74f, radius * 0.74f, 0, 0.42f, 24, true, null));

        // Example: force 0.5 gives 8 + 10 = 18 drops, and any force of 1.2 or more reaches the cap
        // of 32; each still goes through add, so the budget can cut the burst short.
        int drops = Math.min(32, 8 + (int) (force * 20));
        for (int i = 0; i < drops; i++) {
            // Drops are spaced evenly around the circle with up to 0.18 rad jitter, start 0.18 out
            // from the centre, and move outward and up at speeds that grow with the square root of
            // force.
            double angle = i * Math.PI * 2 / drops + RNG.nextDouble() * 0.18;
            double speed = 0.045 + Math.sqrt(force) * (0.04 + RNG.nextDouble() * 0.06);
            add(new Drop(world, x + Math.cos(angle) * 0.18, surface + 0.035, z + Math.sin(angle) * 0.18,
                    Math.cos(angle) * speed, 0.08 + Math.sqrt(force) * (0.13 + RNG.nextDouble() * 0.12),
                    Math.sin(angle) * speed, 0.85f));
        }
    }

    /**
     * Puts a flat mark on dry ground: a ray 0.8 down must hit the upward face of a collider block
     * whose fluid state passes m_76178_, with no water 0.03 above the hit.
     */
    private static void stamp(double x, double y, double z, float rx, float rz, float yaw, float opacity, Entity exclude) {
        if (world == null || budget <= 0) return;
        BlockHitResult hit = world.m_45547_(new ClipContext(new Vec3(x, y, z),
                new Vec3(x, y - 0.8, z), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, exclude));
        if (hit.m_6662_() != HitResult.Type.BLOCK || hit.m_82434_() != Direction.UP) return;

        var top = hit.m_82450_();
        BlockPos pos = hit.m_82425_();
        if (!world.m_6425_(pos).m_76178_() || waterAt(world, x, top.f_82480_ + 0.03, z)) return;

        // every corner of the mark has to rest on the same flat top surface
        for (int i = 0; i < 4; i++) {
            double localX = i % 2 == 0 ? -rx : rx;
            double localZ = i < 2 ? -rz : rz;
            // Corner offsets are rotated by yaw with the same 2D rotation Mark uses when drawing,
            // and each corner is probed with a 0.1-tall ray that must land within 0.012 of the
            // centre height.
            double worldX = x + localX * Math.cos(yaw) - localZ * Math.sin(yaw);
            double worldZ = z + localX * Math.sin(yaw) + localZ * Math.cos(yaw);
            BlockHitResult corner = world.m_45547_(new ClipContext(new Vec3(worldX, top.f_82480_ + 0.05, worldZ),
                    new Vec3(worldX, top.f_82480_ - 0.05, worldZ),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, exclude));
            if (corner.m_6662_() != HitResult.Type.BLOCK || corner.m_82434_() != Direction.UP
                    || Math.abs(corner.m_82450_().f_82480_ - top.f_82480_) > 0.012) return;
        }

        // Lifetime grows with opacity: a fully wet footprint (opacity 0.5) lasts 100 + 70 = 170
        // ticks. The hit block is kept as anchor so the mark ends if that block changes.
        add(new Mark(world, x, top.f_82480_ + 0.004, z, rx, rz, yaw, opacity,
                100 + (int) (opacity * 140), false, pos));
    }

    /**
     * Small textured drop that moves by its own motion values over a 45-tick life, fades over its
     * last 8 ticks, leaves a tiny mark through stamp when f_107218_ is set, and disappears once it
     * is falling inside water.
     */
    private static final class Drop extends TextureSheetParticle {
        private final float opacity;

        Drop(ClientLevel level, double x, double y, double z, double mx, double my, double mz, float opacity) {
            super(level, x, y, z);
            m_108337_(sprite("water_drop"));
            this.f_107215_ = mx;
            this.f_107216_ = my;
            this.f_107217_ = mz;
            f_107663_ = 0.024f + RNG.nextFloat() * 0.024f;
            f_107225_ = 45;
            f_107226_ = 0.65f;
            f_172258_ = 0.98f;
            f_107227_ = 0.72f;
            f_107228_ = 0.88f;
            f_107229_ = 1.0f;
            f_107230_ = opacity;
            this.opacity = opacity;
            m_107250_(0.025f, 0.025f);
        }

        public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

        public void m_5989_() {
            super.m_5989_();
            // Example: opacity 0.55 with 4 ticks left gives 0.55 * 0.5 = 0.275.
            f_107230_ = opacity * Math.min(1, (f_107225_ - f_107224_) / 8f);
            if (f_107220_) return;
            if (f_107218_) {
                // The probe starts 0.08 above the drop and ignores the local player; with no
                // budget left, stamp silently returns and the drop still dies.
                stamp(f_107212_, f_107213_ + 0.08, f_107214_, 0.05f, 0.05f, 0, 0.35f, Minecraft.m_91087_().f_91074_);
                m_107274_();
            } else if (f_107216_ < 0 && waterAt(f_107208_, f_107212_, f_107213_, f_107214_)) {
                m_107274_();
            }
        }
    }

    /**
     * Flat quad that is either a growing water ring or a still wet mark tied to a block; its tick
     * never calls the base tick, so it only ages and checks whether to end.
     */
    private static final class Mark extends TextureSheetParticle {
        private final float rx, rz, yaw, opacity;
        private final boolean ring;
        private final BlockPos anchor;
        private final BlockState support;

        Mark(ClientLevel level, double x, double y, double z, float rx, float rz, float yaw,
             float opacity, int life, boolean ring, BlockPos anchor) {
            super(level, x, y, z);
            this.rx = rx;
            this.rz = rz;
            this.yaw = yaw;
            this.opacity = opacity;
            this.ring = ring;
            this.anchor = anchor;
            // Only wet marks carry an anchor; their block state is compared with this one by
            // identity on every tick.
            this.support = anchor == null ? null : level.m_8055_(anchor);
            f_107225_ = life;
            f_107219_ = false;
            m_108337_(sprite(ring ? "water_ring" : "wet_mark"));
            m_107250_(rx * 2f, 0.025f);
        }

        public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

        public void m_5989_() {
            f_107224_++;
            // A wet mark ends at the end of its life, when its anchor block's state changes, or
            // when water reaches its position; a ring only ends here at the end of its life.
            if (f_107224_ >= f_107225_ || !ring && (f_107208_.m_8055_(anchor) != support
                    || waterAt(f_107208_, f_107212_, f_107213_, f_107214_))) m_107274_();
            // A ring also ends once the point 0.04 below it is no longer in water.
            if (ring && !waterAt(f_107208_, f_107212_, f_107213_ - 0.04, f_107214_)) m_107274_();
        }

        /**
         * Draws the quad directly, with corners scaled by rx, rz and the ring growth, rotated by
         * yaw, and offset by the camera position.
         */
        public void m_5744_(VertexConsumer buffer, Camera camera, float frame) {
            float progress = Math.min(1, (f_107224_ + frame) / f_107225_);
            float scale = ring ? 0.15f + 0.85f * progress : 1;
            // Rings grow from 0.15 to full size, fade in over the first eighth of their life and
            // then fade out linearly; at progress 0.5, a ring with opacity 0.65 draws at scale
            // 0.575 and alpha 0.325.
            float fade = opacity * (1 - progress) * (ring ? Math.min(1, progress * 8) : 1);
            double cos = Math.cos(yaw), sin = Math.sin(yaw);
            var cameraPos = camera.m_90583_();
            int light = m_6355_(frame);
            float size = ring ? 0.8f : 0.035f;
            // The sign pairs visit the four corners in order around the square, and each sign also
            // picks the sprite's u or v edge.
            int[] cornerX = {-1, -1, 1, 1}, cornerZ = {-1, 1, 1, -1};
            // A ring draws nothing in a frame where any scaled corner lies outside water.
            if (ring) {
                for (int i = 0; i < 4; i++) {
                    if (!waterAt(f_107208_, f_107212_ + cornerX[i] * rx * scale, f_107213_ - 0.04, f_107214_ + cornerZ[i] * rz * scale)) return;
                }
            }
            for (int i = 0; i < 4; i++) {
                double localX = cornerX[i] * rx * scale;
                double localZ = cornerZ[i] * rz * scale;
                buffer.m_5483_(f_107212_ + localX * cos - localZ * sin - cameraPos.f_82479_,
                        f_107213_ - cameraPos.f_82480_,
                        f_107214_ + localX * sin + localZ * cos - cameraPos.f_82481_)
                        .m_7421_(cornerX[i] < 0 ? m_5970_() : m_5952_(), cornerZ[i] < 0 ? m_5951_() : m_5950_())
                        .m_85950_(size, ring ? 0.91f : 0.065f, ring ? 1 : 0.08f, fade)
                        .m_85969_(light)
                        .m_5752_();
            }
        }
    }
}
