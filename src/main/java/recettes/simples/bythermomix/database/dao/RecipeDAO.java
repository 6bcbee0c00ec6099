/*
 * Static queries and the one update on the recipes table, each going through the ORMLite DAO of
 * the shared DatabaseHelper.
 */
package recettes.simples.bythermomix.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

import recettes.simples.bythermomix.database.DatabaseHelper;
import recettes.simples.bythermomix.database.model.RecipeModel;

public class RecipeDAO {

    private static Dao<RecipeModel, Long> getDao() throws SQLException {
        return DatabaseHelper.getInstance().getDao(RecipeModel.class);
    }

    public static RecipeModel read(long id) throws SQLException {
        // ORMLite returns null when no recipe has this id.
        return getDao().queryForId(id);
    }

    public static void update(RecipeModel recipe) throws SQLException {
        // Writes every column of the row that matches the recipe's id, so the object must have
        // been read or created first.
        getDao().update(recipe);
    }

    public static List<RecipeModel> readAll() throws SQLException {
        return getDao().queryForAll();
    }

    public static List<RecipeModel> readFavorites() throws SQLException {
        // SelectArg binds the value as a query parameter instead of pasting it into the SQL.
        return getDao().queryBuilder().where().eq(RecipeModel.COLUMN_FAVORITE, new SelectArg(true)).query();
    }

    public static List<RecipeModel> readByCategory(long categoryId) throws SQLException {
        return getDao().queryBuilder().where().eq(RecipeModel.COLUMN_CATEGORY_ID, new SelectArg(categoryId)).query();
    }

    public static List<RecipeModel> search(String query) throws SQLException {
        // Wrapping the query in % lets it match anywhere in the name. A % or _ inside the query
        // still acts as a wildcard, and an empty query matches every recipe that has a name.
        return getDao().queryBuilder().where().like(RecipeModel.COLUMN_NAME, new SelectArg("%" + query + "%")).query();
    }
}
