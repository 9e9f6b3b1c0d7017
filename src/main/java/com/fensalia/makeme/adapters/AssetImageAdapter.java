/*
 * Fills a grid or list with thumbnails of the image files in one asset folder. The constructor
 * lists the names under assetPath once. Each position maps to folderPath joined with that name;
 * getItem returns this path, and getView decodes it through BitmapLoader at the thumbnail size.
 */
package com.fensalia.makeme.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fensalia.makeme.media.BitmapLoader;

import java.io.File;
import java.io.IOException;

public class AssetImageAdapter extends BaseAdapter {

    private final Context context;
    private final int thumbnailSize;
    private final String folderPath;
    private final String assetPath;
    private final AssetManager assets;

    private String[] fileNames;
    private AbsListView.LayoutParams itemLayoutParams;

    public AssetImageAdapter(Context context, String assetPath, String folderPath) {
        this.context = context;
        // 100 dp converted to pixels, e.g. a density of 2.0 gives 200.
        thumbnailSize = (int) (100 * context.getResources().getDisplayMetrics().density);
        this.assetPath = assetPath;
        this.folderPath = folderPath;
        // Every cell fills the parent's width and is thumbnailSize tall.
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, thumbnailSize);
        assets = context.getAssets();
        try {
            // If listing throws, fileNames stays null and getCount reports 0, so getView is never
            // called.
            fileNames = assets.list(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getImagePath(int position) {
        return folderPath + File.separator + fileNames[position];
    }

    @Override
    public int getCount() {
        return fileNames == null ? 0 : fileNames.length;
    }

    @Override
    public Object getItem(int position) {
        return getImagePath(position);
    }

    @Override
    public long getItemId(int position) {
        // All items share the id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is reused as it is, and only new views get the shared layout params.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(itemLayoutParams);
        } else {
            imageView = (ImageView) convertView;
        }
        // The bitmap is decoded again on every call, including for recycled views, on the calling
        // thread.
        imageView.setImageBitmap(BitmapLoader.loadFromAssets(assets, getImagePath(position), thumbnailSize, thumbnailSize));
        return imageView;
    }
}
