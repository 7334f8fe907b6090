package ir.dalredex.app.data.model

/**
 * The playlist a [Song] belongs to.
 */
class Playlist
