/*
 * Called from RecipeListFragment.onQueryTextSubmit with the text exactly as typed.
 */
package recettes.simples.bythermomix.listener;

/**
 * Implemented by the activity that lists the recipes matching a submitted search query.
 */
public interface OnSearchListener {
    void onSearch(String query);
}
