// Stand-in for the game's player on the client; it joins its level's player list.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public class AbstractClientPlayer extends Entity {
    public boolean alive = true, spectator, passenger;

    public AbstractClientPlayer(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        level.m_6907_().add(this);
    }

    public boolean m_6084_() { return alive; }

    public boolean m_5833_() { return spectator; }

    public boolean m_20159_() { return passenger; }
}
