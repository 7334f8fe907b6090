/*
 * SQLite store for ribots: one table keyed by email, read back as Ribot values and replaced as a
 * whole. ribots runs a new query on each subscription. setRibots clears and refills the table in a
 * single transaction and emits each ribot as it is inserted.
 */
package ir.dalredex.app.data.local

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.reactivex.Observable
import ir.dalredex.app.data.model.Name
import ir.dalredex.app.data.model.Profile
import ir.dalredex.app.data.model.Ribot
import ir.dalredex.app.injection.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the synced ribots in SQLite.
 */
@Singleton
class DatabaseHelper @Inject constructor(@ApplicationContext context: Context) {

    private val openHelper = object : SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // email is the primary key and both names are NOT NULL, so a duplicate email or a null
            // name makes insertOrThrow throw.
            db.execSQL("CREATE TABLE $TABLE_RIBOT ($COLUMN_EMAIL TEXT PRIMARY KEY, " +
                    "$COLUMN_FIRST_NAME TEXT NOT NULL, $COLUMN_LAST_NAME TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    val ribots: Observable<List<Ribot>>
        get() = Observable.fromCallable {
            // Rows come back sorted by email. use closes the cursor even if building a row fails.
            // An empty table gives an empty list.
            openHelper.readableDatabase.query(TABLE_RIBOT, null, null, null, null, null, COLUMN_EMAIL).use {
                val list = ArrayList<Ribot>()
                while (it.moveToNext()) {
                    list.add(Ribot.create(Profile.create(
                            Name.create(it.getString(it.getColumnIndexOrThrow(COLUMN_FIRST_NAME)),
                                    it.getString(it.getColumnIndexOrThrow(COLUMN_LAST_NAME))),
                            it.getString(it.getColumnIndexOrThrow(COLUMN_EMAIL)))))
                }
                list
            }
        }

    /**
     * Replaces the stored ribots with the given ones in one transaction, emitting each as it is
     * written.
     */
    fun setRibots(newRibots: Collection<Ribot>): Observable<Ribot> = Observable.create { emitter ->
        val db = openHelper.writableDatabase
        db.beginTransaction()
        try {
            // If any insert throws, endTransaction runs without setTransactionSuccessful and rolls
            // back this delete too. The exception leaves the create block and reaches the
            // subscriber as an error. For example, with three ribots where the third repeats the
            // first one's email, two ribots are emitted, then the error, and the table keeps its
            // old rows.
            db.delete(TABLE_RIBOT, null, null)
            for (ribot in newRibots) {
                val values = ContentValues()
                values.put(COLUMN_EMAIL, ribot.profile().email())
                values.put(COLUMN_FIRST_NAME, ribot.profile().name().first())
                values.put(COLUMN_LAST_NAME, ribot.profile().name().last())
                db.insertOrThrow(TABLE_RIBOT, null, values)
                emitter.onNext(ribot)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        emitter.onComplete()
    }

    companion object {
        const val DATABASE_NAME = "ribots.db"
        const val TABLE_RIBOT = "ribot"
        const val COLUMN_EMAIL = "email"
        const val COLUMN_FIRST_NAME = "first_name"
        const val COLUMN_LAST_NAME = "last_name"
    }
}
