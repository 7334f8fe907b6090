/*
 * Artist value with value equality; every field defaults to null, so Artist() is valid.
 */
package ir.dalredex.app.data.model

data class Artist(
    val id: String? = null,
    val name: String? = null,
    val image: String? = null
)
