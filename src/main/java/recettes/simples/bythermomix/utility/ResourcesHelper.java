/*
 * A stateless helper for theme lookups.
 */
package recettes.simples.bythermomix.utility;

import android.content.Context;
import android.util.TypedValue;

public class ResourcesHelper {

    /**
     * Resolves a theme attribute, such as a colour, to its value.
     */
    public static int getValueOfAttribute(Context context, int attribute) {
        TypedValue typedValue = new TypedValue();
        // true follows references through to the final value. An attribute the theme lacks leaves
        // data at its default of 0.
        context.getTheme().resolveAttribute(attribute, typedValue, true);
        return typedValue.data;
    }
}
