/*
 * Callback that receives the query text to filter the package list by.
 */
package app.ui.listeners;

public interface SearchQueryListener {

    void filterEncomendas(String query);
}
