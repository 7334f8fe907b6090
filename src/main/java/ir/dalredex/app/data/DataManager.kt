/*
 * Routes data access for the app: Ribot lists are read from and stored through the database
 * helper, while album, track, search and artist requests go to the remote service. Each remote
 * Flowable passes through makeObservableSchedulerRequest before reaching the caller. syncRibots
 * chains the remote Ribot list into the database and emits what setRibots produces. The paged
 * loaders share the companion defaults, so a call with no arguments asks for page 0 with 15 items.
 */
package ir.dalredex.app.data

import io.reactivex.Flowable
import io.reactivex.Observable
import ir.dalredex.app.data.local.DatabaseHelper
import ir.dalredex.app.data.local.PreferencesHelper
import ir.dalredex.app.data.model.Album
import ir.dalredex.app.data.model.ArtistAlbums
import ir.dalredex.app.data.model.Ribot
import ir.dalredex.app.data.model.SearchResult
import ir.dalredex.app.data.model.Track
import ir.dalredex.app.data.remote.DalredexService
import ir.dalredex.app.extensions.makeObservableSchedulerRequest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Single access point to the remote [DalredexService], the local [DatabaseHelper] and the
 * [PreferencesHelper].
 */
@Singleton
class DataManager @Inject
constructor(private val mDalredexService: DalredexService,
                     val preferencesHelper: PreferencesHelper,
                     private val mDatabaseHelper: DatabaseHelper) {

    /**
     * Returns Observable of a List of locally cached Ribots
     */
    val ribots: Observable<List<Ribot>>
        get() = mDatabaseHelper.ribots.distinct()

    /**
     * Sync Observable of Ribots with the API and store the result in the database through the
     * [DatabaseHelper].
     */
    fun syncRibots(): Observable<Ribot> {
        // concatMap subscribes to each setRibots Observable only after the previous one completes,
        // so lists from the service are stored in the order they arrive.
        return mDalredexService.ribots.concatMap ( {ribots: List<Ribot> ->
            mDatabaseHelper.setRibots(ribots)
        })
    }

    fun loadNewAlbums(page: Int=FIRST_PAGE, size: Int=LIST_SIZE): Flowable<List<Album>>{
        return mDalredexService.getNewAlbums(page,size).makeObservableSchedulerRequest()
    }

    fun loadTopAlbums(page: Int=FIRST_PAGE, size: Int=LIST_SIZE): Flowable<List<Album>>{
        return mDalredexService.getTopAlbums(page,size).makeObservableSchedulerRequest()
    }

    fun loadAlbumTracks(albumId: String): Flowable<List<Track>>{
        return mDalredexService.getAlbumTracks(albumId).makeObservableSchedulerRequest()
    }

    // Has no defaults, unlike the other paged loaders, so callers must always pass page and size.
    fun search(query: String,page: Int, size: Int):Flowable<SearchResult>{
        return mDalredexService.search(query,page,size).makeObservableSchedulerRequest()
    }

    // The default size is twice LIST_SIZE, so 30 albums per page unless a size is given.
    fun loadArtistAlbums(artistId:String,page: Int=FIRST_PAGE, size: Int= LIST_SIZE*2) : Flowable<ArtistAlbums>{
        return mDalredexService.loadArtistAlbums(artistId,page,size).makeObservableSchedulerRequest()
    }

    companion object {

        /**
         * The default page index for the loaders, so the first page requested is page 0.
         */
        val FIRST_PAGE = 0
        val LIST_SIZE = 15
        /**
         * Not read by any method here; it is exposed for other callers.
         */
        val SPAN_COUNT = 3
    }

}
