/*
 * Fetches top albums or search results page by page and sends them to the view: the first page
 * goes to showList and later pages go to addAlbums. Each subscription joins compositeDisposable.
 * query remembers the last search, so later pages can be fetched without passing it again.
 */
package ir.dalredex.app.ui.list

import ir.dalredex.app.R
import ir.dalredex.app.data.DataManager
import ir.dalredex.app.data.model.Album
import ir.dalredex.app.data.model.SearchResult
import ir.dalredex.app.ui.base.BasePresenter
import ir.dalredex.app.util.MyLogger
import javax.inject.Inject

class MusicListFragmentPresenter @Inject constructor(private val dataManager: DataManager) :
    BasePresenter<MusicListFragmentView>() {

    var query: String = ""

    override fun onViewReady() {
    }

    fun loadList(page: Int = DataManager.FIRST_PAGE, size: Int = DataManager.LIST_SIZE) {
        compositeDisposable.add(
            dataManager.loadTopAlbums(page, size)
                .subscribe({ albumList: List<Album> ->
                    showAlbums(page, albumList)
                }, { throwable -> showFailure(page, throwable) })
        )
    }

    // A failed load ends its progress with no albums and tells the user.
    private fun showFailure(page: Int, throwable: Throwable) {
        MyLogger.ex(throwable.localizedMessage)
        // The empty list still reaches the view so its progress indicators are cleared. On the
        // first page, this empties the grid.
        showAlbums(page, emptyList())
        mvpView.showError(R.string.something_went_wrong)
    }

    private fun showAlbums(page: Int, albumList: List<Album>) {
        if (page == DataManager.FIRST_PAGE) mvpView.showList(albumList)
        else mvpView.addAlbums(albumList)
    }

    fun search(
        query: String = this.query,
        page: Int = DataManager.FIRST_PAGE,
        size: Int = DataManager.LIST_SIZE
    ) {
        this.query = query
        compositeDisposable.add(
            dataManager.search(query, page, size)
                .subscribe({ result: SearchResult ->
                    result.albumList?.let {
                        showAlbums(page, it)
                    }
                }, { throwable -> showFailure(page, throwable) })
        )
    }
}
