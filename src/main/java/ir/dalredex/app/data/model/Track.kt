/*
 * Holds one track's catalogue record as an immutable value; every field has a default, so a Track
 * can be built from partial data.
 */
package ir.dalredex.app.data.model

import java.util.Date

/**
 * Durations and prices are nullable strings, so any arithmetic on them needs parsing first.
 */
data class Track(
    val id: String? = null,
    val btId: Long = 0L,
    val durationMinutes: String? = null,
    val durationSeconds: String? = null,
    val finalPrice: String? = null,
    val marketPrice: String? = null,
    val name: String? = null,
    val isPodcast: Boolean = false,
    val previewHttpPath: String? = null,
    val publishDate: Date? = null,
    val serial: String? = null,
    val trackNumber: Int = 0,
    val created: Date? = null,
    val modified: Date? = null,
    val url: String? = null,
    val highQualityUrl: String? = null,
    val numberOfPlayed: Int = 0,
    val numberOfDownload: Int = 0,
    val album: Album? = null
)
