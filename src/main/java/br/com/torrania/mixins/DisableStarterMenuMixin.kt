/*
 * Client-only mixin on Cobblemon's StarterSelectionScreen that, once the screen initializes, shows
 * a red notice and closes it right away, so starter selection can't be used.
 */
package br.com.torrania.mixins

import com.cobblemon.mod.common.client.gui.startselection.StarterSelectionScreen

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

@Environment(EnvType.CLIENT)
@Mixin(StarterSelectionScreen::class)
class DisableStarterMenuMixin {

    /**
     * Injecting at RETURN lets the screen's own init finish before the screen is dismissed.
     */
    @Inject(method = ["init(Lnet/minecraft/client/MinecraftClient;II)V"], at = [At("RETURN")])
    private fun afterInit(ci: CallbackInfo) {
        // When field_1724 is null the notice is skipped, but the screen still closes.
        val client = class_310.method_1551()

        // Mostra mensagem na barra de ação
        client.field_1724?.method_7353(class_2561.method_43470("§cSeleção de iniciais desativada neste servidor."), true)

        // Fecha a tela da seleção de iniciais
        client.method_1507(null)
    }
}
