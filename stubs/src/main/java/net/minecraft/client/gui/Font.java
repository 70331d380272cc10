// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.client.gui;

/** The text renderer; this stand-in measures nothing. */
public class Font {
}
