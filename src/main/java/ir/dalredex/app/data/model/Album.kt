package ir.dalredex.app.data.model

/**
 * Every property has a default, so Gson can build an album from a partial object.
 */
data class Album(
    val id: String? = null,
    val name: String? = null,
    val primaryImage: String? = null,
    val albumArtists: List<AlbumArtist> = emptyList()
)

/**
 * Links an album to one of its artists.
 */
data class AlbumArtist(val artist: Artist = Artist())
