/*
 * Callback interface with a single no-argument method, onCompleted.
 */
package app.autoreload.ui;

public interface ActionCompletedListener
{
    void onCompleted();
}
