/*
 * Loads an artist's albums through DataManager and hands the list to the attached view. The
 * subscription is added to compositeDisposable.
 */
package ir.dalredex.app.ui.artist

import ir.dalredex.app.data.DataManager
import ir.dalredex.app.ui.base.BasePresenter
import ir.dalredex.app.util.MyLogger

import javax.inject.Inject

class ArtistFragmentPresenter @Inject constructor(val dataManager: DataManager) :
    BasePresenter<ArtistFragmentView>() {
    override fun onViewReady() {

    }

    fun loadAlbums(artistId: String) {
        compositeDisposable.add(
            dataManager.loadArtistAlbums(artistId).subscribe({
                val albumList = it.albumList
                // A null album list is dropped, so the view is left unchanged.
                if (albumList != null) {
                    mvpView.showAlbums(albumList)
                }
            }, {
                // Failures are only logged, and the view is never told.
                MyLogger.ex(it.localizedMessage ?: it.toString())
            })
        )
    }

}
