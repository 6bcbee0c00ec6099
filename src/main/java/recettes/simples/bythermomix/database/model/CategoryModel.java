/*
 * ORMLite mapping of one drawer category: an id given by the caller, a name and an image
 * reference.
 */
package recettes.simples.bythermomix.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "categories")
public class CategoryModel {

    public static final String COLUMN_ID = "id";

    /**
     * id = true makes this the primary key without generating it, so the id set before create is
     * the one stored.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private long id;

    @DatabaseField
    private String name;

    /**
     * The string the drawer adapter hands to ImageLoader.displayImage.
     */
    @DatabaseField
    private String image;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
