/*
 * ORMLite mapping of one recipe row. Apart from the id, the fields are set by the constructor, and
 * favourite is the only one with a setter.
 */
package recettes.simples.bythermomix.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "recipes")
public class RecipeModel {

    public static final String COLUMN_CATEGORY_ID = "category_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_FAVORITE = "favorite";

    /**
     * The database assigns it on create and ORMLite writes it back into the object, so it is 0
     * until then.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * Holds a CategoryModel id as a plain number. There is no foreign-key field, so the link rests
     * only on the values written.
     */
    @DatabaseField(columnName = COLUMN_CATEGORY_ID)
    private long categoryId;

    @DatabaseField(columnName = COLUMN_NAME)
    private String name;

    @DatabaseField
    private String ingredients;

    @DatabaseField
    private String directions;

    /**
     * False for recipes made with the public constructor, so nothing is a favourite until it is
     * toggled.
     */
    @DatabaseField(columnName = COLUMN_FAVORITE)
    private boolean favorite;

    RecipeModel() {
        // for ORMLite
    }

    public RecipeModel(long categoryId, String name, String ingredients, String directions) {
        this.categoryId = categoryId;
        this.name = name;
        this.ingredients = ingredients;
        this.directions = directions;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIngredients() {
        return ingredients;
    }

    public String getDirections() {
        return directions;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    // The recipe lists show the name.
    @Override
    public String toString() {
        return name;
    }
}
