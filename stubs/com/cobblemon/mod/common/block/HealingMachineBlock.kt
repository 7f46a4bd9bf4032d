// Stand-in for Cobblemon's Healing Machine block.
package com.cobblemon.mod.common.block

import net.minecraft.class_2248

class HealingMachineBlock : class_2248()
