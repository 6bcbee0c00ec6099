package recettes.simples.bythermomix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import recettes.simples.bythermomix.R;
import recettes.simples.bythermomix.adapter.DrawerAdapter;
import recettes.simples.bythermomix.database.dao.CategoryDAO;
import recettes.simples.bythermomix.database.model.CategoryModel;
import recettes.simples.bythermomix.fragment.RecipeListFragment;
import recettes.simples.bythermomix.listener.OnSearchListener;
import recettes.simples.bythermomix.utility.ResourcesHelper;
import recettes.simples.bythermomix.view.DrawerDividerItemDecoration;
import recettes.simples.bythermomix.view.ScrimInsetsFrameLayout;

/*
 * Activity holding the RecipeList and Drawer
 *
 */
public class ThermomixRecipeList extends AppCompatActivity
        implements DrawerAdapter.CategoryViewHolder.OnItemClickListener,
        OnSearchListener,
        RewardedVideoAdListener {

    private CharSequence mTitle;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ScrimInsetsFrameLayout mDrawerScrimInsetsFrameLayout;
    private DrawerAdapter mDrawerAdapter;
    private List<CategoryModel> mCategoryList;
    private AdView mAdview;
    private RewardedVideoAd mRewardedVideoAd;
    private CharSequence mDrawerTitle;

    int categoryNumber;
    String categoryName;
    private RewardedVideoAd ad;
    ProgressDialog pd;
    AlertDialog.Builder builder;
    int flag=0;
    Handler myHandler = new Handler();

    /**
     * CLEAR_TOP finishes the activities above an existing list in the back stack instead of
     * stacking another copy.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ThermomixRecipeList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;

    }

//Oncreate activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // service picks the first drawer entry. Values 2 and 3 use the passed type as its name;
        // anything else, including 0 when absent, shows all categories. Both extras must be read
        // before setupRecyclerView, which builds the list from them.
        categoryNumber = intent.getIntExtra("service", 0);
        categoryName = intent.getStringExtra("type");
        // The listener must be set before setupRecyclerView, because service 2 starts a rewarded
        // video while the list is built. Otherwise the close and reward callbacks would be missed.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Order matters here. The toolbar must exist before setupDrawer builds the toggle, and
        // setupRecyclerView fills mCategoryList, which selectDrawerItem(0) reads.
        setupActionBar();
        setupRecyclerView();
        setupDrawer(savedInstanceState);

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
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    public void onItemClick(View view, int position, long id, int depth) {

        // The adapter position is mapped to an index into mCategoryList. Indexes 4, 5 and 10 first
        // start a rewarded video, while the category still opens immediately underneath it.
        position = mDrawerAdapter.getCategoryPosition(position);
        if (position==10 || position == 4 || position==5) {
            new loadAd().execute();
        }
        selectDrawerItem(position);
    }

    /**
     * OnSearchListener
     */
    @Override
    public void onSearch(String query) {
        RecipeListFragment fragment = RecipeListFragment.newInstance(query);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_main_container, fragment)
                .commitAllowingStateLoss();
        // Search results belong to no category, so the highlight moves to the entry at index 0.
        mDrawerAdapter.setSelected(mDrawerAdapter.getRecyclerPositionByCategory(0));
        setTitle(getString(R.string.title_search) + ": "+query);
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

    }

    private void setupRecyclerView() {
        // Setup recycler view
        RecyclerView recyclerView = getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Setup adapter
        loadCategoryList();
        if(recyclerView.getAdapter() == null) {
            mDrawerAdapter = new DrawerAdapter(mCategoryList, this);
        }else{
            mDrawerAdapter.refill(mCategoryList, this);
        }
        recyclerView.setAdapter(mDrawerAdapter);

        // Setup item decoration
        List<Integer> mCategoryPositionList = new ArrayList<>();
        mCategoryPositionList.add(3);
        recyclerView.addItemDecoration(
                new DrawerDividerItemDecoration(
                        this,
                        null,
                        mCategoryPositionList,
                        getResources().getDimensionPixelSize(R.dimen.global_spacing_xxs)
                )
        );
    }

    private void setupDrawer(Bundle savedInstanceState) {
        mTitle = getTitle();
        mDrawerTitle = getTitle();
        mDrawerLayout = findViewById(R.id.activity_main_layout);
        mDrawerScrimInsetsFrameLayout = findViewById(R.id.activity_main_drawer);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        mDrawerLayout.setStatusBarBackgroundColor(ResourcesHelper.getValueOfAttribute(this, R.attr.colorPrimaryDark));

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mTitle);
                supportInvalidateOptionsMenu();

            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The first entry opens only on a fresh start. After recreation, the fragment manager
        // restores the previous fragment.
        if (savedInstanceState == null) {
            selectDrawerItem(0);

        }
    }

    /**
     * position is an index into mCategoryList, where 0 is the first entry and 1 is favorites.
     */
    private void selectDrawerItem(int position) {
        // Create Fragment and replace it in the main content
        RecipeListFragment fragment = RecipeListFragment.newInstance(mCategoryList.get(position).getId());
        // Allowing state loss lets the replace go through after state is saved, at the cost of the
        // new fragment possibly not surviving a restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_main_container, fragment)
                .commitAllowingStateLoss();

        // highlight the selected item
        mDrawerAdapter.setSelected(mDrawerAdapter.getRecyclerPositionByCategory(position));

        // Set new title
        setTitle(mCategoryList.get(position).getName());

        // Close the drawer
        mDrawerLayout.closeDrawer(mDrawerScrimInsetsFrameLayout);
    }

    private void loadRewardedVideoAd() {

        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    private void loadCategoryList() {
        // Load category list
        try {
            // On SQLException the error is only printed, and mCategoryList keeps whatever it held
            // before.
            mCategoryList=CategoryDAO.readAll(-11,11);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Create the first entry
        CategoryModel firstCat = new CategoryModel();
        // The first entry's id is 2, 3 or -11, and -11 is also the first argument passed to
        // readAll. Service 2 additionally starts the rewarded-video task while the drawer is being
        // built.
        if(categoryNumber==2 ){
            new loadAd().execute();
            firstCat.setId(2);
            firstCat.setName(categoryName);
            firstCat.setImage("drawable://"+ R.drawable.drawablethermomixeuser);

        }else if (categoryNumber==3){
            firstCat.setId(3);
            firstCat.setName(categoryName);
            firstCat.setImage("drawable://"+ R.drawable.drawabletube);
        }else{
            firstCat.setId(-11);
            firstCat.setName(getResources().getString(R.string.drawer_category_all));
            firstCat.setImage("drawable://"+ R.drawable.drawablesupermarket);
        }
        // Create the favorites entry
        CategoryModel favoritesCategory = new CategoryModel();
        favoritesCategory.setId(-2);
        favoritesCategory.setName(getResources().getString(R.string.drawer_category_favorites));
        favoritesCategory.setImage("drawable://"+ R.drawable.drawablecoeur);

        // Add them to top of list
        mCategoryList.add(0, firstCat);
        mCategoryList.add(1, favoritesCategory);
    }

    private RecyclerView getRecyclerView() {
        return findViewById(R.id.activity_main_drawer_recycler);
    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // flag is set by onRewarded and never reset. Before any reward, closing a video jumps back
        // to the first entry; after the first reward, every later close keeps the current
        // category.
        if(flag!=1)
            selectDrawerItem(0);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        flag=1;

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * All work happens in onPreExecute on the main thread. It requests a rewarded video, shows a
     * non-cancelable dialog, and shows the video after 7000 ms unless the activity is destroyed
     * first. doInBackground does nothing, so the task ends at once while the delayed show is
     * still pending.
     */
    public class loadAd extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

                loadRewardedVideoAd();
            pd = new ProgressDialog(ThermomixRecipeList.this);

            pd.setTitle("Veuillez patienter, s'il vous plait...");
            pd.setCancelable(false);
            pd.setMessage("Chargement en cours...");
            pd.show();
                // The Runnable will be executed after the delay of 7000ms
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Hide the progress dialog
                        pd.cancel();

                            mRewardedVideoAd.show();
                    }
                };
                // The activity's Handler is created on the main thread, so the delayed runnable
                // runs there as well; onDestroy drops it.
                myHandler.postDelayed(myRunnable, 7000);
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
}
