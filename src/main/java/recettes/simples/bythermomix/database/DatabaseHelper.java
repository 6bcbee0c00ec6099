/*
 * Owns the SQLite database behind both DAOs, reached through the static instance that init sets.
 * When the database file doesn't exist yet, the first open calls onCreate. That call builds the
 * categories and recipes tables and fills them from one JSON array of categories, each holding its
 * recipes. Category ids are copied from the JSON, while recipe ids are generated by the database
 * in file order.
 */
package recettes.simples.bythermomix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.Scanner;

import recettes.simples.bythermomix.CookbookConfig;
import recettes.simples.bythermomix.R;
import recettes.simples.bythermomix.database.model.CategoryModel;
import recettes.simples.bythermomix.database.model.RecipeModel;

/**
 * The recipe database. It is created on first use from res/raw/recipes.json.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Null until init runs. getInstance hands it out without ever creating one.
     */
    private static DatabaseHelper sInstance;
    private final Context mContext;

    public static void init(Context context) {
        // Each call builds a new helper and replaces the previous one.
        sInstance = new DatabaseHelper(context);
    }

    public static DatabaseHelper getInstance() {
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        // The null cursor factory makes SQLite use its default cursors.
        super(context, CookbookConfig.DATABASE_NAME, null, CookbookConfig.DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, CategoryModel.class);
            TableUtils.createTable(connectionSource, RecipeModel.class);
            Dao<CategoryModel, Long> categoryDao = getDao(CategoryModel.class);
            Dao<RecipeModel, Long> recipeDao = getDao(RecipeModel.class);
            Scanner scanner = new Scanner(mContext.getResources().openRawResource(R.raw.recipes), "UTF-8");
            // The \\A delimiter matches only at the start of the input, so next() returns the
            // whole resource as one token.
            JSONArray categories = new JSONArray(scanner.useDelimiter("\\A").next());
            scanner.close();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject categoryObject = categories.getJSONObject(i);
                CategoryModel category = new CategoryModel();
                // The id is taken from the JSON rather than generated, because each recipe below
                // stores its category's id.
                category.setId(categoryObject.getLong("id"));
                category.setName(categoryObject.getString("name"));
                categoryDao.create(category);
                JSONArray recipes = categoryObject.getJSONArray("recipes");
                for (int j = 0; j < recipes.length(); j++) {
                    JSONObject recipe = recipes.getJSONObject(j);
                    recipeDao.create(new RecipeModel(category.getId(), recipe.getString("name"),
                            recipe.getString("ingredients"), recipe.getString("directions")));
                }
            }
        } catch (SQLException | JSONException e) {
            // A missing key, bad JSON or a failed insert aborts creation. SQLiteOpenHelper runs
            // onCreate inside a transaction, so the tables are rolled back and the next open tries
            // again.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Version 1 is the only one.
    }
}
