/*
 * Requests and abandons audio focus through the API 26 AudioFocusRequest mechanism.
 * requestAudioFocus builds a media, music and focus-gain request, stores it, and submits it.
 * abandonAudioFocus releases the stored request, so it does nothing until a request has been made.
 */
package ir.dalredex.app.helpers

import android.annotation.TargetApi
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

/**
 * TargetApi only silences lint, so callers must check the device's API level themselves.
 */
@TargetApi(Build.VERSION_CODES.O)
class OreoAudioFocusHandler(val context:Context) {

    private var audioManager:AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun abandonAudioFocus() {
        if (audioFocusRequest != null && audioManager != null) {
            audioManager?.abandonAudioFocusRequest(audioFocusRequest)
        }
    }

    fun requestAudioFocus(audioFocusChangeListener:AudioManager.OnAudioFocusChangeListener){
        val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

        // Overwrites any earlier request, so abandoning releases only the most recent one.
        audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .setAudioAttributes(attributes)
                .build()

        if (audioManager != null) {
            audioManager?.requestAudioFocus(audioFocusRequest)
        }
    }
}
