// Stand-in for the game's option value.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    OptionInstance(T value) { this.value = value; }

    public T m_231551_() { return value; }

    public void set(T value) { this.value = value; }
}
