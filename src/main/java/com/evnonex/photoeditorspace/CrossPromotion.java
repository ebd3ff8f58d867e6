/*
 * Sets up the main screen's collapsing header for cross-promotion and fills a three-column grid
 * with other apps to try. crossPromotion() checks connectivity on the hosting MainActivity.
 * Offline, it hides the grid, stretches the header to full screen height and stops it from being
 * dragged. Online, it shows the grid and adds a listener that sets the header title as it scrolls.
 * Either way it then starts LoadCrossPromotionAd, which downloads the JSON on a worker thread,
 * caches the raw text, parses it, and on the UI thread binds the list to the grid, where a tap
 * opens that app's store page.
 */
package com.evnonex.photoeditorspace;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossPromotion {
    /**
     * Must be a MainActivity: every use below casts it without checking, so any other Context
     * throws ClassCastException.
     */
    private Context context;

    public CrossPromotion(Context context){
        this.context = context;
    }


    /**
     * Looks views up by id, so it must run after MainActivity has set its layout.
     */
    public void crossPromotion() {

        final View view = ((MainActivity)context).findViewById(R.id.toolbarView);
        final AppBarLayout layout =((MainActivity)context).findViewById(R.id.appBarLayout);
        final CollapsingToolbarLayout collapsingToolbarLayout = ((MainActivity)context).findViewById(R.id.collapsingLayout);

        if (!((MainActivity)context).isConnectedToInternet()) {

            ((MainActivity)context).findViewById(R.id.recycler_view_crosspromtion).setVisibility(View.GONE);

            // Offline, the header height is set to the full display height in pixels, so it fills
            // the screen where the hidden grid would be.
            collapsingToolbarLayout.setBackgroundResource(R.drawable.bg_space);
            ViewGroup.LayoutParams params = collapsingToolbarLayout.getLayoutParams();
            params.height = context.getResources().getDisplayMetrics().heightPixels;
            collapsingToolbarLayout.setLayoutParams(params);

            collapsingToolbarLayout.setTitleEnabled(false);

            view.setVisibility(View.GONE);

            ((CoordinatorLayout.LayoutParams) layout.getLayoutParams()).setBehavior(new AppBarLayout.Behavior() {
            });
            ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) layout.getLayoutParams()).getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                // Returning false from canDrag stops touch drags from collapsing the app bar, so
                // the full-height header stays in place.
                @Override
                public boolean canDrag(AppBarLayout layout) {
                    return false;
                }
            });

        } else {
            ((MainActivity)context).findViewById(R.id.recycler_view_crosspromtion).setVisibility(View.VISIBLE);
            collapsingToolbarLayout.setBackgroundResource(R.drawable.bg_half);
            collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);

            view.setVisibility(View.VISIBLE);

            layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // isShow records whether the title was last set in the fully collapsed state;
                // scrollRange caches the total scroll range, with -1 meaning it has not been read
                // yet.
                boolean isShow = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                    // The range is read on the first offset callback rather than when the listener
                    // is added.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }

                    // Fully collapsed when verticalOffset equals minus the range, e.g. range 600
                    // and offset -600 sum to 0. The else-if runs only on the first callback after
                    // leaving that state, so the title is set once per change rather than on every
                    // offset.
                    if (scrollRange + verticalOffset == 0) {
                        collapsingToolbarLayout.setTitle("Try our new Apps");
                        isShow = true;
                    } else if (isShow) {
                        collapsingToolbarLayout.setTitle("Try our new Apps");
                        isShow = false;
                    }

                    // Colours and typeface are applied again on every offset change; the typeface
                    // comes from MainActivity's typeface field.
                    collapsingToolbarLayout.setExpandedTitleColor(context.getResources().getColor(R.color.white));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(context.getResources().getColor(R.color.white));
                    collapsingToolbarLayout.setCollapsedTitleTypeface(((MainActivity) context).typeface);
                    collapsingToolbarLayout.setExpandedTitleTypeface(((MainActivity) context).typeface);
                }
            });
        }
        /**
         * Fetches the cross-promotion app list from the server.
         */
        new LoadCrossPromotionAd().execute();
    }

    /**
     * Inner, not static, so it can reach the outer context; doInBackground runs on a worker thread
     * and onPostExecute on the UI thread with its result.
     */
    public class LoadCrossPromotionAd extends AsyncTask<Void, Void, ArrayList<LaunchDataModel>> {

        RecyclerView recycler_view_crosspromtionl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<LaunchDataModel> doInBackground(Void... params) {


            // Returns null when the download or the parse fails.
            return loadDataFromJson();

        }

        @Override
        protected void onPostExecute(final ArrayList<LaunchDataModel> data) {
            super.onPostExecute(data);

            // A null result (failure) or an empty list leaves the grid without an adapter.
            if (data != null && data.size() > 0) {

                recycler_view_crosspromtionl = ((MainActivity) context).findViewById(R.id.recycler_view_crosspromtion);
                // Three columns; the manager is set again inside the try after the adapter.
                final GridLayoutManager manager = new GridLayoutManager(context, 3);
                recycler_view_crosspromtionl.setLayoutManager(manager);
                try {
                    FirstScreenCrossPromoAdapter adapter = new FirstScreenCrossPromoAdapter((MainActivity) context, data);
                    recycler_view_crosspromtionl.setAdapter(adapter);
                    recycler_view_crosspromtionl.setLayoutManager(manager); //Vertical direction
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // position indexes into data, the same list the adapter shows, so a tapped cell
                // maps to its package; the package is appended to the Play Store details URL and
                // passed to actionView.
                recycler_view_crosspromtionl.addOnItemTouchListener(
                        new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                String app_pakage = data.get(position).getApp_pakage();
                                ((MainActivity) context).actionView("https://play.google.com/store/apps/details?id=" + app_pakage);
                            }
                        })
                );
            }
        }

        /**
         * Expects an object whose "item_array" entries each hold string fields app_name,
         * app_package and icon_url. A missing field or malformed text throws, is logged, and the
         * whole list becomes null. Entries whose package equals this app's own are dropped, e.g.
         * four entries including this app yield three.
         */
        private ArrayList<LaunchDataModel> fetchJsonData(String string) {
            ArrayList<LaunchDataModel> dataModels = new ArrayList<>();
            try {

                JSONObject json_data = new JSONObject(string);
                JSONArray mJsonArray = json_data.getJSONArray("item_array");
                for (int i = 0; i < mJsonArray.length(); i++) {
                    LaunchDataModel data1 = new LaunchDataModel();
                    data1.setApp_name(mJsonArray.getJSONObject(i).getString("app_name"));
                    data1.setApp_pakage(mJsonArray.getJSONObject(i).getString("app_package"));
                    data1.setIcon_url(mJsonArray.getJSONObject(i).getString("icon_url"));

                    if (!mJsonArray.getJSONObject(i).getString("app_package").equals(context.getPackageName()))
                    {
                        dataModels.add(data1);
                    }

                }
                return dataModels;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Sends a GET with 10-second connect and read timeouts and reads the body line by line,
         * adding "\n" after each line. Any exception, including a timeout or an HTTP error raised
         * by getInputStream, is logged and gives null.
         */
        private ArrayList<LaunchDataModel> loadDataFromJson() {
            URL url = null;
            try {
                url = new URL(AdUtils.CROSS_PROMO_URL);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // Output stays off: on Android it would turn this GET into a POST.
                conn.setDoOutput(false);
                conn.connect();

                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }

                String string = sb.toString();
                // The raw text is stored before parsing, so it is kept even when parsing then
                // fails.
                SharedPreferences exsharedPreferences = context.getSharedPreferences("string", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = exsharedPreferences.edit();
                editor.putString("jsonstring", string);
                editor.apply();

                return fetchJsonData(string);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

}
