/*
 * Runs DataManager.syncRibots once per start command and stops itself when the sync completes,
 * fails, or finds no network. The data manager is injected in onCreate. Each new start disposes a
 * sync that is still running, and onDestroy disposes whatever is left.
 */
package ir.dalredex.app.data

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ir.dalredex.app.DalredexApplication
import ir.dalredex.app.util.MyLogger
import ir.dalredex.app.util.NetworkUtil
import javax.inject.Inject

/**
 * Fetches the ribots from the API into the database, then stops itself.
 */
class SyncService : Service() {

    @Inject
    lateinit var dataManager: DataManager
    private var disposable: Disposable? = null

    override fun onCreate() {
        super.onCreate()
        // Must run before onStartCommand, which reads the lateinit dataManager.
        DalredexApplication.get(this).component.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!NetworkUtil.isNetworkConnected(this)) {
            MyLogger.i("Sync canceled, connection not available")
            // stopSelf(startId) stops the service only if no later start has arrived.
            // START_NOT_STICKY keeps the system from restarting the service for this start.
            stopSelf(startId)
            return START_NOT_STICKY
        }
        disposable?.dispose()
        // Work runs on the io scheduler and the callbacks run on the main thread. Emitted items
        // are ignored, so only completion or error decides when the service stops.
        disposable = dataManager.syncRibots()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, {
                    MyLogger.w("Error syncing: $it")
                    stopSelf(startId)
                }, {
                    MyLogger.i("Synced successfully!")
                    stopSelf(startId)
                })
        return START_STICKY
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun getStartIntent(context: Context) = Intent(context, SyncService::class.java)
    }
}
