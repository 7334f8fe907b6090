/*
 * Contract a view offers presenters for showing error, info and success messages, given either as
 * text or as a string resource id.
 */
package ir.dalredex.app.ui.base;

public interface MvpView {

    void showError(String msg);

    void showMessageInfo(String msg);

    void showMessageSuccess(String msg);

    void showError(int strId);

    void showMessageInfo(int strId);

    void showMessageSuccess(int strId);

}
