/*
 * Nests event payload classes for the song, play state, playlist, progress and missing storage
 * permission.
 */
package ir.dalredex.app.data.model

class Events{
    class SongChanged(val song: Song?)
    class SongStateChanged(val isPlaying: Boolean)
    class PlaylistUpdated(val songs: ArrayList<Song>)
    class ProgressUpdated(val progress: Int)
    class NoStoragePermission
}
