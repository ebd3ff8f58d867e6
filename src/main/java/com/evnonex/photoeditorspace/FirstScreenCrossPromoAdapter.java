/*
 * Binds each promoted app in the list to a grid cell. The name is set at once, and the icon is
 * downloaded on a new thread for every bind, then handed back to the main thread through the
 * activity. The list is held by reference, so getItemCount and each bind see whatever it holds at
 * that moment. The ImageView tag is the only state a bind shares with its download, which may
 * finish after the bind.
 */
package com.evnonex.photoeditorspace;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * One grid cell per promoted app: its icon, loaded from icon_url off the main thread, and its name.
 */
public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Read by position on every bind, and its size is the cell count, so it must not shrink
     * between a count and the binds that follow.
     */
    private final ArrayList<LaunchDataModel> data;

    public FirstScreenCrossPromoAdapter(Activity activity, ArrayList<LaunchDataModel> data) {
        this.activity = activity;
        this.data = data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView adds the cell to the grid itself, so the view takes parent's layout params
        // but is not attached here.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.cross_promo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String iconUrl = data.get(position).getIcon_url();
        holder.name.setText(data.get(position).getApp_name());
        // A reused cell would otherwise keep the previous app's icon until its own download lands.
        holder.icon.setImageDrawable(null);
        // The tag keeps a late icon out of a cell that has been rebound to another app meanwhile.
        holder.icon.setTag(iconUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any failure is only printed and the cell keeps its cleared icon: a bad or null
                // icon_url, a network error or an I/O error. An absolute icon_url ignores the base
                // address.
                try {
                    // A relative icon_url is taken from the promo server's own address.
                    InputStream is = new URL(new URL(AdUtils.CROSS_PROMO_URL), iconUrl).openStream();
                    // decodeStream returns null for bytes it cannot decode, and that null is still
                    // posted, leaving the cell empty.
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    // Views may only be touched on the main thread, so the bitmap is set from a
                    // posted Runnable rather than from this thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iconUrl.equals(holder.icon.getTag())) {
                                holder.icon.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
