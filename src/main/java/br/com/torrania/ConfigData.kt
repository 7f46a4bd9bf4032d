/*
 * Holds level cap settings that Gson reads and writes: a fallback cap, the chat texts, and a
 * mutable map from tag to cap.
 */
package br.com.torrania

import com.google.gson.annotations.SerializedName

internal data class ConfigData(
    @SerializedName("default_cap") var defaultCap: Int = 20,
    @SerializedName("messages")    var messages: Messages = Messages(),
    @SerializedName("tag_caps")    var tagCaps: MutableMap<String, Int> = mutableMapOf()
)
