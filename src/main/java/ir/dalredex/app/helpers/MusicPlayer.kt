/*
 * Wraps an AudioStreamingManager to play one album at a time. setPlaylist turns tracks into
 * MediaMetaData ordered by track number and hands that list to the manager. playMusic then starts
 * a chosen index and shows a notification whose tap reopens HomeActivity. onStart and onStop
 * attach and detach a session callback, and the remaining methods pass transport controls through
 * to the manager.
 */
package ir.dalredex.app.helpers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat

import dm.audiostreamer.AudioStreamingManager
import dm.audiostreamer.CurrentSessionCallback
import dm.audiostreamer.MediaMetaData
import dm.audiostreamer.RepeatType

import ir.dalredex.app.constants.OpenPlayerAction
import ir.dalredex.app.data.model.Album
import ir.dalredex.app.data.model.Track
import ir.dalredex.app.ui.home.HomeActivity

import javax.inject.Inject

class MusicPlayer @Inject constructor(private val streamingManager: AudioStreamingManager, val context: Context) {
    var playlist = mutableListOf<MediaMetaData>()
    /**
     * Both values are read once at construction and do not follow later changes to the manager's
     * list or current audio.
     */
    val hasMusic = !streamingManager.isMediaListEmpty
    val currentSong = streamingManager.currentAudio

    fun onStart(currentSessionCallback: CurrentSessionCallback) {
        streamingManager.subscribesCallBack(currentSessionCallback)
    }

    fun onStop() = streamingManager.unSubscribeCallBack()

    /**
     * position indexes the local playlist, so setPlaylist must have filled it first.
     */
    fun playMusic(position: Int) {
        streamingManager.apply {
            setShowPlayerNotification(true)
            setPendingIntentAct(notificationPendingIntent)
            onPlay(playlist[position])
        }
    }

    /**
     * Builds a new intent on each access, using request code 0 and no flags, with an action
     * HomeActivity can use to open the player.
     */
    private val notificationPendingIntent: PendingIntent
        get() {
            val intent = Intent(context, HomeActivity::class.java)
            intent.action = OpenPlayerAction
            return PendingIntent.getActivity(context, 0, intent, 0)
    }

    /**
     * Pauses if playing, otherwise resumes the current audio, and does nothing when there is no
     * current audio.
     */
    fun playPause() {
        streamingManager.apply {
            when {
                isPlaying -> onPause()
                currentAudio != null -> onPlay(currentAudio)
            }
        }
    }

    fun enableShuffle(isEnabled: Boolean) {
        streamingManager.setShuffleEnable(isEnabled)
    }

    fun changeRepeatType(repeatType: RepeatType) {
        streamingManager.setRepeatType(repeatType)
    }

    fun playNextSong() = streamingManager.onSkipToNext()

    fun playPrevSong() = streamingManager.onSkipToPrevious()

    fun seekTo(progress: Int) {
        streamingManager.onSeekTo(progress)
        streamingManager.scheduleSeekBarUpdate()
    }

    /**
     * Pauses and clears both the manager's list and the local list before rebuilding. Artist comes
     * from the album's first artist, and both duration fields must be non-null; 3 minutes 25
     * seconds becomes "205".
     */
    fun setPlaylist(tracks: List<Track>, album: Album) {
        streamingManager.onPause()
        streamingManager.clearList()
        playlist.clear()
        tracks.forEach {
            val media = MediaMetaData()
            media.setMediaId(it.id)
            media.setMediaUrl(it.url)
            media.setMediaTitle(it.name)
            media.setMediaArtist(album.albumArtists[0].artist.name)
            media.setMediaAlbum(album.name)
            media.setMediaDuration(
                    (it.durationMinutes!!.toInt() * 60 + it.durationSeconds!!.toInt()).toString())
            media.setMediaArt(album.primaryImage)
            media.setPlayState(PlaybackStateCompat.STATE_PLAYING)
            // Inserting at trackNumber - 1 requires that index not exceed the list's current size.
            // Numbers 1, 2, 3 in order fill 0, 1, 2, while a track numbered 3 arriving first makes
            // add throw.
            playlist.add(it.trackNumber - 1, media)
        }
        streamingManager.setPlayMultiple(true)
        streamingManager.setMediaList(playlist)
    }
}
