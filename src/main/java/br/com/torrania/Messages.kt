/*
 * Holds the chat texts under their JSON keys. LevelCap fills the {tag} and {cap} placeholders with
 * plain string replacement.
 */
package br.com.torrania

import com.google.gson.annotations.SerializedName

internal data class Messages(
    @SerializedName("set_message")
    var setMessage: String =
        "§aLevel cap para tag '{tag}' definido em {cap}.",

    @SerializedName("levelup_message")
    var levelUpBlocked: String =
        "§cLevel up bloqueado: nível máximo para suas tags é {cap}.",

    @SerializedName("battle_block_message")
    var battleBlocked: String =
        "§cNão pode iniciar batalha com Pokémon acima do nível {cap}!"
)
