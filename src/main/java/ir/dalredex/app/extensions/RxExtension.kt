/*
 * Subscribes a Flowable on the io scheduler and delivers its items on the Android main thread.
 */
package ir.dalredex.app.extensions

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun < T> Flowable<T>.makeObservableSchedulerRequest():Flowable<T>{
    return this.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
}
