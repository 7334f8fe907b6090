/*
 * Base for presenters. attachView and detachView set and clear the view reference, so getMvpView
 * returns null once the view is detached and callers must check for it.
 */
package ir.dalredex.app.ui.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the attached view and the presenter's subscriptions, which onDestroy releases.
 */
public abstract class BasePresenter<T extends MvpView> implements Presenter<T> {

    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private T mMvpView;

    @Override
    public void attachView(T mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    public T getMvpView() {
        return mMvpView;
    }

    public abstract void onViewReady();

    public void onDestroy() {
        // clear disposes every subscription but leaves the composite usable, unlike dispose.
        compositeDisposable.clear();
        detachView();
    }
}
