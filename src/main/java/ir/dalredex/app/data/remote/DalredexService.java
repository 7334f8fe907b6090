/*
 * Declares the Retrofit HTTP API. Each method maps to one GET request whose annotated parameters
 * become query-string values, and it returns an Rx stream carrying the parsed response body. Paths
 * with a leading slash resolve from the host root, while the relative ribots path resolves against
 * the base URL's own path.
 */
package ir.dalredex.app.data.remote;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import ir.dalredex.app.data.model.Album;
import ir.dalredex.app.data.model.ArtistAlbums;
import ir.dalredex.app.data.model.Ribot;
import ir.dalredex.app.data.model.SearchResult;
import ir.dalredex.app.data.model.Track;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DalredexService {

    @GET("ribots")
    Observable<List<Ribot>> getRibots();

    @GET("/service/album/top/list")
    Flowable<List<Album>> getTopAlbums(@Query("page") int page, @Query("size") int size);

    @GET("/service/album/newest/list")
    Flowable<List<Album>> getNewAlbums(@Query("page") int page, @Query("size") int size);

    /**
     * A null albumId makes Retrofit leave the id parameter out of the URL rather than send it
     * empty.
     */
    @GET("/service/album/track/list")
    Flowable<List<Track>> getAlbumTracks(@Query("id") String albumId);

    @GET("/service/owner/albums")
    Flowable<ArtistAlbums> loadArtistAlbums(@Query("id") String artistId, @Query("page") int page, @Query("size") int size);

    @GET("/service/search/query")
    Flowable<SearchResult> search(@Query("query") String term, @Query("page") int page, @Query("size") int size);

}
