/*
 * Builds its list from the fragment arguments set by one of the newInstance methods. These hold
 * either a search query or a category id, where two negative values stand for every recipe and for
 * the favourites. The list is reloaded from the database on every resume. A tapped row starts the
 * detail activity with the recipe id and a counter read from shared preferences. A submitted
 * search is not run here but handed to the host activity through OnSearchListener.
 */
package recettes.simples.bythermomix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import recettes.simples.bythermomix.R;
import recettes.simples.bythermomix.activity.ThermomixRecipeDetailActivity;
import recettes.simples.bythermomix.database.dao.RecipeDAO;
import recettes.simples.bythermomix.database.model.RecipeModel;
import recettes.simples.bythermomix.listener.OnSearchListener;

/**
 * Lists the recipes of a drawer entry, or those whose name matches a search query, and holds the
 * search action.
 */
public class RecipeListFragment extends ListFragment implements SearchView.OnQueryTextListener {

    private static final String ARGUMENT_CATEGORY_ID = "category_id";
    private static final String ARGUMENT_SEARCH_QUERY = "search_query";

    /**
     * The host activity. onAttach casts it, so a host that doesn't implement OnSearchListener
     * fails with ClassCastException on attach.
     */
    private OnSearchListener mSearchListener;

    public static RecipeListFragment newInstance(long categoryId) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARGUMENT_CATEGORY_ID, categoryId);
        return newInstance(arguments);
    }

    public static RecipeListFragment newInstance(String query) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_SEARCH_QUERY, query);
        return newInstance(arguments);
    }

    /**
     * Arguments go through setArguments so they survive the system recreating the fragment.
     */
    private static RecipeListFragment newInstance(Bundle arguments) {
        RecipeListFragment fragment = new RecipeListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mSearchListener = (OnSearchListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would never be called and the search action would not
        // appear.
        setHasOptionsMenu(true);
    }

    // Loaded on every resume, so that Favoris shows a change made on the detail screen.
    @Override
    public void onResume() {
        super.onResume();
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, loadRecipeList()));
    }

    private List<RecipeModel> loadRecipeList() {
        // getString gives null when no query was stored, and getLong below gives 0 when no
        // category id was. A search fragment therefore reads 0 for the id and never uses it.
        String query = getArguments().getString(ARGUMENT_SEARCH_QUERY);
        long categoryId = getArguments().getLong(ARGUMENT_CATEGORY_ID);
        try {
            // A query takes precedence over the id, so a search fragment never reaches the id
            // checks.
            if (query != null) return RecipeDAO.search(query);
            // -11 is every recipe and -2 the favourites; any other id is a category.
            if (categoryId == -11) return RecipeDAO.readAll();
            if (categoryId == -2) return RecipeDAO.readFavorites();
            return RecipeDAO.readByCategory(categoryId);
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure the list shows empty instead of crashing.
            return new ArrayList<>();
        }
    }

    // The detail screen keeps its click counter under count_click.
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        RecipeModel recipe = (RecipeModel) listView.getItemAtPosition(position);
        // Defaults to 1 while nothing is stored yet.
        int counter = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("count_click", 1);
        startActivity(ThermomixRecipeDetailActivity.newIntent(getActivity(), recipe.getId(), counter));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.recipe_list, menu);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true tells SearchView the submit was handled, so it starts no search of its
        // own.
        mSearchListener.onSearch(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // There is no live filtering: the list changes only on submit.
        return false;
    }
}
