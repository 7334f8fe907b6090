/*
 * Contract the presenter uses to hand each album list to the screen.
 */
package ir.dalredex.app.ui.main

import ir.dalredex.app.data.model.Album
import ir.dalredex.app.ui.base.MvpView

interface MainView: MvpView {
    fun showNewAlbums(list: List<Album>)
    fun showTopAlbums(list: List<Album>)
}
