/*
 * Loads one recipe, by the id in the hosting activity's intent, when its view is built, and fills
 * three text views from it. It also adds a menu item whose title offers the opposite of the
 * current favourite state. Choosing the item flips the flag, writes it back through RecipeDAO and
 * asks the activity to rebuild the menu, so the title follows the new state. Both menu callbacks
 * rely on mRecipe, which onCreateView sets.
 */
package recettes.simples.bythermomix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.sql.SQLException;

import recettes.simples.bythermomix.R;
import recettes.simples.bythermomix.activity.ThermomixRecipeDetailActivity;
import recettes.simples.bythermomix.database.dao.RecipeDAO;
import recettes.simples.bythermomix.database.model.RecipeModel;

/**
 * Shows the recipe whose id the activity's intent holds, with the action that marks or unmarks it
 * as favourite.
 */
public class RecipeDetailFragment extends Fragment {

    private RecipeModel mRecipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // -1 is used when the intent carries no recipe id.
        long id = getActivity().getIntent().getLongExtra(ThermomixRecipeDetailActivity.EXTRA_RECIPE_ID, -1);
        try {
            mRecipe = RecipeDAO.read(id);
        } catch (SQLException e) {
            // A database failure here crashes the screen rather than showing an empty recipe.
            throw new RuntimeException(e);
        }
        View view = inflater.inflate(R.layout.fragment_recipe_detail, container, false);
        ((TextView) view.findViewById(R.id.recipe_detail_name)).setText(mRecipe.getName());
        ((TextView) view.findViewById(R.id.recipe_detail_ingredients)).setText(mRecipe.getIngredients());
        ((TextView) view.findViewById(R.id.recipe_detail_directions)).setText(mRecipe.getDirections());
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.recipe_detail, menu);
        menu.findItem(R.id.menu_favorite).setTitle(mRecipe.isFavorite() ? R.string.favorite_remove : R.string.favorite_add);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items go to the default handling, which returns false so the activity can act on
        // them.
        if (item.getItemId() != R.id.menu_favorite) return super.onOptionsItemSelected(item);
        mRecipe.setFavorite(!mRecipe.isFavorite());
        try {
            RecipeDAO.update(mRecipe);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Makes onCreateOptionsMenu run again, which re-reads the flag to set the title.
        getActivity().supportInvalidateOptionsMenu();
        return true;
    }
}
