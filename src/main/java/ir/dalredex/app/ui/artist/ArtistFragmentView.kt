/*
 * Lets the presenter hand a loaded album list to the screen for display.
 */
package ir.dalredex.app.ui.artist

import ir.dalredex.app.data.model.Album
import ir.dalredex.app.ui.base.MvpView

interface ArtistFragmentView : MvpView {
    fun showAlbums(albumList: List<Album>)
}
