/*
 * Mutable song model whose fields start as null, 0 or false. Its constructors fill progressively
 * larger sets of fields. Whatever a constructor does not set keeps that initial value.
 */
package ir.dalredex.app.data.model

class Song {
    var playlist: Playlist? = null
    var id: Long = 0
    var title: String? = null
    var artist: String? = null
    var url: String? = null
    var coverUrl: String? = null
    var duration: Int = 0
    var urlLq: String? = null
    var artistId: String? = null
    var trackId: String? = null
    var isPlaying: Boolean = false
    var albumTitle: String? = null
    var albumId: String? = null
    var isSynced: Boolean = false
    /**
     * Leaves every field at its initial value: null references, id and duration 0, and both flags
     * false.
     */
    constructor() {}
    /**
     * Sets only the five basic fields, so duration stays 0 and urlLq, artistId, trackId and the
     * album fields stay null.
     */
    constructor(id: Long, title: String, artist: String, url: String, coverUrl: String) {
        this.id = id
        this.title = title
        this.artist = artist
        this.url = url
        this.coverUrl = coverUrl
    }

    constructor(id: Long, title: String, artist: String, url: String, coverUrl: String, duration: Int) {
        this.id = id
        this.title = title
        this.artist = artist
        this.url = url
        this.coverUrl = coverUrl
        this.duration = duration
    }

    /**
     * Leaves albumTitle, albumId and playlist null and isSynced false.
     */
    constructor(id: Long, title: String, artist: String, url: String, urlLq: String, artistId: String, trackId: String, coverUrl: String, duration: Int, isPlaying: Boolean) {
        this.id = id
        this.title = title
        this.artist = artist
        this.url = url
        this.urlLq = urlLq
        this.artistId = artistId
        this.trackId = trackId
        this.coverUrl = coverUrl
        this.duration = duration
        this.isPlaying = isPlaying
    }

    /**
     * Sets every field except playlist, which stays null.
     */
    constructor(id: Long, title: String, artist: String, url: String, urlLq: String, artistId: String, trackId: String, coverUrl: String, albumTitle: String,
                albumId: String, duration: Int, isPlaying: Boolean, isSynced: Boolean) {
        this.id = id
        this.title = title
        this.artist = artist
        this.url = url
        this.urlLq = urlLq
        this.artistId = artistId
        this.trackId = trackId
        this.coverUrl = coverUrl
        this.albumTitle = albumTitle
        this.albumId = albumId
        this.duration = duration
        this.isPlaying = isPlaying
        this.isSynced = isSynced
    }
}
