package recettes.simples.bythermomix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import recettes.simples.bythermomix.R;

/**
 * Recipe detail screen. Depending on a counter kept in shared preferences, it may show an
 * interstitial ad when opened.
 */
public class ThermomixRecipeDetailActivity extends AppCompatActivity {

    public static final String EXTRA_RECIPE_ID = "recipe_id";
    int count_click;
    int count_click_update;
    private InterstitialAd mInterstitialAd;
    ProgressDialog pd;
    AlertDialog.Builder builder;
    Handler myHandler = new Handler();


    /**
     * Packs the recipe id under EXTRA_RECIPE_ID and the click counter under "value".
     */
    public static Intent newIntent(Context context, long recipeId,int count_click_update) {
        Intent intent = new Intent(context, ThermomixRecipeDetailActivity.class);
        intent.putExtra(EXTRA_RECIPE_ID, recipeId);
        intent.putExtra("value", count_click_update);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Reads count_click, which is 1 when absent, and stores that value plus one under the
        // same key. The ad runs only when the value read is even, so every second open shows it:
        // 1 stores 2 and shows none, while 2 stores 3 and shows the ad.
        count_click=pref.getInt("count_click",1);
        count_click_update=count_click+1;
        SharedPreferences.Editor editor=pref.edit();
        editor.putInt("count_click",count_click_update);
        editor.apply();
        if(count_click%2==0) {
            new loadIntAd().execute();
        }
            setupActionBar();
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();



    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myHandler.removeCallbacksAndMessages(null);
        if (pd != null) pd.dismiss();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow finishes this screen, returning to whichever screen launched
            // it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * All work happens in onPreExecute on the main thread. It starts the interstitial load, shows
     * a dialog, and after 4000 ms hides the dialog and shows the ad, unless the activity is
     * destroyed first. doInBackground does nothing.
     */
    public class loadIntAd extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadAd();
            pd = new ProgressDialog(ThermomixRecipeDetailActivity.this);

            pd.setTitle("Veuillez patienter, s'il vous plait...");
            // The dialog is not cancelable, so the user waits out the full 4 s before the ad
            // appears.
            pd.setCancelable(false);
            pd.setMessage("Chargement en cours...");
            pd.show();
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    // Hide the progress dialog
                    pd.cancel();

                    mInterstitialAd.show();
                }
            };

            // The activity's Handler binds to the main looper, so the delayed runnable can touch
            // the dialog and the ad; onDestroy drops it.
            myHandler.postDelayed(myRunnable, 4000);
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }
    private void loadAd(){
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .build());
    }



    private void setupActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        @SuppressWarnings("ConstantConditions")
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The title is cleared, so the toolbar shows only the up arrow.
        actionBar.setTitle(null);
    }

}
