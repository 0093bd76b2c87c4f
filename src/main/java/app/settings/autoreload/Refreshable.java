/*
 * Declares a single callback, onRefresh, taking no arguments and returning nothing.
 */
package app.settings.autoreload;

public interface Refreshable {

  void onRefresh();

}
