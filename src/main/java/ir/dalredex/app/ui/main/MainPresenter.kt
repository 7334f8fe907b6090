/*
 * Starts two separate loads when the view is ready and sends new albums and top albums to the view
 * on their own. Either list may show first, or alone, and failures are only logged.
 */
package ir.dalredex.app.ui.main

import ir.dalredex.app.data.DataManager
import ir.dalredex.app.ui.base.BasePresenter
import ir.dalredex.app.util.MyLogger

import javax.inject.Inject

class MainPresenter @Inject constructor(val dataManager: DataManager): BasePresenter<MainView>() {
    override fun onViewReady() {
        compositeDisposable.add(dataManager.loadNewAlbums()
                .subscribe({
                    mvpView.showNewAlbums(it)
                }, {
                    // On failure the view is not called, so that list's progress bar keeps
                    // showing.
                    MyLogger.ex(it.localizedMessage)
                })
        )
        compositeDisposable.add(dataManager.loadTopAlbums()
                .subscribe({
                    mvpView.showTopAlbums(it)
                }, {
                    MyLogger.ex(it.localizedMessage)
                })
        )
    }
}
