/*
 * Runs once per process before any activity. It sets up the shared image loader with default
 * settings, then the database helper singleton that every DAO reads through
 * DatabaseHelper.getInstance().
 */
package recettes.simples.bythermomix;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import recettes.simples.bythermomix.database.DatabaseHelper;

/**
 * Sets up the image loader, which shows the drawer's drawable:// images, and the database.
 */
public class CookbookApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DatabaseHelper.init(this);
    }
}
