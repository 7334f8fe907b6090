/*
 * A presenter tied to one MvpView type, connected through attachView and released through
 * detachView.
 */
package ir.dalredex.app.ui.base;

public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();

}
