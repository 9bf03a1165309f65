/*
 * Fills a list of share targets, where each row shows an app's name and its icon scaled to fit a
 * 70-pixel box. Every call to getView inflates a new row and points the view fields at it. A tap
 * on the name or the icon only sets the isStart flag. The launch happens later, when the row's
 * RippleView reports its animation complete: it calls Function.start with the item's package and
 * the type given to the constructor, then clears the flag.
 */
package com.ralvonix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.ralvonix.adapter.model.ModelShare;
import com.ralvonix.orariotreni.R;
import com.ralvonix.utility.Function;

import java.util.List;

public class AdapterDialogShare extends BaseAdapter implements View.OnClickListener {

    private final Context mContext;
    private final List<ModelShare> mItems;
    private TextView apkName;
    private ImageButton apkImage;
    private RippleView rippleView;
    /**
     * Passed unchanged to Function.start on each launch and not read anywhere else here.
     */
    private int type;
    /**
     * One flag for the whole adapter, not one per row. A tap on any row's name or icon sets it,
     * and the next ripple completion consumes it, so a ripple that finishes without a tap before
     * it starts nothing.
     */
    private boolean isStart = false;

    public AdapterDialogShare(Context context, List<ModelShare> mItems, int type) {
        mContext = context;
        this.mItems = mItems;
        this.type = type;
    }

    public int getCount() {
        return mItems.size();
    }

    public ModelShare getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so apkName, apkImage and
        // rippleView always refer to the row built last.
        final View v = View.inflate(mContext, R.layout.dialog_custom_adapter_share, null);
        apkName = (TextView) v.findViewById(R.id.apkNameCondividi);
        apkImage = (ImageButton) v.findViewById(R.id.apkImageCondividi);
        rippleView = (RippleView) v.findViewById(R.id.rippleViewCondividi);

        final ModelShare item = getItem(position);
        apkName.setText(item.getApkName());
        try {
            // A null drawable throws inside this block and is caught below, so the row still shows
            // its name, just without an icon. Other drawables, such as adaptive icons, are drawn
            // into a bitmap of their own size.
            final Drawable icon = getItem(position).getApkImage();
            Bitmap bitmap;
            if (icon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            } else {
                bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
            }
            // Fits the bitmap into a 70-pixel box and keeps its aspect ratio; small icons are
            // enlarged as well as large ones shrunk.
            bitmap = scaleDown(bitmap, 70, true);
            apkImage.setImageBitmap(bitmap);
        } catch (NullPointerException e) {
            Log.w("CustomListAdapter", "Imagine non trovata in InfoApk");
        }
        apkName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = true;
            }
        });
        apkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = true;
            }
        });
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (isStart) {
                    // position is captured when the row is bound, but the item is read from mItems
                    // only when the ripple completes. The package therefore comes from whatever
                    // sits at that index at that moment.
                    String packageName = getItem(position).getApkPackage();
                    Function.start(mContext, packageName, type);
                    isStart = false;
                }
            }
        });
        return v;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Scales by the smaller of the two ratios so that both sides fit within maxImageSize. For
     * example, 140x100 gives min(0.5, 0.7) = 0.5 and becomes 70x50, while a 35x35 image gets ratio
     * 2 and grows to 70x70. Math.round turns the scaled sides back into whole pixels.
     */
    private Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }
}
