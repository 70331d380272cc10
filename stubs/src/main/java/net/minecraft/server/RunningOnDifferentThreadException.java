// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.server;

/** Thrown where a packet was handed to the server's thread; the connection ignores it. */
public class RunningOnDifferentThreadException extends RuntimeException {
}
