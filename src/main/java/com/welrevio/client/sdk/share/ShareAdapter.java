/*
 * Backs the share chooser list: each array element is either a ResolveInfo, shown with its app's
 * label and icon from the PackageManager, or null, shown as a row with the localized "other"
 * label. The layout and view ids are looked up by resource name at runtime through RIdUtils, so
 * the named layout and ids must exist in the app's resources.
 */
package com.welrevio.client.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;


public class ShareAdapter extends ArrayAdapter {
    private Context context;
    private Object[] items;

    @SuppressWarnings("unchecked")
    public ShareAdapter(@NonNull Context context, Object[] objects) {
        super(context, RIdUtils.INSTANCE.getLayoutId(context, "ks_share_item_list"), objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The context must be an Activity, because its inflater is taken by a cast; each call
        // inflates a new row.
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        View itemView = layoutInflater.inflate(RIdUtils.INSTANCE.getLayoutId(context,"ks_share_item_list"),null, true);
        ImageView logo = itemView.findViewById(RIdUtils.INSTANCE.getId(context, "ks_share_icon"));
        TextView name = itemView.findViewById(RIdUtils.INSTANCE.getId(context,"ks_share_name"));
        if (items[position] != null) {
            ResolveInfo object = (ResolveInfo) items[position];
            ActivityInfo activity = object.activityInfo;
            PackageManager pm = context.getPackageManager();
            name.setText(activity.applicationInfo.loadLabel(pm).toString());
            Drawable drawable = activity.applicationInfo.loadIcon(pm);
            logo.setImageDrawable(drawable);
        } else{
            // A null slot only sets the text, so the row keeps the layout's default icon.
            name.setText(RIdUtils.INSTANCE.getString(context , "ks_string_share_other_name"));
        }
        return itemView;
    }
}
