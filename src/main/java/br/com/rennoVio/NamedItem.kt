/*
 * Subclass of class_1792 whose method_7864 returns the same fixed text for every stack.
 */
package br.com.rennoVio

import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_2561

class NamedItem(
    private val fixedName: class_2561,
    settings: class_1792.class_1793
) : class_1792(settings) {
    override fun method_7864(stack: class_1799): class_2561 = fixedName
}
