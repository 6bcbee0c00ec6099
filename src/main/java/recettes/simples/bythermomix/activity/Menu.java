package recettes.simples.bythermomix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import recettes.simples.bythermomix.R;

/**
 * Home screen with three entries that all open ThermomixRecipeList. A banner ad is requested as
 * soon as the screen is created.
 */
public class Menu extends AppCompatActivity implements View.OnClickListener {
    private AdView mAdview;
    LinearLayout recette,produit,astuce;
    private RewardedVideoAd mRewardedVideoAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

//loading bannerAd
        mAdview = findViewById(R.id.adview);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdview.loadAd(adRequest);

        recette = findViewById(R.id.btn_recette);
        produit = findViewById(R.id.btn_produit);
        astuce = findViewById(R.id.btn_astuce);

        recette.setOnClickListener(this);
        produit.setOnClickListener(this);
        astuce.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Recipes passes no extras, so the list reads service 0 and shows the all-categories entry
        // first. Products passes service 3 and tips passes service 2, and each passes its type
        // string as the first drawer title.
        if (v == recette) {
            Intent home = new Intent(this, ThermomixRecipeList.class);
            startActivity(home);
        }
        else if (v == produit) {
            Intent i = new Intent(this, ThermomixRecipeList.class);
            i.putExtra("service", 3);
            i.putExtra("type", "Produits");
            startActivity(i);
        }
        else if (v == astuce) {
            Intent i = new Intent(this, ThermomixRecipeList.class);
            i.putExtra("service", 2);
            i.putExtra("type", "Astuces");
            startActivity(i);
        }

    }

}
