// Host stand-in: Property.
package net.minecraft;

public final class class_2769<T> {
}
