/*
 * Reads categories through the shared DatabaseHelper, so DatabaseHelper.init must have run first.
 */
package recettes.simples.bythermomix.database.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import recettes.simples.bythermomix.database.DatabaseHelper;
import recettes.simples.bythermomix.database.model.CategoryModel;

public class CategoryDAO {

    /**
     * Categories in id order: at most take of them, after skipping skip (a negative skip skips
     * none).
     */
    public static List<CategoryModel> readAll(long skip, long take) throws SQLException {
        Dao<CategoryModel, Long> dao = DatabaseHelper.getInstance().getDao(CategoryModel.class);
        // With ids 1 to 10, skip 2 and take 3 return ids 3, 4 and 5. A take that runs past the end
        // returns only the rows that exist.
        return dao.queryBuilder().orderBy(CategoryModel.COLUMN_ID, true).offset(skip).limit(take).query();
    }
}
