// Stand-in for Cobblemon's starter selection screen.
package com.cobblemon.mod.common.client.gui.startselection

import net.minecraft.class_437

class StarterSelectionScreen : class_437()
