// Stand-in for the host, written from this mod's calls (see README).
package net.neoforged.fml;

/** A loaded mod, handed to its constructor. */
public record ModContainer(String modId) {
}
