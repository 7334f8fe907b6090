/*
 * View contract: showList receives the first page, and addAlbums receives every later page.
 */
package ir.dalredex.app.ui.list

import ir.dalredex.app.data.model.Album
import ir.dalredex.app.ui.base.MvpView

interface MusicListFragmentView : MvpView {
    fun showList(albumList: List<Album>)

    fun addAlbums(albumList: List<Album>)
}
