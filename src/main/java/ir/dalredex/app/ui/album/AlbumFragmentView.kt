/*
 * Contract the presenter uses to deliver loaded tracks.
 */
package ir.dalredex.app.ui.album

import ir.dalredex.app.data.model.Track
import ir.dalredex.app.ui.base.MvpView

interface AlbumFragmentView : MvpView {
    fun showTracks(tracks: List<Track>)
}
