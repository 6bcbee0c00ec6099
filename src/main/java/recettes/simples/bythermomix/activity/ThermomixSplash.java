package recettes.simples.bythermomix.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import recettes.simples.bythermomix.R;

/**
 * Splash screen. A progress bar fills in steps of 25, roughly one per second, and then a text
 * appears. A later tap shows the interstitial if it has loaded, otherwise it opens Menu directly.
 */
public class ThermomixSplash extends AppCompatActivity implements View.OnClickListener {
    ImageView image;
    LinearLayout linearLayout;
    TextView progressText;
    /**
     * flag is 1 while progress runs and becomes 2 once the bar completes, which enables taps.
     */
    int flag=1,progressStatus = 0;
    ProgressBar progressBar;
    Handler handler = new Handler();
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thermomix_splash);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        loadAd();
        image = findViewById(R.id.image);
        linearLayout = findViewById(R.id.lv);
        progressBar=findViewById(R.id.progress);
        linearLayout.setOnClickListener(this);
        progressText=findViewById(R.id.progressText);

         mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Menu opens when the ad closes. Nothing here finishes the splash, so it stays in
                // the back stack.
                Intent mIntent = new Intent(ThermomixSplash.this, Menu.class);
                startActivity(mIntent);
            }
        });

        new loadIntAd().execute();

    }

    public class loadIntAd extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ThermomixSplash.this.loadAd();
                new Thread(new Runnable() {
                    public void run() {
                        // The worker thread only sleeps. progressStatus changes on the main thread
                        // through handler, and four steps of 25 reach 100 after about 4 s.
                        while (progressStatus < 100) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                public void run() {

                                        // The increment runs on the main thread, where the
                                        // progress bar may be touched.
                                        progressStatus += 25 ;
                                     progressBar.setProgress(progressStatus);


                                }
                            });
                        }


                        // Once the loop exits, this switches the screen to its tap-to-continue
                        // state.
                        if (progressStatus >= 100) {
                            runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  flag = 2;
                                                  progressBar.setVisibility(View.GONE);
                                                  progressText.setVisibility(View.VISIBLE);

                                              }
                                                                               }

                            );


                        }

                    }
                }).start();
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

    @Override
    public void onClick(View v) {
        // Taps before the bar completes are ignored.
        if (flag == 2) {
            // Without a loaded ad, this goes straight to Menu. With one, Menu opens from
            // onAdClosed.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }else{
                Intent m=new Intent(this,Menu.class);
                startActivity(m);
            }
        }
    }
}
