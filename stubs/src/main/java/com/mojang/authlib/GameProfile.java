// Stand-in for the host, written from this mod's calls (see README).
package com.mojang.authlib;

import java.util.UUID;

/** A player's account: UUID and name. */
public record GameProfile(UUID id, String name) {

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
