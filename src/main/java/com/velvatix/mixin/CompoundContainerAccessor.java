/*
 * Lets code read CompoundContainer's container1 field through a getter that Mixin generates when
 * the class loads.
 */
package com.velvatix.mixin;

import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(CompoundContainer.class)
public interface CompoundContainerAccessor {

    @Accessor("container1")
    Container velvatix$getContainer1();
}
