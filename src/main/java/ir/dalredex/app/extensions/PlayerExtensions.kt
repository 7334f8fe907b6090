/*
 * Shows the pause icon while playing and the blue play icon otherwise.
 */
package ir.dalredex.app.extensions

import android.widget.ImageButton

import ir.dalredex.app.R

fun ImageButton.setPlayPauseIcon(isPlay: Boolean) {
    setImageResource(if (isPlay) R.drawable.ic_pause else R.drawable.ic_play_blue)
}
