/*
 * Loads an album's tracks from DataManager and passes them to the attached view. The subscription
 * is kept in compositeDisposable.
 */
package ir.dalredex.app.ui.album

import ir.dalredex.app.data.DataManager
import ir.dalredex.app.ui.base.BasePresenter
import ir.dalredex.app.util.MyLogger

import javax.inject.Inject

class AlbumFragmentPresenter @Inject constructor(val dataManager: DataManager) : BasePresenter<AlbumFragmentView>() {

    override fun onViewReady() {

    }

    fun loadAlbumTracks(albumId: String) {
        compositeDisposable.add(dataManager.loadAlbumTracks(albumId)
                .subscribe({tracks ->
                    MyLogger.d("${tracks.count()} - Tracks loaded->$tracks")
                    getMvpView().showTracks(tracks)
                }, {
                    // On failure the error is only logged, so the view never receives any tracks.
                    MyLogger.ex(it.localizedMessage)
                })
        )
    }
}
