// Host stand-in: SoundEvent.
package net.minecraft;

public final class class_3414 {
}
