// Stand-in for Forge's tick events: only the client's.
package net.minecraftforge.event;

public class TickEvent {
    public enum Phase { START, END }

    public final Phase phase;

    TickEvent(Phase phase) { this.phase = phase; }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) { super(phase); }
    }
}
